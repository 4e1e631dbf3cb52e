/*
 * Hosts a contact picker: static launchers pack options into Intent extras, and onCreate reads
 * them and shows a first fragment. Child fragments then report taps through EventBus to onEvent.
 * Picks live in selectedList, which is removable and shown as chips, and defaultSelectedList,
 * which is fixed; both count against maxCount, and selectedBranchId records whole departments
 * picked at once. Pages are swapped through replaceFragment and kept on a fragment stack with a
 * parallel title stack. Typed text runs a delayed SearchTask whose results fill a search fragment.
 * Confirm, or one tap in single mode, ends by bizType: returning the list, opening a chat or
 * group, starting a call or forward, or an admin request.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.component.widget.recyclerview.RecyclerItemClickListener;
import com.belrebex.component.widget.textview.NestedEditText;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.exception.ExceptionUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ChatSendDialog;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ShareDialog;
import com.belrebex.core.widget.dialog.StayOrBackDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.mail.vo.MailShareVO;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.qoffice.biz.contacts.adapter.SelectedPersonAdapter;
import com.belrebex.qoffice.biz.contacts.fragment.SelectCardFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectContactsFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectFriendFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectGroupFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectGroupMemberFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectMainFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectPhoneFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectSearchFragment;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversationImpl;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.PhoneSelectActivity;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class SelectPersonActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Search types passed to SearchTask and handleSearchResult. SEARCH_ALL fills the one shared
     * search fragment. Every other value comes from a "more" event and pushes a new fragment
     * holding just that category.
     */
    public static final int SEARCH_ALL = 0;
    public static final int SEARCH_USER = 1;
    public static final int SEARCH_PHONE = 2;
    public static final int SEARCH_CARD = 3;
    public static final int SEARCH_GROUP = 4;
    public static final int SEARCH_FRIEND = 5;
    public static final int SEARCH_SHARE_USER = 6;
    public static final int SEARCH_DEPT = 7;

    /**
     * Static, so it outlives this screen. It is handed to ChatDetailActivity whenever a chat is
     * opened from here, and set back to null in onDestroy.
     */
    public static MailShareVO mailShareVO;

    /**
     * Extra key under which handleDefault returns the picked users as a parcelable list with
     * RESULT_OK.
     */
    public static final String RET_KEY = "userList";

    /**
     * 收邮件传递的话题
     */
    private String subject = "";

    /**
     * 模式
     */
    private int mMode;

    /**
     * 类型
     */
    private int mNeedType;

    /**
     * 展示的业务类型
     */
    private int mBizType;

    /**
     * 可以选的数量
     */
    private int maxCount;

    /**
     * 自己选择类型
     */
    private int selectMeType;

    /**
     * 展示类型
     */
    private int itemType;

    /**
     * 默认选择类型
     */
    private int defaultType;

    /**
     * 工作组ID
     */
    long mOrgId;

    /**
     * Set from the onlySearch extra. The screen then opens straight in search mode, and backing
     * out of search leaves through confirmBack instead of closing the search bar.
     */
    private boolean onlySearch = false;
    /**
     * 选人返回值
     */
    private ArrayList<UserVo> selectedList = new ArrayList<>();

    /**
     * Tags of whole departments picked at once, built as orgId + "-" + departmentId; org 12 with
     * department 345 gives "12-345". Users added this way carry isSelectByBranch and cannot be
     * removed one by one. The same set is handed to every fragment and to search results.
     */
    private Set<String> selectedBranchId = new HashSet<>();

    /**
     * 默认选择的人
     */
    private ArrayList<UserVo> defaultSelectedList = new ArrayList<>();

    private FragmentManager mFragmentManager;
    /**
     * Pages covered by later ones, paired entry for entry with mTitleStack, which keeps the title
     * shown over each page. Every push and pop touches both stacks, so their sizes stay equal.
     */
    private Stack<Fragment> stack = new Stack<>();
    private Stack<String> mTitleStack = new Stack<>();
    /**
     * Page now in the content area. It is not on the stack itself; it is pushed only when another
     * page is added over it.
     */
    private Fragment currentFragment;


    private NestedEditText mSearchTextView;
    private RecyclerView mSelectRecyclerView;
    private Button mConfirmBtn;
    private TextView mTitleView;
    private View mSearchView;
    private View mSearchLayout;
    private ImageView mSearchCloseView;
    private SelectedPersonAdapter mSelectedAdapter;
    /**
     * From the fromOutside extra. Together with a single message of type 10 it sends forwarding to
     * the share dialog, and it is passed on when a chat screen opens.
     */
    private boolean isOutSide;
    private ConfirmDialog mConfirmDialog;
    /**
     * Current account id, read once in onCreate; startCallPhone looks up the caller's own record
     * with it.
     */
    private long mUserId;

    /**
     * Last posted search. It is kept so a newer keystroke can cancel it, and so handleMore can
     * reuse its key.
     */
    private SearchTask mSearchTask;
    /**
     * One search fragment reused for every SEARCH_ALL result. It is created on first use and may
     * sit on the stack while other pages cover it.
     */
    private SelectSearchFragment mSearchFragment;


    /**
     * Current page if it implements OnSelectListener; refresh calls it after each selection
     * change. A page without the interface leaves the previous listener in place.
     */
    private OnSelectListener mCurrentListener;

    /**
     * Forwards one message with bizType 10, so confirm ends in forward. itemType 115 is
     * 1+2+16+32+64, so search covers users, groups, frequent contacts and departments but not
     * phone or card entries. selectMeType is 1 here, while the list variant below uses 0.
     */
    public static void startForwardActivity(Activity activity, ForwardMessageVo forwardMessageVo, boolean isSend, boolean outSide, int requestCode) {
        Intent intent = new Intent(activity, SelectPersonActivity.class);
        intent.putExtra("bizType", 10);
        intent.putExtra("message", forwardMessageVo);
        intent.putExtra("isSend", isSend);
        intent.putExtra("selectMeType", 1);
        intent.putExtra("itemType", 115);
        // fromOutside together with a message of type 10 makes forward show the share dialog
        // instead of the send dialog.
        intent.putExtra("fromOutside", outSide);
        activity.startActivityForResult(intent, requestCode);

    }

    public static void startForwardActivity(Activity activity, ArrayList<ForwardMessageVo> forwardMessageVos, boolean isSend, boolean outSide, int requestCode) {
        Intent intent = new Intent(activity, SelectPersonActivity.class);
        intent.putExtra("bizType", 10);
        // The list goes under messageList, not message, so forward finds no single message and
        // always takes the ChatSendDialog path.
        intent.putParcelableArrayListExtra("messageList", forwardMessageVos);
        intent.putExtra("isSend", isSend);
        intent.putExtra("selectMeType", 0);
        intent.putExtra("itemType", 115);
        intent.putExtra("fromOutside", outSide);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * cid is read back in addMember and parsed with Long.valueOf, so a caller using bizType 3 must
     * pass a numeric conversation id.
     */
    public static void startChatAddActivity(Context context, int bizType, int selectMeType, int itemType, List<UserVo> selectedList, String cid) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        // The cast to Serializable throws ClassCastException if the list passed in is not
        // serializable; onCreate reads it back with getSerializableExtra.
        intent.putExtra("selectedList", (Serializable) selectedList);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }

    /**
     * No count extra is sent, so onCreate falls back to 500 and multi mode.
     */
    public static void startChatActivity(Context context, int bizType, int selectMeType, int itemType) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        context.startActivity(intent);
    }

    /**
     * defaultType decides whether the given list is locked in as defaults (0) or loaded as
     * removable picks. subject becomes the reminder content when bizType is 9.
     */
    public static void startMailActivity(Context c, int bizType, int needType, int count, int selectMeType, int itemType, List<UserVo> selectedList, int defaultType, String subject) {
        Intent intent = new Intent(c, SelectPersonActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        intent.putExtra("selectedList", (Serializable) selectedList);
        intent.putExtra("defaultType", defaultType);
        intent.putExtra("subject", subject);
        c.startActivity(intent);
    }

    /**
     * No bizType extra is sent, so onCreate uses 0 and confirm ends in handleDefault, returning
     * the list. A non-zero orgId opens that org's contacts as the first page.
     */
    public static void startOrgActivityForResult(Activity activity, int needType, int count, int selectMeType, long orgId, String orgName, int itemType, List<UserVo> selectedList, int requestCode) {
        Intent intent = new Intent(activity, SelectPersonActivity.class);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        intent.putExtra("itemType", itemType);
        intent.putExtra("selectedList", (Serializable) selectedList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * count is fixed at 1, which makes mMode 1: a single tap on a person ends the screen through
     * handlerUserVo.
     */
    public static void startOrgActivityForResult(Activity activity, long orgId, int bizType, int needType, int selectMeType, int itemType, int requestCode) {
        Intent intent = new Intent(activity, SelectPersonActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("bizType", bizType);
        intent.putExtra("needType", needType);
        intent.putExtra("count", 1);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCommonActivity(Context context, int bizType, int needType, int count, int selectMeType, int itemType) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        context.startActivity(intent);
    }

    public static void startCommonActivity(Context context, int bizType, int needType, int count, int selectMeType, int itemType, List<UserVo> list) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        intent.putExtra("selectedList", (Serializable) list);
        context.startActivity(intent);
    }

    public static void startCommonActivity(Context context, int bizType, int needType, int count, int selectMeType, int itemType, List<UserVo> list, int defaultType, boolean search) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        // An empty or null list is left out, and onCreate then treats the extra as absent.
        if (!CollectionUtils.isEmpty(list)) {
            intent.putExtra("selectedList", (Serializable) list);
        }
        intent.putExtra("defaultType", defaultType);
        // onlySearch opens the screen in search mode with the keyboard up instead of the main
        // page, unless itemType first selects the phone or friend page.
        intent.putExtra("onlySearch", search);
        context.startActivity(intent);
    }

    public static void startCommonActivity(Context context, int bizType, int needType, int count, int selectMeType, int itemType, List<UserVo> list, int defaultType) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        if (!CollectionUtils.isEmpty(list)) {
            intent.putExtra("selectedList", (Serializable) list);
        }
        intent.putExtra("defaultType", defaultType);
        context.startActivity(intent);
    }

    /**
     * Neither bizType nor selectedList is sent, so a confirmed pick comes back through
     * handleDefault with RESULT_OK.
     */
    public static void startCommonActivityForResult(Activity activity, int needType, int count, int selectMeType, int itemType, int requestCode) {
        Intent intent = new Intent(activity, SelectPersonActivity.class);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the Activity variant, but started from the fragment, so that fragment receives
     * onActivityResult.
     */
    public static void startCommonActivityForResult(Fragment fragment, int needType, int count, int selectMeType, int itemType, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SelectPersonActivity.class);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startCommonActivityForResult(Activity activity, int bizType, int needType, int count, int selectMeType, int itemType, int requestCode) {
        Intent intent = new Intent(activity, SelectPersonActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike the launchers above, this one puts selectedList even when it is null; onCreate
     * ignores a null or empty list.
     */
    public static void startCommonActivityForResult(Activity activity,
                                                    int bizType,
                                                    int needType,
                                                    int count,
                                                    int selectMeType,
                                                    int itemType,
                                                    List<UserVo> list,
                                                    int defaultType,
                                                    int requestCode) {
        Intent intent = new Intent(activity, SelectPersonActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        intent.putExtra("selectedList", (Serializable) list);
        intent.putExtra("defaultType", defaultType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A non-empty departmentIds list limits the org page to those departments and hides the search
     * button.
     */
    public static void startOrgBranchActivityForResult(Activity activity, long orgId,
                                                       String orgName,
                                                       ArrayList<Long> departmentIds,
                                                       int needType,
                                                       int count,
                                                       int selectMeType,
                                                       int itemType,
                                                       List<UserVo> list,
                                                       int requestCode) {
        Intent intent = new Intent(activity, SelectPersonActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        intent.putExtra("depart", departmentIds);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        intent.putExtra("selectedList", (Serializable) list);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_select_people);
        // Registered before any page is added, since child fragments drive this screen by posting
        // EventSelectPerson events to onEvent. Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        isOutSide = getIntent().getBooleanExtra("fromOutside", false);
        subject = getIntent().getStringExtra("subject");
        // getUid must return a numeric string, because Long.valueOf throws NumberFormatException
        // otherwise.
        mUserId = Long.valueOf(AccountManager.getInstance().getUid());
        // Defaults when an extra is missing: needType 1, bizType 0, count 500, selectMeType 0,
        // orgId 0, itemType 65535 and defaultType 0. With 65535 all of the low 16 bits are set, so
        // every search category is on.
        mNeedType = getIntent().getIntExtra("needType", 1);
        mBizType = getIntent().getIntExtra("bizType", 0);
        maxCount = getIntent().getIntExtra("count", 500);
        selectMeType = getIntent().getIntExtra("selectMeType", 0);
        onlySearch = getIntent().getBooleanExtra("onlySearch", false);
        mOrgId = getIntent().getLongExtra("orgId", 0);
        itemType = getIntent().getIntExtra("itemType", 65535);
        defaultType = getIntent().getIntExtra("defaultType", 0);
        List<UserVo> list = (List<UserVo>) getIntent().getSerializableExtra("selectedList");
        // Preselected users: with defaultType 0 they become fixed defaults, counted against
        // maxCount but kept out of the removable chips. Any other defaultType loads them as
        // ordinary picks that can be removed.
        if (list != null && list.size() > 0) {
            if (defaultType != 0) {
                selectedList.addAll(list);
            } else {
                defaultSelectedList.addAll(list);
            }
        }

        // A limit of exactly one gives single mode (1): taps end the screen at once and the
        // confirm button is hidden. Any other count gives multi mode (0).
        mMode = maxCount == 1 ? 1 : 0;
        mFragmentManager = getSupportFragmentManager();
        // initView must run before any page is added, because addFragment reads and sets
        // mTitleView.
        initView();
        loadStatusMap();
        // First page: an org id wins, then the phone and friend checks, then onlySearch, and
        // otherwise the main page.
        if (mOrgId != 0) {

            String orgName = getIntent().getStringExtra("orgName");
            // No name was passed, so the org name is looked up from the account.
            if (TextUtils.isEmpty(orgName)) {
                orgName = AccountManager.getInstance().getOrgName(mOrgId);
            }
            ArrayList<Long> departmentIds = (ArrayList<Long>) getIntent().getSerializableExtra("depart");
            SelectContactsFragment contactsFragment;
            // With department ids the page is limited to those departments and the search button
            // is hidden.
            if (departmentIds != null && departmentIds.size() > 0) {
                contactsFragment = SelectContactsFragment.newInstance(mOrgId, departmentIds, selectedBranchId);
                mSearchView.setVisibility(View.GONE);
            } else {
                contactsFragment = SelectContactsFragment.newInstance(mOrgId, 0, selectedBranchId, false);
            }
            contactsFragment.setSelectList(mMode, mNeedType, selectedList, defaultSelectedList, selectMeType);
            addFragment(contactsFragment, orgName);
        } else if ((itemType | 4) == 4) {
            handlerClickPhone();
        } else if ((itemType | 16) == 16) {
            handlerClickFriend();
        } else if (onlySearch) {
            setSearchMode();
            // The keyboard is requested 300 ms later on the main thread, after setContentView and
            // setSearchMode have run.
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    DensityUtil.showKeyboard(SelectPersonActivity.this, mSearchTextView);
                }
            }, 300);
        } else {
            addMainFragment();
        }
        // Runs after the first page was set up. It adds the current user to the defaults or to the
        // picks, as selectMeType says.
        initIncludeMe();

        // Runs last, so the count on the button already includes any self entry added just above.
        handleRightButton();
    }

    private void initView() {
        initBack();
        mTitleView = (TextView) findViewById(com.belrebex.mail.R.id.title);
        mTitleView.setText(getDefaultTitle());
        mSearchView = findViewById(com.belrebex.base.R.id.search);
        mSearchView.setOnClickListener(this);
        mSearchLayout = findViewById(R.id.et_search_layout);

        mConfirmBtn = (Button) findViewById(com.belrebex.base.R.id.btn_confirm);
        mConfirmBtn.setOnClickListener(this);

        mSearchTextView = (NestedEditText) findViewById(com.belrebex.base.R.id.et_search);

        mSearchTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text replaces any pending search with a new SEARCH_ALL task 50 ms
                // later, so fast typing runs only the last query. Cleared text hides the clear
                // icon and shows the search page with no data.
                if (s.length() > 0) {
                    MobclickAgent.onEvent(SelectPersonActivity.this, "selectpeople_search_click");
                    if (mSearchTask != null) {
                        AppContext.getInstance().getHandler().removeCallbacks(mSearchTask);
                    }
                    AppContext.getInstance().getHandler().postDelayed(mSearchTask = new SearchTask(s.toString(), SEARCH_ALL), 50);
                    mSearchCloseView.setVisibility(View.VISIBLE);
                } else {
                    mSearchCloseView.setVisibility(View.GONE);
                    clearSearch();
                }
            }
        });
        mSearchTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard only when there is text. Returning false lets the key
                // event carry on to the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP && !mSearchTextView.getText().toString().equals("")) {
                    hideKeyBoard();
                }
                return false;
            }
        });
        mSearchCloseView = (ImageView) findViewById(com.belrebex.base.R.id.img_delete);
        mSearchCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which clears the results.
                mSearchTextView.setText("");
            }
        });


        // Row of chips backed directly by selectedList, so every change to that list needs
        // notifyDataSetChanged through setSelectListView.
        mSelectRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mSelectRecyclerView,
                0, false);
        layoutManager.setExtraSpace(2);
        mSelectRecyclerView.setLayoutManager(layoutManager);
        mSelectedAdapter = new SelectedPersonAdapter(this, selectedList);
        mSelectRecyclerView.setAdapter(mSelectedAdapter);
        // Tapping a chip removes that pick, except for users added with a whole department; those
        // leave only when their department is deselected. Positions outside the list are ignored,
        // and toEnd false keeps the chip row where it is.
        mSelectRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position >= 0 && position < selectedList.size()) {
                            UserVo userVo = selectedList.get(position);
                            if (!userVo.isSelectByBranch) {
                                selectedList.remove(position);
                                setSelectListView(false);
                            }
                        }
                    }
                }));
    }

    private void loadStatusMap() {
        mCompositeSubscription.add(ServiceManager.getServices().getUserStatusApi().observeStatusMap().subscribeWith(new io.reactivex.observers.DisposableObserver<Map<Long, Map<String, UserStatusVO>>>() {

            @Override
            public void onNext(Map<Long, Map<String, UserStatusVO>> longMapMap) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }));
    }

    private String getDefaultTitle() {
        return getString(com.belrebex.base.R.string.select_person);
    }


    /**
     * 初始化包含自己
     */
    private void initIncludeMe() {
        // The self entry carries only uid, name and mobile. selectMeType 2 puts it in the fixed
        // defaults and 3 in the removable picks; any other value leaves it out.
        UserVo me = new UserVo();
        me.uid = Long.valueOf(AccountManager.getInstance().getUid());
        me.name = AccountManager.getInstance().getUserName();
        me.mobile = AccountManager.getInstance().getPhone();
        switch (selectMeType) {
            case 2:
                defaultSelectedList.add(me);
                break;
            case 3:
                selectedList.add(me);
                break;
        }
    }


    /**
     * Uses replaceFragment, not addFragment, so the main page becomes the bottom of the stack and
     * no title is pushed.
     */
    private void addMainFragment() {
        SelectMainFragment mainFragment = SelectMainFragment.newInstance();
        mainFragment.setSelectList(mMode, mNeedType, selectedList, defaultSelectedList, selectMeType);
        mainFragment.setItemType(selectedBranchId, itemType);
        replaceFragment(mainFragment);
    }

    /**
     * Pushes the current page with the title shown before this call, then a non-empty title
     * replaces the text. An empty title keeps the present text. The first page has nothing to
     * push.
     */
    private void addFragment(Fragment fragment, String title) {
        String text = mTitleView.getText().toString();
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }

        if (currentFragment != null) {
            stack.add(currentFragment);
            mTitleStack.add(text);
        }
        replaceFragment(fragment);
    }

    /**
     * The listener is updated only for pages that implement OnSelectListener.
     * commitAllowingStateLoss lets the swap go through even after state was saved, for instance
     * when a background query posts back late; that transaction may then be lost on restore.
     */
    private void replaceFragment(Fragment fragment) {
        this.currentFragment = fragment;

        if (fragment instanceof OnSelectListener) {
            mCurrentListener = (OnSelectListener) fragment;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.select_peopel_content, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Tells the current page to redraw its checks after the shared selection lists changed.
     */
    private void refresh() {
        if (mCurrentListener != null) {
            mCurrentListener.onRefresh();
        }
    }


    /**
     * Multi mode shows the combined count over the limit; 3 picks plus 1 default with count 500
     * gives "4/500" in English. The button is enabled only when selectedList itself is non-empty,
     * so defaults alone cannot confirm. Single mode hides the button.
     */
    private void handleRightButton() {
        if (mMode == 0) {
            if (CoreHelper.isEnglishLocale()) {
                mConfirmBtn.setText(getSelectedSize() + "/" + maxCount);
            } else {
                mConfirmBtn.setText(getString(com.belrebex.base.R.string.selected, getSelectedSize(), maxCount));
            }
            if (selectedList.size() > 0) {
                mConfirmBtn.setEnabled(true);
            } else {
                mConfirmBtn.setEnabled(false);
            }
        } else {
            mConfirmBtn.setVisibility(View.GONE);
        }
    }


    /**
     * An empty SEARCH_ALL result still brings the search page forward, so opening search shows a
     * blank results page.
     */
    private void clearSearch() {
        handleSearchResult(null, "", SEARCH_ALL);
    }

    /**
     * Runnable posted on the app handler. key and type are fixed when it is made, and handleMore
     * reads key back to rerun the same text under another type.
     */
    class SearchTask implements Runnable {
        private String key;
        public int type;

        public SearchTask(String key, int type) {
            this.key = key;
            this.type = type;
        }

        @Override
        public void run() {
            // Inside an org, every type searches only that org's users; otherwise type picks the
            // service call.
            if (mOrgId != 0) {
                ServiceManager.getServices().getSearchService().searchAllUserByOrgId(mOrgId, key, new DataCallback<List<ViewItem>>(SelectPersonActivity.this) {
                    @Override
                    public void onDataSuccess(List<ViewItem> viewItems) {
                        // Results are dropped when the field text changed while the query ran, so
                        // a late reply for an older key cannot overwrite newer results.
                        if (key.equals(mSearchTextView.getText().toString())) {
                            handleSearchResult(viewItems, key, type);
                        }
                    }
                });
            } else if (type == SEARCH_ALL) {
                // Categories come from itemType bits: 1 user, 2 group, 4 phone, 8 card, 0x10
                // frequest, 0x40 dept. With 115 (1+2+16+32+64), users, groups, frequest and dept
                // are searched, while phone and card are not.
                boolean user = (itemType & 1) == 1;
                boolean frequest = (itemType & 0x10) == 16;
                boolean phone = (itemType & 4) == 4;
                boolean card = (itemType & 8) == 8;
                boolean group = (itemType & 2) == 2;
                boolean dept = (itemType & 0x40) == 64;
                ServiceManager.getServices().getSearchService().searchFromSelect(key, user, phone, card, group, frequest, dept, new DataCallback<List<ViewItem>>(SelectPersonActivity.this) {
                    @Override
                    public void onDataSuccess(List<ViewItem> viewItems) {
                        if (key.equals(mSearchTextView.getText().toString())) {
                            handleSearchResult(viewItems, key, type);
                        }
                    }
                });
            } else if (type == SEARCH_USER) {
                // The flag false here, and true under SEARCH_SHARE_USER, is the only difference
                // between the two user searches.
                ServiceManager.getServices().getSearchService().searchAllUserBySelect(null, false, key, new DataCallback<List<ViewItem>>(SelectPersonActivity.this) {
                    @Override
                    public void onDataSuccess(List<ViewItem> viewItems) {
                        if (key.equals(mSearchTextView.getText().toString())) {
                            handleSearchResult(viewItems, key, type);
                        }
                    }
                });
            } else if (type == SEARCH_SHARE_USER) {
                ServiceManager.getServices().getSearchService().searchAllUserBySelect(null, true, key, new DataCallback<List<ViewItem>>(SelectPersonActivity.this) {
                    @Override
                    public void onDataSuccess(List<ViewItem> viewItems) {
                        if (key.equals(mSearchTextView.getText().toString())) {
                            handleSearchResult(viewItems, key, type);
                        }
                    }
                });
            } else if (type == SEARCH_PHONE) {
                ServiceManager.getServices().getSearchService().searchAllMobileBySelect(key, new DataCallback<List<ViewItem>>(SelectPersonActivity.this) {
                    @Override
                    public void onDataSuccess(List<ViewItem> viewItems) {
                        if (key.equals(mSearchTextView.getText().toString())) {
                            // Phone, card and friend hits carry raw records. Each one gets a
                            // UserVo built from its record before the page sees it, so the item
                            // can be picked like any user.
                            if (viewItems != null && viewItems.size() > 0) {
                                for (ViewItem item : viewItems) {
                                    item.userVo = new UserVo().setFromContacts(item.mobileItemVO);
                                }
                            }
                            handleSearchResult(viewItems, key, type);
                        }
                    }
                });
            } else if (type == SEARCH_CARD) {
                ServiceManager.getServices().getSearchService().searchAllRoldex(key, new DataCallback<List<ViewItem>>(SelectPersonActivity.this) {
                    @Override
                    public void onDataSuccess(List<ViewItem> viewItems) {
                        if (key.equals(mSearchTextView.getText().toString())) {
                            if (viewItems != null && viewItems.size() > 0) {
                                for (ViewItem item : viewItems) {
                                    item.userVo = new UserVo().setFromRolodex(item.searchRolodexInfo);
                                }
                            }
                            handleSearchResult(viewItems, key, type);
                        }
                    }
                });
            } else if (type == SEARCH_GROUP) {
                ServiceManager.getServices().getSearchService().searchAllGroup(key, new DataCallback<List<ViewItem>>(SelectPersonActivity.this) {
                    @Override
                    public void onDataSuccess(List<ViewItem> viewItems) {
                        if (key.equals(mSearchTextView.getText().toString())) {
                            handleSearchResult(viewItems, key, type);
                        }
                    }
                });
            } else if (type == SEARCH_FRIEND) {
                ServiceManager.getServices().getSearchService().searchAllFriend(key, new DataCallback<List<ViewItem>>(SelectPersonActivity.this) {
                    @Override
                    public void onDataSuccess(List<ViewItem> viewItems) {
                        if (key.equals(mSearchTextView.getText().toString())) {
                            if (viewItems != null && viewItems.size() > 0) {
                                for (ViewItem item : viewItems) {
                                    item.userVo = new UserVo().setFromFriend(item.friend);
                                }
                            }
                            handleSearchResult(viewItems, key, type);
                        }
                    }
                });
            } else if (type == SEARCH_DEPT) {
                ServiceManager.getServices().getSearchService().searchAllDept(null, key,
                    new DataCallback<List<ViewItem>>(SelectPersonActivity.this) {
                    @Override
                    public void onDataSuccess(List<ViewItem> viewItems) {
                        if (key.equals(mSearchTextView.getText().toString())) {
                            handleSearchResult(viewItems, key, type);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With the search bar open, back first decides what to drop: a page pushed over the search
        // results, the search bar itself, or, with onlySearch, the whole screen.
        if (mSearchLayout.getVisibility() == View.VISIBLE) {
            // The current page is not the search results. stack.search gives the 1-based depth of
            // mSearchFragment from the top, or -1 when it is absent. If the results lie somewhere
            // below, the top page is popped and shown with its title.
            if (currentFragment != mSearchFragment && stack.size() >= 0) {
                //搜索层已关闭
                int index = stack.search(mSearchFragment);
                Fragment fragment = null;
                String title="";
                if(index > 0) {
                    fragment = stack.pop();
                    title = mTitleStack.pop();
                }
                if(fragment != null){
                    replaceFragment(fragment);
                    mTitleView.setText(title);
                    return;
                } else if(onlySearch) {
                    confirmBack();
                    return;
                }else {
                    mTitleView.setVisibility(View.VISIBLE);
                    mSearchLayout.setVisibility(View.GONE);
                    mSearchTextView.setText("");
                    mSearchView.setVisibility(View.VISIBLE);
                    hideKeyBoard();
                    return;
                }
            }else if(!onlySearch){ //搜索层未关闭
                mTitleView.setVisibility(View.VISIBLE);
                mSearchLayout.setVisibility(View.GONE);
                mSearchTextView.setText("");
                mSearchView.setVisibility(View.VISIBLE);
                hideKeyBoard();
            }
        }

        // Pops a paired page and title; with nothing left, the screen asks before leaving.
        if (stack.size() > 0) {
            replaceFragment(stack.pop());
            String title = mTitleStack.pop();
            mTitleView.setText(title);
        } else {
            confirmBack();
        }
    }

    /**
     * Leaving with picks in selectedList needs a confirm dialog; defaults do not count here. With
     * no picks the screen closes at once without setting a result.
     */
    private void confirmBack() {
        if (selectedList.size() > 0) {
            mConfirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            mConfirmDialog.setMessage(getString(com.belrebex.base.R.string.cancel_select_hint));
            mConfirmDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                // Title-bar back with the search bar closed and at least two pages stacked. If the
                // top stacked page is a SelectContactsFragment, the whole stack is emptied and its
                // bottom page is shown with its title. For example, stack [main, org A] with
                // department B showing and titles [t0, t1] ends on main with t0.
                if(mSearchLayout.getVisibility() == View.GONE && stack.size() > 1){
                    Fragment fragment = stack.peek();
                    if(fragment instanceof SelectContactsFragment) {
                        //直接回到栈底的页面
                        String title;
                        // Pops until the stack is empty, keeping the last value, which is the
                        // bottom title. A size above 1 guarantees the loop starts on a non-empty
                        // stack, and the title stack has the same size.
                        do{
                            title = mTitleStack.pop();
                        }while(mTitleStack.size() != 0);
                        mTitleView.setText(title);
                        do{
                            fragment = stack.pop();
                        }while(stack.size() != 0);
                        replaceFragment(fragment);
                        break;
                    }
                }

                // Every other case takes the hardware back path.
                onBackPressed();
                break;
            case com.belrebex.base.R.id.search:
                // Opening search shows the bar and keyboard, then an empty search page right away.
                setSearchMode();
                DensityUtil.showKeyboard(this, mSearchTextView);
                clearSearch();
                break;
            case com.belrebex.base.R.id.btn_confirm:
                confirm();
                break;
        }
    }

    /**
     * 设置为搜索模式
     */
    private void setSearchMode() {
        mTitleView.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchView.setVisibility(View.GONE);
    }

    /**
     * SEARCH_ALL results go to the one shared search fragment: it is redrawn in place if showing,
     * brought back if it is the top of the stack, and pushed otherwise. Other types always push a
     * fresh fragment with just that list, so back returns to the full results.
     */
    public void handleSearchResult(List<ViewItem> list, String key, int type) {
        if (type == SEARCH_ALL) {
            if (mSearchFragment == null) {
                mSearchFragment = SelectSearchFragment.getInstance();
                mSearchFragment.setSelectList(mMode, mNeedType, selectedList, defaultSelectedList, selectMeType);
            }
            mSearchFragment.setData(list, key, selectedBranchId);
            if (currentFragment == mSearchFragment) {
                mSearchFragment.notifyChange();
            } else if (stack.size() > 0 && mSearchFragment == stack.peek()) {
                //搜索层在stack中,先退回搜索层
                Fragment fragment = stack.pop();
                String title = mTitleStack.pop();
                mTitleView.setText(title);
                replaceFragment(fragment);
            } else {
                addFragment(mSearchFragment, getDefaultTitle());
            }
        } else {
            SelectSearchFragment searchFragment = SelectSearchFragment.getInstance();
            searchFragment.setData(list, key, selectedBranchId);
            searchFragment.setSelectList(mMode, mNeedType, selectedList, defaultSelectedList, selectMeType);
            addFragment(searchFragment, getDefaultTitle());
        }
    }

    private void confirm() {
        // An empty selectedList, or a combined count over maxCount, stops here with a toast;
        // defaults alone never pass.
        if (selectedList == null || selectedList.size() <= 0) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.no_person_select));
            return;
        }
        if (getSelectedSize() > maxCount) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.exceed_max_select, maxCount));
            return;
        }
        // Fills missing uids before any branch below reads them.
        preHandleResult();
        // bizType decides the ending. Calls (5, 6, 15) and 7 put the defaults in front of the
        // picks, so receivers get the defaults first. The default case returns only the removable
        // picks.
        switch (mBizType) {
            case 1:
            case 2:
                createGroup();
                break;
            case 3:
                addMember();
                break;
            case 5:
                if (defaultSelectedList.size() > 0) {
                    selectedList.addAll(0, defaultSelectedList);
                }
                // The picks are handed to the call screen, then this one closes without a result.
                PhoneSelectActivity.startCallForUserVo(this, selectedList);
                finish();
                break;
            case 6: //多方电话
                if (defaultSelectedList.size() > 0) {

                    selectedList.addAll(0, defaultSelectedList);
                }
                GroupPhoneCallActivity.startCallForUserVo(this, selectedList);
                finish();
                break;
            case 15: //多方下单
                if (defaultSelectedList.size() > 0) {

                    selectedList.addAll(0, defaultSelectedList);
                }
                GroupPhoneCallActivity.startCallForUserVoFromOrder(this, selectedList);
                finish();
                break;
            case 7:
                if (defaultSelectedList.size() > 0) {
                    selectedList.addAll(0, defaultSelectedList);
                }
                handleDefault(selectedList);
                break;

            case 4:
                addFrequent();
                break;
            case 8:
                startCallPhone();
                break;
            case 10:
                forward(selectedList);
                break;
            case 9:
                TeamRemindVo teamRemindVo = new TeamRemindVo();
                // A null or empty subject becomes the no-subject text. The reminder gets every
                // pick as a member and opens in a new screen.
                String content = TextUtils.isEmpty(subject) ? getString(com.belrebex.base.R.string.mail_no_subject) : subject;
                teamRemindVo.setContent(content);
                teamRemindVo.setFromSource(1);
                teamRemindVo.setMembersFromUserVo(selectedList);
                CreateOrEditTeamRemindActivity.createEventActivity(this, teamRemindVo);
                finish();
                break;
            default:
                handleDefault(selectedList);
                break;
        }
    }

    /**
     * Each user with no positive uid but a mobile takes the uid of the first local user with that
     * mobile. With no match the uid stays as it was. The objects are changed in place.
     */
    private void preHandleResult() {
        //没有uid的用户通过手机号从本地补全uid
        for (UserVo userVo : selectedList) {
            if (userVo.uid <= 0 && !TextUtils.isEmpty(userVo.mobile)) {
                List<UserVo> localUsers = DbManager.getInstance().getUserDao().queryUsersByMobile(userVo.mobile);
                if (localUsers != null && localUsers.size() > 0) {
                    userVo.uid = localUsers.get(0).uid;
                }
            }
        }

    }

    /**
     * 直接返回
     */
    private void handleDefault(ArrayList<UserVo> userVos) {
        // Returns the list under RET_KEY with RESULT_OK and closes; used both by confirm and by
        // single-mode taps.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(RET_KEY, userVos);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Single-mode result: the one user wrapped in a new list.
     */
    private void handleDefault(UserVo userVo) {
        ArrayList<UserVo> list = new ArrayList<>();
        list.add(userVo);
        handleDefault(list);
    }

    /**
     * Network is checked first, then size: 1 to 20 picks pass, and the caller's own record is
     * appended, so at most 21 members go on. A running FloatService stops the start with a toast.
     * Defaults are not included.
     */
    private void startCallPhone() {
        int listCount = selectedList.size();
        if (!NetworkUtils.isNetworkConnected(this)) {
            showToast(getString(R.string.no_network));
            return;
        }
        if (listCount <= 0) {
            showToast(getString(com.belrebex.base.R.string.umeet_at_least_need_on_persion));
        } else if (listCount > 20) {
            showToast(getString(com.belrebex.base.R.string.umeet_person_title));
        } else {
            if (FloatService.isFloatServiceRunning(this)) {
                showToast(getString(com.belrebex.base.R.string.in_meeting_tips));
                return;
            }

            ArrayList<PhoneMemberVo> list = new ArrayList<>();
            for (UserVo vo : selectedList) {
                PhoneMemberVo memberVo = new PhoneMemberVo(vo);
                list.add(memberVo);
            }
            // The caller's record comes from the local user table by mUserId and is added last.
            UserVo myInfo = DbManager.getInstance().getUserDao().getUserByUid(mUserId);

            list.add(new PhoneMemberVo(myInfo));
            PhoneSelectActivity.startActivity(this, list);
            finish();
        }
    }

    /**
     * Builds GroupUser entries from each uid, as a string, and name: picks first, then defaults
     * when includeDefault is set. createGroup passes true and addMember passes false.
     */
    private ArrayList<GroupUser> getUsers(boolean includeDefault) {
        ArrayList<GroupUser> users = new ArrayList<>();
        for (UserVo userVo : selectedList) {
            GroupUser user = new GroupUser();
            user.setUserId(String.valueOf(userVo.uid));
            user.setUserName(userVo.name);
            users.add(user);
        }
        if (includeDefault) {
            for (UserVo userVo : defaultSelectedList) {
                GroupUser user = new GroupUser();
                user.setUserId(String.valueOf(userVo.uid));
                user.setUserName(userVo.name);
                users.add(user);
            }
        }
        return users;
    }

    private void addMember() {
        if (selectedList.size() == 0) {

            return;
        }
        // cid came from startChatAddActivity; Long.valueOf needs it to be numeric.
        String cid = getIntent().getStringExtra("cid");
        ArrayList<GroupUser> users = getUsers(false);
        if (users == null || users.size() == 0) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.no_person_select));
        } else {
            showProgressDialog();
            // On success the screen closes. On failure the base callback's onException runs first,
            // and the screen stays open with the picks intact.
            ServiceManager.getServices().getConversationService().addMembers(Long.valueOf(cid), users, new DataCallback<Void>(this) {
                @Override
                public void onDataSuccess(Void aVoid) {
                    hideProgressDialog();
                    finish();
                }

                @Override
                public void onException(int errCode, String msg) {
                    super.onException(errCode, msg);
                    hideProgressDialog();
                }
            });
        }
    }


    /**
     * isValidName failing shows a toast. Otherwise the trimmed name, every pick and default, and
     * dis go to createGroup, and the returned id opens the group chat (type 2) before this screen
     * closes.
     */
    private void createGroup(String name, final boolean dis) {
        if (DensityUtil.isValidName(name)) {
            final String newName = name.trim();
            showProgressDialog();
            ServiceManager.getServices().getConversationService().createGroup(getUsers(true), newName, dis, new DataCallback<String>(this) {
                @Override
                public void onDataSuccess(String s) {
                    hideProgressDialog();
                    if (mailShareVO != null) {
                        ChatDetailActivity.mailShareVO = mailShareVO;
                    }
                    ChatDetailActivity.startActivity(SelectPersonActivity.this, s, 2);
                    finish();
                }

                @Override
                public void onException(int errCode, String msg) {
                    super.onException(errCode, msg);
                    hideProgressDialog();
                }
            });
        } else {
            ToastUtils.show(SelectPersonActivity.this, getString(com.belrebex.base.R.string.name_error));
        }
    }

    /**
     * A combined count of exactly two, such as self in the defaults plus one pick, takes a short
     * path. bizType 1 opens a single chat with the first entry of selectedList; bizType 2 makes a
     * group named "own name&other name" with dis true. Larger counts get the default group name,
     * with dis true only for bizType 2.
     */
    private void createGroup() {
        if (getSelectedSize() - 1 == 1) {
            if (mBizType == 1) {
                if (mailShareVO != null) {
                    ChatDetailActivity.mailShareVO = mailShareVO;
                }
                ChatDetailActivity.startActivity(this, String.valueOf(selectedList.get(0).uid), selectedList.get(0).name, 1);
                finish();
            } else {
                String name = AccountManager.getInstance().getUserName() + "&" + selectedList.get(0).name;
                createGroup(name, true);
            }
        } else {
            String name = getString(com.belrebex.base.R.string.default_group, AccountManager.getInstance().getUserName());
            createGroup(name, mBizType == 2);
        }
    }

    /**
     * One target that is not the caller gets a single chat; if that target is the caller, nothing
     * opens. With two targets where one is the caller, the other gets a single chat. Otherwise a
     * new group with dis false is made from every pick, defaults left out, and its id becomes the
     * type 2 target.
     */
    private void forward(List<UserVo> userVos) {
        if (userVos == null || userVos.size() == 0) {

            return;
        }
        //只有一个人,就直接发送了
        if (userVos.size() == 1) {
            UserVo u = userVos.get(0);
            if(u.uid != Long.valueOf(AccountManager.getInstance().getUid())){
                forward(String.valueOf(u.uid), 1, u.name);
            }
        } else {
            if(userVos.size() == 2){
                final UserVo u1 = userVos.get(0);
                final UserVo u2 = userVos.get(1);
                if(u1.uid == Long.valueOf(AccountManager.getInstance().getUid())){
                    forward(String.valueOf(u2.uid), 1, u2.name);
                    return;
                }
                if(u2.uid == Long.valueOf(AccountManager.getInstance().getUid())){
                    forward(String.valueOf(u1.uid), 1, u1.name);
                    return;
                }
            }
            ArrayList<GroupUser> users = new ArrayList<>();
            for (UserVo userVo : userVos) {
                GroupUser user = new GroupUser();
                user.setUserId(String.valueOf(userVo.uid));
                user.setUserName(userVo.name);
                users.add(user);
            }
            final String name = getString(com.belrebex.base.R.string.default_group, AccountManager.getInstance().getUserName());
            showProgressDialog();
            ServiceManager.getServices().getConversationService().createGroup(users, name, false, new DataCallback<String>(this) {
                @Override
                public void onDataSuccess(final String s) {
                    hideProgressDialog();
                    // The new group's id, under the default group name, is the forward target.
                    forward(s, 2, name);
                }

                @Override
                public void onException(int errCode, String msg) {
                    super.onException(errCode, msg);
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * Reads the message or message list from the extras. A single outside message of type 10 opens
     * ShareDialog. Everything else opens ChatSendDialog, set up as a single chat for type 1, or as
     * a group with its members for type 2 when the conversation is stored locally.
     */
    private void forward(String targetId, int targetType, String name) {
        final ForwardMessageVo forwardMessageVo = getIntent().getParcelableExtra("message");
        final ArrayList<ForwardMessageVo> forwardMessageVos = getIntent().getParcelableArrayListExtra("messageList");
        //分享功能
        if (forwardMessageVo != null && isOutSide && forwardMessageVo.getType() == 10) {
            ShareDialog shareDialog = new ShareDialog(this, ForwardShareListener.lambdaFactory$(this, targetId, name, targetType, forwardMessageVo), forwardMessageVo);
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        } else {
            ChatSendDialog dialog = new ChatSendDialog(this, ForwardConfirmListener.lambdaFactory$(this, targetId, name, targetType, forwardMessageVo, forwardMessageVos));
            if (targetType == 1) {
                dialog.setSingleChat(targetId, name);
            } else if (targetType == 2) {
                Conversation conversation = ServiceManager.getServices().getConversationService().getConversation(targetId);
                if (conversation != null) {
                    dialog.setGroupChat(targetId, conversation.getMembers(), name);
                }
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * The outside share was confirmed: the shared message and the text typed go to the target.
     */
    void forwardAfterShare(String targetId, String name, int targetType, ForwardMessageVo forwardMessageVo, String text) {
        // Uses the stored conversation, or builds a bare one from id, title and type, so there is
        // an object to send through even when the chat is not stored yet.
        ChatConversationImpl conv = (ChatConversationImpl) ServiceManager.getServices().getConversationService().getConversation(targetId);
        if (conv == null) {
            conv = new ChatConversationImpl();
            conv.setConversationId(targetId);
            conv.setTitle(name);
            conv.setConversationType(targetType);
        }
        conv.forwardMessage(forwardMessageVo, false, false);
        // Typed text follows the forwarded message as a separate text message, only when it is
        // non-empty.
        if (!TextUtils.isEmpty(text)) {
            conv.sendTextMessage(text, null, null, false, false);
        }
        // Both choices set RESULT_OK and close; onStay also starts MainActivity first.
        new StayOrBackDialog(this, new StayOrBackDialog.StayOrBackListener() {
            @Override
            public void onStay() {
                MainActivity.startActivity(SelectPersonActivity.this);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onBack() {
                setResult(RESULT_OK);
                finish();
            }
        }, forwardMessageVo.getAssistant().getFrom()).show();
    }

    /**
     * Sending to the target was confirmed: the message or messages go to it now, or its chat opens
     * with them.
     */
    void forwardAfterConfirm(String targetId, String name, int targetType, ForwardMessageVo forwardMessageVo, ArrayList<ForwardMessageVo> forwardMessageVos) {
        // isSend true sends the message now and confirms with a toast. Otherwise the chat screen
        // opens carrying the message or messages. A single message wins over the list.
        if (getIntent().getBooleanExtra("isSend", false)) {
            ChatConversationImpl conv = (ChatConversationImpl) ServiceManager.getServices().getConversationService().getConversation(targetId);
            if (conv == null) {
                conv = new ChatConversationImpl();
                conv.setConversationId(targetId);
                conv.setTitle(name);
                conv.setConversationType(targetType);
            }

            if (forwardMessageVo != null) {
                conv.forwardMessage(forwardMessageVo, false, false);
            } else {
                if (!CollectionUtils.isEmpty(forwardMessageVos)) {
                    conv.forwardMessages(forwardMessageVos);
                }
            }
            ToastUtils.show(SelectPersonActivity.this, getString(com.belrebex.base.R.string.send_success));
        } else {
            if (mailShareVO != null) {
                ChatDetailActivity.mailShareVO = mailShareVO;
            }
            if (forwardMessageVo != null) {
                ChatDetailActivity.startActivity(this, targetId, name, 1, forwardMessageVo, isOutSide);
            } else if (!CollectionUtils.isEmpty(forwardMessageVos)) {
                ChatDetailActivity.startActivity(this, targetId, name, 1, forwardMessageVos, isOutSide);
            }
        }
        // Either way the caller gets RESULT_OK with no data.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * After the user confirms, the tapped user is added to selectedList and the whole list is
     * returned.
     */
    private void shareToUban(final UserVo userVo) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                selectedList.add(userVo);
                handleDefault(selectedList);
            }
        });
        confirmDialog.setMessage(getString(com.belrebex.base.R.string.share_uban_text));
        confirmDialog.show();
    }

    /**
     * Sends the uid of every pick as a string; defaults are not sent. The screen closes only on
     * success.
     */
    private void addFrequent() {
        if (selectedList.size() == 0) {
            return;
        }
        List<String> uids = new ArrayList<>();
        for (UserVo userVo : selectedList) {
            uids.add(String.valueOf(userVo.uid));
        }
        showProgressDialog();
        ServiceManager.getServices().getContactService().addFrequentContacts(uids, new DataCallback<Void>(this) {
            @Override
            public void onDataSuccess(Void aVoid) {
                hideProgressDialog();
                finish();
            }

            @Override
            public void onException(int errCode, String msg) {
                super.onException(errCode, msg);
                hideProgressDialog();
            }
        });
    }

    /**
     * Each handleMore wrapper maps one "more" event to its SEARCH_ type.
     */
    private void handleMoreUser() {
        handleMore(SEARCH_USER);
    }

    private void handleMoreShareUser() {
        handleMore(SEARCH_SHARE_USER);
    }

    private void handleMoreDept() {
        handleMore(SEARCH_DEPT);
    }

    private void handleMoreMobile() {
        handleMore(SEARCH_PHONE);
    }

    private void handleMoreRolodex() {
        handleMore(SEARCH_CARD);
    }

    private void handleMoreTrib() {
        handleMore(SEARCH_GROUP);
    }

    private void handleMoreFriend() {
        handleMore(SEARCH_FRIEND);
    }

    /**
     * Reruns the last searched text under one category 50 ms later, replacing any pending task. If
     * no search has been made yet, it does nothing.
     */
    private void handleMore(int type) {
        if (mSearchTask != null) {
            AppContext.getInstance().getHandler().removeCallbacks(mSearchTask);
            mSearchTask = new SearchTask(mSearchTask.key, type);
            AppContext.getInstance().getHandler().postDelayed(mSearchTask, 50);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, if the focused view is an EditText and the touch falls outside it,
        // the keyboard is closed before normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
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
        // Events the window does not consume go to onTouchEvent, as Activity.dispatchTouchEvent
        // itself does.
        return onTouchEvent(ev);
    }


    /**
     * Hit test in window coordinates with strict bounds. A field at left 40 and top 100, 200 wide
     * and 50 tall, keeps the keyboard only for 40 < x < 240 and 100 < y < 150. Any view other than
     * an EditText gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Clears the static mailShareVO so it does not carry into the next launch.
        mailShareVO = null;
        // Removes every pending callback and message on the shared app handler, any queued
        // SearchTask included.
        AppContext.getInstance().getHandler().removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        mCurrentListener = null;
        stack.clear();
        currentFragment = null;
        super.onDestroy();
    }

    /**
     * Opens a department page with the department name as title. The page shares the selection
     * lists and selectedBranchId.
     */
    private void handleClickBranch(BranchVo branchVo, boolean isShare) {
        SelectContactsFragment contactsFragment = SelectContactsFragment.newInstance(branchVo.orgId, branchVo.departmentId, selectedBranchId, isShare);
        contactsFragment.setSelectList(mMode, mNeedType, selectedList, defaultSelectedList, selectMeType);
        addFragment(contactsFragment, branchVo.name);
    }

    /**
     * Opens an org from its root, department 0, titled with the org name.
     */
    private void handleClickOrg(OrganizationVo vo, boolean isShare) {
        SelectContactsFragment contactsFragment = SelectContactsFragment.newInstance(vo.id, 0, selectedBranchId, isShare);
        contactsFragment.setSelectList(mMode, mNeedType, selectedList, defaultSelectedList, selectMeType);
        addFragment(contactsFragment, vo.name);
    }


    private void handlerClickPhone() {
        SelectPhoneFragment phoneFragment = SelectPhoneFragment.newInstance();
        phoneFragment.setSelectList(mMode, mNeedType, selectedList, defaultSelectedList, selectMeType);
        addFragment(phoneFragment, getString(com.belrebex.base.R.string.title_activity_address_book));
    }

    private void handlerClickCard() {
        SelectCardFragment cardFragment = SelectCardFragment.newInstance();
        cardFragment.setSelectList(mMode, mNeedType, selectedList, defaultSelectedList, selectMeType);
        addFragment(cardFragment, getString(com.belrebex.base.R.string.rolodex));
    }

    /**
     * Unlike the other pages, the group page gets no selection lists.
     */
    private void handlerClickGroup() {
        SelectGroupFragment cardFragment = SelectGroupFragment.newInstance();
        addFragment(cardFragment, getString(com.belrebex.base.R.string.my_group));
    }

    private void handlerClickFriend() {
        SelectFriendFragment cardFragment = SelectFriendFragment.newInstance();
        cardFragment.setSelectList(mMode, mNeedType, selectedList, defaultSelectedList, selectMeType);
        addFragment(cardFragment, getString(com.belrebex.base.R.string.my_friends));
    }

    /**
     * Member page for one group, sharing the selection lists, under the my_group title.
     */
    private void handlerClickGroupMember(long groupId) {
        SelectGroupMemberFragment memberFragment = SelectGroupMemberFragment.newInstance(groupId);
        memberFragment.setSelectList(mMode, mNeedType, selectedList, defaultSelectedList, selectMeType);
        addFragment(memberFragment, getString(com.belrebex.base.R.string.my_group));
    }

    /**
     * Event fields are checked in this order, and only the first match is handled: navigation,
     * "more" searches, bulk department changes, one department, a user list, then a single user.
     */
    public void onEvent(final EventSelectPerson eventSelectPerson) {
        if (eventSelectPerson.branchVo != null) {
            handleClickBranch(eventSelectPerson.branchVo, eventSelectPerson.isShare);
            return;
        }

        if (eventSelectPerson.orgVo != null) {
            handleClickOrg(eventSelectPerson.orgVo, eventSelectPerson.isShare);
            return;
        }

        if (eventSelectPerson.isClickPhone) {
            handlerClickPhone();
            return;
        }

        if (eventSelectPerson.isClickCard) {
            handlerClickCard();
            return;
        }

        if (eventSelectPerson.isClickGroup) {
            handlerClickGroup();
            return;
        }

        if (eventSelectPerson.isClickFriend) {
            handlerClickFriend();
            return;
        }

        if (eventSelectPerson.groupId != 0) {
            handlerClickGroupMember(eventSelectPerson.groupId);
            return;
        }

        if (eventSelectPerson.searchMoreUser) {
            handleMoreUser();
            return;
        }

        if (eventSelectPerson.searchMoreShareUser) {
            handleMoreShareUser();
            return;
        }

        if (eventSelectPerson.searchMoreMobile) {
            handleMoreMobile();
            return;
        }

        if (eventSelectPerson.searchMoreRolodex) {
            handleMoreRolodex();
            return;
        }

        if (eventSelectPerson.searchMoreTrib) {
            handleMoreTrib();
            return;
        }

        if (eventSelectPerson.searchMoreFriend) {
            handleMoreFriend();
            return;
        }

        if (eventSelectPerson.searchMoreDept) {
            handleMoreDept();
            return;
        }

        // Several departments at once: members are loaded off the main thread into a map keyed by
        // department id, then the lists change on the main thread. The second query argument is
        // true when allBranchId is 0.
        if (eventSelectPerson.allBranchIdList != null) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final Map<Long, List<UserVo>> map = new HashMap<>();
                    if (eventSelectPerson.isShare) {
                        ServiceManager.getServices().getShareOrgService().queryAllBranchUser(map,
                            eventSelectPerson.allBranchId != 0 ? false : true,
                            eventSelectPerson.orgId, eventSelectPerson.allBranchIdList);
                    } else {
                        ServiceManager.getServices().getOrgService().queryAllBranchUser(map,
                            eventSelectPerson.allBranchId != 0 ? false : true,
                            eventSelectPerson.orgId, eventSelectPerson.allBranchIdList);
                    }
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {

                            // Any explicit user list in the same event is applied first.
                            if (eventSelectPerson.userList != null) {//单选和框选
                                if (eventSelectPerson.isAdd) {
                                    handleList(eventSelectPerson.userList);
                                } else {
                                    for (UserVo userVo : eventSelectPerson.userList) {
                                        if (CoreHelper.containsUser(selectedList, userVo, mNeedType)) {
                                            selectedList.remove(userVo);
                                        }
                                    }
                                }
                            }

                            // Adding: each department's members go in through handleBranchList. If
                            // all of them fit, its tag "orgId-id" is recorded and those members
                            // are marked isSelectByBranch. The first department that hits the
                            // limit loses its tag and stops the loop, which keeps earlier
                            // departments and any members already added.
                            if (eventSelectPerson.isAdd) {
                                boolean noLimit = true;
                                for (long id : eventSelectPerson.allBranchIdList) {
                                    List<UserVo> userVos = map.get(id);
                                    List<UserVo> realUserVos = new ArrayList<UserVo>();
                                    noLimit = handleBranchList(userVos, realUserVos);
                                    if (noLimit) {
                                        selectedBranchId.add(eventSelectPerson.orgId + "-" + id);
                                        for (UserVo userVo : realUserVos) {
                                            userVo.isSelectByBranch = true;
                                        }
                                    } else {
                                        selectedBranchId.remove(eventSelectPerson.orgId + "-" + id);
                                        break;
                                    }

                                }

                            } else { //单选全选 去掉

                                // Removing: each department's tag goes, and its members that are
                                // picked are unmarked and removed.
                                for (long id : eventSelectPerson.allBranchIdList) {
                                    selectedBranchId.remove(eventSelectPerson.orgId + "-" + id);
                                    List<UserVo> userVos = map.get(id);
                                    if (userVos != null) {
                                        for (UserVo userVo : userVos) {
                                            if (CoreHelper.containsUser(selectedList, userVo, mNeedType)) {
                                                userVo.isSelectByBranch = false;
                                                selectedList.remove(userVo);
                                            }
                                        }
                                    }
                                }
                                for (long id : eventSelectPerson.allBranchIdList) {
                                    if (selectedBranchId.size() > 0 && selectedBranchId.contains(eventSelectPerson.orgId + "-" + id)) {
                                        List<UserVo> userVos = map.get(id);
                                        List<UserVo> realUserVos = new ArrayList<UserVo>();
                                        boolean noLimit = handleBranchList(userVos, realUserVos);
                                        if (noLimit) {
                                            for (UserVo userVo : realUserVos) {
                                                userVo.isSelectByBranch = true;
                                            }
                                        }
                                    }
                                }

                            }
                            // Redraws the chips, scrolled to the end, and the current page.
                            setSelectListView(true);
                        }
                    });
                }
            });

            return;
        }

        if (eventSelectPerson.selectBranch != null) {//单选和框选工作组处理

            // One department: the service fills a map of branch to members and a flat member list,
            // off the main thread.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final Map<BranchVo, List<UserVo>> map = new HashMap<>();
                    List<UserVo> userVos = new ArrayList<>();
                    if (eventSelectPerson.isShare) {
                        ServiceManager.getServices().getShareOrgService().querySingleBranchUser(map, userVos, eventSelectPerson.selectBranch.orgId, eventSelectPerson.selectBranch);
                    } else {
                        ServiceManager.getServices().getOrgService().querySingleBranchUser(map, userVos, eventSelectPerson.selectBranch.orgId, eventSelectPerson.selectBranch);
                    }

                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {

                            // Adding follows the bulk path for the one tag from getTag().
                            if (eventSelectPerson.isAdd) {
                                List<UserVo> realUserVos = new ArrayList<UserVo>();
                                boolean noLimit = handleBranchList(userVos, realUserVos);
                                if (noLimit) {
                                    selectedBranchId.add(eventSelectPerson.selectBranch.getTag());
                                    for (UserVo userVo : realUserVos) {
                                        userVo.isSelectByBranch = true;
                                    }
                                } else {
                                    selectedBranchId.remove(eventSelectPerson.selectBranch.getTag());
                                }
                            } else {
                                // Removing drops this tag, then removes each member unless that
                                // member's own department tag, built from its orgId and
                                // departmentId, is still selected.
                                selectedBranchId.remove(eventSelectPerson.selectBranch.getTag());
                                for (UserVo userVo : userVos) {
                                    if (CoreHelper.containsUser(selectedList, userVo, mNeedType)) {
                                        if (selectedBranchId.size() <= 0 || !selectedBranchId.contains(userVo.orgId + "-" + userVo.departmentId)) {
                                            userVo.isSelectByBranch = false;
                                            selectedList.remove(userVo);
                                        }
                                    }
                                }
                                // Members of any branch in the map whose parent id tag is still
                                // selected are added back and marked, so sub-departments under a
                                // selected parent stay picked. For each branch only the first
                                // matching parent is used.
                                if (selectedBranchId.size() > 0) {
                                    for (Map.Entry<BranchVo, List<UserVo>> entry : map.entrySet()) {
                                        BranchVo branchVo = entry.getKey();
                                        String[] parents = branchVo.getParents();
                                        if (parents != null && parents.length > 0) {
                                            for (String pid : parents) {
                                                if (selectedBranchId.contains(branchVo.orgId + "-" + pid)) {
                                                    List<UserVo> userVos = map.get(entry.getKey());
                                                    List<UserVo> realUserVos = new ArrayList<UserVo>();
                                                    boolean noLimit = handleBranchList(userVos, realUserVos);
                                                    if (noLimit) {
                                                        for (UserVo userVo : realUserVos) {
                                                            userVo.isSelectByBranch = true;
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                            setSelectListView(true);
                        }
                    });
                }
            });
            return;
        }

        // A plain user list with no department: each user is added through handleList, or removed
        // if picked.
        if (eventSelectPerson.userList != null) {//单选和框选
            if (eventSelectPerson.isAdd) {
                handleList(eventSelectPerson.userList);
            } else {
                for (UserVo userVo : eventSelectPerson.userList) {
                    if (CoreHelper.containsUser(selectedList, userVo, mNeedType)) {
                        selectedList.remove(userVo);
                    }
                }
            }
            setSelectListView(true);
            return;

        }

        // One user: toggled or, in single mode, ended on.
        if (eventSelectPerson.userVo != null) {//单选
            handlerUserVo(eventSelectPerson.userVo, false);
            return;
        }
    }

    /**
     * 单选全选 true表示成功,false表示满了
     */
    private boolean handleList(List<UserVo> userVos) {
        if (userVos == null || userVos.size() == 0) {
            return true;
        }
        // If the picks are already full before starting, a toast shows. Filling up part way shows
        // a different toast and keeps the users added so far. With count 5, 3 picks and 1 default,
        // the first new user fills the last slot and the second stops the loop with false.
        if (getSelectedSize() >= maxCount) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.exceed_max_select, maxCount));
            return false;
        }
        for (UserVo userVo : userVos) {
            UserVo selectedUser = CoreHelper.findMatchingUser(selectedList, userVo, mNeedType);
            if (selectedUser == null) {
                if (getSelectedSize() >= maxCount) {
                    ToastUtils.show(this, getString(com.belrebex.base.R.string.exceed_max_select_all, maxCount));
                    return false;
                }
                // Defaults, and users that isSelectableUser rejects, are skipped without taking a
                // slot.
                if (!CoreHelper.containsUser(defaultSelectedList, userVo, mNeedType) &&
                    CoreHelper.isSelectableUser(userVo, mNeedType, selectMeType)) {
                    selectedList.add(userVo);
                }
            }
        }

        return true;
    }

    /**
     * Same rules as handleList, and also fills realUserVos. For users already picked it adds the
     * object held in selectedList, otherwise the one passed in, so isSelectByBranch is set on the
     * held object. Returns false when the limit stops it.
     */
    private boolean handleBranchList(List<UserVo> userVos, List<UserVo> realUserVos) {
        if (userVos == null || userVos.size() == 0) {
            return true;
        }
        if (getSelectedSize() >= maxCount) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.exceed_max_select, maxCount));
            return false;
        }
        for (UserVo userVo : userVos) {
            UserVo selectedUser = CoreHelper.findMatchingUser(selectedList, userVo, mNeedType);
            if (selectedUser == null) {
                if (getSelectedSize() >= maxCount) {
                    ToastUtils.show(this, getString(com.belrebex.base.R.string.exceed_max_select_all, maxCount));
                    return false;
                }
                if (!CoreHelper.containsUser(defaultSelectedList, userVo, mNeedType) &&
                    CoreHelper.isSelectableUser(userVo, mNeedType, selectMeType)) {
                    selectedList.add(userVo);
                }
            }
            if (selectedUser != null) {
                realUserVos.add(selectedUser);
            } else {
                realUserVos.add(userVo);
            }
        }
        return true;

    }

    /**
     * Defaults and users that isSelectableUser rejects are ignored. So is a user whose nonzero uid
     * matches a pick made through a department. In single mode the tap ends the screen through the
     * path bizType chooses.
     */
    private void handlerUserVo(UserVo userVo, boolean freshView) {
        if (CoreHelper.containsUser(defaultSelectedList, userVo, mNeedType) ||
            !CoreHelper.isSelectableUser(userVo, mNeedType, selectMeType)) {
            return;
        }

        for (UserVo vo : selectedList) {
            if (vo.uid != 0 && userVo.uid == vo.uid && vo.isSelectByBranch) {
                return;
            }
        }

        // bizType 11 confirms a share, 12 asks for a reason to recommend an admin, 13 and 14 set
        // an admin (role 0) or a boss (role 2), and 16 asks to remind. Every other value returns
        // the user at once.
        if (mMode == 1) {
            switch (mBizType) {
                case 11:
                    shareToUban(userVo);
                    return;
                case 12:
                    showApplyDialog(userVo);
                    return;
                case 13:
                    showSetDialog(userVo, 0);
                    return;
                case 14:
                    showSetDialog(userVo, 2);
                    return;
                case 16:
                    remindRoomAdminDialog(userVo);
                    return;
                default:
                    handleDefault(userVo);
                    return;
            }
        }

        // Multi mode toggles the user: an add is refused with a toast at the limit, and a removal
        // always goes through.
        boolean isAdd = false;
        if (!CoreHelper.containsUser(selectedList, userVo, mNeedType)) {
            isAdd = true;
        }

        if (isAdd && getSelectedSize() >= maxCount) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.exceed_max_select, maxCount));
            return;
        }


        if (isAdd) {
            selectedList.add(userVo);
        } else {
            CoreHelper.removeUser(selectedList, userVo, mNeedType);
        }

        // freshView true leaves redrawing to the caller. onEvent passes false, so the chips redraw
        // and scroll to the end.
        if (!freshView) {
            setSelectListView(true);
        }


    }

    /**
     * 提醒机构管理员
     */
    private void remindRoomAdminDialog(final UserVo userVo) {
        // Shows the user's avatar and name under a fixed text; confirming returns that user as the
        // result.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_meeting_room_remind, null);
        TextView descriptionTv = (TextView) layout.findViewById(R.id.description_tv);
        descriptionTv.setText(getString(R.string.remind_dialog_description));
        AvatarImageView avatarImageView = (AvatarImageView) layout.findViewById(R.id.avatar);
        TextView nameTv = (TextView) layout.findViewById(R.id.name);
        avatarImageView.setVisibility(View.VISIBLE);
        nameTv.setVisibility(View.VISIBLE);
        avatarImageView.setUserInfo(userVo.name, String.valueOf(userVo.uid));
        nameTv.setText(userVo.name);
        ConfirmDialog dialog = new ConfirmDialog(this,
            new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    handleDefault(userVo);
                }
            });
        dialog.setTitleAndMessage(getString(R.string.remind_dialog_title), "");
        dialog.setCustomView(layout);
        dialog.show();
    }

    /**
     * 申请成为机构管理员
     */
    private void showApplyDialog(final UserVo userVo) {

        // Confirm needs a non-empty reason. With one, recommendAdmin runs with the user's org and
        // uid and both trackers log the click; an empty reason only shows a toast.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_edittext_layout, null);
        final EditText editText = (EditText) layout.findViewById(com.belrebex.base.R.id.editText);
        ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                String reason = editText.getText().toString();
                if (!TextUtils.isEmpty(reason)) {
                    recommendAdmin(userVo.orgId, "" + userVo.uid, reason);
                    MobclickAgent.onEvent(SelectPersonActivity.this, "contacts_ra_recommendreason_confirm_click");
                    EventLogger.logEvent(367);
                } else {
                    ToastUtils.show(SelectPersonActivity.this, getString(com.belrebex.base.R.string.recommend_admin_empty_tip));
                }
            }
        });
        confirmDialog.setCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onCancel() {
                MobclickAgent.onEvent(SelectPersonActivity.this, "contacts_ra_recommendreason_cancel_click");
                EventLogger.logEvent(368);
            }
        });
        confirmDialog.setInputMode(true);
        confirmDialog.setTitleAndMessage(getString(com.belrebex.base.R.string.recommend_admin_title, userVo.name), getString(com.belrebex.base.R.string.recommend_admin_tip, userVo.name));
        editText.setHint(com.belrebex.base.R.string.recommend_admin_hint);
        confirmDialog.setCustomView(layout);
        confirmDialog.show();
    }

    /**
     * Shows the set-admin question. Role 0 or 2 comes from the single-mode tap in handlerUserVo.
     */
    private void showSetDialog(final UserVo userVo, final int role) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, SetAdminConfirmListener.lambdaFactory$(this, userVo, role));
        confirmDialog.setMessage(getString(com.belrebex.base.R.string.set_admin_title));
        confirmDialog.show();
    }

    /**
     * Setting the person as administrator (role 0) or boss (role 2) was confirmed.
     */
    void showSetDialogAfterConfirm(final UserVo userVo, final int role) {
        // A progress dialog shows while addOrgAdmin runs. Success shows a toast by role, reloads
        // admin info and closes with RESULT_OK. An error shows its message in a toast and keeps
        // the screen.
        showProgressDialog();
        mCompositeSubscription.add(ServiceManager.getServices().getOrgService().addOrgAdmin(userVo.orgId, String.valueOf(userVo.uid),
            userVo.mobile, userVo.name, role, true)
            .compose(RxTransformers.completableTransformer())
            .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    hideProgressDialog();
                    if (role == 0) {
                        ToastUtils.show(SelectPersonActivity.this, com.belrebex.base.R.string.set_admin_success);
                    } else if (role == 2) {
                        ToastUtils.show(SelectPersonActivity.this, com.belrebex.base.R.string.set_boss_success);
                    }
                    ServiceManager.getServices().getOrgService().storeOrgAdminInfoFormNet();
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    hideProgressDialog();
                    ToastUtils.show(SelectPersonActivity.this, ExceptionUtils.getErrorMessage(SelectPersonActivity.this, (Exception) e));
                }
            }));
    }


    private void recommendAdmin(final long orgId, final String adminUid, String reason) {

        // On success the current time is stored under "recommend_admin_" plus orgId (org 42 gives
        // "recommend_admin_42"), and the screen closes with RESULT_OK. On error only a toast
        // shows. No progress dialog shows for this request.
        mCompositeSubscription.add(ServiceManager.getServices().getOrgService().recommendAdmin(adminUid, orgId, reason)
            .compose(RxTransformers.completableTransformer())
            .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {

                @Override
                public void onComplete() {
                    PrefsStore.getInstance().putLongNow("recommend_admin_" + orgId, System.currentTimeMillis());
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.show(SelectPersonActivity.this, (ExceptionUtils.getErrorMessage(SelectPersonActivity.this, (Exception) e)));

                }
            }));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Updates the button and redraws the chips. When toEnd is set it scrolls to the newest chip,
     * then tells the current page to refresh.
     */
    private void setSelectListView(boolean toEnd) {
        handleRightButton();
        mSelectedAdapter.notifyDataSetChanged();
        if (toEnd) {
            mSelectRecyclerView.scrollToPosition(selectedList.size() - 1);
        }
        refresh();
    }

    /**
     * Limit checks use picks plus defaults: 2 picks and a self default make 3.
     */
    private int getSelectedSize() {
        return selectedList.size() + defaultSelectedList.size();
    }

    /**
     * Pages implement this to redraw when the shared selection changes; replaceFragment registers
     * the page that is shown.
     */
    public interface OnSelectListener {

        void onRefresh();
    }

}
