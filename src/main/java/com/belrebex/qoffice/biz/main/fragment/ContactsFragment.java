/*
 * Builds the contacts tab. It has fixed entry rows that open search, groups, the phone address
 * book, the rolodex, frequent contacts, public services and the especially list. Below them is one
 * block per organization listing the user's own departments and frequent departments. Organization
 * data comes from the contact manager when the view is created, after a successful result for
 * request 1002, and from EventOrgLoaded; EventFreqDepart re-renders it. Rendering depends on the
 * inflater and context fields set in onCreateView, and on EventBus registration held from onCreate
 * to onDestroy.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.SkinBaseFragment;
import com.belrebex.core.eventbus.EventAppCenterLoad;
import com.belrebex.core.eventbus.EventCustomize;
import com.belrebex.core.eventbus.EventFreqDepart;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.MyGroupActivity;
import com.belrebex.qoffice.biz.contacts.OrgStructActivity;
import com.belrebex.qoffice.biz.contacts.addressbook.AddressBookActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.publicservice.PublicServiceActivity;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.main.especially.EspeciallyListActivity;
import com.belrebex.qoffice.biz.main.frequent.FrequentListActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexMainActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ContactsFragment extends SkinBaseFragment implements OnClickListener, AppBaseActivity.ActivityResultListener {

    private Context context;
    private LayoutInflater inflater;

    private View searchView;
    private LinearLayout companyLayout;
    private List<FrequentUserVo> frequentUsers;

    /**
     * Cleared and refilled by loadOrgStruct and the EventOrgLoaded handler, so EventFreqDepart can
     * re-render without reloading.
     */
    private List<OrgAndBranchVO> orgList = new ArrayList<>();
    /**
     * 公司下部门的视图
     */
    private Map<String, ViewGroup> deptViews = new HashMap<>();

    /**
     * Must be set before onCreateView runs, since that is the only place it is read.
     */
    private boolean showBackButton;

    public void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }

    public ContactsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the onEventMainThread handlers
        // below subscribed until the fragment is destroyed.
        EventBus.getDefault().register(this);
        frequentUsers = AppContext.getInstance().getFrequentContactManager().getFrequentList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contactsView = inflater.inflate(
                R.layout.tab_contacts, container, false);
        this.context = getActivity();
        // Both fields must be set before initViews. initViews calls loadOrgStruct, whose rendering
        // inflates rows with this inflater and uses context in click handlers.
        this.inflater = inflater;
        this.initViews(contactsView, inflater);
        if (showBackButton) {
            contactsView.findViewById(R.id.back).setVisibility(View.VISIBLE);
            contactsView.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        return contactsView;
    }

    private void initViews(View view, LayoutInflater inflater) {
        view.findViewById(com.belrebex.base.R.id.contacts_my_group).setOnClickListener(this);
        view.findViewById(com.belrebex.base.R.id.address_book_layout).setOnClickListener(this);
        view.findViewById(com.belrebex.base.R.id.common_contact_layout).setOnClickListener(this);
        view.findViewById(com.belrebex.base.R.id.rolodex_layout).setOnClickListener(this);
        view.findViewById(R.id.service_phone_layout).setOnClickListener(this);
        searchView = view.findViewById(com.belrebex.base.R.id.search);
        searchView.setOnClickListener(this);
        companyLayout = (LinearLayout) view.findViewById(com.belrebex.base.R.id.company_layout);
        // throttleFirst passes the first tap and drops the rest within 500 ms of it, so a quick
        // double tap opens one screen. For example, taps at 0, 200 and 600 ms let through 0 and
        // 600.
        com.jakewharton.rxbinding2.view.RxView.clicks(view.findViewById(R.id.especially_layout))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(object -> openEspecially(object));

        // Draws right away from the cached org structure; EventOrgLoaded and request 1002 redraw
        // it later.
        loadOrgStruct();
    }

    /**
     * Declared to throw so it fits the RxJava Consumer lambda in initViews. The analytics events
     * are recorded before the list screen opens.
     */
    void openEspecially(Object object) throws Exception {
        //关注
        MobclickAgent.onEvent(context,"contactlist_spacialattention_click");
        EventLogger.logEvent(977);
        EspeciallyListActivity.startActivity(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadOrgStruct() {
        List<OrgAndBranchVO> comList = AppContext.getInstance().getContactManager().getOrgStruct();
        // Cleared first so a reload replaces the list instead of appending to it; a null or empty
        // result renders no organizations.
        orgList.clear();
        if (null != comList && comList.size() > 0) {
            orgList.addAll(comList);
        }
        renderOrgList(orgList);
    }

    private void renderOrgList(List<OrgAndBranchVO> orgList) {
        // Fetched once per render and edited locally below as own departments are found in it.
        List<BranchVo> freqList = AppContext.getInstance().getContactManager().getFreqDepartList();
        // Rebuilt from scratch each time, so repeated renders do not stack duplicate blocks.
        companyLayout.removeAllViews();
        if (null != orgList && orgList.size() > 0) {
            // A new map per render drops entries for the views removed above; when orgList is
            // empty the old map stays as it is.
            deptViews = new HashMap<String, ViewGroup>();
            for (int i = 0; i < orgList.size(); i++) {
                final OrgAndBranchVO orgVO = orgList.get(i);
                // Inflated with a null parent, so the XML root's layout params are not applied;
                // addView later gives the item default params.
                LinearLayout itemView = (LinearLayout) inflater.inflate(com.belrebex.base.R.layout.company_item, null);
                View companyItem = itemView.findViewById(com.belrebex.base.R.id.company_item_layout);
                // The tag carries the org to onClick, which reads it back in the
                // company_item_layout case.
                companyItem.setTag(orgVO);
                companyItem.setOnClickListener(this);
                TextView companyTv = (TextView) itemView.findViewById(com.belrebex.base.R.id.company_tv);
                companyTv.setText(orgVO.organizationVo.name);

                LinearLayout dptLayout = (android.widget.LinearLayout) itemView.findViewById(com.belrebex.base.R.id.department_layout);
                List<BranchVo> myDptList = orgVO.branchVos;
                if (null != myDptList && myDptList.size() > 0) {
                    // Own departments are added first with isDepartment false, so they appear
                    // above the frequent ones in each block.
                    addDepartments(dptLayout, orgVO.organizationVo.id, myDptList, false);
                    AppContext.getInstance().getContactManager().addMyDepartment(myDptList);
                }
                // 如何去掉在我的部门里面已经添加进去的常用部门
                if (null != freqList && freqList.size() > 0) {
                    // Any own department also found in freqList is taken out of it, and the
                    // manager is asked to remove it as frequent, so it shows once, under the
                    // my-department label. freqList is shared across the outer loop, so a removal
                    // also holds for later orgs. For example, own {A} and frequent {A, B} list A
                    // once as own and B as frequent.
                    for (int j = 0; null != myDptList && j < myDptList.size(); j++) {
                        if (freqList.contains(myDptList.get(j))) {
                            freqList.remove(myDptList.get(j));
                            AppContext.getInstance().getContactManager().removeFreDepart(myDptList.get(j), false, new DataCallback<Long>(getActivity()) {
                                @Override
                                public void onDataSuccess(Long data) {
                                    saveVersion(data);
                                }

                                public void saveVersion(Long version) {
                                    // Writes only when the stored version differs. For example,
                                    // with 5 stored, receiving 5 writes nothing, while receiving 6
                                    // stores 6.
                                    if (PrefsStore.getInstance().getLongOrDefault("frequDepartment_version", 0L) == version) {
                                        return;
                                    }
                                    PrefsStore.getInstance().putLongNow("frequDepartment_version", version);
                                }
                            });
                        }
                    }
                    // Passes the whole remaining freqList; addDepartments keeps only the entries
                    // whose orgId matches this organization.
                    addDepartments(dptLayout, orgVO.organizationVo.id, freqList, true);
                }
                // The last block hides its footer, so no separator trails the list.
                if (i == orgList.size() - 1) {
                    itemView.findViewById(com.belrebex.base.R.id.footer).setVisibility(View.GONE);
                }
                companyLayout.addView(itemView);
            }
        }
    }

    private void addDepartments(ViewGroup dptLayout, long orgId,
                                List<BranchVo> myDepartment, final boolean isDepartment) {
        for (BranchVo dpt : myDepartment) {
            // Filtering by organization here lets the same list be passed for every org.
            if (dpt.orgId == orgId) {
                ViewGroup departmentItemView = (ViewGroup) inflater.inflate(com.belrebex.base.R.layout.company_department_item, null);
                TextView name = (TextView) departmentItemView.findViewById(com.belrebex.base.R.id.department_tv);
                TextView depart_desc = (TextView) departmentItemView.findViewById(com.belrebex.base.R.id.department_desc);
                // isDepartment true labels the row as a frequent department; false labels it as
                // one of my departments.
                if (isDepartment) {
                    depart_desc.setText(getString(com.belrebex.base.R.string.frequent_department));
                } else {
                    depart_desc.setText(getString(com.belrebex.base.R.string.my_department));
                }
                name.setText(dpt.name);
                // Width -1 is MATCH_PARENT; the height is 60 dp converted to pixels for the screen
                // density.
                dptLayout.addView(departmentItemView, -1, DensityUtil.dp2px(getActivity(), 60));
                departmentItemView.setTag(dpt);
                // The key joins the org and department ids, so org 12 and department 7 give
                // "12_7"; a later row with the same ids overwrites the entry.
                deptViews.put(orgId + "_" + dpt.departmentId, departmentItemView);
                departmentItemView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context,"department_click");
                        EventLogger.logEvent(304);

                        // Reads the BranchVo from the tag set on this row above.
                        BranchVo dpt = (BranchVo) v.getTag();
                        final Intent intent = new Intent(context, OrgStructActivity.class);
                        intent.putExtra("orgId", dpt.orgId);
                        intent.putExtra("departmentId", dpt.departmentId);
                        intent.putExtra("name", dpt.name);
                        // Tells OrgStructActivity whether the row came from the frequent
                        // departments (true) or from the user's own departments (false).
                        intent.putExtra("isDepartment", isDepartment);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; company rows all share one id and are told apart by their tagged
        // org.
        switch (v.getId()) {
            case com.belrebex.base.R.id.search:
                MobclickAgent.onEvent(getActivity(),"homepage_search_click");
                startActivity(new Intent(getActivity(), SearchActivity.class));
                EventLogger.logEvent(302);
                break;
            case com.belrebex.base.R.id.company_item_layout:
                MobclickAgent.onEvent(context,"company_click");
                EventLogger.logEvent(303);
                OrgAndBranchVO orgVO = (OrgAndBranchVO) v.getTag();
                Intent intent = new Intent(context, OrgStructActivity.class);
                intent.putExtra("orgId", orgVO.organizationVo.id);
                intent.putExtra("name", orgVO.organizationVo.name);
                // The cast requires the runtime list to implement Serializable, otherwise it
                // throws ClassCastException.
                intent.putExtra("myDepartment", (Serializable) orgVO.branchVos);
                startActivity(intent);
                break;
            case com.belrebex.base.R.id.contacts_my_group:
                MobclickAgent.onEvent(context,"grouplist_click");
                EventLogger.logEvent(305);
                MyGroupActivity.startActivity(getActivity());
                break;

            case com.belrebex.base.R.id.address_book_layout:
                MobclickAgent.onEvent(context,"mobilephone_click");
                EventLogger.logEvent(306);
                startActivity(new Intent(getActivity(), AddressBookActivity.class));
                break;
            case com.belrebex.base.R.id.rolodex_layout:
                MobclickAgent.onEvent(context,"addresslist_namecard_click");
                EventLogger.logEvent(308);
                RolodexMainActivity.startActivity(getActivity());
                break;
            case com.belrebex.base.R.id.common_contact_layout:
                FrequentListActivity.startActivity(getActivity());
                break;
            case R.id.service_phone_layout:
                MobclickAgent.onEvent(context,"publicservice_click");
                EventLogger.logEvent(307);
                PublicServiceActivity.startActivity(getActivity());
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1002 with RESULT_OK reloads the org structure; other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    loadOrgStruct();
                    break;

            }
        }
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name, so it may
     * touch views. A failed load leaves the current list and views unchanged.
     */
    public void onEventMainThread(EventOrgLoaded event) {
        if (event.isSuccess) {
            orgList.clear();
            if (null != event.orgList && event.orgList.size() > 0) {
                orgList.addAll(event.orgList);
                // The sorted list returned by sortOrgBranches replaces the field, so this render
                // and later EventFreqDepart renders use the sorted order.
                orgList = CoreHelper.sortOrgBranches(orgList);
            }
            renderOrgList(orgList);
        }
    }

    public void onEventMainThread(EventFreqDepart event) {
        // Re-renders from the current orgList; renderOrgList reads the frequent-department list
        // again.
        renderOrgList(orgList);
    }

    public void onEventMainThread(EventAppCenterLoad event) {

    }

    public void onEventMainThread(EventCustomize event) {
        if (event.type == -1) {

        } else {

        }
    }

    public void refresh() {
    }
}
