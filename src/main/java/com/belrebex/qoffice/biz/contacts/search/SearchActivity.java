/*
 * Runs the app's search screen: each text change schedules a short-delayed search task that picks
 * a search-manager query from the screen's type, and every result callback is shown only if its
 * keyword still matches the search box. Tapping a result either opens a detail, chat or app
 * screen, or reopens this screen narrowed to one type with the same text. Keyword history is
 * stored per account and per type through CacheHelper, and recently opened people through
 * PrefsStore. The history panel, contact-update view and result list share visibility, and
 * initContact, initHistory and afterTextChanged each switch them.
 */
package com.belrebex.qoffice.biz.contacts.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.cache.CacheHelper;
import com.belrebex.component.widget.scrollview.FlowLayout;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.core.MBaseActivity;
import com.belrebex.qoffice.biz.contacts.OrgStructActivity;
import com.belrebex.qoffice.biz.contacts.model.MessageSearchResult;
import com.belrebex.qoffice.biz.contacts.model.SimpleUserVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.VerificationActivity;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.friends.data.FriendStatus;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexInfoActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.adapter.MemberGridAdapter;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the adapter's MoreAction listener, so invite buttons in result rows call back into
 * onBtnStatusClick.
 */
public class SearchActivity extends MBaseActivity implements TextWatcher, AdapterView.OnItemClickListener, GlobalSearchAdapter.MoreAction {

    /**
     * Search scopes read from the "type" extra; SearchTask.run maps each one to a search-manager
     * query, and onItemClick reopens this screen with one of them to narrow a search.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_USER = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_TRIB = 3;
    public static final int TYPE_PUBLIC = 4;
    public static final int TYPE_SINGLE_MSG = 5;
    public static final int TYPE_GROUP_MSG = 6;
    public static final int TYPE_ALL_MSG = 7;
    public static final int TYPE_ALL_ROLODEX = 8;
    public static final int TYPE_ALL_DEPT = 9;
    public static final int TYPE_FRIEND = 10;
    public static final int TYPE_CY_MOBILE = 11;
    public static final int TYPE_APP = 12;
    public static final int TYPE_SHARE_USER = 13;

    private FlowLayout fl_search_history;
    private GlobalSearchAdapter adapter;
    /**
     * Backing list handed to GlobalSearchAdapter in onCreate; it is cleared in place rather than
     * replaced, so the adapter and this field keep pointing at one list.
     */
    private List<ViewItem> data = new ArrayList<ViewItem>();
    /**
     * Latest pending search runnable, kept so the next keystroke can cancel it before it runs.
     */
    private SearchTask searchTask;
    private View deleteImg;
    private EditText editText;
    private View noResultView;
    /**
     * Holds only the keyword chip inflated last in addKeywords; each chip gets its own click
     * listener, so nothing reads older chips through this field.
     */
    private TextView textView;
    private TextView noResultTV;
    private LinearLayout search_history;
    private ListView listView;
    private TextView clean_history;
    /**
     * Keyword history, oldest first and newest last, at most HISTORY_COUNT_LIMIT entries;
     * saveHistory changes this list and writes it back whole.
     */
    private ArrayList<String> mHistory;
    private View mContactView;
    private View historyView;
    private GridView mGridView;
    private FontIcon swithIcon;
    private TextView hintTextView;
    /**
     * Recently opened people, newest at index 0, at most USER_HISTORY_COUNT_LIMIT entries.
     */
    private List<MemberAble> mUserHistory;
    private MemberGridAdapter mAdapter;

    /**
     * Whether the recent-people grid is hidden; loaded from and saved to the "hide_search_user"
     * preference.
     */
    private boolean isHide;
    private String key;
    /**
     * Scope of this screen; also picks the history cache key, so each scope keeps its own keyword
     * history.
     */
    private int type;
    /**
     * Filters passed on to the user, share-user and department searches only.
     */
    private Long deptId;
    private List<Long> orgIds;

    /**
     * Main-thread handler that delays SearchTask runs; onDestroy clears it so no search runs after
     * the screen closes.
     */
    private Handler handler = new Handler();
    /**
     * Caps the keyword list at 20 entries, each cut to 10 characters, and the people list at 10
     * entries.
     */
    public static final int HISTORY_COUNT_LIMIT = 20;
    public static final int HISTORY_LENGTH_LIMIT = 10;
    public static final int USER_HISTORY_COUNT_LIMIT = 10;
    /**
     * Set only in initContact from the "indextFinishFlag" preference; while false, typing does not
     * swap the contact-update view for the result list.
     */
    boolean isContact;

    /**
     * Status-map subscription that onDestroy disposes.
     */
    private io.reactivex.disposables.Disposable mSubscription;

    /**
     * Opens a search over every scope with an empty search box.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", TYPE_ALL);
        intent.putExtra("key", "");
        context.startActivity(intent);
    }

    /**
     * Opens the screen for one scope; a non-empty key is typed into the box and searched at once.
     */
    public static void startActivity(Context context, int type, String key) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, int type, String key, List<Long> orgIds,
                                     Long deptId) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        intent.putExtra("deptId", deptId);
        // orgIds is sent as a Serializable extra, so the list passed in must implement
        // Serializable (for example an ArrayList) or this cast throws.
        intent.putExtra("orgIds", (Serializable) orgIds);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Missing extras fall back to TYPE_ALL, a null key and a deptId of 0; orgIds stays null
        // when absent.
        type = getIntent().getIntExtra("type", TYPE_ALL);
        key = getIntent().getStringExtra("key");
        deptId = getIntent().getLongExtra("deptId", 0);
        orgIds = (List<Long>) getIntent().getSerializableExtra("orgIds");
        listView = (ListView) findViewById(R.id.global_search_listview);
        // The adapter gets this activity as MoreAction so button taps inside rows reach
        // onBtnStatusClick.
        adapter = new GlobalSearchAdapter(this, data);
        adapter.setMoreAction(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        noResultView = findViewById(com.belrebex.base.R.id.no_result_view);
        noResultTV = (TextView) findViewById(com.belrebex.base.R.id.tv_no_result);
        search_history = (LinearLayout) findViewById(R.id.ll_search_record);
        fl_search_history = (FlowLayout) findViewById(R.id.fl_search_history);
        historyView = findViewById(R.id.sv_history_layout);
        mGridView = (GridView) findViewById(R.id.gd_users);
        swithIcon = (FontIcon) findViewById(R.id.switch_show_user);
        hintTextView = (TextView) findViewById(R.id.tv_user_empty_hint);

        mContactView = findViewById(R.id.contact_update_layout);

        initBack();
        deleteImg = findViewById(com.belrebex.base.R.id.img_delete);
        deleteImg.setOnClickListener(this);

        clean_history = (TextView) findViewById(R.id.tv_clean_search_history);
        clean_history.setOnClickListener(this);

        editText = (EditText) findViewById(com.belrebex.base.R.id.et_search);
        // The watcher is added before the prefilled key is set below, so that setText fires
        // afterTextChanged and schedules the first search.
        editText.addTextChangedListener(this);

        // When enterprises exist, the single hint wins whatever the type; otherwise only TYPE_ALL
        // and TYPE_USER get a hint.
        if (EnterpriseTypeCache.getInstance().hasEnterprises()) {
            editText.setHint(com.belrebex.base.R.string.search_single_hint);
        } else if (type == TYPE_ALL) {
            editText.setHint(com.belrebex.base.R.string.search_all_hint);
        } else if (TYPE_USER == type) {
            editText.setHint(com.belrebex.base.R.string.search_user_hint);
        }

        if (!TextUtils.isEmpty(key)) {
            editText.setText(key);
            editText.setSelection(key.length());
        }

        // Enter saves the current text to history only on key release and only when the box is not
        // empty, so one press writes one entry.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if ((event.getAction() == KeyEvent.ACTION_UP) && !editText.getText().toString().equals("")) {
                        hideKeyBoard();
                        saveHistory(editText.getText().toString());
                    }
                }
                // Returning false lets the EditText still handle the key normally.
                return false;
            }
        });

        // initContact runs before initHistory because initHistory reads mContactView's visibility
        // to decide whether to show the history panel.
        loadStatusMap();
        initContact();
        isHide = PrefsStore.getInstance().getBooleanOrDefault("hide_search_user", false);
        initHistory();
        // Toggling flips the flag, stores it at once and redraws only the people grid and its
        // hint, not the keyword chips.
        swithIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHide = !isHide;
                PrefsStore.getInstance().putBooleanNow("hide_search_user", isHide);
                initUserHistory();
            }
        });
    }

    /**
     * Keeps a subscription to the user status map open for the screen's lifetime; its callbacks do
     * nothing with what they get, and the disposable is kept so onDestroy can end it.
     */
    private void loadStatusMap() {

        mSubscription = AppContext.getInstance().getUserStatusManager().observeStatusMap().subscribeWith(
                new DisposableObserver<Map<Long, Map<String, UserStatusVO>>>() {
                    @Override
                    public void onNext(
                            Map<Long, Map<String, UserStatusVO>> longMapMap) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    protected void onDestroy() {
        RxUtils.unsubscribe(mSubscription);
        // Drops any pending SearchTask so no search callback work is queued after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.belrebex.base.R.id.img_delete:
                // Clearing the text fires afterTextChanged with an empty value, which reloads
                // history before the list is reset below.
                editText.setText("");
                data.clear();
                listView.setVisibility(View.VISIBLE);
                noResultView.setVisibility(View.GONE);
                adapter.setData(data, "");
                break;
            case R.id.tv_clean_search_history:

                // Deletes only the history of the current account and current type, for example
                // "history0" under "search_" plus the uid for TYPE_ALL, then redraws the now empty
                // panel.
                CacheHelper.remove(this, SEARCH_KEY_PREFIX + AccountManager.getInstance().getUid(), HISTORY_KEY + type);
                initHistory();
                break;
            default:
                break;
        }
        // Passed on so base-class handlers, such as the back button set up by initBack, still run.
        super.onClick(v);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text clears old results and hides history at once, so stale rows never sit
        // beside a new keyword while its search is pending.
        if (s.length() > 0) {
            clearData();
            historyView.setVisibility(View.GONE);
            if (isContact) {
                mContactView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            // Debounce: each keystroke cancels the previous task and posts a new one 50 ms later,
            // so typing "a" then "ab" within 50 ms runs only the search for "ab".
            if (searchTask != null) {
                handler.removeCallbacks(searchTask);
            }
            searchTask = new SearchTask(s.toString());
            handler.postDelayed(searchTask, 50);
        } else {
            // An empty box brings back the history panel and an empty list instead of searching.
            noResultView.setVisibility(View.GONE);
            initHistory();
            clearData();
        }
    }

    /**
     * Empties the shared list in place and tells the adapter with an empty keyword so no highlight
     * is drawn.
     */
    private void clearData() {
        if (data != null) {
            data.clear();
            adapter.setData(data, "");
        } else {
            adapter.setData(data, "");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Each search method below sends its query to the search manager and passes the result with
     * the same keyword to displayContent, which drops it if the box has changed since.
     */
    private void searchAll(final String key) {
        AppContext.getInstance().getSearchManager().searchAll(key, new DataCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }
        });
    }

    /**
     * Shared sink for all search callbacks; shows either the result list or the no-result view,
     * never both.
     */
    private void displayContent(List data, String keyword) {
        // Results come back asynchronously, so a reply for "ab" that lands after the user typed
        // "abc" is discarded here instead of overwriting newer rows.
        if (!keyword.equals(editText.getText().toString()))
            return;
        // A null or empty result switches to the no-result view, whose message embeds the keyword.
        if (data == null || data.size() == 0) {
            listView.setVisibility(View.GONE);
            noResultView.setVisibility(View.VISIBLE);

            int color = getResources().getColor(com.belrebex.mail.R.color.c_brand);
            SpannableString spannableString = new SpannableString(getString(com.belrebex.base.R.string.no_result_hint, keyword));
            // Colours keyword.length() characters starting at offset 4 of the formatted message,
            // so with keyword "abc" characters 4 to 6 are coloured; this depends on the message
            // text putting the keyword at index 4.
            spannableString.setSpan(new ForegroundColorSpan(color), 4, 4 + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noResultTV.setText(spannableString);
        } else {
            listView.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            // The keyword goes to the adapter along with the rows.
            adapter.setData(data, keyword);
        }
    }

    /**
     * Uses the orgIds and deptId taken from the launching intent.
     */
    private void searchAllUser(List<Long> orgIds, Long deptId, final String key) {
        AppContext.getInstance().getSearchManager().searchAllUser(orgIds, deptId, key, new DataCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }
        });
    }

    private void searchAllShareUser(List<Long> orgIds, Long deptId, final String key) {
        AppContext.getInstance().getSearchManager().searchAllShareUser(orgIds, deptId, key, new DataCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }
        });
    }

    private void searchAllMobile(final String key) {
        AppContext.getInstance().getSearchManager().searchAllMobile(key, new DataCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }
        });
    }

    /**
     * Uses the search manager's separate mobile query for the TYPE_CY_MOBILE scope.
     */
    private void searchCyMobile(final String key) {
        AppContext.getInstance().getSearchManager().searchAllMobileForCy(key, new DataCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }
        });
    }

    private void searchAllFriend(final String key) {
        AppContext.getInstance().getSearchManager().searchAllFriend(key, new DataCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }
        });
    }

    private void searchAllGroup(final String key) {
        AppContext.getInstance().getSearchManager().searchAllGroup(key, new DataCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }
        });
    }

    private void searchAllServicePhone(final String key) {
        AppContext.getInstance().getSearchManager().searchAllServicePhone(key, new DataCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }
        });
    }

    private void searchAllSingleMsg(final String key) {
        AppContext.getInstance().getSearchManager().searchAllSingleMessage(key, new DataCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }
        });
    }

    private void searchAllGroupMsg(final String key) {
        AppContext.getInstance().getSearchManager().searchAllGroupMessage(key, new DataCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }
        });
    }

    private void searchAllRolodex(final String key) {
        AppContext.getInstance().getSearchManager().searchAllRoldex(key, new DataCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }
        });
    }

    /**
     * Department search is narrowed by orgIds only; deptId is not passed.
     */
    private void searchAllDept(List<Long> orgIds, final String key) {
        AppContext.getInstance().getSearchManager().searchAllDept(orgIds, key, new DataCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }
        });
    }


    /**
     * Runs the app search for the TYPE_APP scope; tapping an app row opens it through
     * CoreHelper.openApp.
     */
    private void searchAppByType(final String key) {
        AppContext.getInstance().getSearchManager().searchAppByType(key, new DataCallback<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }
        });
    }

    /**
     * Runnable posted by afterTextChanged; it keeps the keyword from the moment it was created but
     * reads type, orgIds and deptId from the activity when it runs.
     */
    class SearchTask implements Runnable {
        private String key;

        public SearchTask(String key) {
            this.key = key;
        }

        @Override
        public void run() {
            switch (type) {
                // TYPE_ALL and TYPE_ALL_MSG both run the combined search; each other TYPE_ value
                // has its own query, and any other number runs nothing.
                case TYPE_ALL:
                case TYPE_ALL_MSG:
                    searchAll(key);
                    break;
                case TYPE_TRIB:
                    searchAllGroup(key);
                    break;
                case TYPE_SINGLE_MSG:
                    searchAllSingleMsg(key);
                    break;
                case TYPE_GROUP_MSG:
                    searchAllGroupMsg(key);
                    break;
                case TYPE_USER:
                    searchAllUser(orgIds, deptId, key);
                    break;
                case TYPE_PUBLIC:
                    searchAllServicePhone(key);
                    break;
                case TYPE_MOBILE:
                    searchAllMobile(key);
                    break;
                case TYPE_CY_MOBILE:
                    searchCyMobile(key);
                    break;
                case TYPE_ALL_ROLODEX:
                    searchAllRolodex(key);
                    break;
                case TYPE_ALL_DEPT:
                    searchAllDept(orgIds, key);
                    break;
                case TYPE_FRIEND:
                    searchAllFriend(key);
                    break;
                case TYPE_APP:
                    searchAppByType(key);
                    break;
                case TYPE_SHARE_USER:
                    searchAllShareUser(orgIds, deptId, key);
                default:
                    break;
            }
        }
    }

    /**
     * Only ViewItem rows react; the branches either open a target and record history or reopen
     * this screen with a narrower TYPE_ and the current text.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if (adapter.getItem(position) instanceof ViewItem) {
            ViewItem item = (ViewItem) adapter.getItem(position);
            // item.type holds the list item kinds of ViewItem, not the search TYPE_ values
            if ((item.type == 1) || (item.type == 21)) {
                saveUserHistory(item.userVo);
                // Person rows record the person in the recent-people list, not the keyword list,
                // before opening the profile.
                PersonDetailActivity.startActivity(this, item.userVo.name, item.userVo.uid + "", item.userVo.mobile, FriendSource.SOURCE_CONTACTS);
            } else if (item.type == 15) {
                saveHistory(item.branchVo.name);
                OrgStructActivity.startActivity(this, item.branchVo.orgId, item.branchVo.departmentId,
                        item.branchVo.name);
            } else if (item.type == 8) {
                // Contact-type rows record the name, or the phone number when the name is null, so
                // an unnamed number still lands in history.
                saveHistory(item.mobileItemVO.getName() ==null ? item.mobileItemVO.getPhoneNumber() : item.mobileItemVO.getName());
                PersonDetailActivity.startActivity(this, item.mobileItemVO.getName(), "", item.mobileItemVO.getPhoneNumber(), FriendSource.SOURCE_MOBILE);
            } else if (item.type == 20) {
                saveHistory(item.contactsMatchedVo.getName() ==null ? item.contactsMatchedVo.getMobile() : item.contactsMatchedVo.getName());
                PersonDetailActivity.startActivity(this, item.contactsMatchedVo.getName(), "", item.contactsMatchedVo.getMobile(), FriendSource.SOURCE_MOBILE);
            } else if (item.type == 18) {
                saveHistory(item.friend.getName() ==null ? item.friend.getMobile() : item.friend.getName());
                PersonDetailActivity.startActivity(this, item.friend.getName(), item.friend.getUid() + "", item.friend.getMobile(), FriendSource.SOURCE_MOBILE);
            } else if (item.type == 7) {
                saveHistory(String.valueOf(item.tribItemVO.name));
                ChatDetailActivity.startActivity(this, String.valueOf(item.tribItemVO.cid), 2);
            } else if (item.type == 6) {
                saveHistory(item.publicItemVO.subService);
                CoreHelper.callPhoneWithNames(this, item.publicItemVO.phone, item.publicItemVO.subService, "");
            } else if (item.type == 10) {
                // For message hits the typed keyword itself is saved, since the row stands for a
                // conversation rather than a name.
                MessageSearchResult messageVO = item.messageVO;
                saveHistory(editText.getText().toString());
                // A single hit opens the chat at that message's send time; more hits open a list
                // of all of them.
                if (messageVO.count == 1) {
                    ChatDetailActivity.startActivity(this, item.messageVO.cid, item.messageVO.name, 1, item.messageVO.sendTime);
                } else {
                    startMessageListActivity(messageVO);
                }
            } else if (item.type == 11) {
                MessageSearchResult messageVO = item.messageVO;
                saveHistory(editText.getText().toString());
                if (messageVO.count == 1) {
                    ChatDetailActivity.startActivity(this, item.messageVO.cid, "", 2, item.messageVO.sendTime);
                } else {
                    startMessageListActivity(messageVO);
                }
            } else if (item.type == 5) {
                // These rows open another copy of this screen scoped to one type; the current text
                // becomes its key, so its search starts right away.
                startActivity(this, TYPE_USER, editText.getText().toString());
            } else if (item.type == 22) {
                startActivity(this, TYPE_SHARE_USER, editText.getText().toString());
            } else if (item.type == 16) {
                startActivity(this, TYPE_ALL_DEPT, editText.getText().toString());
            } else if (item.type == 4) {
                startActivity(this, TYPE_MOBILE, editText.getText().toString());
            } else if (item.type == 3) {
                startActivity(this, TYPE_TRIB, editText.getText().toString());
            } else if (item.type == 2) {
                startActivity(this, TYPE_PUBLIC, editText.getText().toString());
            } else if (item.type == 12) {
                startActivity(this, TYPE_SINGLE_MSG, editText.getText().toString());
            } else if (item.type == 13) {
                startActivity(this, TYPE_GROUP_MSG, editText.getText().toString());
            } else if (item.type == 14) {
                startActivity(this, TYPE_ALL_ROLODEX, editText.getText().toString());
            } else if (item.type == 9) {
                saveHistory(item.searchRolodexInfo.getName());
                RolodexInfoActivity.startActivity(this, item.searchRolodexInfo.getId());
            } else if (item.type == 19) {
                startActivity(this, TYPE_FRIEND, editText.getText().toString());
            } else if (item.type == 23) {
                // App rows open the app and save no history.
                CoreHelper.openApp(this,item.appInfo);
            }
        }
    }

    /**
     * Flattens one conversation's hits into SimpleMessage objects; mids, messages and times are
     * read as parallel lists, so each must hold at least count entries or get(i) throws.
     */
    private void startMessageListActivity(MessageSearchResult messageVO) {
        List<SimpleMessage> messages = new ArrayList<SimpleMessage>();
        for (int i = 0; i < messageVO.count; i++) {
            SimpleMessage m = new SimpleMessage();
            m.mid = messageVO.mids.get(i);
            m.cid = messageVO.cid;
            m.name = messageVO.name;
            // Members are converted through transformMembers once per message, so every message of
            // the list carries the same member data.
            m.members = m.transformMembers(messageVO.members);
            m.message = messageVO.messages.get(i);
            m.sendTime = messageVO.times.get(i);
            messages.add(m);
        }
        // Sorted by SimpleMessage's own ordering before the list screen gets them.
        Collections.sort(messages);
        MessageListActivity.startActivity(this, messages, messageVO.name, editText.getText().toString());
    }

    /**
     * On each touch-down, hides the soft keyboard when the touch lands outside the focused
     * EditText; every other event goes straight to the window and then to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();

            // v can be null; isShouldHideInput returns false then, so v.getWindowToken() is
            // reached only with a focused EditText.
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Reached only when no view in the window took a non-down event.
        return onTouchEvent(ev);
    }

    /**
     * Public check used by dispatchTouchEvent: true only when an EditText has focus and the touch
     * lies outside its bounds in window coordinates.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict comparisons make a touch on the very edge count as outside; with the box at
            // left 20, top 100, width 300, height 40, a touch at (50, 160) returns true and hides
            // the keyboard.
            return !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        // 如果焦点不是EditText則忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    /**
     * Reloads keyword history from the cache and rebuilds the chips, then refreshes the people
     * section.
     */
    private void initHistory() {
        mHistory = getHistory();
        fl_search_history.removeAllViews();
        if (mHistory != null) {
            LayoutInflater inflater = getLayoutInflater();
            // Chips show only while the box is empty; typed text keeps the keyword section hidden.
            if ((mHistory.size() == 0) || !TextUtils.isEmpty(editText.getText())) {
                search_history.setVisibility(View.GONE);
            } else {
                // Walks from the end so the newest keyword becomes the first chip.
                for (int position = mHistory.size() - 1; position >= 0; position--) {
                    String word = mHistory.get(position);
                    addKeywords(inflater, word, fl_search_history);
                }
                search_history.setVisibility(View.VISIBLE);
            }

            // The history panel may not cover the contact-update view when that view is shown.
            if (mContactView.getVisibility() != View.VISIBLE) {
                historyView.setVisibility(View.VISIBLE);
            }
        }
        // Runs last because it can hide historyView again for non-TYPE_ALL screens.
        initUserHistory();
    }

    /**
     * Only TYPE_ALL shows recent people; any other type hides the whole history panel, including
     * keyword chips made visible just before.
     */
    private void initUserHistory() {
        if (type != TYPE_ALL) {
            historyView.setVisibility(View.GONE);
        } else {
            mUserHistory = getUserHistory();
            if (!isHide) {
                if (mUserHistory == null || mUserHistory.isEmpty()) {
                    mGridView.setVisibility(View.GONE);
                    hintTextView.setVisibility(View.VISIBLE);
                    // The empty hint depends on keyword history too: one message when both lists
                    // are empty, another when only the people list is.
                    if (mHistory == null || mHistory.isEmpty()) {
                        hintTextView.setText(getString(com.belrebex.base.R.string.history_empty_hint));
                    } else {
                        hintTextView.setText(getString(com.belrebex.base.R.string.user_history_empty_hint));
                    }
                } else {
                    mGridView.setVisibility(View.VISIBLE);
                    hintTextView.setVisibility(View.GONE);
                    // The listener reads mUserHistory at click time, so the position lines up with
                    // the list this adapter was built from.
                    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            MemberAble vo = mUserHistory.get(position);
                            PersonDetailActivity.startActivity(SearchActivity.this
                                    , vo.getName(), vo.getUid(), "", FriendSource.SOURCE_NULL);
                        }
                    });
                    mAdapter = new MemberGridAdapter(this, mUserHistory);
                    mGridView.setAdapter(mAdapter);
                }
                swithIcon.setText(getString(com.belrebex.base.R.string.icon_font_zhengyan));
            } else {
                // Hidden mode shows a hint in place of the grid and flips the eye icon text.
                mGridView.setVisibility(View.GONE);
                hintTextView.setVisibility(View.VISIBLE);
                swithIcon.setText(getString(com.belrebex.base.R.string.icon_font_biyan));
                hintTextView.setText(getString(com.belrebex.base.R.string.user_history_hide_hint));
            }
        }
    }

    /**
     * Accounts with no organisations skip this entirely, leaving isContact false and the
     * contact-update view as the layout sets it.
     */
    private void initContact() {
        List<Long> orgs = AccountManager.getInstance().getOrgIds();
        if (orgs == null || orgs.size() == 0) {
            return;
        }
        // While the flag is false, the contact-update view replaces both history and results.
        isContact = PrefsStore.getInstance().getBooleanOrDefault("indextFinishFlag", false);
        if (!isContact) {
            mContactView.setVisibility(View.VISIBLE);
            historyView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Cache keys: the group is "search_" plus the account uid, and the entry is "history" plus the
     * type, so accounts and scopes never share history.
     */
    private static final String SEARCH_KEY_PREFIX = "search_";
    private static final String HISTORY_KEY = "history";

    /**
     * Returns the cached keyword list for this account and type, or a new empty list when nothing
     * is stored, so callers never get null.
     */
    public ArrayList<String> getHistory() {
        if (CacheHelper.get(this, SEARCH_KEY_PREFIX + AccountManager.getInstance().getUid(), HISTORY_KEY + type) != null) {
            return (ArrayList<String>) CacheHelper.get(this, SEARCH_KEY_PREFIX + AccountManager.getInstance().getUid(), HISTORY_KEY + type);
        }
        return new ArrayList<String>();
    }

    /**
     * Null, empty and blank keywords are ignored.
     */
    private void saveHistory(String keyword) {
        if (keyword == null || keyword.isEmpty() || keyword.trim().isEmpty()) {
            return;
        }

        // Keywords are cut to 10 characters, so "abcdefghijkl" is stored as "abcdefghij" and
        // matches later cuts of the same prefix.
        if (keyword.length() > HISTORY_LENGTH_LIMIT) {
            keyword = keyword.substring(0, HISTORY_LENGTH_LIMIT);
        }

        // A repeated keyword is moved to the end, so each word appears once and the last one used
        // is always last.
        if (!mHistory.contains(keyword)) {
            mHistory.add(keyword);
        } else {
            mHistory.remove(keyword);
            mHistory.add(keyword);
        }
        // Trim before writing so the cache never holds more than HISTORY_COUNT_LIMIT entries; the
        // chip row is not redrawn here.
        historyLimit();
        CacheHelper.put(this, SEARCH_KEY_PREFIX + AccountManager.getInstance().getUid(), HISTORY_KEY + type, mHistory);
    }

    /**
     * Records a person at the front of the recent list and stores it under "search_user_history",
     * shared by every search type.
     */
    private void saveUserHistory(UserVo vo) {
        if (mUserHistory == null) {
            mUserHistory = getUserHistory();
        }
        if (mUserHistory == null) {
            mUserHistory = new ArrayList<>();
        }
        SimpleUserVO simpleUserVO = new SimpleUserVO(String.valueOf(vo.uid), vo.name);
        // Membership uses SimpleUserVO.equals, so a person already present is moved to the front
        // instead of added again.
        if (!mUserHistory.contains(simpleUserVO)) {
            mUserHistory.add(0, simpleUserVO);
        } else {
            mUserHistory.remove(simpleUserVO);
            mUserHistory.add(0, simpleUserVO);
        }
        // At most one entry is added per call, so dropping the last one keeps the list at 10.
        if (mUserHistory.size() > USER_HISTORY_COUNT_LIMIT) {
            mUserHistory.remove(mUserHistory.size() - 1);
        }
        PrefsStore.getInstance().putObject("search_user_history", mUserHistory);
    }

    /**
     * Reads the stored list as SimpleUserVO objects and returns it raw-cast as MemberAble;
     * saveUserHistory handles a null result.
     */
    private List<MemberAble> getUserHistory () {
        return (List) PrefsStore.getInstance().getObject("search_user_history", new TypeToken<List<SimpleUserVO>>() {

        }.getType());
    }

    /**
     * Removes the oldest entries from index 0 until 20 remain; with 21 entries it recurses once
     * and then stops.
     */
    private void historyLimit() {
        if (mHistory.size() > HISTORY_COUNT_LIMIT) {
            mHistory.remove(0);
            historyLimit();
        }
    }

    /**
     * Adds one clickable chip per non-empty word; tapping it fills the box, which starts a search
     * through afterTextChanged, and moves the word to the end of history.
     */
    private void addKeywords(LayoutInflater inflater, final String word, FlowLayout view) {
        if (!TextUtils.isEmpty(word)) {
            textView = (TextView) inflater.inflate(R.layout.search_keywords_item_layout, view,
                    false);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText(word);
                    editText.setSelection(word.length());
                    saveHistory(word);
                }
            });
            //setValue text
            textView.setText(word);
            view.addView(textView);
        }
    }

    /**
     * Only an UnInvited status opens the invite screen; other statuses do nothing, and exceptions
     * from the launch are printed.
     */
    @Override
    public void onBtnStatusClick(ContactsMatchedVo contactsMatchedVo, FriendStatus friendStatus) {
        if (friendStatus == FriendStatus.UnInvited) {
            try {
                inviteFriendByUid(contactsMatchedVo.getUid(), contactsMatchedVo.getMobile());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the verification screen for a result so onActivityResult can refresh the list
     * afterwards.
     */
    private void inviteFriendByUid(String uid, String mobile) throws Exception {
        VerificationActivity.startActivityForResult(this, uid, mobile, FriendSource.SOURCE_MOBILE, "");
    }

    /**
     * An OK result with request code 10000 redraws the result rows; other results only reach the
     * base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((resultCode == RESULT_OK) && (requestCode == 10000)) {
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
