/*
 * Shows one contact's detail screen and picks the body fragment that fits who the contact is.
 * parseIntent reads the identity from a deep-link URI (name and uid query parameters) or from
 * intent extras, and hands off to MycenterActivity when it matches the signed-in account. loadData
 * then checks, in order, a cloud contact, a local colleague record, a local friend record, a mail
 * address and the source type, and either shows a fragment at once or starts an async lookup whose
 * result reaches detailCallback or friendCallback. The identity fields are shared state that
 * updateBasicInfo fills as lookups finish, and fragments read them and drive the header through
 * viewCallback. selectUserGroup switches the header, badges and status to one group of colleague
 * records, caching department names and admin roles per group key.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.TextHelper;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.FriendEntity;
import com.belrebex.core.eventbus.EventCloudContactDelete;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.data.FriendDataSource;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.friends.data.FriendStatus;
import com.belrebex.qoffice.biz.friends.model.Friend;
import com.belrebex.qoffice.biz.friends.model.SimpleUser;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.especially.EspeciallyDataSource;
import com.belrebex.qoffice.biz.persondetail.callback.AlphaCallback;
import com.belrebex.qoffice.biz.persondetail.callback.DetailDataCallback;
import com.belrebex.qoffice.biz.persondetail.callback.PersonDetailView;
import com.belrebex.qoffice.biz.persondetail.fragment.CloudContactFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.MailPersonDetailFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.MullFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NoInfoFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NotColleagueIsFriendsFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NotColleagueNotFriendsFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.SinFragment;
import com.belrebex.qoffice.biz.persondetail.helper.CallDialogHelper;
import com.belrebex.qoffice.biz.persondetail.helper.PersonDetailHelper;
import com.belrebex.qoffice.biz.persondetail.popup.AddFriendPopup;
import com.belrebex.qoffice.biz.persondetail.popup.MoreInfoPopup;
import com.belrebex.qoffice.biz.persondetail.view.PersonPullFramelLayout;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：个人信息详情页
 */
public class PersonDetailActivity extends SwipeBackActivity {

    /**
     * Intent extra keys: parseIntent reads each of these and the static start helpers below write
     * them, so a renamed value has to change on both sides or the screen opens with blank identity
     * fields.
     */
    public static final String UIDEXTRA = "UID";
    public static final String NAME = "NAME";
    public static final String TRIBE_NAME = "TRIBE_NAME";
    public static final String MAMAIL_MAIL = "MAMAIL_MAIL";
    public static final String MAIL_NAME = "MAIL_NAME";

    public static final String PHONEEXTRA = "PHONEEXTRA";

    /**
     * Boolean extra that only the SimpleUser branch of startActivity sets; when true and the
     * person is not a local colleague, loadData chooses between the two non-colleague fragments
     * from the local friend record alone and starts no network lookup.
     */
    public static final String SIMPLE = "issimpleuser";

    /**
     * Carries a Serializable FriendSource; when the extra is absent, parseIntent's cast yields
     * null, replacing the SOURCE_MOBILE default, and loadData then takes its non-mobile branch.
     */
    public static final String FROM_TYPE = "FROM_TYPE";

    /**
     * Bundle key for a serialized CloudContactVo; when present, loadData shows
     * CloudContactFragment and skips every colleague and friend lookup.
     */
    public static final String COLUD_CONECT = "cloudcontact";

    /**
     * Colleague records grouped by key as delivered by the getPersonDetail callbacks; one key
     * leads to SinFragment, several to MullFragment, and selectUserGroup takes one list out of it
     * by key.
     */
    private Map<String, List<UserVo>> groupedUsers;

    private EspeciallyDataSource especiallyManager;

    private TextView titleText; // 标题

    private PersonPullFramelLayout pullLayout; // 拉伸布局

    private RelativeLayout topAvatarLayout;
    private TextView statusText; // 个性状态
    private LinearLayout topLayout; // 头部

    private FontIcon backIcon; // 返回按钮
    private View moreView; // 更多按钮
    private View footerView;
    private View footerTextView;
    private AvatarImageView topAvatarView; // 头像

    private AvatarImageView avatarView; // 头像

    private TextView nameText; // 姓名

    private MoreInfoPopup morePopup;

    private AddFriendPopup detailPopup = null;

    /**
     * Filled in onCreate before initViews, which passes it to the pull layout as its maximum
     * height.
     */
    private int contentHeight = 0;

    private View tipView;

    private FragmentManager fragmentManager;

    private FriendDataSource friendManager;

    /**
     * Friend status for the current userId, replaced by loadFriendStatus and refreshFriendStatus
     * and handed to fragments through getFriendStatus; it is null when the friend manager has no
     * match.
     */
    private FriendStatus userData;

    /**
     * Friend entity found by loadLocalFriend; friendCallback uses whether it is non-null to choose
     * between the friend fragment, the not-friend fragment and a full friend-list load.
     */
    private FriendEntity localFriend = null;

    private CloudContactVo cloudContact;

    /**
     * userId, mobile, userName, mailAddress and mailName start from the intent and are afterwards
     * changed only through updateBasicInfo, which ignores blank input, so later lookups can fill
     * gaps but never clear a field.
     */
    private String userId;

    private String mobile;

    private String userName;

    private String mailAddress;

    private String mailName;

    /**
     * The empty default survives only on the deep-link path; on the extras path parseIntent
     * assigns the extra directly, so this becomes null when no tribe name was passed.
     */
    private String tribeName = "";

    /**
     * Stays -1 until updateBasicInfo receives a strictly positive org id; refreshHeader passes it
     * to both avatar views.
     */
    private long orgId = -1L;

    private FriendSource fromType = FriendSource.SOURCE_MOBILE;

    /**
     * Result of loadPersonInfo, true when a local colleague record was found; fragments read it
     * through isColleague.
     */
    private boolean isInternal = false;

    /**
     * Set only in replaceFragment when NotColleagueIsFriendsFragment is shown, and never reset
     * back to false.
     */
    private boolean isFriend = false;

    private boolean isSimpleUser = false;

    /**
     * Set by loadData for the cloud-contact path; createMorePopup uses it to choose the cloud
     * contact menu over the frequent and special-attention items.
     */
    private boolean isCloudContact = false;

    /**
     * Result of the synchronous uid lookup in loadPersonInfo; it decides whether checkLogin runs
     * on that path and hides the frequent-contact item in the more popup when true.
     */
    private boolean personDetailFound = false;

    /**
     * Passed to PersonDetailHelper.loadAvatar on the first image-load callback and set false after
     * every callback, so only the first load sees true.
     */
    private boolean firstImageLoad = true;

    /**
     * Key of the group last chosen in selectUserGroup; the UI update posted by loadDepartNames
     * reads it when it runs, so it shows names for whichever group is current at that moment.
     */
    private String currentKey = "";

    /**
     * Records for currentKey; null when groupedUsers is empty or the key is missing, and
     * selectUserGroup returns early in that case.
     */
    private List<UserVo> currentUsers = null;

    /**
     * Department names for the current group taken from departNamesCache; the tv_edit view is
     * shown only when this map is non-empty.
     */
    private Map<Long, String> departNames = null;

    /**
     * Recreated on every selectUserGroup call and filled with just the first record's org id and
     * org name.
     */
    private Map<Long, String> orgNames = null;

    /**
     * Group key to department-id-to-name map, created lazily in selectUserGroup and filled by
     * loadDepartNames.
     */
    private Map<String, Map<Long, String>> departNamesCache = null;

    /**
     * Group key to admin role codes from AccountManager.getAdminRoles, created lazily and filled
     * by loadDepartNames.
     */
    private Map<String, List<Integer>> roleCache = null;

    /**
     * The long badge in the body and topBadgeView in the collapsed header always receive the same
     * image and visibility.
     */
    private ImageView longBadgeView;

    private ImageView topBadgeView;

    /**
     * Returns the contact parsed from the COLUD_CONECT extra, null on every other entry path.
     */
    public CloudContactVo getCloudContactVo() {
        return cloudContact;
    }

    /**
     * contentHeight is computed first because initViews hands it to the pull layout. When
     * parseIntent returns false the activity has already started the self-profile screen and
     * called finish, so no layout is inflated, nothing registers on EventBus and no data loads.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        especiallyManager = AppContext.getInstance().getEspeciallyManager();
        // 拉伸布局的最大高度：可见区域减去标题栏和边距
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Worked example: visible frame top 72 and bottom 1920, a title_height of 144 px and 20 dp
        // at density 3 (60 px) give 1920 - 72 - 144 - 60 = 1644 px.
        contentHeight = rect.bottom - rect.top - getResources().getDimensionPixelSize(R.dimen.title_height)
                - DensityUtil.dp2px(this, 20.0F);
        if (parseIntent()) {
            EventBus.getDefault().register(this);
            setContentView(com.belrebex.uban.R.layout.activity_persondetail);
            initViews();
            loadData();
        }
    }

    /**
     * Unregisters the subscriber registered in onCreate so the bus holds no reference to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers onEventMainThread on the main thread; any user-info change reruns the
     * whole loadData decision, which replaces the body fragment again.
     */
    public void onEventMainThread(EventUserInfoChange change) {
        loadData();
    }

    /**
     * Must run after setContentView; it caches the header views that refreshHeader, setLayout and
     * selectUserGroup later change, and routes the avatar, back, more and tip clicks to the
     * activity's onClick.
     */
    private void initViews() {
        titleText = (TextView) findViewById(com.belrebex.mail.R.id.title);
        titleText.setVisibility(View.INVISIBLE);
        pullLayout = (PersonPullFramelLayout) findViewById(com.belrebex.uban.R.id.apd_layout);
        pullLayout.setMaxHeight(contentHeight);
        pullLayout.setMinY(findViewById(com.belrebex.uban.R.id.fni_top));
        // The pull layout reports opacity on a 0 to 100 scale, divided here by 100: 50 gives 0.5.
        // The first call also makes the title, hidden just above, and the top avatar block visible
        // before fading them.
        pullLayout.setCallback(new AlphaCallback() {
            @Override
            public void setAlpha(float alpha) {
                if (titleText != null) {
                    if (titleText.getVisibility() != View.VISIBLE) {
                        titleText.setVisibility(View.VISIBLE);
                    }
                    titleText.setAlpha(alpha / 100);
                }
                if (topAvatarLayout != null) {
                    if (topAvatarLayout.getVisibility() != View.VISIBLE) {
                        topAvatarLayout.setVisibility(View.VISIBLE);
                    }
                    topAvatarLayout.setAlpha(alpha / 100);
                }
            }
        });
        // The invite tip starts hidden and is shown only when checkLogin finds the user has never
        // logged in.
        tipView = findViewById(com.belrebex.uban.R.id.ap_tip);
        tipView.setVisibility(View.GONE);
        topLayout = (LinearLayout) findViewById(com.belrebex.uban.R.id.rl_top);

        backIcon = (FontIcon) findViewById(com.belrebex.uban.R.id.back);
        moreView = findViewById(com.belrebex.uban.R.id.img_more);
        avatarView = (AvatarImageView) findViewById(R.id.img_avatar);
        nameText = (TextView) findViewById(R.id.tv_name);
        footerView = findViewById(com.belrebex.uban.R.id.a);
        footerTextView = findViewById(com.belrebex.uban.R.id.fnn_buttom_text);

        topAvatarView = (AvatarImageView) findViewById(com.belrebex.uban.R.id.top_img_avatar);
        topAvatarLayout = (RelativeLayout) findViewById(com.belrebex.uban.R.id.top_avatar_layout);
        topBadgeView = (ImageView) findViewById(com.belrebex.uban.R.id.top_badge);

        avatarView.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        moreView.setOnClickListener(this);
        tipView.setOnClickListener(this);
        statusText = (TextView) findViewById(com.belrebex.uban.R.id.tv_status);
        longBadgeView = (ImageView) findViewById(com.belrebex.uban.R.id.img_long_badge);

    }

    /**
     * Called from replaceFragment and selectUserGroup, so the header tracks the identity merged so
     * far. A blank userName leaves the current title and name text in place.
     */
    private void refreshHeader() {
        if (!TextHelper.isBlankOrNull(userName)) {
            titleText.setText(userName);
            nameText.setText(userName);
        }

        avatarView.setOnImgLoadListener(new AvatarImageView.OnImgLoadListener() {
            @Override
            public void onImgLoaded(boolean hasImage) {
                // Only a loaded image is forwarded to loadAvatar, which also receives the numeric
                // uid; firstImageLoad is cleared after every callback, with or without an image.
                if (hasImage) {
                    PersonDetailHelper.loadAvatar(PersonDetailActivity.this, avatarView, topAvatarView, firstImageLoad, orgId, userName, Long.valueOf(userId).longValue());
                }
                firstImageLoad = false;
            }
        });

        // The uid is passed to setOrgAvatar only when it is a positive number; blank ids and
        // values such as "0" from the cloud-contact path or "-10" from the mail path fall back to
        // an avatar built from the org and name. userId must be numeric here, since Long.valueOf
        // throws NumberFormatException otherwise.
        if (TextHelper.isBlankOrNull(userId)) {
            avatarView.setOrgAvatar(orgId, userName, null);
            topAvatarView.setOrgAvatar(orgId, userName, null);

        } else {
            if (Long.valueOf(userId) <= 0) {
                avatarView.setOrgAvatar(orgId, userName, null);
                topAvatarView.setOrgAvatar(orgId, userName, null);

            } else {
                avatarView.setOrgAvatar(orgId, userName, userId);
                topAvatarView.setOrgAvatar(orgId, userName, userId);
            }
        }
    }


    /**
     * The fragment manager is captured first because replaceFragment uses it. A URI in the intent
     * wins over extras and sets fromType to SOURCE_NULL; getQueryParameter returns null for
     * missing parameters, leaving those fields null.
     */
    private boolean parseIntent() {

        this.fragmentManager = getSupportFragmentManager();

        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            userName = data.getQueryParameter("name");
            userId = data.getQueryParameter("uid");

            fromType = FriendSource.SOURCE_NULL;
        } else {
            this.isSimpleUser = getIntent().getBooleanExtra(SIMPLE, false);
            userId = getIntent().getStringExtra(UIDEXTRA);
            mobile = getIntent().getStringExtra(PHONEEXTRA);
            userName = getIntent().getStringExtra(NAME);
            // A missing extra makes this null, which loadData treats like any source other than
            // SOURCE_MOBILE.
            fromType = (FriendSource) getIntent().getSerializableExtra(FROM_TYPE);
            mailAddress = getIntent().getStringExtra(MAMAIL_MAIL);
            // Both mail values are passed through trimQuotes before use.
            mailAddress = PersonDetailHelper.trimQuotes(mailAddress);
            mailName = getIntent().getStringExtra(MAIL_NAME);
            mailName = PersonDetailHelper.trimQuotes(mailName);
            if (!TextHelper.isBlankOrNull(mailName) && mailName.indexOf("@") > 0) {
                mailName = mailName.substring(0, mailName.indexOf("@"));
            }

            tribeName = getIntent().getStringExtra(TRIBE_NAME);
            // For a cloud contact with at least one number, its name replaces userName and mobile
            // becomes the first number exactly 11 characters long: numbers ["010-1234",
            // "12345678901"] pick the second. If none has 11 characters the mobile extra is kept.
            Bundle ub = getIntent().getExtras();
            if (ub != null) {
                Serializable ser = ub.getSerializable(COLUD_CONECT);
                if (ser != null) {
                    cloudContact = (CloudContactVo) ser;
                    if (cloudContact != null && cloudContact.number != null && cloudContact.number.size() > 0) {
                        userName = cloudContact.name;
                        for (int i = 0; i < cloudContact.number.size(); i++) {
                            if (cloudContact.number.get(i).length() == 11) {
                                mobile = cloudContact.number.get(i);
                                break;
                            }
                        }

                    }
                }
            }

        }

        // A self profile is never shown here; the caller lands on MycenterActivity and this screen
        // closes.
        if (isSelfUser(userId, mobile, mailAddress)) {
            MycenterActivity.startactivity(PersonDetailActivity.this);
            finish();
            return false;
        }
        return true;
    }

    /**
     * Only the first non-blank identifier is checked, in the order uid, mobile, mail: a uid that
     * differs from the account uid gives false even if the mobile equals the account phone. A mail
     * address counts as self when MailManager holds an account for it; with all three blank the
     * result is false.
     */
    private boolean isSelfUser(String userId, String mobile, String mailAddress) {

        boolean isSelf = false;

        if (!TextHelper.isBlankOrNull(userId)) {
            isSelf = AccountManager.getInstance().getUid().equals(String.valueOf(userId));
        } else if (!TextHelper.isBlankOrNull(mobile)) {
            isSelf = AccountManager.getInstance().getPhone().equals(mobile);
        } else if (!TextHelper.isBlankOrNull(mailAddress)) {
            isSelf = (MailManager.getInstance().getAccountByEmail(mailAddress) == null) ? false : true;
        }
        return isSelf;
    }

    /**
     * Chooses the body fragment. A cloud contact goes straight to CloudContactFragment. A local
     * colleague hit lets loadPersonInfo's async callback choose. Otherwise simple users, local
     * friends, mail addresses and the two source-type branches each either show a fragment now or
     * start a lookup whose callback shows one. Each branch ends in at most one immediate
     * replaceFragment, but async callbacks may replace it again.
     */
    private void loadData() {
        if (cloudContact != null) {
            isCloudContact = true;
            // userId becomes "0" here because "0" is not blank; refreshHeader then sees a
            // non-positive id and draws the org avatar without a uid, and orgId stays as it was
            // because -1 is not positive.
            this.updateBasicInfo(orgId, cloudContact.name, "", "", "", "0");
            replaceFragment(CloudContactFragment.newInstance(viewCallback));
        } else {
            // loadPersonInfo merges the local record synchronously and sends the full grouped
            // result to detailCallback later; friend status is loaded only when a uid is known.
            isInternal = loadPersonInfo(userId, mobile, mailAddress);
            if (isInternal) {
                if (!TextHelper.isBlankOrNull(userId)) {
                    loadFriendStatus(userId);
                }
            } else {

                //简单好友的处理
                if (isSimpleUser) {
                    // Simple users skip every network lookup: status is read, then the friend or
                    // not-friend fragment is chosen purely from the local friend record, and the
                    // return keeps the later branches from running.
                    loadFriendStatus(userId);
                    if (loadLocalFriend(userId, mobile)) {
                        replaceFragment(NotColleagueIsFriendsFragment.newInstance(viewCallback));
                    } else {
                        replaceFragment(NotColleagueNotFriendsFragment.newInstance(viewCallback));
                    }

                    return;
                }

                // With a local friend record, a missing mobile, uid or name triggers a full
                // friend-list load matched in friendCallback.onFriendsLoaded; with all three
                // known, the uid lookup result goes to friendCallback.onColleaguesLoaded, which
                // picks the friend fragment because localFriend is non-null.
                if (loadLocalFriend(userId, mobile)) {
                    loadFriendStatus(userId);

                    if (TextHelper.isBlankOrNull(mobile)  || TextHelper.isBlankOrNull(userId) || TextHelper.isBlankOrNull(userName)) {
                        loadFriendList(friendCallback);
                    } else {
                        loadPersonDetail(Long.valueOf(userId), friendCallback);
                    }
                } else {

                    // Only a null check: an empty mail extra still selects the mail fragment, and
                    // replaceFragment then merges the mail identity into the header.
                    if (mailAddress != null) {
                        replaceFragment(MailPersonDetailFragment.newInstance(viewCallback));
                    } else {
                        // For SOURCE_MOBILE, a known mobile and name are enough to show the
                        // not-friend fragment at once; otherwise the lookup tries the uid first,
                        // then the mobile. With both blank nothing is looked up and no fragment is
                        // placed.
                        if (fromType == FriendSource.SOURCE_MOBILE) {
                            loadFriendStatus(userId);

                            if (!TextHelper.isBlankOrNull(mobile) && !TextHelper.isBlankOrNull(userName)) {
                                replaceFragment(NotColleagueNotFriendsFragment.newInstance(viewCallback));
                            } else {
                                if (!TextHelper.isBlankOrNull(userId)) {
                                    loadPersonDetail(Long.valueOf(userId), friendCallback);
                                } else if (!TextHelper.isBlankOrNull(mobile)) {
                                    loadPersonDetailByPhone(mobile, friendCallback);
                                }
                            }

                        } else {
                            // Other sources, null included, need uid, name and mobile all present
                            // to skip the lookup; any one missing starts a lookup by uid, or by
                            // mobile when there is no uid.
                            loadFriendStatus(userId);

                            if (TextHelper.isBlankOrNull(userId) || TextHelper.isBlankOrNull(userName) || TextHelper.isBlankOrNull(mobile)) {
                                if (!TextHelper.isBlankOrNull(userId)) {
                                    loadPersonDetail(Long.valueOf(userId), friendCallback);
                                } else if (!TextHelper.isBlankOrNull(mobile)) {
                                    loadPersonDetailByPhone(mobile, friendCallback);
                                }
                            } else {
                                replaceFragment(NotColleagueNotFriendsFragment.newInstance(viewCallback));
                            }
                        }

                    }

                }
            }

        }

    }

    /**
     * Receives colleague results found through loadPersonInfo or the mail path. An empty map shows
     * NoInfoFragment; otherwise the first record is merged into the identity fields before a
     * fragment is chosen, so the header refreshed by replaceFragment uses it.
     */
    private DetailDataCallback detailCallback = new DetailDataCallback() {
        @Override
        public void onColleaguesLoaded(Map<String, List<UserVo>> users) {
            groupedUsers = users;
            //同事的处理
            if (CollectionUtils.isMapEmpty(users)) {
                replaceFragment(NoInfoFragment.newInstance());
            } else {
                UserVo vo = PersonDetailHelper.firstUser(users);

                if (vo != null) {
                    updateBasicInfo(vo.orgId, vo.name, vo.mobile, vo.email, "", vo.uid + "");
                }
                // One group key gets SinFragment with every record flattened by allUsers; two or
                // more keys get MullFragment, which receives only viewCallback, whose
                // getGroupedUsers returns this map. Both branches pass the same layout: back,
                // more, avatar and name VISIBLE, title GONE, and GONE for namecolor and tip, so
                // the name gets no click listener and the tip stays hidden.
                if (users != null && users.keySet() != null && users.keySet().size() == 1) {
                    viewCallback.setLayout(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                    replaceFragment(SinFragment.newInstance(viewCallback, PersonDetailHelper.allUsers(users)));
                } else {
                    viewCallback.setLayout(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                    replaceFragment(MullFragment.newInstance(viewCallback));
                }
            }
        }

        // Colleague lookups never load the friend list, so this callback has nothing to do with
        // one.
        @Override
        public void onFriendsLoaded(List<Friend> users) {
        }
    };

    /**
     * Receives results for people who were not found as local colleagues. An empty map with a
     * local friend record falls back to loading the friend list, whose result returns to
     * onFriendsLoaded on this same callback; without a record it shows the not-friend fragment.
     */
    private DetailDataCallback friendCallback = new DetailDataCallback() {
        @Override
        public void onColleaguesLoaded(Map<String, List<UserVo>> users) {
            groupedUsers = users;
            //同事的处理
            if (CollectionUtils.isMapEmpty(users)) {
                if (localFriend != null) {
                    loadFriendList(friendCallback);
                } else {
                    replaceFragment(NotColleagueNotFriendsFragment.newInstance(viewCallback));
                }

            } else {
                // A non-empty result merges the first record's identity, yet the fragment still
                // follows localFriend: a remote match alone never makes the person a friend here.
                UserVo vo = PersonDetailHelper.firstUser(users);

                if (vo != null) {
                    updateBasicInfo(vo.orgId, vo.name, vo.mobile, vo.email, "", vo.uid + "");
                }
                if (localFriend != null) {
                    replaceFragment(NotColleagueIsFriendsFragment.newInstance(viewCallback));
                } else {
                    replaceFragment(NotColleagueNotFriendsFragment.newInstance(viewCallback));
                }

            }

        }

        @Override
        public void onFriendsLoaded(List<Friend> users) {
            // The first friend whose uid equals userId, or whose mobile equals mobile, supplies
            // name, mobile and uid, with orgId -1 so the org is untouched. The friend fragment is
            // shown even when the list is empty or nothing matches.
            if (users != null && users.size() > 0) {
                Friend friend = null;
                for (Friend f : users) {
                    if ((!TextHelper.isBlankOrNull(userId) && f.getUid().equals(userId)) || (!TextHelper.isBlankOrNull(mobile) && f.getMobile().equals(mobile))) {
                        friend = f;
                        break;
                    }
                }
                if (friend != null) {
                    updateBasicInfo(-1, friend.getName(), friend.getMobile(), "", "", friend.getUid());
                }
            }
            replaceFragment(NotColleagueIsFriendsFragment.newInstance(viewCallback));
        }
    };

    /**
     * Bridge the fragments use to read the activity's state and change its header. The getters
     * return live fields at call time, so a fragment sees whatever updateBasicInfo has merged by
     * then.
     */
    PersonDetailView viewCallback = new PersonDetailView() {


        @Override
        public boolean isColleague() {
            return isInternal;
        }

        @Override
        public boolean isFriend() {
            return isFriend;
        }

        @Override
        public View.OnClickListener getContactClickListener() {
            return contactClickListener;
        }

        @Override
        public FriendSource getFromType() {
            return fromType;
        }

        @Override
        public String getUserId() {
            return userId;
        }

        @Override
        public String getMobile() {
            return mobile;
        }

        @Override
        public String getUserName() {
            return userName;
        }

        @Override
        public String getMailAddress() {
            return mailAddress;
        }

        @Override
        public Map<String, List<UserVo>> getGroupedUsers() {
            return groupedUsers;
        }

        @Override
        public List<UserVo> getCurrentUsers() {
            return currentUsers;
        }

        @Override
        public FriendStatus getFriendStatus() {
            return userData;
        }

        // Only hides the footer; passing true leaves it as it is, so once hidden it stays hidden.
        @Override
        public void showFavButton(boolean showFavBtn) {
            if (!showFavBtn) {
                footerView.setVisibility(View.GONE);
                footerTextView.setVisibility(View.GONE);
            }
        }

        // Each call builds a new popup centred over the body layout and replaces the previous
        // reference in detailPopup.
        @Override
        public void showAddFriendPopup(boolean showFavBtn) {
            detailPopup = new AddFriendPopup(PersonDetailActivity.this);
            detailPopup.showResult(showFavBtn);
            detailPopup.showAtLocation(findViewById(com.belrebex.uban.R.id.apd_layout), Gravity.CENTER, 0, 0);

        }

        // Dismisses only a popup that is showing, and clears the reference in every case, so
        // calling it with no popup just leaves the field null.
        @Override
        public void dismissAddFriendPopup() {
            if (detailPopup != null && detailPopup.isShowing()) {
                detailPopup.dismiss();
            }

            detailPopup = null;
        }

        // Re-reads the match for userId synchronously from the friend manager; with no match
        // userData becomes null. A null userId is looked up under the key "null".
        @Override
        public void refreshFriendStatus() {
            List<String> userIds = new ArrayList<String>();
            userIds.add(userId + "");
            friendManager = AppContext.getInstance().getFriendManager();
            Map<String, FriendStatus> matchMap = friendManager.getMatchedMap(userIds);
            userData = matchMap.get("" + userId);
        }

        // namecolor only acts when it equals View.VISIBLE. Any tip value other than -1 is applied
        // to the tip and hides the no-admin tip and the button.
        @Override
        public void setLayout(int back, int more, int title, int avatar, int name, int namecolor, int tip) {
            // -1 means keep the current visibility; any other value is used as a View visibility
            // constant. checkLogin passes -1 everywhere except tip = 0, which is View.VISIBLE, so
            // only the tip appears and the no-admin tip and button are hidden.
            if (back != -1) {
                backIcon.setVisibility(back);
            }
            if (more != -1) {
                moreView.setVisibility(more);
            }
            if (title != -1) {
                titleText.setVisibility(title);
            }
            if (avatar != -1) {
                avatarView.setVisibility(avatar);
            }
            if (name != -1) {
                nameText.setVisibility(name);
            }
            if (namecolor == View.VISIBLE) {
                nameText.setOnClickListener(PersonDetailActivity.this);
            }
            if (tip != -1) {
                findViewById(com.belrebex.uban.R.id.ap_tip).setVisibility(tip);
                findViewById(com.belrebex.uban.R.id.ap_tip).setOnClickListener(PersonDetailActivity.this);

                TextView no_admin_tip = (TextView) findViewById(R.id.no_admin_tip);
                no_admin_tip.setVisibility(View.GONE);
                View buttonView = findViewById(R.id.button);
                buttonView.setVisibility(View.GONE);

            }

        }

        @Override
        public CloudContactVo getCloudContact() {
            return cloudContact;
        }

        // Switches the header to one group: caches are created lazily, old badges and status text
        // are cleared, the first record of the group is merged and drawn, then cached department
        // names and roles are applied, a background load runs for anything missing, and finally
        // the user status is fetched.
        @Override
        public void selectUserGroup(final String key) {

            if (departNamesCache == null) {
                departNamesCache = new HashMap<String, Map<Long, String>>();
            }
            if (roleCache == null) {
                roleCache = new HashMap<String, List<Integer>>();
            }

            orgNames = new HashMap<Long, String>();

            currentKey = key;

            // Resource 0 clears the badge images, so the previous group's badge does not stay
            // visible while this group's roles are still loading.
            longBadgeView.setImageResource(0);
            topBadgeView.setImageResource(0);
            statusText.setText("");
            currentUsers = null;
            if (groupedUsers != null && groupedUsers.size() > 0) {
                currentUsers = groupedUsers.get(key);
            }

            if (!CollectionUtils.isEmpty(currentUsers) && currentUsers.get(0) != null) {

                // The first record of the group becomes the identity before refreshHeader, so
                // title, name and avatar all switch to it; nameText is set again directly because
                // refreshHeader skips a blank name.
                PersonDetailActivity.this.updateBasicInfo(currentUsers.get(0).orgId, currentUsers.get(0).name, currentUsers.get(0).mobile, currentUsers.get(0).email, "", currentUsers.get(0).uid + "");

                PersonDetailActivity.this.refreshHeader();

                nameText.setText(currentUsers.get(0).name);
                longBadgeView.setVisibility(View.VISIBLE);
                topBadgeView.setVisibility(View.VISIBLE);

                orgNames.put(currentUsers.get(0).orgId, currentUsers.get(0).orgName);

                FontIcon callIcon = (FontIcon) findViewById(com.belrebex.uban.R.id.tv_yb_icon);

                // 任一记录有手机号、uid或虚拟号时电话图标高亮
                boolean hasPhoneOrUid = false;
                // Worked example: records {mobile "", uid 0, virtual ""} and {uid 42} give the
                // brand colour because the second has a positive uid; with only the first record
                // the icon turns c_cc grey.
                for (UserVo userVo : currentUsers) {
                    if (!TextUtils.isEmpty(userVo.mobile) || userVo.uid > 0L) {
                        hasPhoneOrUid = true;
                    }
                    if (!hasPhoneOrUid) {
                        if (!TextUtils.isEmpty(userVo.virtualCellPhone)) {
                            hasPhoneOrUid = true;
                        }
                    }
                }
                if (hasPhoneOrUid) {
                    callIcon.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
                } else {
                    callIcon.setTextColor(getResources().getColor(R.color.c_cc));
                }
                // Only the cached map is consulted here; a group seen for the first time hides
                // tv_edit until loadDepartNames posts its result.
                departNames = departNamesCache.get(key);
                if (departNames == null || departNames.isEmpty()) {
                    findViewById(com.belrebex.uban.R.id.tv_edit).setVisibility(View.GONE);
                } else {
                    findViewById(com.belrebex.uban.R.id.tv_edit).setVisibility(View.VISIBLE);
                }

                // Codes 0 or 5 take precedence over 1 or 3: roles [3, 5] show the enterprise
                // badge. An empty list hides both badges, while a key with no cached roles keeps
                // the visible but cleared badges from above until the load finishes.
                if (roleCache.get(key) != null) {
                    List<Integer> roles = roleCache.get(key);
                    if (!CollectionUtils.isEmpty(roles) && (roles.contains(0) || roles.contains(5))) {        //企业管理员
                        longBadgeView.setVisibility(View.VISIBLE);
                        topBadgeView.setVisibility(View.VISIBLE);
                        longBadgeView.setImageResource(R.drawable.tag_enterprise_admin_long);
                        topBadgeView.setImageResource(R.drawable.tag_enterprise_admin_long);

                    } else if (!CollectionUtils.isEmpty(roles) && (roles.contains(3) || roles.contains(1))) {  //部门管理员
                        longBadgeView.setVisibility(View.VISIBLE);
                        topBadgeView.setVisibility(View.VISIBLE);
                        longBadgeView.setImageResource(R.drawable.tag_dep_admin_long);
                        topBadgeView.setImageResource(R.drawable.tag_dep_admin_long);
                    } else {
                        longBadgeView.setVisibility(View.GONE);
                        topBadgeView.setVisibility(View.GONE);
                    }
                }

                // A group whose names and roles are both cached starts no task, so switching back
                // and forth between groups queries each key only once.
                if (departNamesCache.get(key) == null || roleCache.get(key) == null) {
                    loadDepartNames();
                }
            }
            // The status query needs the first record's org id and uid, so empty groups stop here.
            if (CollectionUtils.isEmpty(currentUsers) || currentUsers.get(0) == null) {
                return;
            }

            // The subscription is registered in mCompositeSubscription. A non-zero status shows
            // the description through the user_status format string; a zero or null status hides
            // the line. Errors are ignored, leaving the text emptied above with its visibility
            // unchanged.
            mCompositeSubscription.add(AppContext.getInstance().getUserStatusManager().getUserStatus(currentUsers.get(0).orgId, currentUsers.get(0).uid + "").subscribeWith(new DisposableObserver<UserStatusVO>() {
                @Override
                public void onNext(UserStatusVO userStatusVO) {
                    if (userStatusVO != null && userStatusVO.getStatus() != 0) {
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.user_status, userStatusVO.getDesc()));
                    } else {
                        statusText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            }));
        }

        // Key and users are copied into finals so the result is stored under the group the task
        // began for, even if another group is selected meanwhile. The task goes through submitTask
        // with the current key, and view changes are posted back with runOnUiThread.
        private void loadDepartNames() {
            final String taskKey = currentKey;
            final List<UserVo> taskUsers = currentUsers;
            submitTask(currentKey, new Runnable() {
                @Override
                public void run() {
                    Map<Long, String> names = new HashMap<>();
                    int roleType = -1;
                    UserVo vo;
                    // roleType holds the signed-in account's admin level for each record's org and
                    // department, and stops being queried once it is 0 or 5. Example: record A
                    // (dept 7, "Sales") at level 5, then record B with no department in org "Head
                    // Office": B is not queried, roleType stays 5, and names become {7: "Sales",
                    // 0: "Head Office"}.
                    for (int mViewPosition = 0; mViewPosition < taskUsers.size(); mViewPosition++) {
                        vo = taskUsers.get(mViewPosition);
                        if (vo == null) continue;
                        // 已确定为企业管理员后不再查询
                        if (roleType != 0 && 5 != roleType) {
                            roleType = AccountManager.getInstance().getAdminLevel(vo.orgId, vo.departmentId, AccountManager.getInstance().getUid());
                        }

                        // Records are kept only while the level is 0, 1, 3 or 5; any other level,
                        // including -1, adds nothing, and a record without a department name is
                        // filed under id 0 with its org name.
                        if (5 == roleType || roleType == 0 || 1 == roleType || 3 == roleType) {

                            if (TextHelper.isBlankOrNull(vo.departName)) {
                                names.put(0L, vo.orgName);
                            } else {
                                names.put(vo.departmentId, vo.departName);
                            }
                        }

                    }
                    // The map is cached even when empty, so a group with no manageable departments
                    // is not queried again and keeps tv_edit hidden.
                    departNamesCache.put(taskKey, names);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            departNames = departNamesCache.get(currentKey);
                            if (departNames == null || departNames.isEmpty()) {
                                findViewById(com.belrebex.uban.R.id.tv_edit).setVisibility(View.GONE);
                            } else {
                                findViewById(com.belrebex.uban.R.id.tv_edit).setVisibility(View.VISIBLE);
                            }

                        }
                    });

                    // Roles are fetched only when still missing for this key, using the activity's
                    // orgId and userId fields, and the result is cached before the badges are
                    // updated on the UI thread.
                    if (roleCache.get(taskKey) == null) {
                        final List<Integer> roles = AccountManager.getInstance().getAdminRoles(orgId, userId + "");
                        roleCache.put(taskKey, roles);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!CollectionUtils.isEmpty(roles) && (roles.contains(0) || roles.contains(5))) {        //企业管理员
                                    longBadgeView.setVisibility(View.VISIBLE);
                                    topBadgeView.setVisibility(View.VISIBLE);
                                    longBadgeView.setImageResource(R.drawable.tag_enterprise_admin_long);
                                    topBadgeView.setImageResource(R.drawable.tag_enterprise_admin_long);

                                } else if (!CollectionUtils.isEmpty(roles) && (roles.contains(3) || roles.contains(1))) {  //部门管理员
                                    longBadgeView.setVisibility(View.VISIBLE);
                                    topBadgeView.setVisibility(View.VISIBLE);
                                    longBadgeView.setImageResource(R.drawable.tag_dep_admin_long);
                                    topBadgeView.setImageResource(R.drawable.tag_dep_admin_long);
                                } else {
                                    longBadgeView.setVisibility(View.GONE);
                                    topBadgeView.setVisibility(View.GONE);
                                }
                            }
                        });

                    }
                }
            });

        }

        @Override
        public String getTribeName() {
            return tribeName;
        }

        @Override
        public Map<Long, String> getOrgNames() {
            return orgNames;
        }

        @Override
        public Map<Long, String> getDepartNames() {
            return departNames;
        }

        @Override
        public boolean isPersonDetailFound() {
            return personDetailFound;
        }

    };

    /**
     * The clicked view's tag carries the number or address to use; a view without a tag yields "".
     * The mail case sends to the tag with the current user name.
     */
    private View.OnClickListener contactClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String mTag = "";
            if (v.getTag() != null) {
                mTag = v.getTag().toString();
            }
            switch (v.getId()) {
                case R.id.img_mobile:
                    // img_mobile opens the call dialog with the name and uid, while img_msn opens
                    // an SMS to the tagged number.
                    PersonDetailHelper.callFromLog(PersonDetailActivity.this, "", mTag, viewCallback.getUserName(), viewCallback.getUserId());
                    break;
                case com.belrebex.uban.R.id.img_msn:
                    PersonDetailHelper.sendSms(PersonDetailActivity.this, mTag);
                    break;
                case com.belrebex.uban.R.id.img_mail:
                    PersonDetailHelper.sendMail(PersonDetailActivity.this, viewCallback.getUserName(), mTag);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Puts only the cloud contact into the intent, so the identity comes from the contact's name
     * and its first 11-character number.
     */
    public static void startActivityForCold(Context context, CloudContactVo vo) {

        Intent intent = new Intent(context, PersonDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(COLUD_CONECT, vo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The tribe name is put only when non-null; FROM_TYPE is always written, even as null.
     */
    public static void startActivity(Context context, String userName,
                                     String userId, String mobile, FriendSource type, String tribeName) {
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra(UIDEXTRA, userId);
        intent.putExtra(PHONEEXTRA, mobile);
        intent.putExtra(NAME, userName);
        intent.putExtra(FROM_TYPE, type);
        if (tribeName != null) {
            intent.putExtra(TRIBE_NAME, tribeName);
        }
        context.startActivity(intent);
    }

    /**
     * Only request code 100 with RESULT_OK is handled: the returned intent goes to
     * ChatDetailActivity together with the current uid and name. All other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            ChatDetailActivity.startActivityForBida(this, viewCallback.getUserId(), viewCallback.getUserName(), data);
        }
    }

    public static void startActivity(Context context, String userName,
                                     String userId, String mobile, FriendSource type) {
        startActivity(context, userName, userId, mobile, type, null);
    }

    /**
     * A Friend wins over a SimpleUser and goes through the normal path without the SIMPLE flag;
     * when both are null nothing is started.
     */
    public static void startActivity(Context context, Friend friend,
                                     SimpleUser userb, FriendSource source) {
        if (friend != null) {
            startActivity(context, friend.getName(), friend.getUid(),
                    friend.getMobile(), source);
        } else if (userb != null) {
            Intent intent = new Intent(context, PersonDetailActivity.class);
            intent.putExtra(SIMPLE, true);
            intent.putExtra(UIDEXTRA, userb.getUid());
            intent.putExtra(PHONEEXTRA, userb.getMobile());
            intent.putExtra(NAME, userb.getName());
            intent.putExtra(FROM_TYPE, source);
            context.startActivity(intent);
        }

    }

    /**
     * Logs the analytics events before starting; only the mail extras are set, and parseIntent
     * later trims quotes and cuts the alias at "@".
     */
    public static void startActivityForMail(Context context, String address, String alias) {
        EventLogger.logEvent(805);
        MobclickAgent.onEvent(context, "email_contactsadding_click");
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra(MAMAIL_MAIL, address);
        intent.putExtra(MAIL_NAME, alias);
        context.startActivity(intent);
    }

    // 用户未登录过时显示邀请提示
    private void checkLogin(long uid) {
        // Asynchronous: a true result does nothing, and a false result posts to topLayout so that
        // setLayout shows the invite tip on the UI thread.
        AppContext.getInstance().getContactManager().hasLongin(uid, new DataCallback<Boolean>(this) {
            @Override
            public void onDataSuccess(Boolean isLogin) {
                if (!isLogin) {
                    topLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            viewCallback.setLayout(-1, -1, -1, -1, -1, -1, 0);
                        }
                    });
                }
            }
        });
    }

    /**
     * Tries local records by uid, then mobile, then mail address. On a hit the first record is
     * merged at once, checkLogin may run, and a full grouped lookup is started whose result goes
     * to detailCallback; the return value is true only for a hit, and loadData then treats the
     * person as a colleague.
     */
    private boolean loadPersonInfo(String userId, String mobile, String mailAddress) {
        List<UserVo> list = new ArrayList<>();
        if (!TextHelper.isBlankOrNull(userId)) {
            // Only this uid path records personDetailFound, and it calls checkLogin only when the
            // synchronous lookup reported false and the record is not logged in; the mobile and
            // mail paths call it whenever the record is not logged in.
            personDetailFound = AppContext.getInstance().getContactManager().getPersonDetail(list, Long.valueOf(userId).longValue());
            if (!CollectionUtils.isEmpty(list) && list.get(0) != null) {
                updateBasicInfo(list.get(0).orgId, list.get(0).name, list.get(0).mobile,
                        list.get(0).email, "", "" + list.get(0).uid);
                if (!personDetailFound && !CollectionUtils.isEmpty(list) && list.get(0) != null
                        && !list.get(0).isLogin) {
                    checkLogin(list.get(0).uid);
                }
                AppContext.getInstance().getContactManager().getPersonDetail(list, new DataCallback<Map<String, List<UserVo>>>(this) {
                    @Override
                    protected void onDataSuccess(Map<String, List<UserVo>> map) {
                        detailCallback.onColleaguesLoaded(map);
                    }
                });
                return true;
            }
        } else if (!TextHelper.isBlankOrNull(mobile)) {
            AppContext.getInstance().getContactManager().getPersonDetail(list, mobile);
            if (!CollectionUtils.isEmpty(list) && list.get(0) != null) {
                updateBasicInfo(list.get(0).orgId, list.get(0).name, list.get(0).mobile,
                        list.get(0).email, "", "" + list.get(0).uid);
                if (!list.get(0).isLogin) {
                    checkLogin(list.get(0).uid);
                }
                AppContext.getInstance().getContactManager().getPersonDetail(list, new DataCallback<Map<String, List<UserVo>>>(this) {
                    @Override
                    protected void onDataSuccess(Map<String, List<UserVo>> map) {
                        detailCallback.onColleaguesLoaded(map);
                    }
                });
                return true;
            }
        } else if (!TextHelper.isBlankOrNull(mailAddress)) {
            // getUserByMail may return null; the list then holds one null element, so the get(0)
            // check below fails and the method returns false.
            list.add(DbManager.getInstance().getUserManager().getUserByMail(mailAddress));
            if (!CollectionUtils.isEmpty(list) && list.get(0) != null) {
                updateBasicInfo(list.get(0).orgId, list.get(0).name, list.get(0).mobile,
                        list.get(0).email, "", "" + list.get(0).uid);
                if (!list.get(0).isLogin) {
                    checkLogin(list.get(0).uid);
                }
                // The mail path reloads from the ids just merged by updateBasicInfo, uid first and
                // then mobile, instead of grouping the local list.
                if (!TextHelper.isBlankOrNull(viewCallback.getUserId())) {
                    loadPersonDetail(Long.valueOf(viewCallback.getUserId()).longValue(), detailCallback);
                } else if (!TextHelper.isBlankOrNull(viewCallback.getMobile())) {
                    loadPersonDetailByPhone(viewCallback.getMobile(), detailCallback);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up by uid through the friend manager, otherwise by mobile through the friend store.
     * localFriend is overwritten even with null, so a failed lookup clears an earlier hit. A hit
     * merges name, mobile and uid and keeps the current orgId.
     */
    private boolean loadLocalFriend(String userId, String mobile) {
        if (!TextHelper.isBlankOrNull(userId)) {
            friendManager = AppContext.getInstance().getFriendManager();
            localFriend = friendManager.getFriendEntity(userId);
            if (localFriend != null) {
                updateBasicInfo(this.orgId, localFriend.getName(), localFriend.getMobile(), "", "", localFriend.getUid());
                return true;
            }
        } else if (!TextHelper.isBlankOrNull(mobile)) {
            friendManager = AppContext.getInstance().getFriendManager();
            localFriend = DbManager.getInstance().getFriendStore().getFriendByMobile(mobile);
            if (localFriend != null) {
                updateBasicInfo(this.orgId, localFriend.getName(), localFriend.getMobile(), "", "", localFriend.getUid());
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the status synchronously; a null uid is looked up under the key "null", and a missing
     * match leaves userData null.
     */
    private void loadFriendStatus(String uid) {
        List<String> userIds = new ArrayList<>();
        userIds.add("" + uid);
        friendManager = AppContext.getInstance().getFriendManager();
        userData = friendManager.getMatchedMap(userIds).get("" + uid);
    }

    /**
     * Closes the add-friend popup before finishing; super.onBackPressed is not called, so finish
     * alone closes the screen.
     */
    @Override
    public void onBackPressed() {
        viewCallback.dismissAddFriendPopup();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.belrebex.uban.R.id.back:
                finish();
                break;
            case R.id.img_avatar:
                // Only a loaded avatar opens the viewer. Removing "&isThumb=1" requests the full
                // image: ".../a.jpg?id=1&isThumb=1" becomes ".../a.jpg?id=1". The picture is
                // described with a fixed 600 x 800 size.
                if (avatarView != null && avatarView.isLoaded()) {
                    MobclickAgent.onEvent(this, "user_selfpic_click");
                    String url = avatarView.getmUrl().replace("&isThumb=1", "");
                    ArrayList<PictureVo> pictures = new ArrayList<>();
                    PictureVo vo = new PictureVo();
                    vo.setPath(url);
                    vo.setUrl(url);
                    vo.setWidth(600);
                    vo.setHeight(800);
                    pictures.add(vo);
                    ShowImageActivity.startActivity(this, pictures, 0, false, false);
                }
                break;
            case com.belrebex.uban.R.id.img_more:
                showMorePopup();
                break;
            case com.belrebex.uban.R.id.ap_tip:
                // The invite SMS needs the org name of the first grouped colleague; without
                // grouped users or with a blank org name the tap does nothing. The progress dialog
                // is hidden on both success and exception.
                if (groupedUsers != null && PersonDetailHelper.firstUser(groupedUsers) != null) {
                    final String orgName = AccountManager.getInstance()
                            .getOrgName(Long.valueOf(PersonDetailHelper.firstUser(groupedUsers).orgId).longValue());
                    if (!TextUtils.isEmpty(orgName)) {
                        showProgressDialog();
                        AppContext.getInstance().getContactManager().getInstallSms(orgName, new DataCallback<String>(this) {
                            @Override
                            public void onDataSuccess(String sms) {
                                PersonDetailActivity.this.hideProgressDialog();
                                CallDialogHelper.create().showSmsDialog(PersonDetailActivity.this, userId, mobile, orgName, sms);
                            }

                            @Override
                            public void onException(int code, String msg) {
                                super.onException(code, msg);
                                PersonDetailActivity.this.hideProgressDialog();
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * When no userId is known yet, this uid is stored first so fragments built by the callback can
     * read it. The callback runs before this method merges the first record, so it already sees
     * the state left by its own merge.
     */
    private void loadPersonDetail(long uid, final DetailDataCallback callback) {
        if (TextHelper.isBlankOrNull(viewCallback.getUserId())) {
            userId = "" + uid;
        }
        AppContext.getInstance().getContactManager().getPersonDetail(uid, new DataCallback<Map<String, List<UserVo>>>(this) {
            @Override
            public void onDataSuccess(Map<String, List<UserVo>> map) {
                callback.onColleaguesLoaded(map);
                UserVo vo = PersonDetailHelper.firstUser(map);
                if (vo != null) {
                    updateBasicInfo(vo.orgId, vo.name, vo.mobile, vo.email, "", "" + vo.uid);
                }
            }
        });
    }

    /**
     * Unlike the uid variant, userId is not set before the request; it is filled only from the
     * first record of the result.
     */
    private void loadPersonDetailByPhone(String phone, final DetailDataCallback callback) {
        AppContext.getInstance().getContactManager().getPersonDetail(phone, new DataCallback<Map<String, List<UserVo>>>(this) {
            @Override
            public void onDataSuccess(Map<String, List<UserVo>> map) {
                callback.onColleaguesLoaded(map);
                UserVo vo = PersonDetailHelper.firstUser(map);
                if (vo != null) {
                    updateBasicInfo(vo.orgId, vo.name, vo.mobile, vo.email, "", "" + vo.uid);
                }
            }
        });
    }

    /**
     * Loads every friend; matching by uid or mobile happens in the callback's onFriendsLoaded.
     */
    private void loadFriendList(final DetailDataCallback callback) {
        AppContext.getInstance().getFriendManager().loadFriends(new DataCallback<List<Friend>>(this) {
            @Override
            public void onDataSuccess(List<Friend> friends) {
                callback.onFriendsLoaded(friends);
            }
        });
    }

    /**
     * The mail fragment merges the mail identity with userId "-10" before the header refresh, so
     * refreshHeader sees a non-positive id and draws the org avatar. commitNowAllowingStateLoss
     * commits synchronously and is allowed after state has been saved, which async callbacks may
     * reach.
     */
    public void replaceFragment(Fragment fragment) {
        if (fragment instanceof MailPersonDetailFragment) {
            updateBasicInfo(orgId, mailName, mobile, mailAddress, mailName, "-10");
        }
        if (fragment instanceof NotColleagueIsFriendsFragment) {
            isFriend = true;
        }
        refreshHeader();
        fragmentManager.beginTransaction().replace(com.belrebex.uban.R.id.apd_layout, fragment).commitNowAllowingStateLoss();
    }

    /**
     * A fresh popup is built on every open, so its labels reflect the current frequent and
     * special-attention state. Every action except cancel ends in the dismiss at the bottom of the
     * listener.
     */
    private void createMorePopup() {
        morePopup = new MoreInfoPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.cancel:
                        if (morePopup != null && morePopup.isShowing()) {
                            morePopup.dismiss();
                        }
                        break;
                    case com.belrebex.uban.R.id.delete: {
                        showProgressDialog();
                        ArrayList<Long> contactIds = new ArrayList<>();
                        // Deletion uses the cloud contact's id; success posts
                        // EventCloudContactDelete with the same contact, shows a toast and closes
                        // the screen, and there is no failure handler here.
                        contactIds.add(Long.valueOf(cloudContact.contactId));
                        AppContext.getInstance().getCloudContactManager()
                                .delUserPhoneData(contactIds, new DataCallback<Void>(PersonDetailActivity.this) {
                                    @Override
                                    public void onDataSuccess(Void v) {
                                        EventBus.getDefault().post(new EventCloudContactDelete(cloudContact));
                                        PersonDetailActivity.this.showToast(getString(R.string.delete_success));
                                        PersonDetailActivity.this.finish();
                                    }
                                });
                        break;
                    }
                    case com.belrebex.uban.R.id.tv_especially:
                        // Toggles special attention from its current state: not yet a member adds
                        // the person, and the break keeps that path from falling into the cancel
                        // call below.
                        if (!especiallyManager.contains(userId)) {
                            EventLogger.logEvent(3061);
                            MobclickAgent.onEvent(PersonDetailActivity.this,
                                    "personalinfor_more_specialattention_click");
                            addEspecially(userId, viewCallback.getUserName());
                            break;
                        }
                        EventLogger.logEvent(976);
                        MobclickAgent.onEvent(PersonDetailActivity.this, "personalinfor_more_notspecialattention_click");
                        cancelEspecially(userId);
                        break;
                    case com.belrebex.uban.R.id.tv_fav: {
                        String text = ((TextView) view).getText().toString();
                        // The button's current label decides the direction: the remove label
                        // passes true to toggleFrequent, any other label false.
                        if (getString(R.string.frequent_remove_contacts).equals(text)) {
                            PersonDetailHelper.toggleFrequent(view.getContext(), true, userId);
                            break;
                        }
                        PersonDetailHelper.toggleFrequent(view.getContext(), false, userId);
                        break;
                    }
                    default:
                        break;
                }
                morePopup.dismiss();
            }
        });
        morePopup.setCloudVisible(true, false);
        if (isCloudContact) {
            morePopup.setCloudVisible(false, true);
        } else {
            // The frequent label mirrors the current state, and the frequent item is shown only
            // when personDetailFound is false.
            if (AppContext.getInstance().getFrequentManager().isFrequent(userId)) {
                morePopup.setFavText(getString(R.string.frequent_remove_contacts));
            } else {
                morePopup.setFavText(getString(R.string.frequent_set_contacts));
            }
            if (personDetailFound) {
                morePopup.setFavVisible(false);
            } else {
                morePopup.setFavVisible(true);
            }
            morePopup.setSpecialVisible(true);
            if (especiallyManager.contains(userId)) {
                morePopup.setEspeciallyText(getString(R.string.cancel_especially));
            } else {
                morePopup.setEspeciallyText(getString(R.string.set_especially));
            }
            friendManager = AppContext.getInstance().getFriendManager();
            friendManager.getFriendEntity(String.valueOf(userId));
            List<String> userIds = new ArrayList<>();
            userIds.add("" + userId);
            FriendStatus status = friendManager.getMatchedMap(userIds).get("" + userId);
        }
    }

    /**
     * Success shows a toast; errors go to ErrorHandler, whose message is shown as a toast.
     */
    private void cancelEspecially(String uid) {
        especiallyManager.removeMember(uid).subscribe(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                toast(R.string.especially_cancel_success);
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.handleError(e, (code, msg) -> toast(msg));
            }
        });
    }

    /**
     * Success shows a toast; on error, code 999 gets its own string and every other code shows the
     * handler's message.
     */
    private void addEspecially(String uid, String name) {
        especiallyManager.addMember(uid, name).subscribe(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                toast(R.string.especially_add_success);
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.handleError(e, (code, msg) -> {
                    // 999：特别关注人数已达上限
                    if (code == 999) {
                        toast(R.string.especially_add_error_max);
                    } else {
                        toast(msg);
                    }
                });
            }
        });
    }

    /**
     * Does nothing while the popup is showing; otherwise it is rebuilt and shown under the more
     * button, shifted up by 42 dp, which is 126 px at density 3.
     */
    private void showMorePopup() {
        if (morePopup == null || !morePopup.isShowing()) {
            createMorePopup();
            morePopup.showAsDropDown(moreView, 0, -DensityUtil.dp2px(this, 42.0F));
        }
    }

    // 只覆盖非空的字段
    private void updateBasicInfo(long orgId, String userName, String mobile, String mailAddress, String mailName, String userId) {
        // orgId must be strictly positive to replace the stored value, so the -1 passed by friend
        // paths and zero keep the current org. Strings use blank checks only: "0" and "-10" count
        // as present and do overwrite userId, as the cloud and mail paths do.
        if (orgId > 0L) {
            this.orgId = orgId;
        }
        if (!TextHelper.isBlankOrNull(userName)) {
            this.userName = userName;
        }
        if (!TextHelper.isBlankOrNull(mobile)) {
            this.mobile = mobile;
        }
        if (!TextHelper.isBlankOrNull(mailAddress)) {
            this.mailAddress = mailAddress;
        }
        if (!TextHelper.isBlankOrNull(mailName)) {
            this.mailName = mailName;
        }
        if (!TextHelper.isBlankOrNull(userId)) {
            this.userId = userId;
        }
    }

}
