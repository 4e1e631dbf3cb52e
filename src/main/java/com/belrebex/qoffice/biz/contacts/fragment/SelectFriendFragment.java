/*
 * Lets the user pick people from the friend list, with a select-all box. Each time the view is
 * created, initData turns every friend into a UserVo, borrowing an email from the local contact
 * database, and then sets the box state. Item clicks and the box post EventSelectPerson events.
 * The selected lists come from the base class and are shared with the adapter.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.adapter.SelectMemberAdapter;
import com.belrebex.qoffice.biz.contacts.data.DbContactManager;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.Friend;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendFragment extends SelectBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * One row per friend, in the order getAllFriends returns them.
     */
    private List<UserVo> mUserList = new ArrayList<>();

    private ListView listView;
    private SelectMemberAdapter adapter;
    private CheckBox allCheckBox;
    private View checkboxLayout;

    public static SelectFriendFragment newInstance() {
        SelectFriendFragment fragment = new SelectFriendFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_person, container, false);
        listView = (ListView) view.findViewById(com.belrebex.base.R.id.listview);
        checkboxLayout = view.findViewById(R.id.checkbox_layout);
        allCheckBox = (CheckBox) view.findViewById(com.belrebex.base.R.id.check_box);
        adapter = new SelectMemberAdapter(getActivity(), mUserList, selectedList, defaultSelectedList, mMode, mType, selectMeType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAllCheck();
            }
        });
        // Runs after the adapter and views exist, because handleCheckBox touches both.
        initData();
        return view;
    }

    /**
     * Rebuilds the list from scratch on every call, so each new view reflects the current friends.
     * No friends leaves the list empty and the box hidden.
     */
    private void initData() {
        mUserList.clear();
        List<Friend> friends = AppContext.getInstance().getFriendManager().getAllFriends();
        if (friends != null && friends.size() > 0) {
            DbContactManager dbContactManager = DbManager.getInstance().getDbContactManager();
            for (Friend friend : friends) {
                UserVo uservo = new UserVo(friend);
                // The friend's uid is converted to a Long to look up matching contact records.
                List<UserVo> users = dbContactManager.queryUsersByUid(Long.valueOf(friend.getUid()));
                // take the first non-empty email among the friend's contact records
                if (users != null && users.size() > 0) {
                    for (UserVo userVo : users) {
                        if (!TextUtils.isEmpty(userVo.email)) {
                            uservo.email = userVo.email;
                            break;
                        }
                    }
                }
                mUserList.add(uservo);
            }
        }
        handleCheckBox();
    }

    /**
     * Checking adds only selectable users not already in either selected list; unchecking sends
     * every friend for removal. Unlike the contacts screen, no orgId or branch data is set.
     */
    private void handleAllCheck() {
        EventSelectPerson eventSelectPerson = new EventSelectPerson();
        List<UserVo> allList = new ArrayList<>();
        if (allCheckBox.isChecked()) {
            eventSelectPerson.isAdd = true;
            for (UserVo vo : mUserList) {
                if (CoreHelper.isSelectableUser(vo, mType, selectMeType)) {
                    if (!CoreHelper.containsUser(selectedList, vo, mType) && !CoreHelper.containsUser(defaultSelectedList, vo, mType)) {
                        allList.add(vo);
                    }
                }
            }
        } else {
            eventSelectPerson.isAdd = false;
            allList.addAll(mUserList);
        }
        eventSelectPerson.userList = allList;
        EventBus.getDefault().post(eventSelectPerson);
    }

    /**
     * Hidden when mMode is 1 or there are no friends. Otherwise the box is unchecked when nothing
     * is selected, and in all other cases follows CoreHelper.hasSelectableUser over the combined
     * selections and this list.
     */
    public void handleCheckBox() {
        if (mMode == 1) {
            checkboxLayout.setVisibility(View.GONE);
        } else if (mUserList == null || mUserList.size() == 0) {
            checkboxLayout.setVisibility(View.GONE);
        } else {
            checkboxLayout.setVisibility(View.VISIBLE);
            if (selectedList.size() + defaultSelectedList.size() == 0) {
                allCheckBox.setChecked(false);
            } else {
                List<UserVo> list = new ArrayList<>();
                list.addAll(selectedList);
                list.addAll(defaultSelectedList);
                allCheckBox.setChecked(CoreHelper.hasSelectableUser(list, mUserList, mType, selectMeType));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void handleuser(UserVo user) {
        EventSelectPerson eventSelectPerson = new EventSelectPerson(user);
        EventBus.getDefault().post(eventSelectPerson);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The range check drops positions outside mUserList, so no event is posted for them.
        if (position >= 0 && position < mUserList.size()) {
            UserVo vo = mUserList.get(position);
            handleuser(vo);
        }
    }


    @Override
    public void onRefresh() {
        // A null adapter means onCreateView has not run yet, and handleCheckBox needs the views
        // that onCreateView finds.
        if (adapter != null) {
            handleCheckBox();
            adapter.notifyDataSetChanged();
        }
    }
}
