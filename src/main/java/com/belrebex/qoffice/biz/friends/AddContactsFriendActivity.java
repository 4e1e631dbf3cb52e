package com.belrebex.qoffice.biz.friends;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.core.MBaseActivity;
import com.belrebex.qoffice.biz.contacts.addressbook.library.BaseContactsAdapter;
import com.belrebex.qoffice.biz.contacts.addressbook.library.BaseContactsListView;
import com.belrebex.qoffice.biz.contacts.addressbook.library.action.IActionListener;
import com.belrebex.qoffice.biz.contacts.addressbook.library.index.ContactsSectionIndexer;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.friends.adapter.MatchedContactsAdapter;
import com.belrebex.qoffice.biz.friends.data.FriendDataSource;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.friends.data.FriendStatus;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists phone contacts that match registered accounts, grouped by first letter. Each row can send
 * a friend request or open the verification screen.
 */
public class AddContactsFriendActivity extends MBaseActivity implements IActionListener, MatchedContactsAdapter.OnBtnStatusClickListener{


    @BindView(com.belrebex.base.R.id.search)
    View imgSearch;
    @BindView(R.id.back)
    View back;
    @BindView(com.belrebex.base.R.id.no_record_emptyview)
    View noRecordEmptyview;

    private BaseContactsListView contactsListView;
    private MatchedContactsAdapter adapter;

    private Context context;
    private FriendDataSource friendsRepository;

    /**
     * Static cache of the filtered matches, shared across instances. A new screen reuses it while
     * it is non-empty, and onDestroy clears it so the next screen fetches again.
     */
    public static List<ContactsMatchedVo> sMatchedVos = null;

    public static void startActivity(Activity activity) {
        Intent i = new Intent(activity, AddContactsFriendActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contacts_friend);
        ButterKnife.bind(this);
        initView();
        friendsRepository = AppContext.getInstance().getFriendDataSource();

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_CONTACTS).subscribe(granted -> onPermissionResult(granted));
    }

    /**
     * Contacts load only when granted is true. On denial nothing is fetched, so the empty view
     * stays.
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            loadMatchedContacts();
        }
    }


    private void loadMatchedContacts() {
        // The cache is filtered first, so a cached list with no uid-bearing entries counts as
        // empty and triggers a fresh fetch.
        sMatchedVos = filterValidContacts(sMatchedVos);
        if (sMatchedVos == null || sMatchedVos.size() == 0) {
            friendsRepository.loadMatchedContacts(new DataCallback<List<ContactsMatchedVo>>(this) {
                @Override
                public void onDataSuccess(List<ContactsMatchedVo> val) {
                    onMatchedContacts(val);
                }

                @Override
                public void onException(int errCode, String error) {

                }

                public void onMatchedContacts(List<ContactsMatchedVo> val) {
                    // Fresh results are filtered the same way. If nothing remains, no adapter is
                    // created and the empty view stays visible.
                    sMatchedVos = filterValidContacts(val);
                    if (sMatchedVos == null || sMatchedVos.size() == 0) {
                        return;
                    }
                    updateContactsAdapter();
                }
            });
        } else {
            updateContactsAdapter();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null until the first successful load. After that, statuses are refreshed
        // and redrawn each time the screen resumes.
        if (adapter != null) {
            adapter.refreshStatus();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null for null or empty input. Otherwise returns a new list of only the entries with
     * a non-empty uid, in their original order. The input list is not changed.
     */
    private List<ContactsMatchedVo> filterValidContacts(List<ContactsMatchedVo> val) {
        List<ContactsMatchedVo> matchedVos = null;
        if (val != null && val.size() != 0) {
            matchedVos = new ArrayList<>();
            for (int i = 0; i < val.size(); i++) {
                ContactsMatchedVo contactsMatchedVo = val.get(i);
                // only contacts that already have an account are kept
                if (!TextUtils.isEmpty(contactsMatchedVo.getUid())) {
                    matchedVos.add(contactsMatchedVo);
                }
            }
        }
        return matchedVos;
    }

    @Override
    protected void onDestroy() {
        // Drops the shared cache so stale matches do not outlive this screen.
        sMatchedVos = null;
        super.onDestroy();
    }

    private void initView() {
        context = this;
        initBack();
        contactsListView = (BaseContactsListView) findViewById(com.belrebex.base.R.id.contacts_listview);
        contactsListView.setActionListener(this, null);
        contactsListView.setFastScrollEnabled(false);
        contactsListView.setItemClickEnabled(false);
        contactsListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The list view shows this while it has nothing to display, for example when permission is
        // denied or no contact matched.
        contactsListView.setEmptyView(noRecordEmptyview);
    }

    @Override
    public void onContactsItemClick(ListView parent, View view, int position, long id) {

    }

    @Override
    public void onPopUpDialogItemSelected(Dialog dialog, int menuItemId, int position) {

    }

    private void updateContactsAdapter() {
        // The adapter is built only on the first call. Once one is attached, later calls leave it
        // as it is.
        BaseContactsAdapter adapter = (BaseContactsAdapter) contactsListView.getAdapter();
        if (adapter == null) {
            // Sort keys must be set before sorting and before building the section indexes,
            // because buildSectionIndexes reads getItemSortKey.
            assignSortKeys(sMatchedVos);
            Collections.sort(sMatchedVos);
            ContactsSectionIndexer sectionIndexer = new ContactsSectionIndexer<ContactsMatchedVo>(sMatchedVos, buildSectionIndexes(sMatchedVos));
            this.adapter = new MatchedContactsAdapter(this, sMatchedVos);
            this.adapter.setListener(this);
            this.adapter.setSectionIndexer(sectionIndexer);
            contactsListView.setAdapter(this.adapter);
        }
    }


    /**
     * Stores the first character of each sort key as that item's section index and collects the
     * distinct ones in first-seen order. Every item must already have a non-empty sort key.
     * Example: keys "A","A","B","#3" give ["A","B","#"].
     */
    private String[] buildSectionIndexes(List<ContactsMatchedVo> sortedObjects) {
        // 26 is only the initial capacity. The list grows if there are more distinct sections.
        List<String> indexes = new ArrayList<>(26);
        for (ContactsMatchedVo obj : sortedObjects) {
            obj.setSectionIndex(obj.getItemSortKey().substring(0, 1));
            if (!indexes.contains(obj.getSectionIndex())) {
                indexes.add(obj.getSectionIndex());
            }
        }
        return indexes.toArray(new String[indexes.size()]);
    }
    /**
     * An uppercase A-Z first pinyin letter becomes the key by itself, e.g. "Wang" gives "W". Any
     * other first character gets a "#" prefix, e.g. "3com" gives "#3", so all such entries share
     * the "#" section. Items with empty pinyin keep whatever key they already had.
     */
    private void assignSortKeys(List<ContactsMatchedVo> matchedVos) {
        for (ContactsMatchedVo matchedVo : matchedVos) {
            String name = matchedVo.getPinyin();
            if (!TextUtils.isEmpty(name)) {
                char firstChar = name.charAt(0);
                if ('A' <= firstChar && firstChar <= 'Z') {
                    matchedVo.setItemSortKey(firstChar + "");
                } else {
                    matchedVo.setItemSortKey("#" + firstChar);
                }
            }
        }
    }


    /**
     * Checked in onActivityResult. FriendsRequestActivity uses the same value, 10000, for
     * VERIFY_SUCCESS_CODE.
     */
    static final int SINCERITY_REQUEST_CODE = 10000;

    @OnClick(com.belrebex.base.R.id.search)
    public void onClick() {
        MobclickAgent.onEvent(AddContactsFriendActivity.this, "addphonecontact_search_click");
        EventLogger.logEvent(348);
        SearchActivity.startActivity(context, 11, "");
    }



    @Override
    public void onBtnStatusClick(ContactsMatchedVo vo, FriendStatus friendStatus) {

        // Only UnInvited rows react; other statuses are ignored. Type 2 sends a request at once
        // with the default reason, and every other type goes through the verification screen.
        if (friendStatus == FriendStatus.UnInvited) {
            if (vo.getType() == 2) {
                sendFriendRequest(vo.getUid(), vo.getMobile());
            } else {
                startVerification(vo.getUid(), vo.getMobile());
            }
        }

    }

    private void startVerification(final String uid, String mobile) {
        MobclickAgent.onEvent(AddContactsFriendActivity.this, "addphonecontact_add_click");
        EventLogger.logEvent(347);
        VerificationActivity.startActivityForResult(this, uid, mobile,
                FriendSource.SOURCE_MOBILE, "");
    }

    private void sendFriendRequest(final String uid, String mobile) {
        String reason = getString(com.belrebex.base.R.string.friend_verification_normal);
        showProgressDialog();
        friendsRepository.applyFriend(uid,mobile, FriendSource.SOURCE_MOBILE, "", reason, new DataCallback<Void>(this) {
            @Override
            public void onDataSuccess(Void val) {
                onSent(val);
            }

            @Override
            public void onException(int errCode, String message) {
                // On failure only the progress dialog is hidden. The row keeps its old status.
                asyncHideProgressDialog();
            }

            public void onSent(Void val) {
                // Writing Sended into the adapter's status map lets the row redraw in its sent
                // state without a reload.
                adapter.getStatusMap().put(uid, FriendStatus.Sended);
                asyncHideProgressDialog();
                toast(com.belrebex.base.R.string.add_friend_req_send);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK combined with SINCERITY_REQUEST_CODE triggers a redraw. All other results
        // are ignored here.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case SINCERITY_REQUEST_CODE:
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                break;
        }

    }
}
