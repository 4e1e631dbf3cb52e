/*
 * Main page of a person picker. Its list header holds optional entries (address book, rolodex, my
 * group, my friends, common contacts, shared companies) and a company block, and the list below
 * shows frequent contacts. The company block lists each organisation with its own branches and the
 * frequent departments that belong to it. Which header entries appear depends on the itemType bits
 * passed to setItemType before the view is built. Every tap posts an EventSelectPerson on the
 * default EventBus. Branch selection lives in branchSet, and onRefresh repaints branch checkboxes
 * and arrows through mCheckMap and mNextMap, both keyed by BranchVo.getTag().
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.adapter.SelectMemberAdapter;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectMainFragment extends SelectBaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private SelectMemberAdapter adapter;
    private List<UserVo> dataList = new ArrayList<UserVo>();

    private ListView listView;
    private LinearLayout companyLayout;
    private LinearLayout shareCompanyLayout;
    private View addressBookLayout, rolodexLayout, groupLayout, commonUserLayout;

    /**
     * Tags of the selected branches, held by reference from setItemType; the click handlers read
     * it without a null check, so it must be set before any branch row is tapped.
     */
    private Set<String> branchSet;
    /**
     * Both maps are keyed by branch tag; when the same branch appears in an org's own list and in
     * freqDepart, the frequent row is added later and replaces the earlier entry.
     */
    private Map<String, CheckBox> mCheckMap = new HashMap<>();
    private Map<String, View> mNextMap = new HashMap<>();
    /**
     * Bit mask read by setVisibleGone: 2 my group, 4 address book, 8 rolodex, 32 common contacts,
     * 64 shared companies.
     */
    private int itemType;
    private List<OrgAndBranchVO> orgList;
    private List<BranchVo> freqDepart;


    public static SelectMainFragment newInstance() {
        return new SelectMainFragment();
    }

    /**
     * Must be called before onCreateView: setVisibleGone reads itemType only there, so a later
     * call changes the fields but not the header.
     */
    public void setItemType(Set<String> branchSet, int itemType) {
        this.branchSet = branchSet;
        this.itemType = itemType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_main, container,
                false);
        // Order matters: initView creates the views, setVisibleGone decides what is visible, and
        // initUser loads data only for the sections that are visible.
        initView(view);
        setVisibleGone();
        initUser();
        return view;
    }

    private void initView(View view) {
        LinearLayout head = (LinearLayout) View.inflate(getActivity(),
                R.layout.contacts_select_head, null);
        companyLayout = (LinearLayout) head.findViewById(R.id.company_layout);
        shareCompanyLayout = (LinearLayout) head.findViewById(R.id.share_company_layout);
        listView = (ListView) view.findViewById(R.id.listview);
        adapter = new SelectMemberAdapter(getActivity(), dataList,
                selectedList, defaultSelectedList, mMode, mType, selectMeType);
        // The header is added before setAdapter and passed isSelectable false; it still shifts
        // item positions, which onItemClick subtracts.
        listView.addHeaderView(head, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        addressBookLayout = head.findViewById(R.id.address_book);
        head.findViewById(R.id.address_book_layout)
                .setOnClickListener(this);

        rolodexLayout = head.findViewById(R.id.rolodex);
        head.findViewById(R.id.rolodex_layout)
                .setOnClickListener(this);

        groupLayout = head.findViewById(R.id.my_group);
        head.findViewById(R.id.contacts_my_group)
                .setOnClickListener(this);

        head.findViewById(R.id.contacts_my_friends)
                .setOnClickListener(this);

        commonUserLayout = head.findViewById(R.id.common_contact_layout);

        // The org structure is fetched once per view; onRefresh walks this same list to repaint
        // branch states.
        orgList = AppContext.getInstance().getContactManager().getOrgStruct();

        if (orgList != null && orgList.size() > 0) {
            buildCompanyLayout(orgList);
        }

    }

    /**
     * Builds one row per organisation from the database. The header title shows only on the first
     * row and the divider is hidden on the last, e.g. with 3 orgs the title is on row 0 and
     * dividers follow rows 0 and 1. Each click handler keeps its own final vo, so a row always
     * opens its own org.
     */
    private void buildShareOrg(LinearLayout shareOrgLayout) {
        List<OrganizationVo> orgs = DbManager.getInstance().getOrgDbManager().queryOrg();
        if (!CollectionUtils.isEmpty(orgs)) {
            int count = orgs.size();
            for (int i = 0; i < orgs.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_company_item, shareOrgLayout, false);
                View headerTv = view.findViewById(R.id.header_title);
                View divider = view.findViewById(R.id.divider);
                TextView orgTv = (TextView) view.findViewById(R.id.company_tv);
                if (i == 0) {
                    headerTv.setVisibility(View.VISIBLE);
                } else {
                    headerTv.setVisibility(View.GONE);
                }

                if (i == count - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                final OrganizationVo vo = orgs.get(i);
                orgTv.setText(vo.name);
                view.findViewById(R.id.share_company_item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleShareOrg(vo);
                    }
                });
                shareOrgLayout.addView(view);
            }
        }
    }

    /**
     * Re-reads freqDepart and clears both maps before the early return, so an empty org list
     * leaves no tracked branch views. Each org shows its own branches first and then the frequent
     * departments, which addDepartmentView filters by org id.
     */
    private void buildCompanyLayout(List<OrgAndBranchVO> orgs) {
        freqDepart = AppContext.getInstance().getContactManager().getFreqDepartList();
        mNextMap.clear();
        mCheckMap.clear();
        if (orgs == null || orgs.size() <= 0)
            return;
        companyLayout.removeAllViews();
        int i = 0;
        for (OrgAndBranchVO org : orgs) {
            View item = View.inflate(getActivity(), R.layout.select_company_item, null);
            View companyItemLayout = item.findViewById(R.id.company_item_layout);
            companyItemLayout.setTag(org);
            companyItemLayout.setOnClickListener(this);
            TextView nameTv = (TextView) item.findViewById(R.id.company_tv);
            nameTv.setText(org.organizationVo.name);

            ViewGroup departLayout = (ViewGroup) item.findViewById(R.id.department_layout);

            List<BranchVo> departs = org.branchVos;
            if (departs != null && departs.size() > 0) {
                addDepartmentView(departLayout, org.organizationVo.id, departs, false);
            }

            if (freqDepart != null && freqDepart.size() > 0) {
                addDepartmentView(departLayout, org.organizationVo.id, freqDepart, true);
            }

            companyLayout.addView(item);
            i++;
            // The counter i is the number of items added so far, so only the last org hides its
            // footer, e.g. with 2 orgs the second one.
            if (i == orgs.size()) {
                item.findViewById(R.id.footer).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Frequent contacts are loaded only when that section is visible; an empty frequent list
     * leaves dataList untouched. Shared companies are built only when their section is visible.
     */
    private void initUser() {
        if (commonUserLayout.getVisibility() == View.VISIBLE) {
            List<FrequentUserVo> frequentList = AppContext.getInstance()
                    .getFrequentContactManager().getFrequentList();
            if (frequentList.size() > 0) {
                dataList.clear();
                for (FrequentUserVo frequentUserVo : frequentList) {
                    dataList.add(frequentUserVo.getUserVo());
                }
                adapter.notifyDataSetChanged();
            }
        }
        if (shareCompanyLayout.getVisibility() == View.VISIBLE) {
            buildShareOrg(shareCompanyLayout);
        }
    }


    /**
     * Adds a row, preceded by a 1px divider, only for branches whose orgId equals orgId, so the
     * shared freqDepart list is split across orgs.
     */
    private void addDepartmentView(ViewGroup departmentLayout, long orgId, List<BranchVo> departs, boolean isFrequent) {
        for (final BranchVo depart : departs) {
            if (depart.orgId == orgId) {
                View layoutView = View.inflate(getActivity(), R.layout.select_department_main, null);
                View line = View.inflate(getActivity(), R.layout.divider, null);
                departmentLayout.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                departmentLayout.addView(layoutView);
                TextView departTv = (TextView) layoutView.findViewById(R.id.department_tv);
                departTv.setText(depart.name);

                TextView desc = (TextView) layoutView.findViewById(R.id.department_desc);
                if (isFrequent) {
                    desc.setText(getString(R.string.frequent_department));
                } else {
                    desc.setText(getString(R.string.my_department));
                }

                View departNext = layoutView.findViewById(R.id.department_next);
                departNext.setTag(depart);
                // Stored so onRefresh can repaint the arrow without rebuilding the layout.
                mNextMap.put(depart.getTag(), departNext);
                CoreHelper.setBranchTextColor(departNext, branchSet, depart);

                departNext.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BranchVo vo = (BranchVo) v.getTag();
                        // The arrow opens a branch only when neither the branch nor a parent of it
                        // is in branchSet.
                        if (!CoreHelper.isParentChecked(branchSet, vo) && !branchSet.contains(vo.getTag())) {
                            hanldeBranch(vo);
                        }
                    }
                });

                View checkLayout = layoutView.findViewById(R.id.check_layout);
                CheckBox checkBox = (CheckBox) layoutView.findViewById(R.id.check_box);
                checkLayout.setTag(depart);
                checkBox.setTag(depart.getTag());
                mCheckMap.put(depart.getTag(), checkBox);
                // Mode 1 swaps the checkbox for a single icon; the check handler below also
                // ignores taps in that mode.
                if (mMode == 1) {
                    layoutView.findViewById(R.id.single_icon).setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.GONE);
                }

                CoreHelper.setBranchCheckState(checkBox, branchSet, depart, mMode);
                checkLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mMode != 1) {
                            BranchVo vo = (BranchVo) v.getTag();
                            if (!CoreHelper.isParentChecked(branchSet, vo)) {
                                EventSelectPerson event = new EventSelectPerson();
                                event.selectBranch = vo;
                                // Toggles: isAdd is true when the branch tag is not yet in
                                // branchSet, e.g. a selected branch posts isAdd false to remove
                                // it. A branch whose parent is checked posts nothing.
                                event.isAdd = !branchSet.contains(vo.getTag());
                                EventBus.getDefault().post(event);
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * The four entries are first reset to GONE and then turned back on by their bits;
     * shareCompanyLayout is not reset, so without bit 64 it keeps the visibility it has in the
     * layout file.
     */
    private void setVisibleGone() {
        addressBookLayout.setVisibility(View.GONE);
        rolodexLayout.setVisibility(View.GONE);
        commonUserLayout.setVisibility(View.GONE);
        groupLayout.setVisibility(View.GONE);

        if ((itemType & 4) == 4) {
            addressBookLayout.setVisibility(View.VISIBLE);
        }

        // The rolodex needs both bit 8 and the module manager reporting "8" as enabled.
        if ((itemType & 8) == 8
                && AppContext.getInstance().getModuleManager().isEnabled("8")) {
            rolodexLayout.setVisibility(View.VISIBLE);
        }

        if ((itemType & 0x20) == 32) {
            commonUserLayout.setVisibility(View.VISIBLE);
        }

        if ((itemType & 2) == 2) {
            groupLayout.setVisibility(View.VISIBLE);
        }

        if ((itemType & 0x40) == 64) {
            shareCompanyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Header rows count as list positions, e.g. with one header the first contact arrives as
        // position 1 and becomes 0.
        position = position - listView.getHeaderViewsCount();
        if (position >= 0 && position < dataList.size()) {
            UserVo user = dataList.get(position);
            EventSelectPerson event = new EventSelectPerson(user);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Puts the branch in branchVo, the field for opening a branch; checking one uses selectBranch
     * in addDepartmentView instead.
     */
    private void hanldeBranch(BranchVo depart) {
        EventSelectPerson event = new EventSelectPerson();
        event.branchVo = depart;
        EventBus.getDefault().post(event);
    }

    private void handleOrg(OrganizationVo org) {
        EventSelectPerson event = new EventSelectPerson();
        event.orgVo = org;
        EventBus.getDefault().post(event);
    }

    private void handleShareOrg(OrganizationVo org) {
        EventSelectPerson event = new EventSelectPerson();
        event.orgVo = org;
        // isShare separates a shared company from an own company, which handleOrg posts with the
        // same orgVo field.
        event.isShare = true;
        EventBus.getDefault().post(event);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The company row passes its organisation; each of the four header entries posts an event
        // with only its own flag set.
        switch (v.getId()) {
            case R.layout.company_department_item:
                BranchVo depart = (BranchVo) v.getTag();
                hanldeBranch(depart);
                break;

            case R.id.company_item_layout:
                OrgAndBranchVO org = (OrgAndBranchVO) v.getTag();
                handleOrg(org.organizationVo);
                break;

            case R.id.contacts_my_group:
                //我的群
                EventSelectPerson event = new EventSelectPerson();
                event.isClickGroup = true;
                EventBus.getDefault().post(event);
                break;
            case R.id.contacts_my_friends:
                //我的好友
                EventSelectPerson eventFriend = new EventSelectPerson();
                eventFriend.isClickFriend = true;
                EventBus.getDefault().post(eventFriend);
                break;
            case R.id.address_book_layout:
                //通讯录
                EventSelectPerson eventPhone = new EventSelectPerson();
                eventPhone.isClickPhone = true;
                EventBus.getDefault().post(eventPhone);
                break;
            case R.id.rolodex_layout:
                //名片夹
                EventSelectPerson eventCard = new EventSelectPerson();
                eventCard.isClickCard = true;
                EventBus.getDefault().post(eventCard);
                break;
        }
    }

    /**
     * Repaints only views found in the two maps, first for every branch of every org and then for
     * freqDepart; a branch with no row built for it has no map entry and is skipped. The adapter
     * is then redrawn for the frequent contacts list.
     */
    @Override
    public void onRefresh() {
        if (companyLayout != null && orgList != null && orgList.size() > 0) {
            for (OrgAndBranchVO org : orgList) {
                if (org.branchVos != null && org.branchVos.size() > 0) {
                    Iterator<BranchVo> iterator = org.branchVos.iterator();
                    while (iterator.hasNext()) {
                        BranchVo type = iterator.next();
                        String branchTag = type.getTag();
                        CheckBox checkBox = mCheckMap.get(branchTag);
                        if (checkBox != null) {
                            CoreHelper.setBranchCheckState(checkBox, branchSet, type, mMode);
                        }

                        View next = mNextMap.get(branchTag);
                        if (next != null) {
                            CoreHelper.setBranchTextColor(next, branchSet, type);
                        }
                    }
                }
            }
        }

        if (freqDepart != null && freqDepart.size() > 0) {
            Iterator<BranchVo> iterator = freqDepart.iterator();
            while (iterator.hasNext()) {
                BranchVo type = iterator.next();
                String branchTag = type.getTag();
                CheckBox checkBox = mCheckMap.get(branchTag);
                if (checkBox != null) {
                    CoreHelper.setBranchCheckState(checkBox, branchSet, type, mMode);
                }

                View next = mNextMap.get(branchTag);
                if (next != null) {
                    CoreHelper.setBranchTextColor(next, branchSet, type);
                }
            }
        }

        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
