/*
 * Shows one department's sub-departments and members as a single list. Creating the view starts a
 * query on the normal or the shared contacts manager, and the result comes back as an
 * EventQueryOrgItems event. buildList then flattens branches, members and an optional separator
 * into data for OrgAdapter. Tapping a branch hands this fragment to the host through
 * OnFragmentInteractionListener so the host can drill down and later restore it; tapping a member
 * opens a detail screen. Event-bus registration happens in onCreateView and is undone in
 * onDestroy.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrebex.base.R;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.adapter.OrgAdapter;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrgStructFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String ARG_MYDEPARTMENT = "myDepartment";
    public static final String ARG_ORGID = "orgId";
    public static final String ARG_DEPARTMENTID = "departmentId";
    public static final String ARG_NAME = "name";
    public static final String ARG_ISDEPARTMENT = "isDepartment";
    public static final String ARG_ISSHARECONTACT = "isShareContact";

    /**
     * Read from the arguments in onCreate; used to filter events and passed up as the parent when
     * a branch is tapped.
     */
    private long orgId;
    private long departmentId;
    private String name;

    private OnFragmentInteractionListener mListener;
    private Context context;
    private ListView listView;
    private OrgAdapter adapter;
    private View emptyView;
    /**
     * branchVoList and userVoList hold the latest query result for this department, and data is
     * the flattened list handed to the adapter and rebuilt in place by buildList.
     */
    private List<BranchVo> branchVoList;
    private List<UserVo> userVoList;
    private List<OrgViewItem> data = new ArrayList<>();

    private boolean isShareContact = false; //是否是共享通讯录

    /**
     * The Long ids are unboxed into the Bundle, so a null id throws NullPointerException here.
     */
    public static OrgStructFragment newInstance(Long orgId, Long departmentId, String name, boolean isShareContact) {
        OrgStructFragment fragment = new OrgStructFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ORGID, orgId);
        args.putLong(ARG_DEPARTMENTID, departmentId);
        args.putString(ARG_NAME, name);
        args.putBoolean(ARG_ISSHARECONTACT, isShareContact);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs this public no-argument constructor to recreate the fragment, and all
     * state comes back through the arguments.
     */
    public OrgStructFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the ids stay 0 and isShareContact stays false.
        if (getArguments() != null) {
            orgId = getArguments().getLong(ARG_ORGID, 0L);
            departmentId = getArguments().getLong(ARG_DEPARTMENTID, 0L);
            name = getArguments().getString(ARG_NAME);
            isShareContact = getArguments().getBoolean(ARG_ISSHARECONTACT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_org_struct, container, false);
        // A registration is made each time a view is created, and the only unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        context = getActivity();
        listView = (ListView) view.findViewById(R.id.listview);
        emptyView = view.findViewById(R.id.emptyview);

        adapter = new OrgAdapter(context, data);
        if (!isShareContact) {
            // The callback is null, so the result reaches this fragment only through the
            // EventQueryOrgItems handler.
            AppContext.getContext().getContactsManager().queryOrgItems(orgId, departmentId, null);
        } else {
            AppContext.getContext().getShareContactsManager().queryOrgItems(orgId, departmentId, null);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        CoreHelper.setVisibleForUser(view.findViewById(R.id.water), orgId);
        return view;
    }

    /**
     * Takes only the EventQueryOrgItems of this fragment's orgId and departmentId, as every
     * screen's queries are posted to all. The empty view is attached only after a result, so it
     * does not show while loading.
     */
    public void onEventMainThread(EventQueryOrgItems eventQueryOrgItems) {
        if (eventQueryOrgItems.orgId != orgId || eventQueryOrgItems.departmentId != departmentId) {
            return;
        }
        branchVoList = eventQueryOrgItems.branchVoList;
        userVoList = eventQueryOrgItems.userVoList;
        buildList();
        listView.setEmptyView(emptyView);
    }

    public void onEventMainThread(EventUserInfoChange eventUserInfoChange) {
        // Reloads through the matching contacts manager, and the new list comes back as an
        // EventQueryOrgItems event.
        if (!isShareContact) {
            AppContext.getContext().getContactsManager().queryOrgItems(orgId, departmentId, null);
        } else {
            AppContext.getContext().getShareContactsManager().queryOrgItems(orgId, departmentId, null);
        }
    }

    // 根据高级设置调整显示顺序
    public void buildList() {
        ContactsSettingVO settingVO;
        // Settings are read again on every build, so a changed order takes effect with the next
        // result.
        settingVO = (ContactsSettingVO) PrefsStore.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
        if (data != null) {
            data.clear();
        }
        // With no saved setting or any displayAdvance other than 0, members come first. A
        // separator row with no text goes between the groups only when both lists are non-empty.
        // Example: 2 branches, 3 members and displayAdvance 0 give branch, branch, separator,
        // member, member, member, six rows; with no branches, only the 3 member rows.
        if (null != settingVO && settingVO.getDisplayAdvance() == 0) {// 部门优先
            buildBranchItems(branchVoList);
            if (userVoList != null && userVoList.size() > 0 &&
                    branchVoList != null && branchVoList.size() > 0) {
                buildTitleItems(null);
            }
            buildUserItems(userVoList);

        } else {// 成员优先
            buildUserItems(userVoList);
            if (userVoList != null && userVoList.size() > 0 &&
                    branchVoList != null && branchVoList.size() > 0) {
                buildTitleItems(null);
            }
            buildBranchItems(branchVoList);
        }
        adapter.setData(data);
    }

    /**
     * Type 1 marks a branch row, which onItemClick turns into a drill-down.
     */
    private void buildBranchItems(List<BranchVo> branchVoList) {
        if (branchVoList != null && branchVoList.size() > 0) {
            for (BranchVo branchVo : branchVoList) {
                OrgViewItem orgViewItem = new OrgViewItem();
                orgViewItem.type = 1;
                orgViewItem.branchVo = branchVo;
                data.add(orgViewItem);
            }
        }
    }

    /**
     * Type 2 marks a member row, which onItemClick turns into a person-detail screen.
     */
    private void buildUserItems(List<UserVo> userVoList) {
        if (userVoList != null && userVoList.size() > 0) {
            for (UserVo userVo : userVoList) {
                OrgViewItem orgViewItem = new OrgViewItem();
                orgViewItem.type = 2;
                orgViewItem.userVo = userVo;
                data.add(orgViewItem);
            }
        }
    }

    /**
     * Type 0 marks a separator row; title stays unset for null or empty text, and buildList always
     * passes null.
     */
    private void buildTitleItems(String title) {
        OrgViewItem orgViewItem = new OrgViewItem();
        orgViewItem.type = 0;
        if (!TextUtils.isEmpty(title)) {
            orgViewItem.title = title;
        }
        data.add(orgViewItem);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time if the host does not implement the interface, because branch
            // taps need it.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so taps after detach do not reach the old host; onItemClick checks for null.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onBranchItemClick(OrgStructFragment orgStructFragment, Long orgId, Long departId, String departName, String parentName, long parentDepartmentId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Separator rows (type 0) and null items match neither branch below and do nothing.
        OrgViewItem orgViewItem = (OrgViewItem) parent.getAdapter().getItem(position);
        if (null != orgViewItem) {
            if (orgViewItem.type == 1) {
                // Passes this fragment with its own name and departmentId as the parent, so the
                // host can push it and restore it later; the child's id and name come from the
                // tapped branch.
                if (mListener != null) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onBranchItemClick(this, orgId, orgViewItem.branchVo.departmentId, orgViewItem.branchVo.name, name, departmentId);
                }
            } else if (orgViewItem.type == 2) {
                UserVo vo = orgViewItem.userVo;
                MobclickAgent.onEvent(context, "org_contactdetails_click");
                EventLogger.logEvent(3019);
                // The uid is turned into a string by concatenation before the detail screen
                // starts.
                PersonDetailActivity.startActivity(context, vo.name, vo.uid + "", "", FriendSource.SOURCE_CONTACTS);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

}
