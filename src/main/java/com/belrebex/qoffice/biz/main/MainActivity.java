package com.belrebex.qoffice.biz.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.StatusBarHeightUtil;

import com.google.gson.reflect.TypeToken;
import com.belrebex.base.R;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.thread.task.TaskCallback;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.eventbus.EventAppCenterLoad;
import com.belrebex.core.eventbus.EventAutoSign;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventCustomize;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.core.eventbus.EventShowAd;
import com.belrebex.core.eventbus.EventWorkbenchStickyChange;
import com.belrebex.core.share.WeChatShareHelper;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.FirstRunGuard;
import com.belrebex.core.util.NotificationHelper;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.util.SkinHelper;
import com.belrebex.core.util.ViewUtils;
import com.belrebex.core.widget.FragmentTabHost;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.BannerDialog;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.NoticeDialog;
import com.belrebex.core.widget.dialog.UpgradeDialog;
import com.belrebex.core.widget.intro.IntroView;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.detail.MailWaitSendListActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.service.MailPullService;
import com.belrebex.pedometer.data.StepManager;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.core.SkinBaseActivity;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.clouddisk.DiskHomeActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.enterpriseserve.EnterpriseServiceFragment;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.friends.FriendsRequestActivity;
import com.belrebex.qoffice.biz.ibeacon.rx.BeaconManager;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.fragment.ContactsFragment;
import com.belrebex.qoffice.biz.main.fragment.MessageFragment;
import com.belrebex.qoffice.biz.rolodex.ActUploadList;
import com.belrebex.qoffice.biz.rolodex.RolodexMainActivity;
import com.belrebex.qoffice.biz.setting.activity.BaseSettingActivity;
import com.belrebex.qoffice.biz.sign.AutoSignManager;
import com.belrebex.qoffice.biz.trail.data.TrailRepository;
import com.belrebex.qoffice.biz.umeet.SinglePhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.floating.FloatServiceRestart;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.belrebex.qoffice.biz.work.WorkFragment;
import com.belrebex.qoffice.biz.umeet.data.ContactCreator;
import com.belrebex.qoffice.biz.workbench.main.WorkbenchFragment;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.qoffice.push.YoubanService;
import com.belrebex.qoffice.upgrade.model.VersionUpgradeInfo;
import com.belrebex.router.ModuleRegistry;
import com.belrebex.router.model.SkinDate;
import com.belrebex.router.ServiceContracts.CustomizeService;
import com.belrebex.skinlibrary.config.SkinConfig;
import com.belrebex.skinlibrary.loader.SkinManager;
import com.belrebex.skinlibrary.util.SkinPrefs;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainActivity extends SkinBaseActivity implements View.OnClickListener {
    @BindView(android.R.id.tabhost)
    FragmentTabHost mTabHost;

    @BindView(R.id.tab_message_icon)
    ImageView tabMessageIcon;
    @BindView(R.id.tab_agenda_icon)
    ImageView tabAgendaIcon;
    @BindView(R.id.txt_work)
    TextView txtWork;
    @BindView(R.id.tab_work_icon)
    ImageView tabWorkIcon;
    @BindView(R.id.tab_contacts_icon)
    ImageView tabContactsIcon;
    @BindView(R.id.tab_service_icon)
    ImageView tabServiceIcon;

    @BindView(R.id.tab_message)
    View mMessageView;
    @BindView(R.id.tab_agenda)
    View mAgendaView;
    @BindView(R.id.tab_work)
    View mWorkView;
    @BindView(R.id.tab_contacts)
    View mContactsView;
    @BindView(R.id.tab_service)
    View mServiceView;

    @BindView(R.id.tab_service_dot)
    ImageView mServiceDotView;

    @BindView(R.id.iv_main)
    IntroView mIntroView;

    /**
     * currentTab starts empty so that the first switch to any tab runs in full. Each switch method
     * skips its work when its tab is already current.
     */
    private String currentTab = "";
    private int messageTabClickCount;

    @BindView(R.id.tab_message_dot)
    TextView mMessageDotView;

    @BindView(R.id.tab_agenda_dot_tv)
    TextView mAgendaDotView;
    @BindView(R.id.tab_agenda_dot)
    ImageView mAgendaDotImg;

    @BindView(R.id.tab_message_dot_none)
    ImageView mMessageDotNoneView;

    @BindView(R.id.sdv_intro)
    ImageView mSdvIntro;
    private Bitmap introBitmap;
    private Bitmap workbenchIntroBitmap;

    private Set<Fragment> fragments = new HashSet<>();

    /**
     * This holds the last banner dialog, so showUserBanner can avoid opening a second one while it
     * is showing.
     */
    private BannerDialog dialog;

    public static final String KEY_LAUNCH = "launch_type";
    public static final int LAUNCH_TYPE_CHAT = 1;
    public static final int LAUNCH_TYPE_MAIN = 5;
    public static final int LAUNCH_TYPE_SCHEDULE = 4;
    public static final int LAUNCH_TYPE_CHAT_SINGLE = 3;
    public static final int LAUNCH_TYPE_VOTE = 7;
    public static final int LAUNCH_TYPE_DISK = 8;
    public static final int LAUNCH_TYPE_ROLODEX_SUCCESS = 9;
    public static final int LAUNCH_TYPE_ROLODEX_FAIL = 10;
    public static final int LAUNCH_TYPE_MAIL = 12;
    public static final int LAUNCH_TYPE_NEWFRIEND = 13;

    public static final String TAB_MESSAGE = "message";
    public static final String TAB_AGENDA = "agenda";
    public static final String TAB_WORK = "work";
    public static final String TAB_CONTACTS = "contacts";
    public static final String TAB_SERVICE = "service";

    public static final String USER_TAB = "current_tab_new";
    /**
     * Prefix for the per-banner flag; the key is this prefix followed by the banner uuid.
     */
    public static final String USER_BANNER_UUID = "user_banner_";

    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * A workbench value of 0 or more opens that workbench page, handled in onNewIntent.
     */
    public static void startActivity(Context context, int workbench) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("workbench", workbench);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a login, this clears push tokens, opens LoginActivity and returns before
        // registration, layout inflation or any sync happens.
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().clearPushTokens(false);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }

        // WRITE_CONTACTS is requested at startup, and the result is not used here.
        new RxPermissions(this).request(Manifest.permission.WRITE_CONTACTS).subscribe(granted -> {
        });

        // Registered sticky so events posted before this activity existed are delivered at
        // registration as well. onDestroy unregisters.
        EventBus.getDefault().registerSticky(this);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The tab host must be set up before handleLaunchIntent and the tab switches, since they
        // call setCurrentTabByTag.
        initTabs();
        onStartupHook();
        YoubanService.startService(this);

        List<Account> accounts = MailManager.getInstance().getAccounts();
        // Mail pulling starts only when at least one mail account exists.
        if (accounts != null && accounts.size() > 0) {
            MailPullService.startService(this);
        }
        ServiceManager.getInstance().initUser(AccountManager.getInstance().getUid());
        initSyncAndSubscriptions();
        handleLaunchIntent(getIntent());
        startFloatService();

        updateMessageDot();
    }

    private void onStartupHook() {}

    private void startFloatService() {
        FloatServiceRestart.startService(this);
    }

    /**
     * The national hotline is added in the general build, the local one in the Renda build.
     */
    void callHotlines() {
        if (ViewUtils.isYouban()) {
            addPhoneContact("4000000000");
        }
        if (ViewUtils.isRenda()) {
            addPhoneContact("057100000000");
        }
    }

    private void addPhoneContact(final String phone) {
        // On devices where the manufacturer check matches "xiaomi", READ_CONTACTS is requested
        // first, and a denial saves nothing. Elsewhere the number is saved directly.
        if (ClipboardUtils.isManufacturer("xiaomi")) {
            new RxPermissions(this)
                    .request(Manifest.permission.READ_CONTACTS)
                    .subscribe(granted -> addPhoneContactAfterPermission(phone, granted));
        } else {
            saveNumberToContacts(phone);
        }
    }

    void addPhoneContactAfterPermission(String phone, Boolean aBoolean) throws Exception {
        if (aBoolean) {
            saveNumberToContacts(phone);
        }
    }

    private void saveNumberToContacts(String phone) {
        // The number is added only when it is not already in the address book, so repeated
        // startups do not create duplicates.
        boolean isExist = DbManager.getInstance().getContactDb().isPhoneExistInAddressBook(this, phone);
        if (!isExist) {
            ArrayList<String> mobiles = new ArrayList<>();
            mobiles.add(phone);
            new ContactCreator().addContact(mobiles, com.belrebex.uban.R.mipmap.logo);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This is the intent built by onEventMainThread(EventLogout). With no error message it
        // goes straight to login and finishes. With a message it shows a dialog that cannot be
        // cancelled, and login opens only on confirm.
        boolean isLogout = intent.getBooleanExtra("isLogout", false);
        if (isLogout) {
            String errorMsg = intent.getStringExtra("errorMsg");
            if (TextUtils.isEmpty(errorMsg)) {
                String fromWhere = intent.getStringExtra("fromWhere");
                String phone = intent.getStringExtra("phone");
                if (!TextUtils.isEmpty(fromWhere) && !TextUtils.isEmpty(phone)) {
                    LoginActivity.startActivity(this, fromWhere, phone);
                } else {
                    LoginActivity.startActivity(this);
                }
                finish();
            } else {
                NoticeDialog dialog = new NoticeDialog(this, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("errorMsg", errorMsg);
                        startActivity(intent);
                        finish();
                    }
                });
                TextView textView = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
                // A message mentioning another device is replaced by a localized text that
                // includes the current time. Any other message is shown as is.
                if (intent.getStringExtra("errorMsg").contains(getResources().getString(R.string.other_device))) {
                    textView.setText(getResources().getString(R.string.your_device_in) + "\n" + TimeUtils.formatDateTime(TimeUtils.getCurrentTime()) + getResources().getString(R.string.advice_relogin));
                } else {
                    textView.setText(intent.getStringExtra("errorMsg"));
                }
                dialog.setCustomView(textView);
                dialog.setCancelable(false);
                dialog.show();
            }
            return;
        }

        // A missing "workbench" extra reads as -1 and falls through to launch handling. Values of
        // 0 or more select the workbench page.
        int workBench = intent.getIntExtra("workbench", -1);
        if (workBench > -1) {
            switchToAgenda(workBench);
        } else {
            handleLaunchIntent(intent);
        }
    }

    private void handleLaunchIntent(Intent intent) {
        // A missing launch type reads as 0, which matches no case, so nothing opens. Types without
        // a case are ignored the same way.
        switch (intent.getIntExtra(KEY_LAUNCH, 0)) {
            case LAUNCH_TYPE_CHAT:
                String cid = intent.getStringExtra("cid");
                int type = intent.getIntExtra("type", 0);
                String chatName = intent.getStringExtra("chatname");
                // For pushed chats carrying a non-empty action, the action is redirected instead
                // of opening the chat. Conversation "10107" does the same even without "jump".
                if (intent.getBooleanExtra("jump", false)) {
                    String action = intent.getStringExtra("action");
                    if (!TextUtils.isEmpty(action)) {
                        MobclickAgent.onEvent(this, "Push_pull");
                        EventLogger.logEvent(184);
                        CommonRedirectActivity.startActivity(this, action);
                        break;
                    }
                }
                if (cid.equals("10107")) {
                    String action = intent.getStringExtra("action");
                    if (!TextUtils.isEmpty(action)) {
                        CommonRedirectActivity.startActivity(this, action);
                        break;
                    }
                }

                ChatDetailActivity.startActivity(this, cid, chatName, type);
                break;
            case LAUNCH_TYPE_MAIN:
                onMessageTabClicked(false);
                break;
            case LAUNCH_TYPE_VOTE:
                String voteStringId = intent.getStringExtra("voteId");
                if (!TextUtils.isEmpty(voteStringId)) {
                    // voteId must be a decimal string; Long.valueOf throws on anything else.
                    long voteId = Long.valueOf(voteStringId);
                    ActVoteDetail.startActivity(this, voteId);
                }
                break;
            case LAUNCH_TYPE_DISK:
                boolean isFileShare = intent.getBooleanExtra("file_share", false);
                DiskHomeActivity.startActivity(this, isFileShare);
                break;
            case LAUNCH_TYPE_ROLODEX_SUCCESS:
                RolodexMainActivity.startActivity(this);
                break;
            case LAUNCH_TYPE_ROLODEX_FAIL:
                ActUploadList.startActivity(this);
                break;
            case LAUNCH_TYPE_MAIL:
                MailWaitSendListActivity.startActivity(this);
                break;
            case LAUNCH_TYPE_NEWFRIEND:
                FriendsRequestActivity.startActivity(this);
                break;
        }
    }

    /**
     * Tabs are added in the order message, agenda, work, contacts, service, so their indexes are 0
     * to 4. onResume maps getCurrentTab() back to a tab by these indexes, so reordering here means
     * changing that switch too. The tags are also what findFragmentByTag uses elsewhere.
     */
    private void initTabs() {
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_MESSAGE).setIndicator(TAB_MESSAGE), MessageFragment.class, null);


        mTabHost.addTab(mTabHost.newTabSpec(TAB_AGENDA).setIndicator(TAB_AGENDA), WorkbenchFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_WORK).setIndicator(TAB_WORK), WorkFragment.class, null);


        mTabHost.addTab(mTabHost.newTabSpec(TAB_CONTACTS).setIndicator(TAB_CONTACTS), ContactsFragment.class, null);

        mTabHost.addTab(mTabHost.newTabSpec(TAB_SERVICE).setIndicator(TAB_SERVICE), EnterpriseServiceFragment.class, null);


        mMessageView.setSelected(true);
        mMessageView.setOnClickListener(this);
        mAgendaView.setOnClickListener(this);
        mContactsView.setOnClickListener(this);
        mServiceView.setOnClickListener(this);
        mWorkView.setOnClickListener(this);

        // currentTab starts empty, so this switch always runs. Its resetTabViews also clears the
        // message selection made just above, leaving work as the starting tab.
        selectTab(TAB_WORK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateServiceDot();
        // This re-syncs currentTab and the tab bar with the tab the host actually shows. Each
        // switch call does nothing when currentTab already matches, so normally this is a no-op.
        switch (mTabHost.getCurrentTab()) {
            case 0:
                onMessageTabClicked(false);
                break;
            case 1:
                switchToAgenda(-1);
                break;
            case 2:
                switchToWork();
                break;
            case 3:
                switchToContacts();
                break;
            case 4:
                switchToService();
                break;
        }
        // All notifications are cleared whenever the main screen resumes.
        NotificationHelper.getNotificationManager().cancelAll();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void selectTab(String tag) {
        switch (tag) {
            case TAB_MESSAGE:
                onMessageTabClicked(false);
                break;
            case TAB_AGENDA:
                switchToAgenda(-1);
                break;
            case TAB_WORK:
                switchToWork();
                break;
            case TAB_CONTACTS:
                switchToContacts();
                break;
            case TAB_SERVICE:
                switchToService();
                break;
            default:
                switchToWork();
                break;
        }
    }

    /**
     * Only the current tab's pressed icon is set here. The normal icons come from resetTabViews,
     * which must run first. Under an external skin, the pressed drawable is read from the skin's
     * resources.
     */
    private void updateTabIcons() {
        if (SkinManager.getInstance().isExternalSkin()) {
            if (currentTab.equals(TAB_MESSAGE)) {
                tabMessageIcon.setBackgroundDrawable(getTabDrawable(R.drawable.ic_message_pressed));
            } else if (currentTab.equals(TAB_AGENDA)) {
                tabAgendaIcon.setBackgroundDrawable(getTabDrawable(R.drawable.ic_agenda_pressed));
            } else if (currentTab.equals(TAB_WORK)) {
                tabWorkIcon.setBackgroundDrawable(getTabDrawable(R.drawable.ic_work_pressed));
            } else if (currentTab.equals(TAB_CONTACTS)) {
                tabContactsIcon.setBackgroundDrawable(getTabDrawable(R.drawable.ic_contacts_pressed));
            } else if (currentTab.equals(TAB_SERVICE)) {
                tabServiceIcon.setBackgroundDrawable(getTabDrawable(R.drawable.ic_service_pressed));
            }
        } else {
            if (currentTab.equals(TAB_MESSAGE)) {
                tabMessageIcon.setBackgroundResource(R.drawable.ic_message_pressed);
            } else if (currentTab.equals(TAB_AGENDA)) {
                tabAgendaIcon.setBackgroundResource(R.drawable.ic_agenda_pressed);
            } else if (currentTab.equals(TAB_WORK)) {
                tabWorkIcon.setBackgroundResource(R.drawable.ic_work_pressed);
            } else if (currentTab.equals(TAB_CONTACTS)) {
                tabContactsIcon.setBackgroundResource(R.drawable.ic_contacts_pressed);
            } else if (currentTab.equals(TAB_SERVICE)) {
                tabServiceIcon.setBackgroundResource(R.drawable.ic_service_pressed);
            }
        }
    }

    private Drawable getTabDrawable(int drawableResId) {
        Drawable drawable = SkinManager.getInstance().getSkinResource(drawableResId, "drawable").getDrawable();
        return drawable;
    }

    /**
     * Only the first type 2 customize not yet marked shown is picked. Its flag is stored before
     * the image loads, so each banner is tried at most once, even if the load fails. Nothing is
     * picked while a banner dialog is showing.
     */
    private void showUserBanner() {
        int type = 2;
        ArrayList<Customize> customizes = ServiceManager.getInstance().getAdvertManager().getCustomizes(type);
        Customize customize = null;
        if (CollectionUtils.isNotEmpty(customizes)) {
            for (Customize c : customizes) {
                boolean isShow = PrefsStore.getCache().getBooleanOrDefault(USER_BANNER_UUID + c.getUUid(), false);
                if (!isShow) {
                    customize = c;
                    break;
                }
            }
        }

        if (customize != null) {
            if (dialog == null || !dialog.isShowing()) {
                PrefsStore.getCache().putBoolean(USER_BANNER_UUID + customize.getUUid(), true);
                showBannerImage(customize.getImgUrl(), customize.getAction(), customize.getUUid());
            }
        }
    }


    /**
     * onPostExecute runs on the main thread. The bitmap is written to a file because BannerDialog
     * takes a path. A failed load marks the uuid as shown, but EventShowAd passes an empty uuid,
     * so nothing is recorded for ads.
     */
    private void showBannerImage(String imgUrl, final String action, final String uuid) {
        new WeChatShareHelper.BitmapDownloadTask() {
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);

                if (bitmap != null) {
                    File cacheDir = FileUtils.saveBitmap(bitmap, MainActivity.this);
                    if (cacheDir != null) {
                        dialog = new BannerDialog(MainActivity.this, cacheDir.getAbsolutePath(), action);
                        if (!isFinished())
                            dialog.show();
                    }
                } else {
                    // the image could not be loaded: do not try this banner again
                    if (!TextUtils.isEmpty(uuid))
                        PrefsStore.getCache().putBoolean(USER_BANNER_UUID + uuid, true);
                }
            }
        }.execute(imgUrl);

    }

    private Runnable resetMessageClickCount = new Runnable() {
        @Override
        public void run() {
            messageTabClickCount = 0;
        }
    };

    /**
     * A click counts toward the double tap only when the message tab is already current. Calls
     * with b false, or the click that switches to the tab, never count. For example: the first tap
     * switches, the second sets the count to 1, and a third within 300 ms reaches 2, so saveState
     * runs and the count returns to 0.
     */
    private void onMessageTabClicked(boolean b) {
        if (currentTab.equals(TAB_MESSAGE)) {
            if (b) {
                messageTabClickCount++;
                if (messageTabClickCount >= 2) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof MessageFragment) {
                            MobclickAgent.onEvent(this, "messagetab_doubleclick");
                            EventLogger.logEvent(3447);
                            ((MessageFragment) fragment).saveState();
                        }
                    }
                    messageTabClickCount = 0;
                }
                // Each counted click restarts the 300 ms window. Removing the pending reset first
                // keeps an earlier click's reset from clearing a later click's count.
                AppContext.getInstance().getMainHandler().removeCallbacks(resetMessageClickCount);
                AppContext.getInstance().getMainHandler().postDelayed(resetMessageClickCount, 300);
            }
            return;
        }

        resetTabViews();
        MobclickAgent.onEvent(this, "conversationtab_click");
        EventLogger.logEvent(104);
        currentTab = TAB_MESSAGE;
        mTabHost.setCurrentTabByTag(TAB_MESSAGE);
        mMessageView.setSelected(true);

        updateTabIcons();
    }

    /**
     * The workbench page index is applied only while switching in from another tab, and only when
     * the fragment's view already exists. If agenda is already current, the index is ignored.
     */
    private void switchToAgenda(int workbench) {
        if (!currentTab.equals(TAB_AGENDA)) {
            MobclickAgent.onEvent(this, "workbench_click");
            EventLogger.logEvent(2501);
            resetTabViews();
            currentTab = TAB_AGENDA;
            mTabHost.setCurrentTabByTag(TAB_AGENDA);
            mAgendaView.setSelected(true);

            updateTabIcons();

            WorkbenchFragment fragment = (WorkbenchFragment) getSupportFragmentManager().findFragmentByTag(TAB_AGENDA);
            if (fragment != null) {
                if (fragment.isViewReady()) {
                    fragment.refreshData();
                    if (workbench > -1) {
                        fragment.setCalendarType(workbench);
                    }
                }
            }

        }
    }

    private void switchToContacts() {
        if (!currentTab.equals(TAB_CONTACTS)) {
            MobclickAgent.onEvent(this, "contacts_click");
            EventLogger.logEvent(301);
            resetTabViews();
            currentTab = TAB_CONTACTS;
            mTabHost.setCurrentTabByTag(TAB_CONTACTS);
            mContactsView.setSelected(true);
            updateTabIcons();
        }
    }

    private void switchToWork() {
        if (!currentTab.equals(TAB_WORK)) {
            resetTabViews();
            currentTab = TAB_WORK;
            mTabHost.setCurrentTabByTag(TAB_WORK);
            mWorkView.setSelected(true);
            updateTabIcons();
        }
    }


    /**
     * "service_tab_click" defaults to true, so the service dot shows until the first visit to this
     * tab. After that visit the flag stays false and updateServiceDot keeps the dot hidden.
     */
    private void switchToService() {
        if (!currentTab.equals(TAB_SERVICE)) {
            resetTabViews();
            MobclickAgent.onEvent(this, "myapp_click");
            EventLogger.logEvent(403);
            currentTab = TAB_SERVICE;
            mTabHost.setCurrentTabByTag(TAB_SERVICE);
            mServiceView.setSelected(true);
            updateTabIcons();

            if (PrefsStore.getInstance().getBooleanOrDefault("service_tab_click", true)) {
                PrefsStore.getInstance().putBoolean("service_tab_click", false);
                mServiceDotView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Normal icons always come from the app's own resources, even under an external skin.
     */
    private void resetTabViews() {
        mMessageView.setSelected(false);
        mAgendaView.setSelected(false);
        mWorkView.setSelected(false);
        mContactsView.setSelected(false);
        mServiceView.setSelected(false);

        tabMessageIcon.setBackgroundResource(R.drawable.ic_message_normal);
        tabAgendaIcon.setBackgroundResource(R.drawable.ic_agenda_normal);
        tabWorkIcon.setBackgroundResource(R.drawable.ic_work_normal);
        tabContactsIcon.setBackgroundResource(R.drawable.ic_contacts_normal);
        tabServiceIcon.setBackgroundResource(R.drawable.ic_service_normal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_message:
                onMessageTabClicked(true);
                break;
            case R.id.tab_agenda:
                switchToAgenda(-1);
                break;

            case R.id.tab_work:
                switchToWork();
                break;
            case R.id.tab_contacts:
                switchToContacts();
                break;
            case R.id.tab_service:
                switchToService();
                break;
        }
    }

    @OnClick(R.id.sdv_intro)
    void introClick(View v) {
        int flag = 0;
        if (v.getTag() == null) {
            flag = 0;
        } else {
            flag = (int) v.getTag();
        }
        if (flag == 1) {
            try {
                if (introBitmap == null) {
                    introBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.intro_workbench_2);
                }
                mSdvIntro.setImageBitmap(introBitmap);
                v.setTag(2);
            } catch (Exception ex) {
            }
        } else if (flag == 2) {
            if (workbenchIntroBitmap != null) {
                workbenchIntroBitmap.recycle();
                workbenchIntroBitmap = null;
            }
            if (introBitmap != null) {
                introBitmap.recycle();
                introBitmap = null;
            }
            v.setVisibility(View.GONE);
        }
    }

    /**
     * This starts the intro sequence at step 1. Decoding failures that throw an Exception are
     * swallowed and leave the view unchanged.
     */
    public void showWorkbenchIntro() {
        try {
            if (workbenchIntroBitmap == null) {
                workbenchIntroBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.intro_workbench_1);
            }
            mSdvIntro.setImageBitmap(workbenchIntroBitmap);
            mSdvIntro.setVisibility(View.VISIBLE);
            mSdvIntro.setTag(1);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideProgressDialog();
    }

    /**
     * The shared avatar bitmap cache is cleared and the foreground flag reset when this screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        PrefsStore.getInstance().putBoolean("isCurrentRunningForeground", false);
        EventLogger.flush();
        AvatarImageView.bitmapCache.clear();
    }

    /**
     * Every attached fragment is collected here, and nothing in this class removes them. The set
     * is used to forward activity results and to find MessageFragment for the double tap.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        fragments.add(fragment);
    }

    public void onEventMainThread(EventConversationChange event) {
        updateMessageDot();
    }

    /**
     * The count sums unread messages from conversations that are neither muted nor cid "6". Those
     * others only turn on the plain dot without a number. For example, unread counts of 50, 40 and
     * 20 from unmuted conversations give 110, which is shown as "99+".
     */
    private void updateMessageDot() {
        List<Conversation> conversations = ServiceManager.getInstance().getConversationManager().getConversations();
        if (conversations != null && conversations.size() > 0) {
            int count = 0;
            boolean isNoDot = false;
            for (Conversation conversation : conversations) {
                if (conversation.getUnreadCount() > 0) {
                    if ((!conversation.isMute()) && (!conversation.getCid().equals("6"))) {
                        count = count + conversation.getUnreadCount();
                    } else {
                        isNoDot = true;
                    }

                }
            }

            if (count > 0) {
                mMessageDotView.setVisibility(View.VISIBLE);
                mMessageDotNoneView.setVisibility(View.GONE);
                mMessageDotView.setBackgroundResource(R.drawable.tab_ic_di);
                if (count > 99) {
                    mMessageDotView.setText("99+");
                } else {
                    mMessageDotView.setText(String.valueOf(count));
                }
            } else {
                if (isNoDot) {
                    mMessageDotNoneView.setVisibility(View.VISIBLE);
                    mMessageDotView.setVisibility(View.GONE);
                    mMessageDotView.setText("");
                } else {
                    mMessageDotView.setVisibility(View.GONE);
                    mMessageDotNoneView.setVisibility(View.GONE);
                }
            }

        } else {
            mMessageDotView.setVisibility(View.GONE);
            mMessageDotNoneView.setVisibility(View.GONE);
            mAgendaDotView.setVisibility(View.GONE);
        }

        // The agenda badge follows only conversation "10107". When it is muted, the badge is an
        // image dot; otherwise it shows a number capped at "99+". While it has unread messages, a
        // sticky EventWorkbenchStickyChange is posted each time this runs.
        Conversation conversation = ServiceManager.getInstance().getConversationManager().getConversation("10107");
        if (conversation != null) {
            if (conversation.getUnreadCount() > 0) {
                if (conversation.isMute()) {
                    mAgendaDotView.setVisibility(View.GONE);
                    mAgendaDotImg.setVisibility(View.VISIBLE);
                } else {
                    mAgendaDotView.setVisibility(View.VISIBLE);
                    mAgendaDotImg.setVisibility(View.GONE);
                    if (conversation.getUnreadCount() > 99) {
                        mAgendaDotView.setText("99+");
                    } else {
                        mAgendaDotView.setText(String.valueOf(conversation.getUnreadCount()));
                    }
                }
                EventBus.getDefault().postSticky(new EventWorkbenchStickyChange());
            } else {
                mAgendaDotView.setVisibility(View.GONE);
                mAgendaDotImg.setVisibility(View.GONE);
            }
        } else {
            mAgendaDotView.setVisibility(View.GONE);
            mAgendaDotImg.setVisibility(View.GONE);
        }

    }

    /**
     * When isFinish is set, the activity just closes. Otherwise it relaunches itself with
     * "isLogout", and the error message is passed on only when it is non-empty.
     */
    public void onEventMainThread(EventLogout event) {
        if (event.isFinish) {
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isLogout", true);
            if (!TextUtils.isEmpty(event.errorMsg)) {
                intent.putExtra("errorMsg", event.errorMsg);
            }
            startActivity(intent);
        }
    }

    /**
     * Hotline contacts are written only after the contact sync has finished, as a background task,
     * so the existence check sees the synced address book.
     */
    private void initSyncAndSubscriptions() {
        ServiceManager.getInstance().getContactManager().syncContacts(false, new TaskCallback() {
            @Override
            public void onAfterCall() {
                super.onAfterCall();
                submitTask("writePhoneNum", () -> dialHotlines());
            }

            final void dialHotlines() {
                MainActivity.this.callHotlines();
            }
        });

        mCompositeSubscription.add(
                StepManager.getInstance().observeDetectorType(this)
                        .subscribe());
        mCompositeSubscription.add(
                ServiceManager.getInstance().getOrgStructManager().sync()
                        .subscribe());
        mCompositeSubscription.add(
                ServiceManager.getInstance().getGroupManager().sync()
                        .subscribe());
        mCompositeSubscription.add(
                ServiceManager.getInstance().getConversationManager().sync()
                        .subscribe());
        mCompositeSubscription.add(
                ServiceManager.getInstance().getPublicServiceManager().syncPublicServicePhone()
                        .subscribe());

        mCompositeSubscription.add(
                ServiceManager.getInstance().getUserManager().sync()
                        .subscribe());
        mCompositeSubscription.add(AppContext.getInstance().getEspeciallyDataSource().syncMembers()
                .subscribe(() -> { }, error -> { }));
        // The user's roles (the work tab follows EventRoleLoaded), the web side's sign-in state
        // (EventWebLogin) and the report of the app start.
        AppContext.getInstance().getLoginService().loadRoles();
        AppContext.getInstance().getLoginService().loadWebStatus();
        mCompositeSubscription.add(AppContext.getInstance().getLoginService().openApp()
                .subscribe(() -> { }, error -> { }));

        // Upgrade check errors are ignored. A null info shows no dialog.
        mCompositeSubscription.add(ServiceManager.getInstance().getUpgradeManager().checkUpgrade(false)
                .subscribeWith(new DisposableObserver<VersionUpgradeInfo>() {
                    @Override
                    public void onNext(VersionUpgradeInfo info) {
                        showUpgradeDialog(info);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    void showUpgradeDialog(VersionUpgradeInfo info) {
                        if (info != null) {
                            UpgradeDialog dialog = new UpgradeDialog(MainActivity.this, info);
                            dialog.show();
                        }
                    }
                }));

        //更新皮肤
        ModuleRegistry.getModule(CustomizeService.class).observeSkinDate()
                .compose(RxTransformers.observeMainTransformer())
                .subscribe(new Observer<SkinDate>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeSubscription.add(d);
                    }

                    @Override
                    public void onNext(SkinDate skinDate) {
                        applySkinDate(skinDate);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // If a custom skin exists but the stored path is still the default, the path
                    // is switched to "theme.skin" and the skin reloaded. Without a custom skin,
                    // any external skin is dropped for the default one.
                    void applySkinDate(SkinDate skinDate) {
                        if (SkinHelper.isSkinEnabled()) {
                            String path = SkinPrefs.getString(MainActivity.this, "skin_custom_path",
                                    "skin_default");
                            if (!TextUtils.isEmpty(path) && path.equals("skin_default")) {
                                SkinConfig.setCustomPath(MainActivity.this, "theme.skin");
                                SkinManager.getInstance().reloadSkin();
                            }
                        } else {
                            if (SkinManager.getInstance().isExternalSkin()) {
                                SkinManager.getInstance().restoreDefaultSkin();
                            }
                        }
                    }
                });
        ServiceManager.getInstance().getGroupManager().init();
        BeaconManager.getInstance().loadIBeaconIds();
        AutoSignManager.getInstance().autoSign(this);
        ServiceManager.getInstance().getAppCenterManager().refresh();
        TrailRepository.getInstance().startSync(this);
        ServiceManager.getInstance().getRemindManager().init();
        ServiceManager.getInstance().getTodoManager().init();
        ServiceManager.getInstance().getFrequentContactsManager().syncFrequentContacts(false);
        EventLogger.uploadCachedEvents();
        ServiceManager.getInstance().getMeetingManager().init();
        ServiceManager.getInstance().getNoteManager().init();
    }

    /**
     * The first press shows a toast, and a second press within 2000 ms finishes. For example,
     * pressing at 0 ms and again at 1500 ms exits, while a second press at 2500 ms only shows the
     * toast again.
     */
    @Override
    public void onBackPressed() {
        if (backPressCount >= 1) {
            finish();
        } else {
            backPressCount++;
            if (backPressCount == 1) {
                ToastUtils.show(this, getString(R.string.app_quit, getString(com.belrebex.mail.R.string.app_name)));
            }

            AppContext.getInstance().getMainHandler().removeCallbacks(resetBackPressCount);
            AppContext.getInstance().getMainHandler().postDelayed(resetBackPressCount, 2000);
        }
    }

    private int backPressCount;

    private Runnable resetBackPressCount = new Runnable() {
        @Override
        public void run() {
            backPressCount = 0;
        }
    };


    /**
     * Codes 111 and 1000 return early, so fragments never see them. Code 112 does not return, so
     * it is also forwarded to every attached fragment below. Any other code or result goes only to
     * the fragments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            showProgressDialog(getString(R.string.start_message));
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ArrayList<UserVo> userVos = data.getParcelableArrayListExtra("userList");
                    CoreHelper.sendSmsToUsers(MainActivity.this, userVos, "");
                }
            }, 300L);
            return;
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 112) {
            List<UserVo> userVos = data.getParcelableArrayListExtra("userList");

            UserVo userVo = null;
            if (userVos != null && userVos.size() > 0) {
                userVo = userVos.get(0);
            }

            if (userVo != null) {
                SinglePhoneCallActivity.startActivity(this, userVo.uid + "", userVo.name, userVo.mobile);
            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            ImVoteVo imVoteVo = data.getParcelableExtra("vote");
            ActVoteDetail.startActivity(MainActivity.this, Long.valueOf(imVoteVo.getVoteId()));
            return;
        }

        for (Fragment fragment : fragments) {
            invokeOnActivityResult(fragment, requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed so it has no effect on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void onEventMainThread(EventAppCenterLoad event) {
        updateServiceDot();
    }

    public void onEventMainThread(EventShowAd event) {
        // The sticky event is removed so the same ad is not delivered again when a subscriber
        // registers later.
        EventBus.getDefault().removeStickyEvent(event);
        showBannerImage(event.image, event.action, "");
    }

    /**
     * Only type -1 triggers the user banner.
     */
    public void onEventMainThread(EventCustomize event) {
        if (event.type == -1) {
            showUserBanner();
        }
    }

    /**
     * Nothing opens unless app "4" is known and the current org id is positive. The query
     * separator depends on whether the target already has "?". For example, "page" becomes
     * "page?accessfrom=1&orgid=42" and "page?a=1" becomes "page?a=1&accessfrom=1&orgid=42".
     */
    public void onEventMainThread(EventAutoSign event) {
        AppInfoVo appInfoVo = ServiceManager.getInstance().getAppCenterManager().getAppInfo(
                "4");
        if (appInfoVo != null) {
            long appOrgId = AccountManager.getInstance().getCurrentOrgId();
            if (appOrgId > 0) {
                String url = appInfoVo.getTarget();
                if (url.contains("?")) {
                    url += ("&accessfrom=1&orgid=" + appOrgId);
                } else {
                    url += ("?accessfrom=1&orgid=" + appOrgId);
                }
                CommonWebViewActivity.startAppActivity(this, url, appInfoVo.getAppId());

                List<String> oldIds = (List<String>) PrefsStore.getInstance().getObject("i_beacon_ids",
                        new TypeToken<List<String>>() {
                        }.getType());
                // The tips dialog appears only when stored beacon ids exist, and at most once,
                // under the "auto_sign_tips" key.
                if (!CollectionUtils.isEmpty(oldIds)) {
                    new FirstRunGuard(this).runOnce("auto_sign_tips", () -> showAutoSignTips());
                }
            }
        }
    }

    void showAutoSignTips() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, () -> openSettings());
        confirmDialog.setMessage(getString(com.belrebex.uban.R.string.open_auto_sign_tips));
        confirmDialog.setConfirmText(getString(com.belrebex.uban.R.string.ibeacon_open));
        confirmDialog.setCancelText(getString(com.belrebex.uban.R.string.ibeacon_cancel));
        confirmDialog.show();
    }

    void openSettings() {
        BaseSettingActivity.startActivity(this);
    }

    private void updateServiceDot() {
        if (mServiceDotView != null) {
            if (PrefsStore.getInstance().getBooleanOrDefault("service_tab_click", true)) {
                mServiceDotView.setVisibility(View.VISIBLE);
            } else {
                mServiceDotView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fragments found by tag are null for tabs that were never shown, so each is checked before
     * refreshing.
     */
    @Override
    public void onThemeUpdate() {
        super.onThemeUpdate();
        updateTabIcons();
        MessageFragment messageFragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag(TAB_MESSAGE);
        if (messageFragment != null)
            messageFragment.onRefresh();
        WorkbenchFragment workbenchFragment = (WorkbenchFragment) getSupportFragmentManager().findFragmentByTag(TAB_AGENDA);
        if (workbenchFragment != null) {
            workbenchFragment.refreshData();
        }
        ContactsFragment contactsFragment = (ContactsFragment) getSupportFragmentManager().findFragmentByTag(TAB_CONTACTS);
        if (contactsFragment != null){
            contactsFragment.refresh();
        }
    }

    /**
     * When useStatusBar is set, the intro is offset by the status bar height; otherwise no offset
     * is applied.
     */
    public void showIntro(View view, boolean useStatusBar, String msg, int direction, IntroView.DismissListener listener) {
        if (mIntroView != null) {
            if (useStatusBar) {
                int statusBarHeight = StatusBarHeightUtil.getStatusBarHeight(this);
                mIntroView.setStatusHeight(statusBarHeight);
            } else {
                mIntroView.setStatusHeight(0);
            }
            mIntroView.showAtView(view, msg, direction, listener);
        }
    }

    /**
     * This overload always applies the status bar offset.
     */
    public void showIntro(RectF rect, String msg, int direction) {
        if (mIntroView != null) {
            int statusBarHeight = StatusBarHeightUtil.getStatusBarHeight(this);
            mIntroView.setStatusHeight(statusBarHeight);
            mIntroView.showAtRect(rect, msg, direction);
        }
    }

    /**
     * A null title is ignored, and longer titles are cut to their first 4 chars. For example,
     * "Workspace" becomes "Work".
     */
    public void setWorkTitle(String title) {
        if (title != null) {
            if (title.length() > 4) {
                title = title.substring(0, 4);
            }
            txtWork.setText(title);
        }
    }
}
