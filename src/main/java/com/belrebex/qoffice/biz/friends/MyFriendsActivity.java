/*
 * Shows a friend list in an indexed contacts list with a header row, and lets the user open a
 * friend, add or search for friends, and delete a friend. Each resume, and each EventFriendPush
 * handed to onEventMainThread, reloads friends through the FriendDataSource taken from AppContext.
 * The load callback copies the list, assigns sort keys, sorts it, derives section letters and
 * hands it to the adapter with a section indexer. Long-pressing a friend opens a one-item action
 * dialog and then a confirm dialog. Confirming removes the friend remotely and then from the
 * adapter.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.util.DataCallback;
import com.belrebex.core.eventbus.EventFriendPush;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.core.MBaseActivity;
import com.belrebex.qoffice.biz.contacts.addressbook.library.BaseContactsListView;
import com.belrebex.qoffice.biz.contacts.addressbook.library.action.IActionListener;
import com.belrebex.qoffice.biz.contacts.addressbook.library.index.ContactsSectionIndexer;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.friends.adapter.FriendsAdapter;
import com.belrebex.qoffice.biz.friends.data.FriendDataSource;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.friends.model.Friend;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFriendsActivity extends MBaseActivity implements AdapterView.OnItemLongClickListener, IActionListener {
    private BaseContactsListView contactsList;

    private FriendsAdapter friendsAdapter;

    @BindView(R.id.add_friends)
    View addFriends;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.img_search)
    View imgSearch;

    private ListDialog friendDialog;
    private ConfirmDialog confirmDialog;

    /**
     * Set to this activity in initViews; showFriends checks it to skip work once the activity is
     * finishing.
     */
    private Context activityContext;
    /**
     * Assigned in onCreate after initViews; every load and delete goes through it.
     */
    private FriendDataSource friendService;

    public static final int MAX_COUNT = 50;


    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MyFriendsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friends);
        ButterKnife.bind(this);
        initViews();
        // The first load still sees this value because onResume, and the reload it posts, run
        // after onCreate returns.
        friendService = AppContext.getInstance().getFriendDataSource();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the add, search or detail screens refreshes
        // the list. The load is posted 50 ms later on this thread's Handler, and any exception it
        // throws is printed and swallowed.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    queryMyFriends();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 50);
    }

    private void initViews() {
        activityContext = this;
        initBack();
        imgSearch.setOnClickListener(this);
        contactsList = (BaseContactsListView) this.findViewById(R.id.contacts_listview);
        contactsList.setActionListener(this, null);
        contactsList.setFastScrollEnabled(true);
        contactsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contactsList.setOnItemLongClickListener(this);
        // The header is added before the adapter is set, an order that older ListView versions
        // require for header views to appear.
        initHeader();
        // Starts with no data; showFriends fills it after each successful load.
        friendsAdapter = new FriendsAdapter(this, null);
        contactsList.setAdapter(friendsAdapter);
    }

    private void initHeader() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View myCodeView = layoutInflater.inflate(R.layout.activity_my_friends_hearder, null);
        contactsList.setHeaderDividersEnabled(false);        // 去掉HeaderView和第一项之间的分割线
        contactsList.addHeaderView(myCodeView);    // 添加前面的Item的View
    }

    /**
     * Shows the progress dialog and starts an asynchronous load. On success the dialog is hidden
     * and the list is rebuilt through showFriends. On error only the dialog is hidden and the
     * previous list stays.
     */
    public void queryMyFriends() throws Exception {
        showProgressDialog();
        friendService.loadFriends(new DataCallback<List<Friend>>(MyFriendsActivity.this) {
            @Override
            public void onDataSuccess(List<Friend> friends) {
                onFriendsLoaded(friends);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                hideProgressDialog();
            }

            public void onFriendsLoaded(List<Friend> friends) {
                hideProgressDialog();
                showFriends(friends);
            }
        });


    }


    /**
     * The load callback can arrive after the user has left, hence the finishing check. A null or
     * empty list leaves the adapter's current data untouched. Otherwise a copy gets sort keys, is
     * sorted by Friend's own ordering, and is grouped into sections. It is then installed on the
     * adapter with a matching indexer, and re-setting the adapter makes the list rebuild from the
     * new data.
     */
    private void showFriends(List<Friend> friendList) {
        if (activityContext == null || activityContext != null && ((Activity) activityContext).isFinishing()) {
            // 页面已销毁，什么也不做
            return;
        }

        hideProgressDialog();
        if (friendList != null && friendList.size() > 0) {
            // Sort keys are set in place on the shared Friend objects, but the ordering applies
            // only to this copy, not the caller's list.
            final List<Friend> temp = new ArrayList<>(friendList);
            friendsAdapter.setCheckable(false);
            assignSortKeys(temp);
            Collections.sort(temp);

            ContactsSectionIndexer sectionIndexer = new ContactsSectionIndexer(temp, buildSectionIndexes(temp));
            friendsAdapter.setContactsData(temp);
            friendsAdapter.setSectionIndexer(sectionIndexer);
            contactsList.setAdapter(friendsAdapter);
        }
    }


    /**
     * Position 0 is treated as the header row and opens the friend-request screen, after logging
     * the tap to analytics and EventLogger. Any other row opens the person detail screen when its
     * item is a Friend; otherwise the tap is ignored.
     */
    @Override
    public void onContactsItemClick(ListView l, View v, int position, long id) {
        Object itemObj = l.getAdapter().getItem(position);
        if (position == 0) {
            MobclickAgent.onEvent(this, "myfriend_newfriend_click");
            EventLogger.logEvent(336);
            FriendsRequestActivity.startActivity(this);
        } else {
            if (itemObj != null && itemObj instanceof Friend) {
                PersonDetailActivity.startActivity(this, (Friend) itemObj, null, FriendSource.SOURCE_CONTACTS);
            }
        }
    }

    /**
     * Sets each friend's section index to the first character of its sort key and collects the
     * distinct values in first-seen order. Because the list is already sorted, that is also
     * section order. For example, keys A, A, Z, #3 in that order give {A, Z, #}. substring(0, 1)
     * needs every friend to already hold a non-empty sort key.
     */
    private String[] buildSectionIndexes(List<Friend> contacts) {
        List<String> indexes = new ArrayList<String>(26);
        for (Friend contactsUser : contacts) {
            contactsUser.setSectionIndex(contactsUser.getItemSortKey().substring(0, 1));
            if (!indexes.contains(contactsUser.getSectionIndex())) {
                indexes.add(contactsUser.getSectionIndex());
            }
        }
        String[] arrIndexes = new String[indexes.size()];
        arrIndexes = indexes.toArray(arrIndexes);
        return arrIndexes;
    }

    /**
     * Gives each friend a sort key from the first character of its pinyin. An uppercase A–Z letter
     * becomes the key itself, so Zhang gives Z. Anything else, including lowercase letters, gets #
     * prepended, so 3li gives #3 and wang gives #w. Friends with a null or empty pinyin keep
     * whatever key they already had.
     */
    private void assignSortKeys(List<Friend> contacts) {
        for (Friend contactUser : contacts) {
            String pinyinName = contactUser.getPinyin();
            if (!TextUtils.isEmpty(pinyinName)) {
                char c = pinyinName.charAt(0);
                if ('A' <= c && c <= 'Z') {
                    contactUser.setItemSortKey(c + "");
                } else {
                    contactUser.setItemSortKey("#" + c);
                }
            }
        }
    }

    @Override
    public void onPopUpDialogItemSelected(Dialog dialog, int position, int id) {

    }

    /**
     * Bound by ButterKnife to both buttons; the search icon is also wired directly in initViews.
     * Each branch logs the tap to analytics and EventLogger before starting the next screen, and
     * the base class's onClick runs afterwards for every view.
     */
    @Override
    @OnClick({R.id.add_friends, R.id.img_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_friends:
                MobclickAgent.onEvent(this, "myfriend_addfriend_click");
                EventLogger.logEvent(337);
                AddFriendsActivity.startActivity(MyFriendsActivity.this);
                break;

            case R.id.img_search:
                MobclickAgent.onEvent(this, "mobilephone_search_click");
                EventLogger.logEvent(314);
                SearchActivity.startActivity(activityContext, 10, "");
                break;
        }
        super.onClick(v);
    }

    /**
     * Returns true in every case, so the long press is consumed. Rows whose item isn't a Friend,
     * such as the header, open nothing.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object itemObj = parent.getAdapter().getItem(position);
        if (!(itemObj instanceof Friend)) {
            return true;
        }
        Friend friend = (Friend) itemObj;
        showMoreActionDialog(friend);
        return true;
    }

    /**
     * The chosen entry is matched by its text against the same string resource, so the delete
     * option leads to the confirm dialog. The list dialog is dismissed whichever entry was picked.
     */
    public void showMoreActionDialog(final Friend friend) {

        String[] choices = {getString(R.string.my_friend_del)};
        friendDialog = new ListDialog(this, choices, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String option = (String) parent.getAdapter().getItem(position);
                if (option.equals(getString(R.string.my_friend_del))) {
                    showDeleteDialog(friend.getUid(), friend.getName());
                }

                friendDialog.dismiss();

            }
        });
        friendDialog.show();
    }

    /**
     * Removes the friendship through the data source's rejectFriendRequest call. On success the
     * friend is dropped from the adapter by uid, the returned list is passed to showFriends, and
     * notifyDataSetChanged redraws the rows from the adapter's data. Errors leave the list
     * unchanged.
     */
    private void deleteFriend(final String uid) {
        friendService.rejectFriendRequest(uid, new DataCallback<Void>(MyFriendsActivity.this) {
            @Override
            public void onDataSuccess(Void aVoid) {
                onDeleteSuccess(aVoid);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {

            }

            public void onDeleteSuccess(Void aVoid) {
               List<Friend> friendlist = friendsAdapter.removeFriend(uid);
                showFriends(friendlist);
                friendsAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Reloads the whole list whenever an EventFriendPush reaches this handler, printing and
     * swallowing any exception as onResume does.
     */
    public void onEventMainThread(EventFriendPush eventFriendPush) {
        try {
            queryMyFriends();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDeleteDialog(final String uid, String name) {
        // The confirm action deletes the friend first and then dismisses the dialog; the message
        // is formatted with the friend's name and the title is left empty.
        confirmDialog = new ConfirmDialog(MyFriendsActivity.this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteFriend(uid);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setConfirmText(getString(R.string.mail_menu_del));
        confirmDialog.setCancelText(getString(R.string.dialog_cancle));
        confirmDialog.setTitleAndMessage("", getString(R.string.remove_content, name));
        confirmDialog.show();
    }
}
