/*
 * Builds a person-detail page as one vertical list of label/value rows taken from one or more
 * employee records of the same person. It then appends a remark row loaded from the local
 * database, and routes taps on rows to calling, texting, mailing or remark editing. The records
 * arrive in the fragment arguments and are read in onCreate. onCreateView then fills the shared
 * row list in buildItems before calling loadRemarks, which needs the uid and org id that
 * buildItems sets. After the first build, changes to the row list are followed by adapter notify
 * calls, and the remark row is replaced in place when the remark editor returns a result.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.TextHelper;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.RemarkEntity;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonRemarkActivity;
import com.belrebex.qoffice.biz.persondetail.adapter.RecycleAdapter;
import com.belrebex.qoffice.biz.persondetail.adapter.RecycleDivider;
import com.belrebex.qoffice.biz.persondetail.callback.PersonDetailView;
import com.belrebex.qoffice.biz.persondetail.helper.PersonDetailHelper;
import com.belrebex.qoffice.biz.persondetail.model.SinRecycleElem;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Acts as its own click listener, since the adapter is given this fragment. onClick expects the
 * tapped view's tag to be a SinRecycleElem or, for the remark row, a String.
 */
public class SinFragment extends BasePersonDetailFragment implements View.OnClickListener {

    private RelativeLayout rootView;
    private RecyclerView recyclerView;

    private RecycleAdapter adapter;
    private RecycleDivider divider;
    /**
     * The same list instance is handed to the adapter, so the order here is the display order.
     * onActivityResult relies on the remark row staying second from the end.
     */
    private List<SinRecycleElem> elems;
    private LinearLayoutManager layoutManager;

    private List<UserVo> userVos; // 同一人的多条员工信息

    /**
     * Assigned from the first record in buildItems and used as a key for loading and editing the
     * remark; it stays null if the record list is empty or its first entry is null.
     */
    private String uid;
    /**
     * Set alongside uid from the first record; stays 0 when buildItems finds no first record.
     */
    private long orgId2;

    /**
     * Its visibility is set from the first record's org id in buildItems.
     */
    private View waterView;

    private boolean initialized = true;

    /**
     * The records travel in the arguments under "data" and are read back in onCreate. The detail
     * model is assigned straight to the field instead of going into the bundle.
     */
    public static SinFragment newInstance(PersonDetailView model, ArrayList<UserVo> userVos) {

        SinFragment fragment = new SinFragment();
        Bundle args = new Bundle();
        fragment.personModel = model;
        args.putParcelableArrayList("data", userVos);
        fragment.setArguments(args);
        return fragment;
    }

    public SinFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userVos = getArguments().getParcelableArrayList("data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_sin, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        waterView = view.findViewById(com.belrebex.base.R.id.water);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        elems = new ArrayList<>();
        adapter = new RecycleAdapter(getActivity(), elems, this);
        divider = new RecycleDivider(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(divider);

        // buildItems must run first, because it assigns orgId2 and uid, which are read as
        // arguments by the next call. Swapping the two calls would query with 0 and null.
        buildItems(); //建立条目
        loadRemarks(orgId2, uid); //加载备注
    }

    /**
     * Queries only when the model's isPersonDetailFound() is false. The result comes back through
     * a listener, and the rows are added on the UI thread only while the fragment is still
     * attached. The error callback does nothing, so on failure no remark rows appear.
     */
    private void loadRemarks(long orgId, String uid){
        if (!personModel.isPersonDetailFound()) {
            DbManager.getInstance().getRemarkDao().get(orgId, uid, new DataListener() {
                @Override
                public void onDataReceived(Object object) {
                    onRemarksLoaded((List<RemarkEntity>) object);
                }

                @Override
                public void onException(int errorCode, String msg) {

                }

                public void onRemarksLoaded(final List<RemarkEntity> remarks) {
                    if (isAdded()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first remark is shown. An empty or null list still adds
                                // the rows, with an empty value.
                                String remarkStr = "";
                                if (!CollectionUtils.isEmpty(remarks)) {
                                    remarkStr = remarks.get(0).getRemarkStr();
                                }
                                // Example: with 5 rows ending in an item row (type 0), a type-2
                                // row is added first, then the remark and closing rows at 6 and 7,
                                // giving notifyItemRangeInserted(5, 3). If the last row is already
                                // type 2, only two rows are added.
                                int start = elems.size();
                                if (!elems.isEmpty() && elems.get(elems.size() - 1).getType() == 0){
                                    elems.add(new SinRecycleElem(getString(com.belrebex.base.R.string.org_name_title), remarkStr, 2, SinRecycleElem.DATATYPE_TEXT, SinRecycleElem.CLICK_NULL));
                                }
                                elems.add(new SinRecycleElem("", remarkStr, 1, SinRecycleElem.DATATYPE_TEXT, SinRecycleElem.CLICK_NULL));
                                // This trailing type-2 row keeps the remark row second from the
                                // end, which is the position onActivityResult checks.
                                elems.add(new SinRecycleElem(getString(com.belrebex.base.R.string.org_name_title), remarkStr, 2, SinRecycleElem.DATATYPE_TEXT, SinRecycleElem.CLICK_NULL));
                                adapter.notifyItemRangeInserted(start, elems.size() - start);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Rows are added in a fixed order: an optional org row, then virtual phones and emails
     * deduplicated across all records, then for each record a divider row followed by department,
     * title, two work phones, two short numbers and fax where present, and last each record's
     * custom fields. Nothing is added when the record list is empty or null.
     */
    private void buildItems(){
        Set<String> set1, set2;
        set1 = new HashSet<>();
        UserVo defaultUserVo;
        if (!CollectionUtils.isEmpty(userVos)){
            defaultUserVo = userVos.get(0);
            // A null first record skips uid, org id, the org row, phones and emails, but the
            // per-record and custom-field loops below still run.
            if (defaultUserVo != null){
                uid = defaultUserVo.getUid() + "";
                orgId2 = defaultUserVo.orgId;
                CoreHelper.setVisibleForUser(waterView, defaultUserVo.orgId);
                if (personModel != null){
                    // The org row is added and the group selected only when the model reports
                    // exactly one group.
                    if ((personModel.getGroupedUsers() != null)
                            && (personModel.getGroupedUsers().size() == 1)){
                        elems.add(new SinRecycleElem(getString(com.belrebex.base.R.string.org_name_title), defaultUserVo.orgName, 0, SinRecycleElem.TYPE_ITEM, SinRecycleElem.CLICK_NULL));
                        personModel.selectUserGroup(defaultUserVo.orgName);
                    }
                }
                set2 = new HashSet<>();
                for (int i = 0; i < userVos.size(); i++) {
                    UserVo userVo = userVos.get(i);
                    // Deduplication is by exact string, so two records with the same virtual
                    // number give one row. These rows carry CLICK_SHORTNUM, which routes the call,
                    // text and bar taps in onClick.
                    if (!TextHelper.isBlankOrNull(userVo.virtualCellPhone) && !set2.contains(userVo.virtualCellPhone)) {
                        elems.add(new SinRecycleElem(getString(com.belrebex.base.R.string.virtual_cell_phone), userVo.virtualCellPhone, 0, SinRecycleElem.DATATYPE_PHONE, SinRecycleElem.CLICK_SHORTNUM));
                        set2.add(userVo.virtualCellPhone);
                    }
                }
                set1 = new HashSet<>();
                for (int i = 0; i < userVos.size(); i++) {
                    UserVo userVo = userVos.get(i);
                    if (!TextHelper.isBlankOrNull(userVo.email) && !set1.contains(userVo.email)) {
                        elems.add(new SinRecycleElem(getString(com.belrebex.base.R.string.email), userVo.email, 0, SinRecycleElem.DATATYPE_EMAIL, SinRecycleElem.CLICK_NULL));
                        set1.add(userVo.email);
                    }
                }
            }
            // Unlike phones and emails above, these fields are not deduplicated, so two records
            // with the same department each show it.
            for (int i = 0; i < userVos.size(); i++) {
                UserVo userVo = userVos.get(i);
                if (userVo != null) {
                    // divider
                    elems.add(new SinRecycleElem("", "", 2, SinRecycleElem.TYPE_ITEM, SinRecycleElem.CLICK_NULL));
                    // department
                    if (!TextUtils.isEmpty(userVo.departName)) {
                        elems.add(new SinRecycleElem(getString(com.belrebex.base.R.string.department_info), userVo.departName, 0, SinRecycleElem.TYPE_ITEM, SinRecycleElem.CLICK_NULL));
                    }

                    // title
                    if (!TextUtils.isEmpty(userVo.title)) {
                        elems.add(new SinRecycleElem(getString(com.belrebex.base.R.string.department_title), userVo.title, 0, SinRecycleElem.TYPE_ITEM, SinRecycleElem.CLICK_NULL));
                    }

                    // workphone
                    if (!TextUtils.isEmpty(userVo.workPhone)) {
                        // Work phones use CLICK_GUDING. A bar tap calls startContact, while the
                        // img_mobile button does nothing for them because none of its branches
                        // match.
                        elems.add(new SinRecycleElem(getString(com.belrebex.base.R.string.fixed_phone), userVo.workPhone, 0, SinRecycleElem.DATATYPE_PHONE, SinRecycleElem.CLICK_GUDING));
                    }

                    // workphone2
                    if (!TextUtils.isEmpty(userVo.workPhone2)) {
                        elems.add(new SinRecycleElem(getString(com.belrebex.base.R.string.fixed_phone2), userVo.workPhone2, 0, SinRecycleElem.DATATYPE_PHONE, SinRecycleElem.CLICK_GUDING));
                    }

                    // shortNum
                    if (!TextUtils.isEmpty(userVo.shortNum)) {
                        elems.add(new SinRecycleElem(getString(com.belrebex.base.R.string.short_num), userVo.shortNum, 0, SinRecycleElem.DATATYPE_TEXT, SinRecycleElem.CLICK_NULL));
                    }
                    // shortNum2
                    if (!TextUtils.isEmpty(userVo.shortNum2)) {
                        elems.add(new SinRecycleElem(getString(com.belrebex.base.R.string.short_num2), userVo.shortNum2, 0, SinRecycleElem.DATATYPE_TEXT, SinRecycleElem.CLICK_NULL));
                    }
                    // fax
                    if (!TextUtils.isEmpty(userVo.fax)) {
                        elems.add(new SinRecycleElem(getString(com.belrebex.base.R.string.fax), userVo.fax, 0, SinRecycleElem.DATATYPE_TEXT, SinRecycleElem.CLICK_NULL));
                    }
                }
            }
            for(int i =0; i < userVos.size(); i++){
                UserVo userVo = userVos.get(i);
                Gson gson = new Gson();

                try {
                    // Custom fields are a JSON object of string pairs. The TreeMap orders keys by
                    // string order, so {"b":"2","a":"1"} lists a before b. A null customField
                    // parses to a null map and adds nothing.
                    TreeMap<String, String> jsonMap = gson.fromJson(userVo.customField, new TypeToken<TreeMap<String, String>>(){}.getType());
                    if (jsonMap != null && jsonMap.size() > 0){
                        boolean hasDivider = false;
                        for (Map.Entry<String, String> stringStringEntry : jsonMap.entrySet()){
                            Map.Entry entry = stringStringEntry;
                            // an empty custom field is skipped; the fields after it still show
                            if (entry == null){
                                continue;
                            }
                            // Entries are skipped when either the value or the key is blank.
                            if (TextHelper.isBlankOrNull((String)entry.getValue())){
                                continue;
                            }

                            if (TextHelper.isBlankOrNull((String)entry.getKey())){
                                continue;
                            }

                            // Values are escaped before display and marked CLICK_OTHER, which
                            // onClick acts on only when the value is all digits.
                            elems.add(new SinRecycleElem((String) entry.getKey(), PersonDetailHelper.escapeString((String)entry.getValue()), 0, SinRecycleElem.DATATYPE_CUSTOM, SinRecycleElem.CLICK_OTHER));
                            hasDivider = true;
                        }
                        // A closing divider is added only if this record produced at least one
                        // custom row.
                        if (hasDivider){
                            elems.add(new SinRecycleElem("", "", 2, SinRecycleElem.TYPE_ITEM, SinRecycleElem.CLICK_NULL));
                        }
                    }
                } catch (Exception e){
                    // A parse failure is only printed, so it skips this record and the later
                    // records are still processed.
                    e.printStackTrace();
                }


            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the one used when opening the remark editor from the
        // beizhu_item tap.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK){
            String remarkStr = data.getStringExtra("remark");
            // The remark row is found as the second-to-last row with type 1. Example: with 10 rows
            // it is index 8, and the trailing divider is 9. If the check fails, the result is
            // dropped.
            if ((elems != null) && (elems.size() >= 2)
                    && (elems.get(elems.size() - 2).getType() == 1)){
                SinRecycleElem elem = new SinRecycleElem("", remarkStr, 1, SinRecycleElem.DATATYPE_TEXT, SinRecycleElem.CLICK_NULL);
                elems.set(elems.size() - 2, elem);
                adapter.notifyItemChanged(elems.size() - 2);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Each branch reads the row from the view tag, so views without the expected tag are
        // ignored.
        switch (v.getId()) {
            // Phone and short-number rows place a call, and email rows open mail. Custom rows call
            // startContact only for an all-digit value, for example "12345" but not "123-45".
            case com.belrebex.base.R.id.img_mobile:
                if ((v.getTag() != null) && (v.getTag() instanceof SinRecycleElem)){
                    SinRecycleElem elem = (SinRecycleElem)v.getTag();
                    if ((elem.getClickType() == SinRecycleElem.CLICK_PHONE) || (elem.getClickType() == SinRecycleElem.CLICK_SHORTNUM)){
                        PersonDetailHelper.callFromLog(getActivity(), "", elem.getValue(), personModel.getUserName(), personModel.getUserId());
                    } else if (elem.getDatatype() == SinRecycleElem.DATATYPE_EMAIL){
                        PersonDetailHelper.sendMail(getActivity(), personModel.getUserName(), elem.getValue());
                    } else if (elem.getClickType() == SinRecycleElem.CLICK_OTHER){
                        if (!TextUtils.isEmpty(elem.getValue()) && TextUtils.isDigitsOnly(elem.getValue())){
                            startContact(elem.getValue(), false);
                        }
                    }
                }
		
                break;
            // Texting applies only to phone and short-number rows.
            case R.id.img_msn:
                if ((v.getTag() != null) && (v.getTag() instanceof SinRecycleElem)){
                    SinRecycleElem elem = (SinRecycleElem)v.getTag();
                    if ((elem.getClickType() == SinRecycleElem.CLICK_PHONE) || (elem.getClickType() == SinRecycleElem.CLICK_SHORTNUM)){
                        PersonDetailHelper.sendSms(getActivity(), elem.getValue());
                    }
                }
                break;
            // Here the tag is the current remark string. It is passed to the editor together with
            // the uid and org id set in buildItems, and the reply comes back to onActivityResult.
            case R.id.beizhu_item:
                if ((personModel != null) && (v.getTag() != null)){
                    Object tag = v.getTag();
                    String remarkStr = (String)tag;
                    PersonRemarkActivity.startActivityForResult(this, 100, orgId2, uid, remarkStr);
                }
                break;
            case R.id.mobile_bar:
                if ((v.getTag() != null) && (v.getTag() instanceof SinRecycleElem)) {
                    SinRecycleElem elem = (SinRecycleElem) v.getTag();

                    // Only item rows (type 0) react to this tap.
                    if (elem.getType() == SinRecycleElem.TYPE_ITEM) {
                        if (elem.getClickType() == SinRecycleElem.CLICK_PHONE){
                            // For phone rows and all-digit custom values, an 11-character value
                            // passes true as the third argument to handleContact and any other
                            // length passes false. Short numbers pass true as the second argument
                            // instead.
                            if (elem.getValue().length() == 11){
                                handleContact(elem.getValue(), false, true);
                            } else {
                                handleContact(elem.getValue(), false, false);
                            }
                        } else if (elem.getClickType() == SinRecycleElem.CLICK_SHORTNUM){
                            handleContact(elem.getValue(), true, false);
                        } else if ((elem.getClickType() == SinRecycleElem.CLICK_GUDING)){
                            startContact(elem.getValue(), false);
                        } else if (elem.getClickType() == SinRecycleElem.CLICK_OTHER){
                            if (!TextUtils.isEmpty(elem.getValue()) && TextUtils.isDigitsOnly(elem.getValue())){
                                if (elem.getValue().length() == 11){
                                    handleContact(elem.getValue(), false, true);
                                } else {
                                    handleContact(elem.getValue(), false, false);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}
