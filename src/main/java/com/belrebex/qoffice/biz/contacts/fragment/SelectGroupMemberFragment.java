/*
 * Lists the members of one group, whose id arrives in the fragment arguments, so the user can pick
 * people from it. Depending on the mType filters it either fetches full UserVo records or builds
 * UserVo objects holding only uid and name from GroupMemberVo entries. Tapping a member posts an
 * EventSelectPerson for that user, and the select-all box posts one event that adds or removes
 * many users at once. The base fragment's selectedList and defaultSelectedList are only read and
 * shared with the adapter; this fragment posts events and relies on onRefresh to redraw once the
 * selection changes.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.adapter.SelectMemberAdapter;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupMemberFragment extends SelectBaseFragment implements
        AdapterView.OnItemClickListener {
    /**
     * Stays 0 when there are no arguments or the key is missing; it is read in onCreate, before
     * onCreateView starts loading.
     */
    private long groupId;
    private List<UserVo> mUserList = new ArrayList<>();

    private ListView listView;
    private SelectMemberAdapter adapter;
    private View checkboxLayout;
    private CheckBox allCheckBox;

    /**
     * The id goes into the arguments Bundle rather than a field, so Android restores it when it
     * recreates the fragment.
     */
    public static SelectGroupMemberFragment newInstance(long groupId) {
        SelectGroupMemberFragment fragment = new SelectGroupMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("groupId", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            groupId = getArguments().getLong("groupId", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_select_person, container, false);

        listView = (ListView) root.findViewById( R.id.listview);
        checkboxLayout = root.findViewById( R.id.checkbox_layout);
        allCheckBox = (CheckBox) root.findViewById( R.id.check_box);

        // The adapter shares mUserList and both selection lists by reference, so changes to them
        // show after notifyDataSetChanged.
        adapter = new SelectMemberAdapter(getActivity(), mUserList, selectedList,
                defaultSelectedList, mMode, mType, selectMeType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        allCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleAllCheck();
            }
        });

        // Loaded last, because the callbacks call handleCheckBox, which needs the adapter,
        // checkboxLayout and allCheckBox set up above.
        initData();

        return root;
    }

    private void initData() {
        // When mType matches any of these four CoreHelper filters, full user records are fetched;
        // otherwise members are converted below and keep only uid and name.
        if (CoreHelper.isMobileFilter(mType) || CoreHelper.isNotLoggedInFilter(mType)
                || CoreHelper.isVirtualPhoneFilter(mType) || CoreHelper.isLoginMobileFilter(mType)) {
            AppContext.getInstance().getGroupMemberManager().getGroupMemberUsers(String.valueOf(groupId), new DataCallback<List<UserVo>>(getActivity()) {
                @Override
                public void onDataSuccess(List<UserVo> data) {
                    // The list is cleared even when data is null or empty, so a failed or empty
                    // load leaves no stale members and hides the select-all row.
                    mUserList.clear();
                    if (data != null && data.size() > 0) {
                        mUserList.addAll(data);
                    }
                    handleCheckBox();
                }
            });
        } else {
            AppContext.getInstance().getGroupMemberManager().getGroupMembers(String.valueOf(groupId), new DataCallback<List<GroupMemberVo>>(getActivity()) {
                @Override
                public void onDataSuccess(List<GroupMemberVo> data) {
                    mUserList.clear();
                    if (data != null && data.size() > 0) {
                        for (GroupMemberVo groupMemberVo : data) {
                            UserVo vo = new UserVo();
                            // The member uid is a string here; a value that is not a decimal long
                            // throws NumberFormatException inside this callback.
                            vo.uid = Long.parseLong(groupMemberVo.uid);
                            vo.name = groupMemberVo.name;
                            mUserList.add(vo);
                        }
                    }
                    handleCheckBox();
                }
            });
        }
    }

    /**
     * Reads the box after the click has already toggled it. When checked, it sends only users that
     * are selectable and in neither selection list, e.g. 4 members with 1 already selected and 1
     * not selectable give 2 users. When unchecked, it sends every listed member for removal,
     * whatever their state.
     */
    private void handleAllCheck() {
        List<UserVo> voList = new ArrayList<>();

        EventSelectPerson event = new EventSelectPerson();
        if (allCheckBox.isChecked()) {
            event.isAdd = true;
            //加入全部
            for (UserVo user : mUserList) {
                if (CoreHelper.isSelectableUser(user, mType, selectMeType)) {
                    if (!CoreHelper.containsUser(selectedList, user, mType)
                            && !CoreHelper.containsUser(defaultSelectedList, user, mType)) {
                        voList.add(user);
                    }
                }
            }
        } else {
            event.isAdd = false;
            //去除全部
            voList.addAll(mUserList);
        }
        event.userList = voList;
        EventBus.getDefault().post(event);
    }

    /**
     * Mode 1 always hides the select-all row, and so does an empty member list. Otherwise the box
     * is checked by hasSelectableUser over the union of both selection lists; with both lists
     * empty it is simply unchecked. The adapter is always redrawn at the end.
     */
    public void handleCheckBox() {
        if (mMode == 1) {
            checkboxLayout.setVisibility(View.GONE);
        } else {
            if (mUserList == null || mUserList.size() == 0) {
                checkboxLayout.setVisibility(View.GONE);
            } else {
                checkboxLayout.setVisibility(View.VISIBLE);
                if (selectedList.size() + defaultSelectedList.size() == 0) {
                    allCheckBox.setChecked(false);
                } else {
                    List<UserVo> selected = new ArrayList<>();
                    selected.addAll(selectedList);
                    selected.addAll(defaultSelectedList);
                    allCheckBox.setChecked(CoreHelper.hasSelectableUser(selected, mUserList, mType, selectMeType));
                }
            }

        }
        adapter.notifyDataSetChanged();
    }

    private void handleuser(UserVo user) {
        // Posts a single user without setting isAdd, unlike the select-all event.
        EventSelectPerson event = new EventSelectPerson(user);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Guards against a stale position after mUserList was cleared or refilled by a load.
        if (position >= 0 && position < mUserList.size()) {
            UserVo user = mUserList.get(position);
            handleuser(user);
        }
    }

    @Override
    public void onRefresh() {
        // A null adapter means the view does not exist yet, so there is nothing to refresh before
        // onCreateView.
        if (adapter != null) {
            handleCheckBox();
            adapter.notifyDataSetChanged();
        }
    }
}
