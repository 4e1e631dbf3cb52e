/*
 * Bridge controller whose annotated methods JavaScript can call by name: picking pictures, picking
 * people, locating, choosing a time and reading the user's organisations. The four async ones
 * start an Activity, dialog or location request and return null; getTime posts its chosen value
 * itself through AsyncBridgeManager. The only sync method, getOrginfo, builds its JSON answer
 * directly.
 */
package com.belrebex.core.common.jsbridge;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.common.LocationHelper;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.tencent.smtt.sdk.WebView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Controller extends BaseController {

    protected Activity mContext;
    protected WebView mWebView;

    public Controller(Activity context) {
        this.mContext = context;
    }

    public Controller(Activity context, WebView view) {
        this.mContext = context;
        this.mWebView = view;
    }

    protected ActionResult contentActionResult(String content) {
        return new ActionResult(content);
    }

    /**
     * Returns null; BaseController turns a null return into an empty result for sync calls, and
     * async calls ignore it.
     */
    protected ActionResult emptyActionResult() {
        return null;
    }

    @ActionAnnotation(isAsyn = true)
    public ActionResult selectPicture(String token, String ... args) {
        // args[0] is read as type&max, e.g. "2&5" gives type 2 and at most 5 pictures; with fewer
        // than two parts the defaults 9 and 0 stay. A non-numeric part throws, which
        // BaseController reports as an invoke error.
        int maxPic = 9;
        int spcialType = 0;
        if (args != null && args.length > 0 && !TextUtils.isEmpty(args[0])) {
            String[] arg = args[0].split("&");
            if (arg.length > 1) {
                maxPic = Integer.valueOf(arg[1]);
                spcialType = Integer.valueOf(arg[0]);
            }
        }
        MultiPictureSelectorActivity.startActivity(mContext, spcialType, 111, maxPic);
        return emptyActionResult();
    }

    @ActionAnnotation(isAsyn = true)
    public ActionResult selectPeople(String token, String ... args){
        int mSelectMode = 0;
        long orgId = 0;
        String branchIds = "";
        String userIds = "";
        if(args != null && args.length > 0 && !TextUtils.isEmpty(args[0])){
            //mode&orgId&branchIds&userIds
            String[] arg = args[0].split("&");
            // The first three fields are read only when at least three are present, and userIds
            // only when a fourth exists; since the string is split on &, branchIds can hold no &.
            // For "1&42&x" mode is 1, orgId 42, branchIds "x" and userIds stays empty.
            if(arg.length > 2){
                mSelectMode = Integer.valueOf(arg[0]);
                orgId = Long.valueOf(arg[1]);
                branchIds = arg[2];
            }
            if(arg.length > 3){
                userIds = arg[3];
            }
        }

        // userIds is parsed as a JSON list of users; a non-empty list opens the receiver screen
        // with those users, while an empty string, a null parse or an empty list falls through to
        // the organisation picker.
        if(!TextUtils.isEmpty(userIds)){
            List<UserVo> userVoList = DensityUtil.fromJson(userIds,
                    new TypeToken<List<UserVo>>() {
                    });

            if(userVoList != null && userVoList.size() > 0){
                SelectReceiverActivity.startCommonActivityForResult(
                        mContext, 1, mSelectMode,
                        0, orgId, branchIds,
                        1, userVoList, 112);
                return emptyActionResult();
            }
        }

        SelectPersonActivity.startOrgActivityForResult
                (mContext, 1, mSelectMode,
                        0, orgId, branchIds,
                        1, null, 112);

        return emptyActionResult();
    }

    @ActionAnnotation(isAsyn = true)
    public ActionResult locate(String token, String ... args){
        LocationHelper.getInstance().requestLocation(mContext,true);
        return emptyActionResult();
    }

    @ActionAnnotation(isAsyn = true)
    public ActionResult getTime(String token, String ... args){
        DateTimeWheelDialog dialog=new DateTimeWheelDialog(mContext, new DateTimeWheelDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                // Posts under the literal key "getTime", which finds the pending callback only if
                // JsBridge registered the call with exactly that spelling, since
                // AsyncBridgeManager keys are case-sensitive.
                AsyncBridgeManager.getInstance().post("getTime",new ActionResult(time));
            }
        });
        dialog.setFormatMode(1);
        dialog.show();
        return emptyActionResult();
    }

    @ActionAnnotation(isAsyn = false)
    public String getOrginfo(String token, String ... args){
        List<Map> dataList = null;
        try{

            List<OrgAndBranchVO> orgAndBranchVOs = AppContext.getInstance().getContactManager().getOrgStruct();
            dataList = new ArrayList<>();
            // The current user's records are keyed below by orgId so each organisation can be
            // matched to the user's name in it; if two records share an orgId the later one wins.
            List<UserVo> userVoList = DbManager.getInstance().getUserManager().queryUsersByUid(Long.valueOf(AccountManager.getInstance().getUid()));
            Map<Long, UserVo> tempMap = new HashMap<>();

            if (userVoList != null && userVoList.size() > 0) {
                for(UserVo userVo:userVoList){
                    tempMap.put(userVo.orgId, userVo);
                }
            }

            if(orgAndBranchVOs != null && orgAndBranchVOs.size() > 0){
                for(OrgAndBranchVO vo:orgAndBranchVOs){
                    if(vo.organizationVo != null){
                        Map<String, String> entity = new HashMap<>();
                        entity.put("orgId", String.valueOf(vo.organizationVo.id));
                        // Organisation and first-branch names are URL-encoded as UTF-8, while
                        // userName is added unencoded and only when the user has a record there;
                        // deptName is empty when there are no branches.
                        entity.put("orgName", URLEncoder.encode(vo.organizationVo.name, "UTF-8"));
                        if(vo.branchVos != null && vo.branchVos.size() > 0){
                            entity.put("deptName", URLEncoder.encode(vo.branchVos.get(0).name, "UTF-8"));
                        }else {
                            entity.put("deptName", "");
                        }
                        UserVo uv = tempMap.get(vo.organizationVo.id);
                        if(uv != null){
                            entity.put("userName", uv.name);
                        }
                        dataList.add(entity);
                    }
                }
            }

            // With no organisations the method returns null rather than an empty JSON array; any
            // exception is rethrown and reaches BaseController's catch as an invoke error.
            if(dataList.size() > 0) {
                Gson gson = new Gson();
                return gson.toJson(dataList);
            }
        }catch (Exception e){
            throw new IllegalStateException("getOrginfo failed", e);
        }

        return null;
    }



}
