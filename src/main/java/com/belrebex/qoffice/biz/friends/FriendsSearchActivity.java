/*
 * Search screen that finds people by phone number. Each edit of the trimmed input updates the
 * adapter keyword and list visibility. It then searches either all local mobile contacts or the
 * matched-contacts set, chosen by the type extra. Both result handlers insert a null entry at
 * position 0, and tapping that row looks up the typed number itself. The number is first checked
 * against the local user database, and otherwise fetched through the friend data source with a
 * progress dialog. Tapping any other row opens the detail page for that contact.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.friends.adapter.ContactsSearchAdapter;
import com.belrebex.qoffice.biz.friends.data.FriendDataSource;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.friends.model.SimpleUser;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FriendsSearchActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {

    /**
     * Intent extra key holding TYPE_ALL_MOBILE or TYPE_CY_MOBILE, which decides which search runs
     * in onSearchTextChanged.
     */
    public static final String TYPE = "type";
    public static final int TYPE_ALL_MOBILE = 1;
    public static final int TYPE_CY_MOBILE = 2;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.et_search)
    EditText searchInput;
    @BindView(R.id.search_list)
    ListView searchList;
    @BindView(R.id.img_delete)
    View imgDelete;
    @BindView(R.id.empty_view)
    TextView emptyView;
    private ConfirmDialog noUserDialog;
    /**
     * Overwritten in onCreate from the intent. Any value other than 1 or 2 matches no case in
     * onSearchTextChanged, so no search runs.
     */
    private int searchType = TYPE_ALL_MOBILE;
    private FriendDataSource friendsRepository;
    private ContactsSearchAdapter searchAdapter;

    public static void startActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, FriendsSearchActivity.class);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_search);

        ButterKnife.bind(this);
        // A missing extra falls back to TYPE_ALL_MOBILE.
        searchType = getIntent().getIntExtra(TYPE, TYPE_ALL_MOBILE);
        friendsRepository = AppContext.getInstance().getFriendDataSource();

        // Must follow ButterKnife.bind, because it uses searchInput and searchList.
        initSearchViews();
    }

    private void initSearchViews() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so surrounding spaces never reach the search; typing " 138 " searches
                // for "138".
                onSearchTextChanged(s.toString().trim());
            }
        });
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Android delivers Enter on both key down and key up, so this can run twice per
                // press. Returning false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideKeyBoard();
                }
                return false;
            }
        });
        DensityUtil.showKeyboard(this, searchInput);

        // Starts with a null list and an empty keyword; the search callbacks supply the list
        // later.
        searchAdapter = new ContactsSearchAdapter(this, null, "");
        searchList.setAdapter(searchAdapter);
        searchList.setOnItemClickListener(this);
    }

    private void onSearchTextChanged(String trim) {
        // Empty text hides the list, but the switch below still runs the search with the empty
        // string.
        if (TextUtils.isEmpty(trim)) {
            searchList.setVisibility(View.GONE);
        } else {
            searchList.setVisibility(View.VISIBLE);
            searchAdapter.setKeyword(trim);
        }

        switch (searchType) {
            case TYPE_ALL_MOBILE:
                searchLocalMobileUsers(trim);
                break;
            case TYPE_CY_MOBILE:
                searchCyMobileUsers(trim);
                break;
        }
    }

    @OnClick({R.id.back, R.id.img_delete, R.id.add_friends_from_contacts})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img_delete:
                searchInput.setText("");
                break;
            case R.id.add_friends_from_contacts:
                MatchContactsActivity.startActivity(this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is the null entry the result handlers insert at index 0. It stands for the typed
        // number itself rather than a contact.
        if (position == 0) {
            MobclickAgent.onEvent(this, "addfriend_internetsearch_click");
            EventLogger.logEvent(345);
            String keyword = searchInput.getText().toString().trim();
            // The local user table is checked first, so a network request is made only when no
            // stored user has this mobile number.
            List<UserVo> userVos = DbManager.getInstance().getUserManager().queryUsersByMobilePhone(keyword);
            if (userVos != null && userVos.size() > 0) {
                // The break means only the first matching user opens, even when several share the
                // number.
                for (UserVo userVo : userVos) {
                    PersonDetailActivity.startActivity(FriendsSearchActivity.this, userVo.name, "" + userVo.uid, userVo.mobile, FriendSource.SOURCE_NET);
                    break;
                }
            } else {
                try {
                    // Any exception thrown while starting the request is printed and otherwise
                    // ignored.
                    searchInternetUser(keyword);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The position indexes the adapter's list including the null at 0, so position 1 is
            // the first real contact.
            Contacts selected = searchAdapter.getContact(position);
            PersonDetailActivity.startActivity(FriendsSearchActivity.this, selected.getName(), null, selected.getPhoneNumber(), FriendSource.SOURCE_NET);
        }
    }

    @Override
    protected void onPause() {
        // Hides the keyboard opened in initSearchViews before the activity leaves the foreground.
        DensityUtil.hideKeyboard(this, searchInput);
        super.onPause();
    }

    private void searchLocalMobileUsers(String mobile) {
        AppContext.getInstance().getSearchManager().searchAllMobile(mobile, new DataCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> viewItems) {
                handleSearchResults(viewItems);
            }

            // Keeps only items that carry a mobileItemVO, then inserts null at index 0 after
            // filtering. A size of 1 therefore means no matches. For example, 3 items with 2
            // contacts give [null, a, b], size 3, and the empty view is hidden.
            public void handleSearchResults(List<ViewItem> items) {
                ArrayList<Contacts> contactsList = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    Contacts contacts = items.get(i).mobileItemVO;
                    if (contacts != null) {
                        contactsList.add(contacts);
                    }
                }
                contactsList.add(0, null);
                searchAdapter.setList(contactsList);
                if (contactsList.size() == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void searchCyMobileUsers(String mobile) {
        AppContext.getInstance().getSearchManager().searchAllMobileForCy(mobile, new DataCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> viewItems) {
                handleSearchResults(viewItems);
            }

            // Same shape as the local handler, but it reads contactsMatchedVo and converts each
            // one with toContacts before adding it after the null placeholder.
            public void handleSearchResults(List<ViewItem> items) {
                ArrayList<Contacts> contactsList = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    ContactsMatchedVo contacts = items.get(i).contactsMatchedVo;
                    if (contacts != null) {
                        contactsList.add(contacts.toContacts());
                    }
                }
                contactsList.add(0, null);
                searchAdapter.setList(contactsList);
                if (contactsList.size() == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void searchInternetUser(String mobile) throws Exception {
        // The progress dialog shown here is hidden in both handleUser and onException.
        showProgressDialog();
        friendsRepository.fetchUserInfo(mobile, new DataCallback<SimpleUser>(this) {
            @Override
            public void onDataSuccess(SimpleUser simpleUser) {
                handleUser(simpleUser);
            }

            @Override
            public void onException(int code, String message) {
                hideProgressDialog();
                // Only error code 500 shows the user-not-exist dialog; any other code just closes
                // the progress dialog.
                if (code == 500) {
                    showUserNotExistDialog();
                }
            }

            public void handleUser(SimpleUser simpleUser) {
                hideProgressDialog();
                // A null user closes the progress dialog without opening any page.
                if (simpleUser != null) {
                    PersonDetailActivity.startActivity(FriendsSearchActivity.this, null, simpleUser, FriendSource.SOURCE_NET);
                }
            }
        });
    }

    private void showUserNotExistDialog() {
        // Created once on first use and reused for later misses; its confirm listener does
        // nothing.
        if (noUserDialog == null) {
            noUserDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                }
            });
        }
        // Title is empty and only the message is set, each time before showing.
        noUserDialog.setTitleAndMessage("", getString(R.string.user_does_not_exist));
        noUserDialog.show();
    }

}
