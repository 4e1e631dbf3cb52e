/*
 * Exposes native features to pages in a WebView. Each public method marked with ActionAnnotation
 * is an action the page calls by name, passing a callbackId and a raw parameter string, usually
 * JSON. Synchronous actions return their answer directly. Asynchronous ones answer later through
 * ResponeUtil.callJsNew(mWebview, callbackId, ...) from a dialog or listener, or they return a
 * CallbackHandler or a helper object built from this controller and the callbackId.
 * Package-private overloads hold the reply logic for those helpers, and private helpers build JSON
 * string replies, upload files in the background and run the two-step team dissolve dialogs. Many
 * actions swallow parse errors, so a malformed parameter usually does nothing and sends no reply.
 */
package com.belrebex.core.common.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.annimon.stream.Optional;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.JsonUtil;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.common.BaseWebviewFragment;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.common.LocationHelper;
import com.belrebex.core.common.jsbridge.model.CompanyVo;
import com.belrebex.core.common.jsbridge.model.SelectFileModel;
import com.belrebex.core.common.jsbridge.model.TextVo;
import com.belrebex.core.common.jsbridge.model.WifiInfoVo;
import com.belrebex.core.share.QqShareHelper;
import com.belrebex.core.share.WeChatShareHelper;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.ContactEntity;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.PictureHelper;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.eventbus.EventLocation;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventRefresh;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.FuncIntroDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.dialog.PickerDialog;
import com.belrebex.core.widget.dialog.ShareSheetDialog;
import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;
import com.belrebex.pedometer.PedometerMainActivity;
import com.belrebex.pedometer.rank.SingleRankActivity;
import com.belrebex.qoffice.PDFViewActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.bonus.presenter.SendBonusActivity;
import com.belrebex.qoffice.biz.camera.WaterIconLoader;
import com.belrebex.qoffice.biz.clouddisk.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.clouddisk.DownloadActivity;
import com.belrebex.qoffice.biz.clouddisk.SelectFileForIMActivity;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeFormatter;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.contacts.InviteActivity;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgHelper;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.MyFriendsActivity;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.ibeacon.AddIBeaconActivity;
import com.belrebex.qoffice.biz.ibeacon.IBeaconDetailActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.SignActivity;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.OutsideActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomListActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomManagerActivity;
import com.belrebex.qoffice.biz.open.team.org.TeamOrgRemote;
import com.belrebex.qoffice.biz.open.team.org.TeamOrgRepository;
import com.belrebex.qoffice.biz.open.ui.CreateTeamActivity;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneDetailActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.recording.RecordingActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.trail.presenter.record.TrailRecordActivity;
import com.belrebex.qoffice.biz.trail.presenter.recorddetail.RecordDetailActivity;
import com.belrebex.qoffice.biz.video.ui.CameraActivity;
import com.belrebex.qoffice.biz.work.CommonToolActivity;
import com.belrebex.qoffice.biz.workbench.holiday.HolidayDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.biz.workbench.personalnote.CreateOrEditMemoActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.MemoDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.TeamScheduleDetailActivity;
import com.belrebex.qoffice.file.model.FileInfo;
import com.belrebex.uban.UrlConfig;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchemaController extends BaseController {

    /**
     * Host activity, used as the context for dialogs and toasts and to start screens, some with
     * request codes. It is also finished by close and checked for AppBaseActivity to show the
     * upload progress dialog.
     */
    private Activity mContext;

    /**
     * Page that receives every asynchronous answer; dialogs, listeners and handlers write to it
     * with the callbackId they captured.
     */
    private WebView mWebview;

    public SchemaController(Activity context, WebView webview) {
        this.mContext = context;
        this.mWebview = webview;
    }

    /**
     * Answers {"version":"3.3.3"} from a fixed string; param is ignored.
     */
    @ActionAnnotation(isAsyn = false)
    public String getversion(String callbackId, String param) {
        Map<String, String> map = new HashMap<>();
        String version = "3.3.3";
        map.put("version", version);
        return DensityUtil.toJson(map);
    }

    /**
     * Answers {"id": ...} with the device id DensityUtil reads for the host activity.
     */
    @ActionAnnotation(isAsyn = false)
    public String getidentification(String callbackId, String param) {
        Map<String, String> map = new HashMap<>();
        map.put("id", DensityUtil.getDeviceId(mContext));
        return DensityUtil.toJson(map);
    }

    /**
     * Lists the names of every registered action as a JSON array, read from the actions map kept
     * by BaseController. The order follows that map's key set.
     */
    @ActionAnnotation(isAsyn = false)
    public String getallmethod(String callbackId, String param) {
        List<String> methodList = new ArrayList<>();
        for (String key : actions.keySet()) {
            methodList.add(key);
        }
        return DensityUtil.toJson(methodList);
    }

    /**
     * Here param is the bare action name rather than JSON. For example "toast" yields true when an
     * action of that name is registered, and an unknown name yields false.
     */
    @ActionAnnotation(isAsyn = false)
    public boolean checkmethod(String callbackId, String param) {
        MethodDescription method = actions.get(param);
        return method != null;
    }

    //获取当前定位
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<EventLocation> getlocation(final String callbackId, String param) {
        EventLocation locationEvent = LocationHelper.getInstance().requestLocation(mContext, true);
        if (locationEvent != null) {
            if (mWebview != null) {
                ResponeUtil.callJsNew(mWebview, callbackId, DensityUtil.toJson(locationEvent));
            }
            return null;
        } else {
            return new CallbackHandler<EventLocation>() {
                @Override
                public void onCallback(EventLocation event) {
                    if (mWebview != null) {
                        ResponeUtil.callJsNew(mWebview, callbackId, DensityUtil.toJson(event));
                    }
                }
            };
        }
    }

    /**
     * Opens a page or app from {url, token, appid, tokenType, cookie, param, noDefaultMenu,
     * orgid}. optInt gives 0 for missing keys, so token and cookie count only when exactly 1, and
     * the title bar is hidden only when noDefaultMenu is 1. A missing url makes getString throw,
     * which is caught, so nothing opens.
     */
    @ActionAnnotation(isAsyn = false)
    public void openurl(String callbackId, String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject object = new JSONObject(param);
                String url = object.getString("url");
                Integer token = object.optInt("token");
                String appId = object.optString("appid");
                int tokenType = object.optInt("tokenType");
                boolean sendToken = token == 1;
                Integer cookie = object.optInt("cookie");
                boolean sendCookie = cookie == 1;
                String query = object.optString("param");
                int hideTitleBar = object.optInt("noDefaultMenu");
                long orgId = object.optLong("orgid");

                // With token 1 and an appid, the app launcher gets url and query unchanged. With
                // token 1 and no appid, the query is appended to the url and the page opens with
                // an auth header built from appId.
                if (sendToken) {
                    if (!TextUtils.isEmpty(appId)) {
                        CoreHelper.openAppWithArgs(mContext, appId, query, url, tokenType);
                    } else {
                        if (!TextUtils.isEmpty(query)) {
                            url = DensityUtil.appendParams(url, "", query);
                        }
                        CommonWebViewActivity.startTokenActivity(mContext, url,
                                AccountManager.getInstance().buildAuthHeader(appId),
                                sendCookie,
                                hideTitleBar != 1,
                                true, orgId);
                    }
                } else {
                    if (!TextUtils.isEmpty(query)) {
                        url = DensityUtil.appendParams(url, "", query);
                    }
                    // Without a token, the plain web activity also receives the callbackId along
                    // with the cookie, title bar and org settings.
                    CommonWebViewActivity.startActivity(mContext, url, sendCookie, hideTitleBar != 1, orgId, callbackId);
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Passes appid, param and url straight to CoreHelper.openAppWithArgs with the token type fixed
     * at 1. Keys that are missing arrive as empty strings from optString.
     */
    @ActionAnnotation(isAsyn = false)
    public void openapp(String callbackId, String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject object = new JSONObject(param);
                String appId = object.optString("appid");
                String query = object.optString("param");
                String url = object.optString("url");
                CoreHelper.openAppWithArgs(mContext, appId, query, url, 1);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * type picks the channel: 1 and 2 both use the WeChat helper, with false and true
     * respectively. 3 forwards an in-app chat card, 4 uses the QQ helper, and any other value does
     * nothing. A missing type makes getInt throw, and nothing is shared.
     */
    @ActionAnnotation(isAsyn = false)
    public void outershare(String callbackId, String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject object = new JSONObject(param);
                int type = object.getInt("type");
                String title = object.optString("title");
                String desc = object.optString("desc");
                String link = object.optString("link");
                String pic = object.optString("pic");
                // An empty link falls back to the url currently shown in mWebview.
                if (TextUtils.isEmpty(link)) {
                    link = mWebview.getUrl();
                }
                switch (type) {
                    case 1:
                        //朋友圈
                        WeChatShareHelper.getInstance().share(mContext, false, title, desc,
                                pic, link);
                        break;
                    case 2:
                        //微信
                        WeChatShareHelper.getInstance().share(mContext, true, title, desc,
                                pic, link);
                        break;
                    case 3:
                        // A ForwardMessageVo of type 10 carries the title, and its AssistantVo
                        // holds link, desc and pic. The result is handed to the chat picker for
                        // forwarding.
                        ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
                        forwardMessageVo.setType(10);
                        forwardMessageVo.setContent(title);
                        AssistantVo assistantVo = new AssistantVo();
                        assistantVo.setUrl(link);
                        assistantVo.setContent(desc);
                        assistantVo.setImage(pic);
                        forwardMessageVo.setAssistant(assistantVo);
                        SelectChatActivity.startActivity(mContext, forwardMessageVo, true);
                        break;
                    case 4:
                        //QQ
                        QqShareHelper.getInstance().share(mContext, title, desc, pic, link);
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Sends an analytics event through MobclickAgent. A non-empty param string goes along with the
     * event id; otherwise the id is sent alone. An empty eventId sends nothing, and a parse error
     * is ignored.
     */
    @ActionAnnotation(isAsyn = false)
    public void pagestat(String callbackId, String param) {
        try {
            JSONObject object = new JSONObject(param);
            String eventId = object.optString("eventId");
            String json = object.optString("param");
            if (!TextUtils.isEmpty(eventId)) {
                if (!TextUtils.isEmpty(json)) {
                    MobclickAgent.onEvent(mContext, eventId, json);
                } else {
                    MobclickAgent.onEvent(mContext, eventId);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the person selector and returns a handler that sends the desc text by SMS to the
     * chosen users. filter "unactived" picks the first set of selector arguments and any other
     * value the second; the numbers are passed as they stand. If param cannot be parsed, no
     * selector starts, but the handler is still returned with empty content.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<List<UserVo>> msgshare(String callbackId, String param) {
        String shareContent = "";
        try {
            JSONObject object = new JSONObject(param);
            shareContent = object.optString("desc");
            String type = object.optString("filter");
            if ("unactived".equals(type)) {
                SelectPersonActivity.startCommonActivityForResult(mContext, 520, 50, 0, 65, 113);
            } else {
                SelectPersonActivity.startCommonActivityForResult(mContext, 512, 50, 0, 69, 113);
            }
        } catch (Exception e) {

        }
        // Copied into a final local so the anonymous handler can capture it.
        final String content = shareContent;
        return new CallbackHandler<List<UserVo>>() {
            @Override
            public void onCallback(List<UserVo> list) {
                CoreHelper.sendSmsToUsers(mContext, list, content);
            }
        };
    }

    /**
     * Describes the user's organisations as a JSON array of maps with orgId, orgName, deptName,
     * departments and userName. An orgId of 0 or none lists all of them. A non-zero orgId such as
     * 42 lists only that organisation and stops at the match. No match answers the JSON empty
     * string, and any exception answers null.
     */
    @ActionAnnotation(isAsyn = false)
    public String getorglist(String callbackId, String param) {
        long tempOrgId = 0;
        try {
            JSONObject object = new JSONObject(param);
            tempOrgId = object.optLong("orgId");
        } catch (Exception e) {
        }
        String currentOrgList = null;
        try {
            List<OrgAndBranchVO> mds = AppContext.getInstance().getContactManager().getOrgStruct();
            List<Map> list = new ArrayList<>();
            // Users for the current uid are indexed by orgId so each organisation entry can carry
            // that user's name. If two rows share an orgId, the later one wins.
            List<UserVo> users = DbManager.getInstance().getUserManager()
                    .queryUsersByUid(Long.valueOf(AccountManager.getInstance().getUid()));
            Map<Long, UserVo> usermap = new HashMap<>();
            if (users != null && users.size() > 0) {
                for (UserVo user : users) {
                    usermap.put(user.orgId, user);
                }

            }
            if (mds != null && mds.size() > 0) {
                for (OrgAndBranchVO md : mds) {
                    if (md.organizationVo != null && (tempOrgId == 0 || tempOrgId == md.organizationVo.id)) {
                        Map<String, Object> map = new HashMap<>();
                        // orgId is sent as a string. orgName and deptName are URL-encoded as
                        // UTF-8, while the names inside departments are left as they are.
                        map.put("orgId", String.valueOf(md.organizationVo.id));
                        map.put("orgName", URLEncoder.encode(md.organizationVo.name, "UTF-8"));
                        if (md.branchVos != null && md.branchVos.size() > 0) {
                            List<Map> departs = new ArrayList<>();
                            // deptName is the first branch's name. An organisation without
                            // branches gets an empty deptName and no departments key.
                            map.put("deptName", URLEncoder.encode(md.branchVos.get(0).name, "UTF-8"));
                            for (BranchVo branchVo : md.branchVos) {
                                Map<String, Object> departD = new HashMap<>();
                                departD.put("id", branchVo.departmentId);
                                departD.put("name", branchVo.name);
                                departs.add(departD);
                            }
                            map.put("departments", departs);
                        } else {
                            map.put("deptName", "");
                        }
                        UserVo user = usermap.get(md.organizationVo.id);
                        if (user != null) {
                            map.put("userName", user.name);
                        }
                        list.add(map);
                        // Ends the scan once the requested organisation has been added, so later
                        // entries are not examined.
                        if (tempOrgId != 0 && tempOrgId == md.organizationVo.id) {
                            break;
                        }
                    }
                }
            }
            if (list.size() > 0) {
                currentOrgList = DensityUtil.toJson(list);
            } else {
                currentOrgList = getSingleString("");
            }
        } catch (Exception e) {
            return null;
        }
        return currentOrgList;
    }


    /**
     * Returns the account's mobile type as service and its area code as code.
     */
    @ActionAnnotation(isAsyn = false)
    public String getoperator(String callbackId, String param) {
        Map<String, Object> map = new HashMap<>();
        map.put("service", AccountManager.getInstance().getMobileType());
        map.put("code", AccountManager.getInstance().getAreaCode());
        return DensityUtil.toJson(map);
    }

    /**
     * Shows a one-off message dialog; nothing is sent back to the page.
     */
    @ActionAnnotation(isAsyn = false)
    public void alert(String callbackId, String param) {
        try {
            JSONObject object = new JSONObject(param);
            String title = object.optString("title");
            String message = object.optString("msg");
            ConfirmDialog alertDialog = new ConfirmDialog(mContext);
            alertDialog.setTitleAndMessage(title, message);
            alertDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Answers "ok" or "cancel" as JSON strings, through getSingleString, when the user taps a
     * button. Custom button labels apply only when the ok or cancel keys are non-empty.
     */
    @ActionAnnotation(isAsyn = true)
    public void confirm(final String callbackId, String param) {
        try {
            JSONObject object = new JSONObject(param);
            String title = object.optString("title");
            String msg = object.optString("msg");
            final String ok = object.optString("ok");
            final String cancel = object.optString("cancel");
            ConfirmDialog dialog = new ConfirmDialog(mContext, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("ok"));
                }
            });
            dialog.setCancelListener(new ConfirmDialog.CancelListener() {
                @Override
                public void onCancel() {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("cancel"));
                }
            });
            dialog.setTitleAndMessage(title, msg);
            if (!TextUtils.isEmpty(ok)) {
                dialog.setConfirmText(ok);
            }

            if (!TextUtils.isEmpty(cancel)) {
                dialog.setCancelText(cancel);
            }
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Asks for text in a dialog_edit_text view. On confirm it answers with the text as a JSON
     * string, then hides the soft keyboard using that view's window token. textLength above 0 caps
     * input with a LengthFilter, so 10 allows at most ten characters; 0 or missing means no cap.
     * Only confirm sends a reply.
     */
    @ActionAnnotation(isAsyn = true)
    public void prompt(final String callbackId, String param) {
        try {
            JSONObject object = new JSONObject(param);
            String title = object.optString("title");
            String msg = object.optString("msg");
            String hint = object.optString("placeholder");
            int textLength = object.optInt("textLength");

            LayoutInflater inflater = LayoutInflater.from(mContext);
            final View view = inflater.inflate(R.layout.dialog_edit_text, null);

            final EditText dialogEditTextContent = (EditText) view.findViewById(R.id.editText);
            dialogEditTextContent.setHint(hint);
            if (textLength > 0) {
                InputFilter[] filters = {new InputFilter.LengthFilter(textLength)};
                dialogEditTextContent.setFilters(filters);
            }
            ConfirmDialog dialog = new ConfirmDialog(mContext, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    String content = dialogEditTextContent.getText().toString();
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(content));
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            });
            dialog.setTitleAndMessage(title, msg);
            dialog.setCustomView(view);
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * A time of 1000 or more selects LENGTH_LONG. Anything less, including a missing time, which
     * reads as 0, gives LENGTH_SHORT; for example 800 shows a short toast.
     */
    @ActionAnnotation(isAsyn = false)
    public void toast(String callbackId, String param) {
        try {
            JSONObject object = new JSONObject(param);
            int period = object.optInt("time");
            String content = object.optString("msg");
            if (period >= 1000) {
                Toast.makeText(mContext, content, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the list entries by their text and answers with the whole TextVo of the tapped row,
     * found by position i, as JSON. A missing list key leaves array null, and the call throws
     * inside the try. The stack trace is printed and no sheet appears.
     */
    @ActionAnnotation(isAsyn = true)
    public void actionsheet(String callbackId, String param) {
        try {
            JSONObject object = new JSONObject(param);
            String title = object.optString("title");
            JSONArray array = object.optJSONArray("list");
            Gson gson = new Gson();
            final List<TextVo> list = gson.fromJson(array.toString(), new TypeToken<List<TextVo>>() {
            }.getType());
            String[] items = new String[list.size()];
            int index = 0;
            for (TextVo vo : list) {
                items[index] = vo.getText();
                index++;
            }
            final ListDialog dialog = new ListDialog(mContext, title, items);
            dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    dialog.dismiss();
                    TextVo vo = list.get(i);
                    ResponeUtil.callJsNew(mWebview, callbackId, DensityUtil.toJson(vo));
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a FuncIntroDialog with img as its image, the title, and msg split on newline
     * characters into separate items, so "a\nb" gives two items. Without a link the dialog uses
     * button mode 1. With a link it uses mode 2, and a click opens the link in
     * CommonWebViewActivity. Nothing is sent back to the page.
     */
    @ActionAnnotation(isAsyn = true)
    public void modal(String callbackId, String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject object = new JSONObject(param);
                String title = object.optString("title");
                String msg = object.optString("msg");
                final String link = object.optString("link");
                final String imagePath = object.optString("img");
                FuncIntroDialog dialog = new FuncIntroDialog(mContext, new FuncIntroDialog.IntroClickListener() {
                    @Override
                    public void onCkicked(View view) {
                        CommonWebViewActivity.startActivity(mContext, link);
                    }
                });
                dialog.setImageUrl(imagePath);
                dialog.setTitle(title);
                String[] array = msg.split("\\n");
                dialog.setItems(array);
                if (TextUtils.isEmpty(link)) {
                    dialog.setButtonMode(1);
                } else {
                    dialog.setButtonMode(2);
                }
                dialog.show();

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Shows the share sheet. Cancelling answers "cancel", and picking any item answers "ok" before
     * the chosen action runs. The chat and app shares use the link from param, while the browser
     * and copy items use mWebview's current url instead.
     */
    @ActionAnnotation(isAsyn = true)
    public void share(final String callbackId, String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject object = new JSONObject(param);
                final String title = object.optString("title");
                final String desc = object.optString("desc");
                final String url = object.optString("link");
                final String pic = object.optString("pic");
                ShareSheetDialog dialog = new ShareSheetDialog(mContext, new ShareSheetDialog.ShareItemListener() {
                    @Override
                    public void onItemCancel() {
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("cancel"));
                    }

                    @Override
                    public void onItemClick(ShareSheetDialog.ShareItem item) {
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("ok"));
                        // Items are matched by their text resource ids. An id not listed here
                        // still gets the "ok" reply but does nothing else.
                        switch (item.textRes) {
                            case com.belrebex.uban.R.string.share_wechat:
                                WeChatShareHelper.getInstance().share(mContext, true, title, desc, pic, url);
                                break;
                            case com.belrebex.uban.R.string.share_moment:
                                WeChatShareHelper.getInstance().share(mContext, false, title, desc, pic, url);
                                break;
                            case com.belrebex.uban.R.string.business_contacts:
                                ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
                                forwardMessageVo.setType(10);
                                forwardMessageVo.setContent(title);
                                AssistantVo assistantVo = new AssistantVo();
                                assistantVo.setUrl(url);
                                assistantVo.setContent(desc);
                                assistantVo.setImage(pic);
                                forwardMessageVo.setAssistant(assistantVo);
                                SelectChatActivity.startActivity(mContext, forwardMessageVo, true);
                                break;
                            case com.belrebex.uban.R.string.setting_share_QQ:
                                QqShareHelper.getInstance().share(mContext, title, desc, pic, url);
                                break;
                            case com.belrebex.uban.R.string.share_browser:
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mWebview.getUrl()));
                                mContext.startActivity(intent);
                                break;
                            case com.belrebex.uban.R.string.share_copy:
                                ClipboardUtils.copy(mWebview.getUrl());
                                ToastUtils.show(mContext, R.string.copy_success);
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Opens the multi-picture selector with max from param, which is 0 when missing. It returns a
     * handler that loads the chosen paths through CoreHelper.loadImagePaths and answers
     * {"localIds": [...]}. An empty selection or an empty loaded list sends no reply, and load
     * errors are ignored.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<String[]> selectpic(final String callbackId, String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject object = new JSONObject(param);
                int max = object.optInt("max");
                MultiPictureSelectorActivity.startActivity(mContext, 0, 114, max);
            } catch (Exception ex) {

            }
        }

        return new CallbackHandler<String[]>() {
            @Override
            public void onCallback(String[] paths) {
                if (paths != null && paths.length > 0) {
                    CoreHelper.loadImagePaths(paths, new DataListener<List<String>>() {
                        @Override
                        public void onDataReceived(List<String> imageStrs) {
                            if (imageStrs != null && imageStrs.size() > 0) {
                                Map<String, List<String>> map = new HashMap<>();
                                map.put("localIds", imageStrs);
                                ResponeUtil.callJsNew(mWebview, callbackId, DensityUtil.toJson(map));
                            }
                        }

                        public void onProgress(Object object, int progress) {

                        }

                        @Override
                        public void onException(int errorcode, String msg) {

                        }
                    });
                }
            }
        };
    }

    /**
     * Forwards param to the second-to-last entry of BaseWebviewFragment.fragmentStack; with three
     * fragments that is the one at index 1. With fewer than two fragments, or a null entry,
     * nothing happens.
     */
    @ActionAnnotation(isAsyn = false)
    public void callparentjs(String callbackId, String param) {
        if (BaseWebviewFragment.fragmentStack.size() > 1) {
            BaseWebviewFragment fragment = BaseWebviewFragment
                    .fragmentStack.get(BaseWebviewFragment.fragmentStack.size() - 2);
            if (fragment != null) {
                ResponeUtil.callParentJs(fragment.getWebView(), callbackId, param);
            }
        }

    }

    /**
     * Opens a member selector for orgid and optional department ids. It returns a handler that
     * answers with the chosen users as a JSON list, or "[]" when none come back. count is the
     * maximum, while selectMeType and type are passed through unchanged.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<List<UserVo>> selectmembers(final String callbackId, String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject object = new JSONObject(param);
                int selectMeType = object.optInt("selectMeType");
                long orgId = object.optLong("orgid");
                String orgName = object.optString("orgName");
                int max = object.optInt("count");
                String selected = object.optString("selected");
                int type = object.optInt("type");
                JSONArray jsonArray = object.optJSONArray("department");
                ArrayList<Long> deparments = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        long depart = jsonArray.optLong(i);
                        deparments.add(depart);
                    }
                }
                int excludedtype = object.optInt("excludedtype");
                // flag always starts at 1, and each excludedtype bit is moved to another bit:
                // 1→16, 2→8, 4→2, 8→4, 16→32, 32→64, 256→256. For example, excludedtype 3 gives
                // 1|16|8 = 25. Other bits, such as 64, are dropped.
                int flag = 1;
                if (excludedtype != 0) {
                    if ((excludedtype & 1) == 1) {
                        flag = flag | 16;
                    }
                    if ((excludedtype & 2) == 2) {
                        flag = flag | 8;
                    }
                    if ((excludedtype & 4) == 4) {
                        flag = flag | 2;
                    }
                    if ((excludedtype & 8) == 8) {
                        flag = flag | 4;
                    }
                    if ((excludedtype & 16) == 16) {
                        flag = flag | 32;
                    }
                    if ((excludedtype & 32) == 32) {
                        flag = flag | 64;
                    }
                    if ((excludedtype & 256) == 256) {
                        flag = flag | 256;
                    }
                }

                // Preselected users switch to SelectReceiverActivity with those users. When
                // selected is empty or parses to no users, the plain selector opens with none.
                boolean select = false;
                if (!TextUtils.isEmpty(selected)) {
                    List<UserVo> users = DensityUtil.fromJson(selected, new TypeToken<List<UserVo>>() {
                    });
                    if (users != null && users.size() > 0) {
                        SelectReceiverActivity.startOrgBranchActivityForResult(mContext, orgId, orgName, deparments, flag, max, selectMeType, type, users, 116);
                        select = true;
                    }
                }

                if (!select) {
                    SelectPersonActivity.startOrgBranchActivityForResult(mContext, orgId, orgName, deparments, flag, max, selectMeType, type, null, 116);
                }
            } catch (Exception e) {

            }
        }
        return new CallbackHandler<List<UserVo>>() {
            @Override
            public void onCallback(List<UserVo> list) {
                if (list != null && list.size() > 0) {
                    ResponeUtil.callJsNew(mWebview, callbackId, DensityUtil.toJsonList(list));
                } else {
                    ResponeUtil.callJsNew(mWebview, callbackId, "[]");
                }
            }
        };
    }

    /**
     * Looks up cached admins for orgId in the account's admin map, whose keys are org ids as
     * strings, and answers the page directly with the list as JSON. A missing orgId, an empty map
     * or no admins all answer an empty string.
     */
    @ActionAnnotation(isAsyn = false)
    public void getorgadminlist(final String callbackId, String param) {
        long orgId = 0;
        try {
            JSONObject object = new JSONObject(param);
            orgId = object.optLong("orgId");
        } catch (Exception e) {

        }
        if (orgId != 0) {
            Map<String, List<AdminInfo>> map = AccountManager.getInstance().getOrgAdminMap();
            if (map != null && map.size() > 0) {
                List<AdminInfo> list = map.get(String.valueOf(orgId));
                if (list != null && list.size() > 0) {
                    ResponeUtil.callJsNew(mWebview, callbackId, DensityUtil.toJson(list));
                    return;
                }
            }
        }
        ResponeUtil.callJsNew(mWebview, callbackId, "");
    }


    /**
     * selected is a JSON array of branches passed into the department selector; when it is empty
     * or parses to no branches, the selector opens without them. count is passed as the size
     * limit. The handler answers with the chosen branches, or "[]" when none come back.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<List<BranchVo>> selectdepartments(final String callbackId, String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject object = new JSONObject(param);
                long orgId = object.optLong("orgid");
                int topSize = object.optInt("count");
                String excludeBranch = object.optString("selected");
                if (!TextUtils.isEmpty(excludeBranch)) {
                    ArrayList<BranchVo> branchs = (ArrayList<BranchVo>) JsonUtil.fromJson(excludeBranch, new TypeToken<ArrayList<BranchVo>>() {
                    }.getType());
                    if (branchs != null && branchs.size() > 0) {
                        SelectDepartActivity.startActivity(mContext, orgId, branchs, topSize, 119);
                    } else {
                        SelectDepartActivity.startActivity(mContext, orgId, topSize, 119);
                    }
                } else {
                    SelectDepartActivity.startActivity(mContext, orgId, topSize, 119);
                }

            } catch (Exception e) {

            }
        }
        return new CallbackHandler<List<BranchVo>>() {
            @Override
            public void onCallback(List<BranchVo> list) {
                if (list != null && list.size() > 0) {
                    ResponeUtil.callJsNew(mWebview, callbackId, DensityUtil.toJsonList(list));
                } else {
                    ResponeUtil.callJsNew(mWebview, callbackId, "[]");
                }
            }
        };
    }

    /**
     * format goes straight to DateTimeWheelDialog, and the picked time string is sent back as a
     * JSON string. Closing without a pick sends nothing.
     */
    @ActionAnnotation(isAsyn = true)
    public void selectdate(final String callbackId, String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject object = new JSONObject(param);
                String formate = object.optString("format");
                DateTimeWheelDialog picker = new DateTimeWheelDialog(mContext, formate,
                        new DateTimeWheelDialog.OnTimeSelectedListener() {
                            @Override
                            public void onTimeSelected(String time) {
                                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(time));
                            }
                        });
                picker.setFormatMode(1);
                picker.show();

            } catch (Exception e) {

            }
        }
    }

    /**
     * Shows the texts of the TextVo list in a PickerDialog and maps the confirmed text back to its
     * TextVo with indexOf. If two entries share the same text, the first one is always returned. A
     * null pick sends nothing.
     */
    @ActionAnnotation(isAsyn = true)
    public void picker(final String callbackId, String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject object = new JSONObject(param);
                String title = object.optString("title");
                JSONArray array = object.optJSONArray("list");
                Gson gson = new Gson();
                final List<TextVo> list = gson.fromJson(array.toString(), new TypeToken<List<TextVo>>() {
                }.getType());
                final List<String> nameList = new ArrayList<>();
                for (TextVo vo : list) {
                    nameList.add(vo.getText());
                }
                final PickerDialog dialog = new PickerDialog(mContext, nameList, new PickerDialog.OnPickListener() {
                    @Override
                    public void onConfirm(String data) {
                        if (data != null) {
                            int index = nameList.indexOf(data);
                            TextVo vo = list.get(index);
                            ResponeUtil.callJsNew(mWebview, callbackId, DensityUtil.toJson(vo));
                        }
                    }
                });
                dialog.setTitle(title);
                dialog.show();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Opens a conversation from {type, id, name}, and an empty id opens the person selector
     * instead. Type 3 needs an open-account record: a cached one is used at once; otherwise it is
     * fetched, and the chat opens only if the fetch returns at least one account. The id "10108"
     * opens SignActivity, and any other id opens a plain chat.
     */
    @ActionAnnotation(isAsyn = false)
    public void chat(String callbackId, String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject object = new JSONObject(param);
                final int type = object.optInt("type");
                final String id = object.optString("id");
                final String name = object.optString("name");
                if (TextUtils.isEmpty(id)) {
                    SelectPersonActivity.startCommonActivity(mContext, 1, 1, 500, 2, 115);
                } else if (type == 3) {
                    OpenAccountVo vo = AppContext.getInstance().getOpenAccountManager().getAccount(id);
                    if (vo == null) {
                        ArrayList<String> accountIds = new ArrayList<>();
                        accountIds.add(id);
                        AppContext.getInstance().getOpenAccountManager().fetchOpenAccounts(accountIds, new DataListener<List<OpenAccountVo>>() {
                            @Override
                            public void onDataReceived(List<OpenAccountVo> openAccountVos) {
                                if (openAccountVos != null && openAccountVos.size() > 0) {
                                    OpenAccountVo vo = openAccountVos.get(0);
                                    ChatDetailActivity.startActivity(mContext, id, name, type, vo);
                                }
                            }

                            public void onProgress(Object object, int progress) {

                            }

                            @Override
                            public void onException(int errorCode, String msg) {

                            }
                        });
                    } else {
                        ChatDetailActivity.startActivity(mContext, id, name, type, vo);
                    }
                } else if ("10108".equals(id)) {
                    SignActivity.startActivity(mContext);
                } else {
                    ChatDetailActivity.startActivity(mContext, id, name, type);
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * When param is present, it is read as a CompanyVo whose orgName becomes the list title. Each
     * of the user's organisations becomes a CompanyVo row, and tapping one answers with it as
     * JSON. With no organisations, no dialog shows and no reply is sent.
     */
    @ActionAnnotation(isAsyn = true)
    public void selectcorp(final String callbackId, String param) {
        try {
            CompanyVo headorgid = null;
            if (!TextUtils.isEmpty(param)) {
                Gson gson = new Gson();
                headorgid = gson.fromJson(param, CompanyVo.class);
            }
            List<OrganizationVo> orgs = AppContext.getInstance().getContactManager().getMyOrg();
            if (orgs != null && orgs.size() > 0) {
                final List<CompanyVo> list = new ArrayList<>();
                List<String> nameList = new ArrayList<>();
                for (OrganizationVo org : orgs) {
                    CompanyVo vo = new CompanyVo();
                    vo.setOrgId(org.id);
                    vo.setOrgName(org.name);
                    list.add(vo);
                    nameList.add(org.name);
                }

                final ListDialog dialog = new ListDialog(mContext, nameList);
                if(headorgid!=null){
                    dialog.setTitle(headorgid.getOrgName());
                }
                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        dialog.dismiss();
                        CompanyVo vo = list.get(i);
                        ResponeUtil.callJsNew(mWebview, callbackId, DensityUtil.toJson(vo));
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * WaterIconLoader prepares the capture Uri from param, the capture directory and request code
     * 115. When called, the handler passes the file path to DensityUtil.scanMediaFile and builds a
     * PictureVo from the Uri. It then answers with the file's bytes as one Base64 string without
     * line breaks, wrapped as a JSON string. A null Uri, a null picture or an unreadable file
     * sends nothing.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Void> photo(final String callbackId, String param) {
        final int requestCode = 115;
        Uri mCapturePath = WaterIconLoader.createCaptureUri(mContext, param, FileSizeFormatter.getCaptureDir(), requestCode);
        return new CallbackHandler<Void>() {
            @Override
            public void onCallback(Void param) {
                if (mCapturePath != null) {
                    DensityUtil.scanMediaFile(BaseApplication.getInstance(), mCapturePath.getPath());
                    PictureVo vo = PictureHelper.buildPictureFromUri(mContext, mCapturePath);
                    if (vo != null) {
                        String path = vo.getPath();
                        byte[] buffer = FileUtils.readFileBytes(new File(path).getAbsolutePath());
                        if (buffer != null) {
                            String content = Base64.encodeToString(buffer, Base64.NO_WRAP);
                            ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(content));
                        }
                    }
                }
            }
        };
    }

    @ActionAnnotation(isAsyn = false)
    public void menu(String callbackId, String param) {

    }

    @ActionAnnotation(isAsyn = false)
    public void addhelpicon(String callbackId, String param) {

    }

    /**
     * Asks the app-center manager to refresh; there is no reply.
     */
    @ActionAnnotation(isAsyn = false)
    public void refreshappcenter(String callbackId, String param) {
        AppContext.getInstance().getAppCenterManager().refresh();
    }

    /**
     * Echoes param back unchanged as the synchronous result.
     */
    @ActionAnnotation(isAsyn = false)
    public String calljs(String callbackId, String param) {
        return param;
    }

    @ActionAnnotation(isAsyn = false)
    public void findfriend(String callbackId, String param) {
        MyFriendsActivity.startActivity(mContext);
    }

    /**
     * Posts an EventRefresh carrying name on the default EventBus. Invalid JSON only prints the
     * stack trace.
     */
    @ActionAnnotation(isAsyn = false)
    public void locate(String callbackId, String param) {
        String name = "";
        try {
            JSONObject jsonObject = new JSONObject(param);
            name = jsonObject.optString("name");
            EventBus.getDefault().post(new EventRefresh(name));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts EventWorkDataChanged with iconId, which reads as 0 when missing.
     */
    @ActionAnnotation(isAsyn = false)
    public void callclientupdate(String callbackId, String param) {
        try {
            JSONObject json = new JSONObject(param);
            int id = json.optInt("iconId");
            EventWorkDataChanged event = new EventWorkDataChanged(id);
            EventBus.getDefault().post(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each url becomes a PictureVo with the same value as both path and url. A position outside
     * the list falls back to 0, so 5 with three urls shows the first image. A missing urls key
     * throws inside the try, and nothing opens.
     */
    @ActionAnnotation(isAsyn = false)
    public void previewimages(String callbackId, String param) {
        try {
            JSONObject object = new JSONObject(param);
            int position = object.optInt("position");
            JSONArray array = object.optJSONArray("urls");
            ArrayList<PictureVo> pictureVos = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String url = array.getString(i);
                PictureVo pictureVo = new PictureVo();
                pictureVo.setPath(url);
                pictureVo.setUrl(url);
                pictureVos.add(pictureVo);
            }
            if (position < 0 || position >= pictureVos.size()) {
                position = 0;
            }
            ShowImageActivity.startActivity(mContext, pictureVos, position, false, true);
        } catch (Exception ex) {

        }
    }

    /**
     * Builds a ForwardMessageVo from type, message and extdata, then lets the user pick a chat to
     * forward it to.
     */
    @ActionAnnotation(isAsyn = false)
    public void sendmsg(String callbackId, String param) {
        try {
            JSONObject object = new JSONObject(param);
            int type = object.optInt("type");
            String content = object.optString("message");
            String extData = object.optString("extdata");
            ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
            forwardMessageVo.initExtra(type, content, extData, false);
            SelectChatActivity.startActivity(mContext, forwardMessageVo, true);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the memo editor prefilled with content, remind type and time, with extra type 1, for
     * request code 118. It returns a ScheduleCallback built from this controller and callbackId so
     * the later result can reach the page. The callback is returned even when param fails to parse
     * and no editor opened.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Boolean> schedule(final String callbackId, String param) {
        try {
            JSONObject object = new JSONObject(param);
            String title = object.optString("content");
            long time = object.optLong("time");
            object.optInt("remindtime");
            int remindType = object.optInt("remindtype");
            object.optInt("priority");
            MemoVO memoVO = new MemoVO();
            memoVO.setContent(title);
            memoVO.setRemindType(remindType);
            memoVO.setRemindTime(time);
            Intent intent = CreateOrEditMemoActivity.getCallingIntent(mContext, memoVO);
            intent.putExtra("type", 1);
            mContext.startActivityForResult(intent, 118);
        } catch (Exception e) {

        }
        return ScheduleCallback.create(this, callbackId);
    }

    /** The memo screen's answer to schedule: whether the memo was made. */
    void schedule(String callbackId, Boolean isSuccess) {
        // null counts as failure, so the page gets {"built":1} only for true and {"built":0}
        // otherwise.
        if (isSuccess != null && isSuccess) {
            ResponeUtil.callJsNew(mWebview, callbackId, "{\"built\":" + 1 + "}");
        } else {
            ResponeUtil.callJsNew(mWebview, callbackId, "{\"built\":" + 0 + "}");
        }
    }

    /**
     * Starts the add screen for orgId with request code 120 and returns an AddIBeaconCallback
     * bound to this controller and callbackId.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Void> addibeacon(final String callbackId, String param) {
        try {
            JSONObject json = new JSONObject(param);
            long orgId = json.optLong("orgId");
            AddIBeaconActivity.startActivity(mContext, orgId, 120);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return AddIBeaconCallback.create(this, callbackId);
    }

    /**
     * Sends "{}" whatever the result, so the page learns only that the screen returned.
     */
    void addIBeacon(String callbackId, Void result) {
        ResponeUtil.callJsNew(mWebview, callbackId, "{}");
    }

    /**
     * Opens the detail screen for id and orgId with request code 121 and returns an
     * IBeaconDetailCallback bound to this controller and callbackId.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Void> ibeacondetail(final String callbackId, String param) {
        try {
            JSONObject json = new JSONObject(param);
            long id = json.optLong("id");
            long orgId = json.optLong("orgId");
            IBeaconDetailActivity.startActivity(mContext, id, orgId, 121);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return IBeaconDetailCallback.create(this, callbackId);
    }

    /**
     * Sends "{}" whatever the result.
     */
    void iBeaconDetail(String callbackId, Void result) {
        ResponeUtil.callJsNew(mWebview, callbackId, "{}");
    }

    /**
     * A leaderboardTimestamp of 0 or none means now. Any time from the start of today on opens the
     * main pedometer page. An earlier one, such as a timestamp from yesterday, opens
     * SingleRankActivity with that timestamp. fromUid defaults to an empty string.
     */
    @ActionAnnotation(isAsyn = false)
    public void pedometer(String callbackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String pageIndex = jsonObject.optString("pageIndex");
            long leaderboardTimestamp = jsonObject.optLong("leaderboardTimestamp");
            String from = jsonObject.optString("fromUid", "");
            if (leaderboardTimestamp == 0) {
                leaderboardTimestamp = System.currentTimeMillis();
            }
            if (leaderboardTimestamp >= TimeUtils.getTodayStart()) {
                PedometerMainActivity.startActivity(mContext, pageIndex, from);
            } else {
                SingleRankActivity.startActivity(mContext, leaderboardTimestamp, pageIndex, from);
            }

        } catch (JSONException e) {
        }
    }

    /**
     * Type 0, or a missing type, opens the track recorder. Any other type opens the record detail
     * for contailId.
     */
    @ActionAnnotation(isAsyn = false)
    public void workingtrack(String callbackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            if (jsonObject.optInt("type") == 0) {
                TrailRecordActivity.startActivity(mContext);
            } else {
                long contailId = jsonObject.optLong("contailId");
                RecordDetailActivity.startActivity(mContext, contailId, 0);
            }

        } catch (JSONException e) {

        }
    }

    /**
     * Opens the QR-code screen. The handler answers with an empty JSON string whatever Boolean it
     * receives.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Boolean> gettdcode(final String callbackId, String param) {
        QrcodeActivity.startActivity(mContext);
        return new CallbackHandler<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(""));
            }
        };
    }

    /**
     * Opens the invite screen. An orgId of 0 or none uses the current organisation and ignores
     * deptIds. Otherwise a non-empty deptIds array is copied into a long[] and passed along. A
     * non-numeric department id throws from getLong, and nothing opens.
     */
    @ActionAnnotation(isAsyn = false)
    public void activeall(String callbackId, String param) {
        try {
            JSONObject json = new JSONObject(param);
            long orgId = json.optLong("orgId");
            JSONArray deptIds = json.optJSONArray("deptIds");

            if (orgId != 0L) {
                if (deptIds != null && deptIds.length() > 0) {
                    long[] deptIdsLong = new long[deptIds.length()];
                    for (int i = 0; i < deptIds.length(); i++) {
                        deptIdsLong[i] = deptIds.getLong(i);
                    }
                    InviteActivity.startActivity(mContext, orgId, deptIdsLong);
                } else {
                    InviteActivity.startActivity(mContext, orgId);
                }
            } else {
                InviteActivity.startActivity(mContext, AccountManager.getInstance().getCurrentOrgId());
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Type 2 selects mode 14 and any other type selects 13. The selector opens for orgId with
     * request code 117, and an orgId of 0 does nothing.
     */
    @ActionAnnotation(isAsyn = false)
    public void addadmin(String callbackId, String param) {
        try {
            JSONObject json = new JSONObject(param);
            long orgId = json.optLong("orgId");
            int type = json.optInt("type");

            if (orgId != 0L) {
                int mode = type == 2 ? 14 : 13;
                SelectPersonActivity.startOrgActivityForResult(mContext, orgId, mode, 114, 1, 1, 117);
            }
        } catch (JSONException e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void openotherpage(String callbackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            int type = jsonObject.optInt("type");//消息类型
            // 日程备忘 1
            // 会议提醒 3
            // 团队日程 7
            // 团队提醒 2
            // 假期 6
            // 远程呼叫助手 8

            long id = jsonObject.optLong("id");
            // Types 2 and 5 both open the team-remind detail. Type 4, 0 and any unlisted type do
            // nothing. id reads as 0 when missing and is passed on as is.
            switch (type) {
                case 1:
                    mContext.startActivity(MemoDetailActivity.getCallingIntent(mContext, Long.valueOf(id)));
                    break;
                case 2:
                    TeamRemindDetailActivity.startActivity(mContext, id);
                    break;
                case 3:
                    MeetRemindDetailActivity.startActivity(mContext, id);
                    break;
                case 5:
                    TeamRemindDetailActivity.startActivity(mContext, id);
                    break;
                case 6:
                    HolidayDetailActivity.startActivity(mContext, id);
                    break;
                case 7:
                    TeamScheduleDetailActivity.startActivity(mContext, id, 0);
                    break;
                case 8:
                    OrderPhoneDetailActivity.startActivity(mContext, id);
                    break;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Returns "1" when NetworkUtils reports network type 1 for the application context, and "0"
     * for any other type.
     */
    @ActionAnnotation(isAsyn = false)
    public String iswifi(String callbackId, String param) {
        return NetworkUtils.getNetworkType(BaseApplication.getInstance()) == 1 ? "1" : "0";
    }

    /**
     * Both branches need orgid above 0. A positive departid adds the department to the
     * admin-application screen; otherwise the screen opens for the organisation only.
     */
    @ActionAnnotation(isAsyn = false)
    public void openrecommandmanager(String callbackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            long orgid = jsonObject.optLong("orgid");
            long departid = jsonObject.optLong("departid");
            if (departid > 0) {
                if (orgid > 0) {
                    ApplyAdminActivity.startActivity(mContext, orgid, departid);
                }
            } else {
                if (orgid > 0) {
                    ApplyAdminActivity.startActivity(mContext, orgid);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * message entries become title→content pairs in a LinkedHashMap, so their order is kept; a
     * repeated title keeps its first position but takes the later content. An entry without
     * content makes getString throw, which abandons the whole call. The number 10 is passed to
     * both admin queries.
     */
    @ActionAnnotation(isAsyn = false)
    public void opencontractmanager(String callbackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            long orgid = jsonObject.optLong("orgid");
            long departid = jsonObject.optLong("departid");
            JSONArray array = jsonObject.optJSONArray("message");
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        map.put(object.optString("title"), object.getString("content"));
                    }
                }
            }
            // Department path: when admins are found, ContactAdminActivity opens, with the message
            // map only if it has entries. No admins or an error fall back to ApplyAdminActivity
            // for that department.
            if (departid > 0) {
                if (orgid > 0) {
                    AppContext.getInstance().getContactManager().getDeptAdminsByDeptId(orgid, departid, 10).subscribe(new io.reactivex.observers.DisposableObserver<List<UserVo>>() {

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ApplyAdminActivity.startActivity(mContext, orgid, departid);
                        }

                        @Override
                        public void onNext(List<UserVo> list) {
                            if (list != null && list.size() > 0) {
                                if (map.size() > 0) {
                                    ContactAdminActivity.startActivity(mContext, orgid, departid, list, map);
                                } else {
                                    ContactAdminActivity.startActivity(mContext, orgid, departid, list);
                                }
                            } else {
                                ApplyAdminActivity.startActivity(mContext, orgid, departid);
                            }

                        }
                    });
                }
            } else {
                // Organisation path: no admins or an error only show the no_admin toast, and
                // departid, which is 0 or less here, is still passed to ContactAdminActivity.
                if (orgid > 0) {
                    AppContext.getInstance().getContactManager().getOrgAdminsByOrgId(orgid, 10).subscribe(new io.reactivex.observers.DisposableObserver<List<UserVo>>() {

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.show(mContext, R.string.no_admin);
                        }

                        @Override
                        public void onNext(List<UserVo> list) {
                            if (!CollectionUtils.isEmpty(list)) {
                                if (map.size() > 0) {
                                    ContactAdminActivity.startActivity(mContext, orgid, departid, list, map);
                                } else {
                                    ContactAdminActivity.startActivity(mContext, orgid, departid, list);
                                }
                            } else {
                                ToastUtils.show(mContext, R.string.no_admin);
                            }
                        }
                    });
                }
            }

        } catch (JSONException e) {
        }
    }

    /**
     * Opens OutsideActivity with 0.
     */
    @ActionAnnotation(isAsyn = false)
    public void opencontact(String callbackId, String param) {
        OutsideActivity.startActivity(mContext, 0);
    }

    /**
     * Opens OutsideActivity with 1.
     */
    @ActionAnnotation(isAsyn = false)
    public void openworkbench(String callbackId, String param) {
        OutsideActivity.startActivity(mContext, 1);
    }

    /**
     * Finishes the host activity, which closes the page.
     */
    @ActionAnnotation(isAsyn = false)
    public void close(String callbackId, String param) {
        if (mContext != null) {
            mContext.finish();
        }
    }

    /**
     * Stores type under workbench_calendar_type with putIntNow before starting MainActivity with
     * the same type, so the value is saved first.
     */
    @ActionAnnotation(isAsyn = false)
    public void workbench(String callbackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            int type = jsonObject.optInt("type");
            PrefsStore.getInstance().putIntNow("workbench_calendar_type", type);
            if (mContext != null) {
                MainActivity.startActivity(mContext, type);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Starts the chat person selector with request code 115; param is ignored.
     */
    @ActionAnnotation(isAsyn = false)
    public void launchchat(String callbackId, String param) {
        if (mContext != null) {
            SelectPersonActivity.startChatActivity(mContext, 1, 2,
                    115);
        }
    }

    /**
     * Keys map as follows: total becomes the amount, single the count, and trafficId the
     * organisation id. Department ids of 0 are skipped, so [0, 5] passes only 5. A non-numeric
     * entry throws, and nothing opens.
     */
    @ActionAnnotation(isAsyn = false)
    public void launchbonus(String callbackId, String param) {
        try {
            final JSONObject jsonObject = new JSONObject(param);
            final int totalCount = jsonObject.optInt("single");
            final int totalAmount = jsonObject.optInt("total");
            final long orgId = jsonObject.optLong("trafficId");
            JSONArray deptIds = jsonObject.optJSONArray("departments");
            ArrayList<Long> limitDeptIds = new ArrayList<>();
            if (deptIds != null && deptIds.length() > 0) {
                for (int i = 0; i < deptIds.length(); i++) {
                    long deptId = deptIds.getLong(i);
                    if (deptId != 0) {
                        limitDeptIds.add(deptId);
                    }
                }
            }
            SendBonusActivity.startActivity(mContext, totalAmount, totalCount, orgId, limitDeptIds);
        } catch (JSONException e) {
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void availablewifilist(final String callbackId, String param) {
        // Subscribes to the WiFi scan with a consumer built from this controller and callbackId;
        // availableWifiList formats the answer.
        NetworkUtils.scanWifiNetworks(mContext).subscribe(AvailableWifiListConsumer.create(this, callbackId));
    }

    /**
     * Present results become an array of WifiInfoVo, with a null SSID or BSSID turned into an
     * empty string. An absent result answers "{}", an object rather than an array.
     */
    void availableWifiList(String callbackId, Optional<List<ScanResult>> resource) {
        {
            if (resource.isPresent()) {
                List<ScanResult> list = resource.get();
                List<WifiInfoVo> wifiInfoVos = new ArrayList<>();
                for (ScanResult result : list) {
                    String name = "";
                    String bssBid = "";
                    if (result.SSID != null) {
                        name = result.SSID;
                    }
                    if (result.BSSID != null) {
                        bssBid = result.BSSID;
                    }
                    wifiInfoVos.add(new WifiInfoVo(name, bssBid));
                }
                ResponeUtil.callJsNew(mWebview, callbackId, DensityUtil.toJson(wifiInfoVos));
            } else {
                ResponeUtil.callJsNew(mWebview, callbackId, "{}");
            }
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void currentwifi(final String callbackId, String param) {
        // Subscribes to the current WiFi info with a consumer bound to this controller and
        // callbackId; currentWifi formats the answer.
        NetworkUtils.getWifiInfo(mContext, true).subscribe(CurrentWifiConsumer.create(this, callbackId));
    }

    /**
     * The SSID and BSSID are sent as WifiInfo returns them. Absent info answers "{}".
     */
    void currentWifi(String callbackId, Optional<WifiInfo> resource) {
        if (resource.isPresent()) {
            WifiInfo wifiInfo = resource.get();
            WifiInfoVo vo = new WifiInfoVo(wifiInfo.getSSID(), wifiInfo.getBSSID());
            final String data = DensityUtil.toJson(vo);
            ResponeUtil.callJsNew(mWebview, callbackId, data);
        } else {
            ResponeUtil.callJsNew(mWebview, callbackId, "{}");
        }
    }

    /**
     * orgName is required, because getString throws when it is missing and the update is skipped.
     * orgid reads as 0 when missing.
     */
    @ActionAnnotation(isAsyn = false)
    public void updateorgname(String callbackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            long orgId = jsonObject.optLong("orgid");
            String orgName = jsonObject.getString("orgName");
            AppContext.getInstance().getContactManager().updataOrgName(orgId, orgName);
        } catch (JSONException e) {
        }
    }

    /**
     * Opens the person detail as a contacts source only when uid is non-empty; name may be empty.
     */
    @ActionAnnotation(isAsyn = false)
    public void persondetail(String callbackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String uid = jsonObject.optString("uid");
            String uidName = jsonObject.optString("name");
            if (!TextUtils.isEmpty(uid)) {
                PersonDetailActivity.startActivity(mContext, uidName, uid
                        , "", FriendSource.SOURCE_CONTACTS);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * param is read twice: as a JSONObject for orgid and newDeptId, and as a ContactEntity for the
     * user fields. The stored user is then updated and EventUserInfoChange is posted. A JSON error
     * skips both.
     */
    @ActionAnnotation(isAsyn = false)
    public void updateuserinfo(String callbackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            ContactEntity entity = JsonUtil.fromJson(param, ContactEntity.class);
            long okOrgId = jsonObject.optLong("orgid");
            long newDeptId = jsonObject.optLong("newDeptId");
            DbManager.getInstance().getUserManager().updateUserInfo(okOrgId, newDeptId, entity);

            EventUserInfoChange eventUserInfoChange = new EventUserInfoChange();
            EventBus.getDefault().post(eventUserInfoChange);
        } catch (JSONException e) {
        }
    }

    /**
     * Opens the room list only for an organisation found in OrgHelper's org ids. Otherwise
     * showDialog puts orgname into a toast.
     */
    @ActionAnnotation(isAsyn = false)
    public void getmeetingpage(String callbackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            long orgId = jsonObject.optLong("orgid");
            String orgName = jsonObject.optString("orgname");
            if (!OrgHelper.getInstance().getOrgIds().contains(orgId)) {
                showDialog(orgName);
            } else {
                RoomListActivity.startActivity(mContext, orgId);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Same membership check as getmeetingpage, but opens the room manager.
     */
    @ActionAnnotation(isAsyn = false)
    public void meetingadminpage(String callbackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            long orgId = jsonObject.optLong("orgid");
            String orgName = jsonObject.optString("orgname");
            if (!OrgHelper.getInstance().getOrgIds().contains(orgId)) {
                showDialog(orgName);
            } else {
                RoomManagerActivity.startActivity(mContext, orgId);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Shows the change-organisation tip as a toast with orgName filled in.
     */
    private void showDialog(String orgName) {
        ToastUtils.show(mContext, mContext.getString(com.belrebex.uban.R.string.meeting_room_change_org_tip, orgName));
    }

    /**
     * Turns the page's FileInfo into a DiskFileInfoVo of file type 5 and opens the download
     * screen. orgId, a string, is parsed to long only when non-empty. A non-numeric value throws
     * and is ignored, so nothing opens.
     */
    @ActionAnnotation(isAsyn = false)
    public void openfile(String callbackId, String param) {
        try {
            FileInfo fileInfo = DensityUtil.fromJson(param, FileInfo.class);
            if (fileInfo != null) {
                DiskFileInfoVo fileInfoVo = new DiskFileInfoVo();
                fileInfoVo.setName(fileInfo.getFileName());
                fileInfoVo.setBelongsTouserId(fileInfo.getUserId());
                fileInfoVo.setDownloadUrl(fileInfo.getUrl());
                fileInfoVo.setId(fileInfo.getFileId());
                fileInfoVo.setFileSize(fileInfo.getFileSize());
                fileInfoVo.setFileType(5);
                if (!TextUtils.isEmpty(fileInfo.getOrgId())) {
                    fileInfoVo.setFromOrgId(Long.valueOf(fileInfo.getOrgId()));
                }
                DownloadActivity.startActivity(mContext, fileInfoVo);
            }
        } catch (Exception e) {
        }
    }

    /**
     * type is a bit mask of sources: 1 adds the photo label, 2 the cloud disk and 4 a local file,
     * so type 5 offers photo and local file. One source opens directly, several show a chooser,
     * and none opens nothing but still returns the callback. max starts at 9, but optInt replaces
     * it with count (0 when missing), so 9 stays only if param fails to parse.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<SelectFileModel> selectfile(final String callbackId, String param) {
        final List<String> items = new ArrayList<>();
        int max = 9;
        try {
            JSONObject jsonObject = new JSONObject(param);
            max = jsonObject.optInt("count");
            int type = jsonObject.optInt("type");
            if ((type & 1) == 1) {
                items.add(mContext.getString(R.string.mail_att_photo));
            }
            if ((type & 2) == 2) {
                items.add(mContext.getString(R.string.my_disk1));
            }
            if ((type & 4) == 4) {
                items.add(mContext.getString(R.string.single_file));
            }
        } catch (Exception e) {

        }
        final int count = max;
        if (items.size() > 0) {
            if (items.size() == 1) {
                handleSelect(items.get(0), count);
            } else {
                String[] arrays = new String[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    arrays[i] = items.get(i);
                }
                final ListDialog dialog = new ListDialog(mContext, arrays);
                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        handleSelect(arrays[i], count);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }

        // SelectFileCallback carries this controller and callbackId; selectFile turns the chosen
        // files into the reply.
        return SelectFileCallback.create(this, callbackId);
    }

    /**
     * A cloud-disk pick answers at once with a one-element FileInfo list and no upload. Type 2
     * uploads the local files. Type 1 first loads the pictures, then uploads the loaded paths
     * while naming each file after the original path at the same index.
     */
    void selectFile(String callbackId, SelectFileModel selectFileModel) {
        {
            if (selectFileModel.diskVo != null) {
                FileInfo fileInfo = new FileInfo();
                fileInfo.setFileSize(selectFileModel.diskVo.getFileSize());
                fileInfo.setFileName(selectFileModel.diskVo.getFileName());
                fileInfo.setFileType(FileUtils.getFileType(selectFileModel.diskVo.getFileName()));
                fileInfo.setFileId(selectFileModel.diskVo.getFileId());
                fileInfo.setOrgId(selectFileModel.diskVo.getOrgId());
                fileInfo.setUserId(selectFileModel.diskVo.getUserId());
                List<FileInfo> fileInfoList = new ArrayList<>();
                fileInfoList.add(fileInfo);
                ResponeUtil.callJsNew(mWebview, callbackId, DensityUtil.toJson(fileInfoList));
            } else if (selectFileModel.type == 2) {
                handleSelectFile(selectFileModel.path, null, callbackId);
            } else if (selectFileModel.type == 1) {
                CoreHelper.loadPictures(selectFileModel.path, true, new DataListener<List<PictureVo>>() {
                    @Override
                    public void onDataReceived(List<PictureVo> pictureVos) {
                        String[] path = new String[pictureVos.size()];
                        for (int i = 0; i < pictureVos.size(); i++) {
                            path[i] = pictureVos.get(i).getPath();
                        }
                        handleSelectFile(path, selectFileModel.path, callbackId);
                    }

                    public void onProgress(Object object, int progress) {

                    }

                    @Override
                    public void onException(int errorcode, String msg) {

                    }
                });
            }

        }
    }

    /**
     * Sources are matched by their localised labels, so the three strings must differ. The disk
     * picker opens only once firstasyncsuccess is set in prefs; before that, a preparing toast
     * shows.
     */
    private void handleSelect(String item, int max) {
        if (item.equals(mContext.getString(R.string.mail_att_photo))) {
            MultiPictureSelectorActivity.startActivity(mContext, 0, 125, max);
        } else if (item.equals(mContext.getString(R.string.my_disk1))) {
            if (PrefsStore.getInstance().getBoolean("firstasyncsuccess")) {
                SelectFileForIMActivity.startActivity(mContext, 127);
            } else {
                ToastUtils.show(mContext, mContext.getString(R.string.disk_is_preparing));
            }
        } else if (item.equals(mContext.getString(R.string.single_file))) {
            DiskUploadSelectActivity.startActivityResult(mContext, max, 126);
        }
    }

    /**
     * Files for selectfile go to the file system's sfs/upload/file endpoint, which upload leaves
     * without a fileName query.
     */
    private void handleSelectFile(String[] path, String[] localPhotoPaths, String callbackId) {
        String url = UrlConfig.fileSystemUrl + "sfs/upload/file";
        upload(url, path, localPhotoPaths, callbackId);
    }

    /**
     * Opens the local file picker with request code 122 and returns a SaveFileCallback holding the
     * page's url, so picked files can later be uploaded there.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<String[]> savefile(final String callbackId, String param) {
        String url = "";
        try {
            JSONObject jsonObject = new JSONObject(param);
            url = jsonObject.optString("url");
            DiskUploadSelectActivity.startActivityResult(mContext, 122);
        } catch (Exception ex) {
        }

        return SaveFileCallback.create(this, callbackId, url);
    }

    /** The files picked for savefile go up to the page's url. */
    void saveFile(String callbackId, String finalUrl, String[] strings) {
        // With no picked files there is no upload and no reply.
        if (strings != null && strings.length > 0) {
            upload(finalUrl, strings, null, callbackId);
        }
    }

    /**
     * Shows the progress dialog on AppBaseActivity hosts, then hands the work to
     * BackgroundExecutor through UploadRunnable. The dialog is hidden only when the worker
     * answers.
     */
    private void upload(String finalUrl, String[] strings, String[] localPhotoPaths, String callbackId) {
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity)mContext).showProgressDialog();
        }
        BackgroundExecutor.execute(UploadRunnable.create(this, strings, localPhotoPaths, callbackId, finalUrl)).submit();
    }

    /**
     * Uploads each file (with the name of its local photo when given) and answers the page with
     * the files that went up.
     */
    void upload(String[] filePaths, String[] localPhotoPaths, String callbackId, String finalUrl) {
        {
            // The latch has one count per file. Each upload callback, success or failure, counts
            // down once, and await blocks this thread until every file has reported. With no files
            // the count is 0, and the page gets "[]" straight away.
            final CountDownLatch latch = new CountDownLatch(filePaths.length);
            // A concurrent map, since listener callbacks and this loop both write to it. It is
            // keyed by path, so a path listed twice shares one entry.
            final Map<String, FileInfo> infoMap = new ConcurrentHashMap<>();
            int index = 0;
            for (String path : filePaths) {
                // With localPhotoPaths, the size comes from the uploaded file, but the name and
                // type come from the original at the same index. localPhotoPaths must therefore be
                // at least as long as filePaths.
                if (localPhotoPaths != null) {
                    FileInfo fileInfo = new FileInfo();
                    File file = new File(path);
                    fileInfo.setFileSize(file.length());
                    fileInfo.setFileName(new File(localPhotoPaths[index]).getName());
                    fileInfo.setFileType(FileUtils.getFileType(localPhotoPaths[index]));
                    infoMap.put(path, fileInfo);
                } else {
                    infoMap.put(path, getFileInfo(path));
                }
                index++;
                // Other hosts get the file name as a query: finalUrl .../save and name a b.jpg
                // give .../save?fileName=a%20b.jpg.
                String newUrl = finalUrl;
                // uploads to the own file host need no file name parameter
                if (finalUrl.startsWith(UrlConfig.fileSystemUrl)) {
                    newUrl = finalUrl;
                } else {
                    newUrl = finalUrl + "?fileName=" + Uri.encode(infoMap.get(path).getFileName());
                }

                AppContext.getInstance().getUploadManager().uploadFile(newUrl, path, new DataListener<String>() {
                    @Override
                    public void onDataReceived(String url) {
                        FileInfo fileInfo = infoMap.get(path);
                        if (fileInfo != null) {
                            fileInfo.setUrl(url);
                        }
                        latch.countDown();
                    }

                    public void onProgress(Object object, int progress) {

                    }

                    @Override
                    public void onException(int errorcode, String msg) {
                        // A failed file is removed, so it is left out of the reply rather than
                        // sent without a url.
                        infoMap.remove(path);
                        latch.countDown();
                    }
                });
            }
            try {
                latch.await();
                // The reply keeps the order of filePaths and skips entries that failed.
                final List<FileInfo> list = new ArrayList<>();
                for (String path : filePaths) {
                    if (infoMap.get(path) != null) {
                        list.add(infoMap.get(path));
                    }
                }
                // Answered on the UI thread, and only when the host is an AppBaseActivity that has
                // not finished. HTML escaping is off, so characters such as = and & in urls stay
                // literal instead of becoming unicode escapes.
                ThreadUtils.runOnUiThread(() -> {
                    if (mContext instanceof AppBaseActivity) {
                        AppBaseActivity baseActivity = (AppBaseActivity) mContext;
                        if (!baseActivity.isFinished()) {
                            baseActivity.hideProgressDialog();
                            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                            ResponeUtil.callJsNew(mWebview, callbackId, gson.toJson(list));
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * Opens the camera with the page's url and request code 123. videoRecord answers with the
     * result map as JSON.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Map<String, Object>> videorecord(String callbackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String url = jsonObject.optString("url");
            CameraActivity.startActivity(mContext, url, 123);
        } catch (Exception ex) {

        }
        return VideoRecordCallback.create(this, callbackId);
    }

    /**
     * A null map sends nothing, so the page gets no answer in that case.
     */
    void videoRecord(String callbackId, Map<String, Object> map) {
        if (map != null) {
            ResponeUtil.callJsNew(mWebview, callbackId, DensityUtil.toJson(map));
        }
    }

    /**
     * Opens the recorder with the page's url and request code 124. audioRecord answers with the
     * result map as JSON, and a null map sends nothing.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Map<String, Object>> audioRecord(String callbackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String url = jsonObject.optString("url");
            RecordingActivity.startActivity(mContext, url, 124);
        } catch (Exception ex) {

        }
        return AudioRecordCallback.create(this, callbackId);
    }

    void audioRecord(String callbackId, Map<String, Object> map) {
        if (map != null) {
            ResponeUtil.callJsNew(mWebview, callbackId, DensityUtil.toJson(map));
        }
    }

    /**
     * Opens the PDF viewer for url and name. openPdf answers "{}" when the callback fires.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Void> openpdf(String callbackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String url = jsonObject.optString("url");
            String name = jsonObject.optString("name");
            PDFViewActivity.startActivity(mContext, url, name);
        } catch (Exception e) {

        }
        return OpenPdfCallback.create(this, callbackId);
    }

    void openPdf(String callbackId, Void result) {
        ResponeUtil.callJsNew(mWebview, callbackId, "{}");
    }

    /**
     * orgid arrives as a string and is turned into a long. A missing or non-numeric value throws,
     * and no dialog appears. The dissolve runs through two dialogs: a confirmation, then a
     * password entry.
     */
    @ActionAnnotation(isAsyn = false)
    public void dissolveteam(String callbackId, String param) {
        try {
            JSONObject json = new JSONObject(param);
            String teamOrgId = json.optString("orgid");
            showCancelTeamDialog(callbackId, Long.valueOf(teamOrgId));
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void createteam(String callbackId, String param) {
        CreateTeamActivity.startActivity(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void opencommontools(String callbackId, String param) {
        CommonToolActivity.startActivity(mContext, 0);
    }

    @ActionAnnotation(isAsyn = false)
    public void openinvite(String callbackId, String param) {
        InviteActivity.startActivity(mContext);
    }

    /**
     * The first dialog's confirm listener is built with this dialog, so the three-argument
     * showCancelTeamDialog can dismiss it after opening the password step.
     */
    private void showCancelTeamDialog(String callbackId, long orgId) {
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setConfirmListener(CancelTeamConfirmListener.create(this, callbackId, orgId, dialog));
        dialog.setCancelable(true);
        dialog.setTitleAndMessage(mContext.getString(R.string.cancel_team_dialog_title), mContext.getString(R.string.cancel_team_dialog_content));
        dialog.show();
    }

    /** The first question was confirmed: the password is asked for next. */
    void showCancelTeamDialog(String callbackId, long orgId, ConfirmDialog dialog) {
        showConfirmCancelDialog(callbackId, orgId);
        dialog.dismiss();
    }

    /**
     * The field uses a text-password input type and a password transformation, so typed characters
     * are masked.
     */
    private void showConfirmCancelDialog(String callbackId, long orgId) {
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(mContext).inflate(com.belrebex.uban.R.layout.dialog_edittext_layout, null);
        EditText editText = (EditText) inflate.findViewById(R.id.editText);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setConfirmListener(ConfirmCancelListener.create(this, editText, orgId, callbackId, dialog));
        dialog.setCancelable(true);
        dialog.setTitleAndMessage("", mContext.getString(R.string.cancel_team_confirm_content));
        editText.setHint(R.string.cancel_team_confirm_hint);
        dialog.setCustomView(inflate);
        dialog.show();
    }

    /** The team is cancelled with the password typed; an empty one does nothing. */
    void showConfirmCancelDialog(EditText editText, long orgId, String callbackId, ConfirmDialog dialog) {
        // An empty password sends nothing and leaves the team as it is.
        String pwd = editText.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            return;
        }
        TeamOrgRepository orgRepository = new TeamOrgRepository(new TeamOrgRemote());
        // The password is sent as its MD5 digest from Md5Utils, and results are observed on the
        // main thread. Consumers built from this controller handle success and failure.
        orgRepository.cancelTeam(orgId, Md5Utils.getStringMd5(pwd)).compose(RxTransformers.observeMainTransformer())
                .subscribe(CancelTeamSuccessConsumer.create(this, callbackId, dialog), CancelTeamErrorConsumer.create(this, callbackId));
    }

    /**
     * On success the page gets "{}", and the refreshed organisation structure is posted as
     * EventOrgLoaded. The dialog then closes, and a CommonWebViewActivity host that is not already
     * finishing is finished.
     */
    void onCancelTeamConfirmed(String callbackId, ConfirmDialog dialog, Long result) {
        ToastUtils.show(mContext, mContext.getString(R.string.cancel_team_success));
        ResponeUtil.callJsNew(mWebview, callbackId, "{}");
        EventOrgLoaded loaded = new EventOrgLoaded();
        loaded.orgList = AppContext.getInstance().getContactManager().getOrgStruct();
        EventBus.getDefault().post(loaded);
        dialog.dismiss();
        if (mContext instanceof CommonWebViewActivity) {
            if (!mContext.isFinishing()) {
                mContext.finish();
            }
        }
    }

    /**
     * Failure sends the same "{}" reply as success; only the toast differs.
     */
    void onCancelTeamError(String callbackId, Throwable throwable) {
        ToastUtils.show(mContext, mContext.getString(R.string.cancel_team_fail));
        ResponeUtil.callJsNew(mWebview, callbackId, "{}");
    }

    /**
     * Size, name and type come from the local path; the url is filled in after the upload
     * succeeds.
     */
    private FileInfo getFileInfo(String path) {
        FileInfo info = new FileInfo();
        File file = new File(path);
        info.setFileSize(file.length());
        info.setFileName(file.getName());
        info.setFileType(FileUtils.getFileType(path));
        return info;
    }

    /**
     * Wraps value as a JSON string literal. Backslashes are doubled first, so the escapes added
     * afterwards are not doubled again; a"b\c becomes "a\"b\\c". Quote, CR, LF and tab are
     * escaped.
     */
    private static String getSingleString(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r")
                .replace("\n", "\\n").replace("\t", "\\t") + "\"";
    }
}
