/*
 * Runs a single conversation screen. It reads the chat id, name and type from the launching
 * Intent, gets a Conversation from the conversation manager, and shows its messages in a
 * pull-to-refresh list through ChatMessageAdapter. Sending goes through the InputFragment, the
 * add-item pager, the emoji pager, the voice recorder and many activity results, each ending in a
 * send call on mConversation. Most of these pass mIsImportant and then switch important mode off.
 * Updated message lists arrive as EventBus events, which replace mMessageList and refresh the
 * adapter. onCreate works in a fixed order (conversation, bonus presenter, layout binding, list,
 * input fragment), and the fragment's onAttached callback then finishes input setup and runs
 * checkChatStatus.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.thread.task.TaskCallback;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.click.LongClickFlag;
import com.belrebex.component.widget.viewpager.ImageDotView;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.CustomSmileEntity;
import com.belrebex.core.db.generator.ConversationSettings;
import com.belrebex.core.util.CameraHelper;
import com.belrebex.core.util.ContentFormatter;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.FirstRunGuard;
import com.belrebex.core.util.PictureHelper;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.util.StatusBarUtil;
import com.belrebex.core.util.audio.AudioPlayerManager;
import com.belrebex.core.eventbus.EventAddSmile;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventFriendPush;
import com.belrebex.core.eventbus.EventPushMessage;
import com.belrebex.core.eventbus.EventReceiveMessage;
import com.belrebex.core.eventbus.EventSelectSmile;
import com.belrebex.core.eventbus.EventVoiceFinish;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.core.widget.MarqueeText;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.fonticon.FontIconWidget;
import com.belrebex.core.widget.inputbar.AudioView;
import com.belrebex.core.widget.inputbar.SmileBar;
import com.belrebex.core.widget.refreshlist.PullToRefreshBase;
import com.belrebex.core.widget.refreshlist.PullToRefreshListView;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.manager.MailShareLinkCreator;
import com.belrebex.mail.vo.MailShareVO;
import com.belrebex.pedometer.PedometerMainActivity;
import com.belrebex.protocol.customsmile.IconDetail;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.traffic.GiveDetail;
import com.belrebex.qoffice.biz.YbCameraBaseActivity;
import com.belrebex.qoffice.biz.bonus.BonusDialog;
import com.belrebex.qoffice.biz.bonus.GetBonusActivity;
import com.belrebex.qoffice.biz.bonus.model.BonusDetailVo;
import com.belrebex.qoffice.biz.clouddisk.DiskSelectDirActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.clouddisk.SelectFileForIMActivity;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeFormatter;
import com.belrebex.qoffice.biz.collection.CollectionsListActivity;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.adapter.ChatAddAdapter;
import com.belrebex.qoffice.biz.im.adapter.EmojAdapter;
import com.belrebex.qoffice.biz.im.adapter.EmojView.BaseEmojFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojBigSmileFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojCustomFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojSmileFragment;
import com.belrebex.qoffice.biz.im.adapter.ChatMessageAdapter;
import com.belrebex.qoffice.biz.im.bean.AtMemberInfo;
import com.belrebex.qoffice.biz.im.bean.ChatAddItem;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.fragment.InputFragment;
import com.belrebex.qoffice.biz.im.fragment.OpenAccountInputFragment;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AudioMessageVo;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.CardVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileMessageVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileVo;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.im.model.EncMessageVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.MailMessageVo;
import com.belrebex.qoffice.biz.im.model.MailVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionMessageVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.ReplyVo;
import com.belrebex.qoffice.biz.im.model.SmileVo;
import com.belrebex.qoffice.biz.im.model.TextMessageVo;
import com.belrebex.qoffice.biz.im.bonus.GiveBonusPresenter;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.navigation.PositionSendActivity;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.qoffice.biz.openaccount.OpenAccountDetailActivity;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.qoffice.biz.permission.checker.ActionPermissionChecker;
import com.belrebex.qoffice.biz.rolodex.SelectRolodexActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.selector.SinglePictureActivity;
import com.belrebex.qoffice.biz.umeet.PhoneCallUtils;
import com.belrebex.qoffice.biz.umeet.SinglePhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.biz.vote.ActCreateNewVote;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

/**
 * Also acts as the view for GiveBonusPresenter. The presenter drives checkSuccess,
 * getBonusSuccess, setMemberStatus and the loading and error callbacks near the end of this class,
 * and it must exist before initListView because the message adapter receives it.
 */
public class ChatDetailActivity extends YbCameraBaseActivity implements GiveBonusPresenter.GiveBonusView {

    /**
     * Thumbnail of the newest gallery picture. loadRecentPicture shows it inside ll_pic_shortcut,
     * and tapping it opens the picture for editing with request code 10002.
     */
    @BindView(com.belrebex.uban.R.id.im_chat_detail_pic_shortcut)
    SimpleDraweeView im_pic_shortcut;
    @BindView(com.belrebex.uban.R.id.ll_chat_detail_pic_shortcut)
    LinearLayout ll_pic_shortcut;
    /**
     * The ListView inside mPullRefreshListView, taken in initListView. Header rows come before the
     * data rows, so indexes into mMessageList are shifted by getHeaderViewsCount() wherever list
     * positions and message indexes meet.
     */
    private ListView mListView;
    @BindView(com.belrebex.uban.R.id.chat_list)
    PullToRefreshListView mPullRefreshListView;
    @BindView(com.belrebex.uban.R.id.chat_add_viewpage)
    ViewPager mAddViewPage;
    @BindView(com.belrebex.uban.R.id.chat_detail_gridview)
    View mAddLayout;
    @BindView(com.belrebex.base.R.id.chat_smile_viewpage)
    ViewPager mFaceViewPage;
    @BindView(com.belrebex.base.R.id.chat_smile_layout)
    View mFaceLayout;
    /**
     * Container that swaps places with the soft keyboard. The face, add and audio panels all live
     * inside it, and switchPanel keeps only one of them visible at a time.
     */
    @BindView(com.belrebex.uban.R.id.cd_switchlayout)
    KPSwitchPanelLinearLayout mPanelLy;
    @BindView(com.belrebex.uban.R.id.chat_detail_title)
    TextView mTitleView;
    @BindView(com.belrebex.uban.R.id.chat_detail_security)
    TextView mSecurityView;
    @BindView(com.belrebex.uban.R.id.chat_detail_right)
    TextView mDetailView;
    @BindView(com.belrebex.uban.R.id.chat_detail_phone)
    TextView mPhoneView;
    @BindView(com.belrebex.uban.R.id.reply_layout)
    View mReplyLayout;
    @BindView(com.belrebex.uban.R.id.reply_text)
    TextView mReplyText;
    @BindView(com.belrebex.uban.R.id.reply_divide)
    View mReplyDivide;
    @BindView(com.belrebex.uban.R.id.reply_close)
    FontIconWidget mReplyClose;
    /**
     * Unread hint above the list. The scroll listener shows it with mUnreadCount, and tapping it
     * jumps to the first unread row.
     */
    @BindView(com.belrebex.uban.R.id.unread_select)
    TextView mNewChatTextView;
    /**
     * Background mask view. Groups with backMask get it at low alpha, and security groups get it
     * at high alpha.
     */
    @BindView(com.belrebex.base.R.id.water)
    ChatBgView mMaskView;
    @BindView(com.belrebex.uban.R.id.back)
    View mBack;
    @BindView(com.belrebex.uban.R.id.chat_detail_title_layout)
    RelativeLayout titleRelativeLayout;
    @BindView(com.belrebex.uban.R.id.audio)
    AudioView audioView;
    @BindView(com.belrebex.uban.R.id.chat_add_dot)
    ImageDotView mAddDotView;
    @BindView(com.belrebex.base.R.id.chat_smile_dot)
    ImageDotView mFaceDotView;
    @BindView(com.belrebex.uban.R.id.smileBar)
    SmileBar mSmileBar;
    @BindView(com.belrebex.base.R.id.empty_view)
    StandardEmptyView mEmptyView;
    @BindView(com.belrebex.uban.R.id.member_status_tv)
    TextView memberStatus;
    @BindView(com.belrebex.uban.R.id.chat_refer)
    View mChatRefer;

    /**
     * Group notice banner. checkChatStatus shows it only for a non-blank notice that has not been
     * dismissed, and closeNotice remembers a dismissal per notice text.
     */
    @BindView(com.belrebex.uban.R.id.notice_layout)
    View mNoticeRl;
    @BindView(com.belrebex.uban.R.id.notice)
    MarqueeText mNoticeTv;

    /**
     * Banner offering to send the pending static mailShareVO. showMailLayout fills it in, and
     * sendMail or cancleShareMail hides it.
     */
    @BindView(com.belrebex.uban.R.id.mail_layout)
    View mailLayout;
    @BindView(com.belrebex.uban.R.id.tv_mail_subject)
    TextView mailSubjectTV;
    @BindView(com.belrebex.uban.R.id.tv_mail_content)
    TextView mailContentTV;
    /**
     * Created in showMailLayout only when a share is pending. sendMail uses it to build the share
     * link on a background thread.
     */
    private MailShareLinkCreator mMailManager;
    /**
     * Pending mail share set outside this class. It is read once at create time by showMailLayout
     * and set back to null on pause or cancel, so it lasts only until this screen first pauses.
     */
    public static MailShareVO mailShareVO;
    /**
     * Index in mMessageList of the voice message that should play next after one finishes, or -1
     * for none. It is reset on pause and at the start of each EventVoiceFinish.
     */
    public static int mVoicePosition = -1;

    /**
     * Shown only in system chats that the conversation manager reports as step conversations (see
     * showSettingsLayout).
     */
    @BindView(com.belrebex.uban.R.id.btn_go_rank)
    Button mBtnGoRank;

    /**
     * Either a plain InputFragment or, for type 3 chats, an OpenAccountInputFragment. The input
     * buttons and EditText below are fetched from it in initInputView, so they stay null until its
     * onAttached callback fires.
     */
    private InputFragment mInputFragment;

    private FontIcon mAddButton;
    private FontIcon mVoiceButton;
    private FontIcon mEmojiButton;
    private Button mSendButton;
    private EditText mInputEdit;

    private String mChatName;                  //会话name
    private String mChatId;               //会话id
    private int mChatType;                //会话type
    private String mMyUid;               //用户的uid
    /**
     * Time from the "time" extra. Above 0, the list stops following new rows and the first load
     * does not jump to the end, so the screen stays at that point in history.
     */
    private long mChatTime;
    /**
     * Partner details for a type 1 colleague chat, filled on a background thread in
     * checkChatStatus. clickUnActive and the install SMS dialog read its uid, orgId and mobile.
     */
    private UserVo mChatUser;
    /**
     * Timer that hides the recent-picture shortcut after 10 seconds. A new one is made for each
     * shortcut shown, and cancelDismissTimer stops it and its task.
     */
    private Timer mDismissTimer;
    private TimerTask mDismissTask;

    /**
     * Account shown by a type 3 chat. Its function bits decide whether input shows (bit 1) and
     * whether messages may be deleted (bit 0x40).
     */
    private OpenAccountVo mOpenAccount;

    /**
     * Backing list shared with ChatMessageAdapter. EventReceiveMessage replaces its contents, so
     * every change is followed by notifyDataSetChanged on the main thread.
     */
    private List<MessageVo> mMessageList = new ArrayList<>();
    /**
     * Filled once by buildAddItems during onCreate, before the add pager adapter is built from it
     * in showAddLayout.
     */
    private List<ChatAddItem> mAddItems = new ArrayList<>();

    /**
     * Message being replied to. The reply menu item sets it, sendTextWithReply turns it into a
     * ReplyVo and clears it, and replyClose also clears it.
     */
    private MessageVo mReplyMessage;
    private ChatMessageAdapter mMessageAdapter;
    private ChatAddAdapter mAddAdapter;
    private EmojAdapter mEmojAdapter;
    /**
     * The same set instance is passed to ChatMessageAdapter. Messages wait here until
     * reportReadMessages sends them to markRead.
     */
    private Set<MessageVo> mReadMessages = new HashSet<>();

    /**
     * Mentions typed into the input, each with its text and start and end offsets. The text
     * watcher drops entries whose text has vanished, and sendTextWithReply turns their uids into
     * the mention list of the outgoing message.
     */
    private ArrayList<AtMemberInfo> mAtMembers = new ArrayList<>();
    /**
     * Audio mode captured on resume and put back on pause. The value -2 means no mode has been
     * captured yet.
     */
    private int mAudioMode;
    /**
     * Speakerphone state before this screen changed the audio routing, restored together with
     * mAudioMode.
     */
    private boolean mSpeakerOn;
    private boolean mUseEarPhone;
    private AudioManager mAudioManager;
    /**
     * Set after the first unread batch places the history divider, so the divider is placed only
     * once per screen.
     */
    private boolean mHistoryMarked = false;
    /**
     * Guards openVote so repeated taps do not start several member loads. It is cleared on both
     * success and error.
     */
    private boolean mLoadingMembers;
    /**
     * Updated by the scroll listener. Ordinary new-message updates scroll to the end only while
     * this is true, so reading older messages is not interrupted.
     */
    private boolean mIsAtBottom;
    /**
     * Unread count from the latest EventReceiveMessage, capped at the list size. The scroll
     * listener and hideNewMsgHint set it to 0 once the unread rows are in view.
     */
    private int mUnreadCount;
    /**
     * Height of the first data row, measured when a pull-to-refresh starts. setListToPosition uses
     * it to keep that row in place after older messages are inserted above it.
     */
    private int mRefreshItemHeight = 0;


    private static final String CHAT_NAME = "chatname";
    private static final String CHAT_TYPE = "type";
    private static final String CID = "cid";
    /**
     * When the launching Intent has this set to true, leaving finishes this activity instead of
     * opening MainActivity (see finishOrBack).
     */
    private static final String IS_SELECT = "fromOutside";

    /**
     * Request codes handled in onActivityResult. Other codes used there (999, 1000, 10000, 10001,
     * 10002) appear as literals at their call sites.
     */
    private static final int SINGLE_SELECT_CONTACT_CODE = 100;
    private static final int MULTI_SELECT_CODE = 101;
    private static final int MULTI_SELECT_CONTACT_CODE = 102;
    private static final int SELECT_VOTE_COTACT_CODE = 103;
    private static final int SELECT_CARD_CODE = 104;
    private static final int SELECT_FORWARD_CODE = 106;
    private static final int SELECT_BIDA_CODE = 107;
    private static final int SELECT_LOCATION_CODE = 108;
    private static final int SELECT_COLLECTIONS_CODE = 109;
    /**
     * Marks that restoreAudioMode found no captured mode and so left the audio settings alone.
     */
    public static final int AUDIO_NOT_NEED_CHANGE = -123;

    /**
     * Opens the chat and forwards one message. The "message" extra is sent once the input fragment
     * is attached, through checkChatStatus and handleLaunchIntent. FLAG_ACTIVITY_CLEAR_TOP clears
     * activities above an instance already in the task.
     */
    public static void startActivity(Context context, String chatId, String name, int type, ForwardMessageVo message, boolean isSelect) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(CID, chatId);
        intent.putExtra(CHAT_TYPE, type);
        intent.putExtra(CHAT_NAME, name);
        intent.putExtra("message", message);
        intent.putExtra(IS_SELECT, isSelect);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as the single-message form, but the whole list travels in the "messageList" extra and
     * is forwarded together by mConversation.forwardMessages.
     */
    public static void startActivity(Context context, String chatId, String name, int type, ArrayList<ForwardMessageVo>
            messageList, boolean isSelect) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(CID, chatId);
        intent.putExtra(CHAT_TYPE, type);
        intent.putExtra(CHAT_NAME, name);
        intent.putParcelableArrayListExtra("messageList", messageList);
        intent.putExtra(IS_SELECT, isSelect);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Plain entry point: chat id, name and type only. onCreate takes the name from the
     * conversation when this one is empty.
     */
    public static void startActivity(Context context, String chatId, String name, int type) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(CID, chatId);
        intent.putExtra(CHAT_TYPE, type);
        intent.putExtra(CHAT_NAME, name);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens at a point in history. The time goes to loadMessages, and because it is above 0 the
     * list neither follows new rows nor jumps to the end.
     */
    public static void startActivity(Context context, String chatId, String name, int type, long time) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(CID, chatId);
        intent.putExtra(CHAT_TYPE, type);
        intent.putExtra(CHAT_NAME, name);
        intent.putExtra("time", time);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Prefills the input with text and raises the keyboard. initInputView applies this after any
     * saved draft, so the text replaces the draft.
     */
    public static void startActivity(Context context, String chatId, String name, int type, String text) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(CID, chatId);
        intent.putExtra(CHAT_TYPE, type);
        intent.putExtra(CHAT_NAME, name);
        intent.putExtra("text", text);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Without CLEAR_TOP and with IS_SELECT set, so back finishes this screen and returns to the
     * caller instead of MainActivity.
     */
    public static void startActivitynoclear(Context context, String chatId, String name, int type) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(CID, chatId);
        intent.putExtra(CHAT_TYPE, type);
        intent.putExtra(CHAT_NAME, name);
        intent.putExtra(IS_SELECT, true);
        context.startActivity(intent);
    }

    /**
     * Opens a chat as type 1 and, during onCreate, sends welcome messages built from message
     * through sendWelcomeMessages.
     */
    public static void startAcceptActivity(Context context, String chatId, String name, String message) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(CID, chatId);
        intent.putExtra(CHAT_TYPE, 1);
        intent.putExtra(CHAT_NAME, name);
        intent.putExtra("isAccept", true);
        intent.putExtra("msg", message);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * No name is passed; onCreate then takes the title from the conversation.
     */
    public static void startActivity(Context context, String chatId, int type) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(CID, chatId);
        intent.putExtra(CHAT_TYPE, type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Used by callers that want a result. finishOrBack sets RESULT_OK only for chat id "10107".
     */
    public static void startActivityForResult(Activity context, String chatId, int type, int code) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(CID, chatId);
        intent.putExtra(CHAT_TYPE, type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(intent, code);
    }

    /**
     * Passes the account so onCreate does not need to look it up; onCreate reads the extra only
     * when the type is 3.
     */
    public static void startActivity(Context context, String chatId, String name, int type, OpenAccountVo vo) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(CID, chatId);
        intent.putExtra(CHAT_TYPE, type);
        intent.putExtra(CHAT_NAME, name);
        intent.putExtra("openAccountVo", vo);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The Bida result travels as the Intent's selector, not as extras. checkChatStatus reads it
     * back with getSelector when "bidamsg" is set and sends it through handleBidaResult.
     */
    public static void startActivityForBida(Context context, String chatId, String name, Intent selector) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(CID, chatId);
        intent.putExtra(CHAT_NAME, name);
        intent.putExtra(CHAT_TYPE, 1);
        intent.putExtra("bidamsg", true);
        intent.setSelector(selector);
        context.startActivity(intent);
    }

    /**
     * Set in onCreate from the conversation manager and released in onDestroy. Nearly every send,
     * delete and load goes through it.
     */
    private Conversation mConversation;
    /**
     * Callbacks from the input fragment. onAttached is the first point where the fragment's views
     * exist, so input setup and checkChatStatus run there and not in onCreate.
     */
    private InputFragment.InputActionListener mInputListener = new InputFragment.InputActionListener() {
        @Override
        public void onAttached() {
            initInputView();
            checkChatStatus();
        }

        @Override
        public void onSendClick() {
            sendComposedMessage();
        }

        @Override
        public void onSwitchClick() {
            // Switching the input mode closes every panel, the recent-picture shortcut and the
            // keyboard.
            mAddLayout.setVisibility(View.GONE);
            hideRecentPicture();
            hideFaceLayout();
            hideAudioView();
            hidePanel();
        }

        @Override
        public void onDeleteClick() {
            // Asks before deleting the checked messages in select mode. On confirm they are
            // deleted in one call, the checks are cleared, and select mode ends.
            if (mMessageAdapter != null && !CollectionUtils.isEmpty(mMessageAdapter.getSelectedMessages())) {
                final ConfirmDialog dialog = new ConfirmDialog(ChatDetailActivity.this);
                dialog.setMessage(getString(com.belrebex.base.R.string.del_card));
                dialog.setCancelListener(new ConfirmDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ArrayList<MessageVo> messageVos = mMessageAdapter.getSelectedMessages();
                        if (messageVos != null && messageVos.size() > 0) {
                            mConversation.deleteMessages(messageVos);
                        }
                        mMessageAdapter.clearSelected();
                        setSelectMode(false);
                    }
                });
                dialog.show();
            }
        }

        @Override
        public void onForwardClick() {
            // Forwards every checked message at once through forwardMessages, which drops messages
            // that cannot be converted.
            if (mMessageAdapter != null && !CollectionUtils.isEmpty(mMessageAdapter.getSelectedMessages())) {
                ArrayList<MessageVo> messageVos = mMessageAdapter.getSelectedMessages();
                forwardMessages(messageVos);
            }
        }
    };
    /**
     * Handles taps on the add pager. It switches on the string resource id stored as each item's
     * tag. Every item except the important-mode toggle closes the panel and keyboard afterwards;
     * the toggle keeps the panel open and raises the keyboard when the mode turns on.
     */
    private View.OnClickListener mAddItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            boolean isCancel = true;
            switch ((Integer) view.getTag()) {
                case com.belrebex.base.R.string.icon_font_cunwenjian:
                    // The result comes back with request code 1000 and its "paths" go to
                    // sendFiles.
                    DiskUploadSelectActivity.startActivityFromChat(ChatDetailActivity.this, 1000);
                    break;
                case com.belrebex.base.R.string.icon_font_tupian:
                    // The result comes back with request code 10001, and the chosen paths and the
                    // original-size flag go to sendPictures.
                    MultiPictureSelectorActivity.startActivityFromChat(ChatDetailActivity.this, 0, 9, 10001);
                    MobclickAgent.onEvent(ChatDetailActivity.this, "chatarea_function_picture");
                    EventLogger.logEvent(119);
                    break;
                case com.belrebex.base.R.string.icon_font_paishesaomiao:
                    MobclickAgent.onEvent(ChatDetailActivity.this, "inputbox_shoot_click");
                    EventLogger.logEvent(2026);
                    setLockUnanable(true);
                    // The photo is written to cameraFile, which survives recreation through
                    // onSaveInstanceState. The result with request code 10000 sends it.
                    cameraFile = CameraHelper.takePhoto(ChatDetailActivity.this, FileSizeFormatter.getCaptureDir(), 10000);
                    break;
                case com.belrebex.base.R.string.icon_font_weizhi:
                    MobclickAgent.onEvent(ChatDetailActivity.this, "inputbox_location_click");
                    EventLogger.logEvent(2028);
                    PositionSendActivity.startActivityForResult(ChatDetailActivity.this, SELECT_LOCATION_CODE);
                    break;
                case com.belrebex.base.R.string.icon_font_yuedufankui:
                    // Stays open after this item (isCancel false), so the user sees the changed
                    // toggle in the pager.
                    toggleImportantMode();
                    if (mIsImportant) {
                        KeyboardUtil.showKeyboard(mInputEdit);
                        mInputEdit.requestFocus();
                    }
                    isCancel = false;
                    break;
                case com.belrebex.base.R.string.icon_font_xinyunpan:
                    // The disk picker opens only after the "firstasyncsuccess" preference is true.
                    // Otherwise a toast says the disk is still preparing.
                    if (PrefsStore.getInstance().getBoolean("firstasyncsuccess")) {
                        SelectFileForIMActivity.startActivity(ChatDetailActivity.this, MULTI_SELECT_CODE);
                    } else {
                        showToast(ChatDetailActivity.this.getResources().getString(com.belrebex.base.R.string.disk_is_preparing));
                    }
                    break;
                case com.belrebex.base.R.string.icon_font_qiapianxiaoxibida:
                    // The Bida editor returns with SELECT_BIDA_CODE, and handleBidaResult sends
                    // voice or text depending on bidaType.
                    BidaMsgInputActivity.startActivityForResult(ChatDetailActivity.this, mChatId, mChatType, false, SELECT_BIDA_CODE);
                    MobclickAgent.onEvent(ChatDetailActivity.this, "chatarea_function_intimemessage");
                    EventLogger.logEvent(5000);
                    break;
                case com.belrebex.base.R.string.icon_font_toupiao:
                    openVote();
                    MobclickAgent.onEvent(ChatDetailActivity.this, "chatarea_function_vote");
                    EventLogger.logEvent(120);
                    break;
                case com.belrebex.base.R.string.icon_font_manquanliaotian:
                    clickSecurity();
                    break;
                case com.belrebex.base.R.string.icon_font_mingpianjia2:
                    SelectRolodexActivity.startActivityForResult(ChatDetailActivity.this, 1,
                            SelectRolodexActivity.MODE_SINGLE, SelectRolodexActivity.TYPE_ROLODEX_CHAT, SELECT_CARD_CODE);
                    MobclickAgent.onEvent(ChatDetailActivity.this, "chatarea_function_namecard");
                    EventLogger.logEvent(121);
                    break;
                case com.belrebex.base.R.string.icon_font_shoucang:
                    MobclickAgent.onEvent(ChatDetailActivity.this, "app_collection_click");
                    EventLogger.logEvent(4303);
                    // Returns with SELECT_COLLECTIONS_CODE, and the chosen item is forwarded as a
                    // ForwardMessageVo.
                    CollectionsListActivity.startActivityFromChat(ChatDetailActivity.this, mChatId, mChatType,
                            mConversation.getName(), SELECT_COLLECTIONS_CODE);
                default:
                    break;
            }
            if (isCancel) {
                // Runs for every item except the important-mode toggle: it closes the panel and
                // keyboard, then the add layout and picture shortcut.
                KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLy);
                hideAddLayout();
            }

        }
    };

    /**
     * Fragment slots handed to EmojAdapter. The array holds 1 slot for type 3 chats and one per
     * EmojType otherwise. setItemStyle sums their page counts to find where each category starts.
     */
    BaseEmojFragment[] mEmojFragments = null;
    private AudioView.RecordCompleteListener mRecordListener = new AudioView.RecordCompleteListener() {
        @Override
        public void onRecordComplete(String path, int duration, int[] voice) {
            // Playback is stopped before the new voice message is sent, so a playing message does
            // not keep running.
            AudioPlayerManager.getInstance().stop();
            sendVoice(duration, path, voice, false);
        }
    };
    private EmojBigSmileFragment.OnBigSmileClickListener mBigSmileListener = new EmojBigSmileFragment.OnBigSmileClickListener() {
        @Override
        public void onSmileClick(String smileName, String smileUrl, String content) {
            // An empty url means the big smile is only a code, so it is sent as plain text.
            // Otherwise a picture smile message is sent.
            if (TextUtils.isEmpty(smileUrl)) {
                sendSmileCode(smileName);
            } else {
                sendBigSmile(smileName, smileUrl, content);
            }
        }
    };
    private EmojSmileFragment.OnSmileClickListener mSmileListener = new EmojSmileFragment.OnSmileClickListener() {
        @Override
        public void onSmileClick(String smileCode) {
            // Inserts the smile code at the cursor. Nothing is sent until the send button is
            // pressed.
            ContentFormatter.insertSmile(smileCode, mInputEdit);
        }

        @Override
        public void onDeleteClick() {
            // Delete is dispatched as a backspace key press, so the input removes text the same
            // way a keyboard delete would.
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            mInputEdit.dispatchKeyEvent(event);
        }
    };
    private EmojCustomFragment.OnCustomSmileClickListener mCustomSmileListener = new EmojCustomFragment.OnCustomSmileClickListener() {
        @Override
        public void onSmileClick(CustomSmileEntity entity) {
            // Only entities with a non-empty url are sent; a tap on anything else does nothing.
            if (entity != null && entity.getUrl() != null && !entity.getUrl().isEmpty()) {
                sendCustomSmile(entity);
            }
        }

        @Override
        public void onAddClick() {
            CustomSmileActivity.startActivity(ChatDetailActivity.this);
        }
    };
    /**
     * Dot count last shown for the face pager. It starts at -1 so the first page change always
     * sets the count.
     */
    private int mFacePageCount = -1;
    /**
     * Category shown last by the face pager. PagerListener compares it with the adapter's type to
     * move the smile bar selection.
     */
    private EmojAdapter.EmojType mEmojType = EmojAdapter.EmojType.SMILE;
    private View.OnLongClickListener mMessageLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Ignored while in select mode. Sets the LongClickFlag that is also handed to
            // ChatMessageAdapter.
            if (mMessageAdapter == null || !mMessageAdapter.isSelectMode()) {
                mLongClickFlag.setLongClicked(true);
                MobclickAgent.onEvent(ChatDetailActivity.this, "chatbubble_longpress");
                EventLogger.logEvent(118);
                showMessageMenu(view);
            }
            // Returns true in every case, so the long press is consumed even in select mode and no
            // click follows it.
            return true;
        }
    };
    // 群聊中长按头像 @ 该成员
    private View.OnLongClickListener mAvatarLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Works only outside select mode and only in type 2 chats. A sender already in
            // mAtMembers is not appended again, but the input is still set to its current text and
            // the cursor moved to the end.
            if ((mMessageAdapter == null || !mMessageAdapter.isSelectMode()) && mChatType == 2) {
                MessageVo message = (MessageVo) view.getTag();
                String sendId = message.sendId;
                boolean isExist = false;
                for (AtMemberInfo info : mAtMembers) {
                    if (info.uid.equals(sendId)) {
                        isExist = true;
                    }
                }
                String name = message.name;
                String content = mInputEdit.getText().toString();
                String newContent;
                if (!isExist) {
                    newContent = content + "@" + name + " ";
                } else {
                    newContent = content;
                }
                mInputEdit.setText(newContent);
                mInputEdit.setSelection(newContent.length());
                AtMemberInfo info = new AtMemberInfo();
                // start is the text length before appending, and end points at the trailing space.
                // For input "hi" and name "Ann" the text becomes "hi@Ann ", with start 2 and end
                // 6.
                info.start = content.length();
                info.end = newContent.length() - 1;
                info.uid = sendId;
                info.text = "@" + name + " ";
                if (!isExist) {
                    mAtMembers.add(info);
                }
            }
            return true;
        }
    };
    /**
     * Shared with ChatMessageAdapter, which receives the same instance, so the adapter can see
     * that a long press just happened.
     */
    private LongClickFlag mLongClickFlag = new LongClickFlag();
    /**
     * Path of the newest gallery picture found by loadRecentPicture. The 10002 result replaces it
     * with the edited path before sending.
     */
    private String mRecentPicturePath;
    /**
     * Panel height from KeyboardUtil when the add or emoji adapter was last built. A different
     * value makes showFaceLayout and showAddLayout rebuild their adapters.
     */
    private int mKeyboardHeight = 0;
    /**
     * Number of visible rows from the latest scroll event. EventVoiceFinish uses it to decide
     * whether the next voice row needs scrolling into view.
     */
    private int mVisibleItemCount;
    /**
     * Read from the conversation in onCreate. It switches add items, menu entries, colors, the
     * right-hand title action and the background.
     */
    private boolean mIsSecurity;
    /**
     * Set when the removal dialog closes. From then on EventConversationChange is ignored for this
     * screen.
     */
    boolean mIsRemoved;
    /**
     * Written on a background thread in checkChatStatus and read on the main thread by the
     * EventFriendPush handler.
     */
    boolean mIsColleague;
    /**
     * Important-mode flag. It is passed to every send, most sends switch it off again through
     * toggleImportantMode, and saveDraft stores it per chat.
     */
    private boolean mIsImportant;
    /**
     * Loaded once by loadCustomSmiles. EventAddSmile then edits it in place, and EmojAdapter
     * receives the same list.
     */
    public List<CustomSmileEntity> mCustomSmileList;

    public void onEventMainThread(EventSelectSmile smile) {
        if (smile != null) {
            // Tells the input fragment whether forward delete is enabled, following the flag in
            // the event.
            mInputFragment.setForwardDeleteEnabled(smile.enable);
        }
    }

    void onVoiceClick(View view) {
        // Asks for the microphone permission each time. The answer arrives in
        // onRecordPermissionResult, which does nothing when it is denied.
        new RxPermissions(this).request(new String[] {"android.permission.RECORD_AUDIO"}).subscribe(this::onRecordPermissionResult);
    }

    void onRecordPermissionResult(Boolean isSuccess) throws Exception {
        if (isSuccess) {
            MobclickAgent.onEvent(ChatDetailActivity.this, "voiceselect_click");
            EventLogger.logEvent(116);
            // Three-way toggle shared by the voice, add and emoji buttons. When mPanelLy has
            // nonzero height and mPanelLy.isVisible() holds, the panel switches to this view if
            // mPanelLy.isKeyboardShowing() holds or the view is hidden. If the view is already shown, the keyboard
            // comes back and the view hides. In every other case the keyboard is closed and the
            // view is shown.
            if (mPanelLy.getHeight() != 0 && mPanelLy.isVisible()) {
                if (mPanelLy.isKeyboardShowing()) {
                    KPSwitchConflictUtil.showPanel(mPanelLy);
                    showAudioView();
                } else if (audioView.getVisibility() == View.GONE) {
                    KPSwitchConflictUtil.showPanel(mPanelLy);
                    showAudioView();
                } else {
                    KPSwitchConflictUtil.showKeyboard(mPanelLy, mInputEdit);
                    hideAudioView();
                }
            } else {
                KPSwitchConflictUtil.showPanel(mPanelLy);
                KeyboardUtil.hideKeyboard(mInputEdit);
                showAudioView();
            }
        }
    }

    /**
     * Same three-way toggle as the voice button, for the add panel. There is no permission step
     * here; showAddLayout asks for storage permission itself.
     */
    void onAddClick(View view) {
        if (mPanelLy.getHeight() != 0 && mPanelLy.isVisible()) {
            if (mPanelLy.isKeyboardShowing()) {
                KPSwitchConflictUtil.showPanel(mPanelLy);
                showAddLayout();
            } else if (mAddLayout.getVisibility() == View.GONE) {
                KPSwitchConflictUtil.showPanel(mPanelLy);
                showAddLayout();
            } else {
                KPSwitchConflictUtil.showKeyboard(mPanelLy, mInputEdit);
                hideAddLayout();
            }
        } else {
            KPSwitchConflictUtil.showPanel(mPanelLy);
            KeyboardUtil.hideKeyboard(mInputEdit);
            showAddLayout();
        }
    }

    /**
     * Same three-way toggle as the voice and add buttons, for the emoji panel.
     */
    void onEmojiClick(View view) {
        if (mPanelLy.getHeight() != 0 && mPanelLy.isVisible()) {
            if (mPanelLy.isKeyboardShowing()) {
                KPSwitchConflictUtil.showPanel(mPanelLy);
                showFaceLayout();
            } else if (mFaceLayout.getVisibility() == View.GONE) {
                KPSwitchConflictUtil.showPanel(mPanelLy);
                showFaceLayout();
            } else {
                KPSwitchConflictUtil.showKeyboard(mPanelLy, mInputEdit);
                hideFaceLayout();
            }
        } else {
            KPSwitchConflictUtil.showPanel(mPanelLy);
            KeyboardUtil.hideKeyboard(mInputEdit);
            showFaceLayout();
        }
    }

    /**
     * On press it closes every panel and the picture shortcut and scrolls to the end. It returns
     * false so the EditText still gets the touch and opens the keyboard.
     */
    boolean onInputTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideRecentPicture();
            hideAddLayout();
            hideFaceLayout();
            hideAudioView();
            scrollToBottom();
        }
        return false;
    }

    /**
     * Any touch on the list closes the panels, the shortcut and the keyboard. It returns false so
     * scrolling and row clicks still reach the list.
     */
    final boolean onListTouch(View v, MotionEvent event) {
        hideAddLayout();
        hideRecentPicture();
        hideFaceLayout();
        hideAudioView();
        hidePanel();
        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLy);
        return false;
    }

    /**
     * Maps a smile-bar tab to its EmojType. Positions above 6 are ignored, so extra tabs do
     * nothing.
     */
    void onSmileBarSelected(int position) {
        switch (position) {
            case 0:
                setItemStyle(EmojAdapter.EmojType.SMILE, position);
                break;
            case 1:
                setItemStyle(EmojAdapter.EmojType.CUSTOMSMILE, position);
                break;
            case 2:
                setItemStyle(EmojAdapter.EmojType.BIGSMILE, position);
                break;
            case 3:
                setItemStyle(EmojAdapter.EmojType.BIGSMILE2, position);
                break;
            case 4:
                setItemStyle(EmojAdapter.EmojType.BIGSMILE3, position);
                break;
            case 5:
                setItemStyle(EmojAdapter.EmojType.BIGSMILE4, position);
                break;
            case 6:
                setItemStyle(EmojAdapter.EmojType.BIGSMILE5, position);
                break;
            default:
                break;
        }
    }

    /**
     * Empty callback required by KeyboardUtil.attach; keyboard show and hide changes are not acted
     * on here.
     */
    static void onKeyboardShowing(boolean isShowing) {
    }

    /**
     * Moves the face pager to the first page of the chosen category by summing the page counts of
     * earlier fragments. With page counts 3 and 2, tab 2 lands on page 5. If page is not below the
     * array length, it lands on page 0.
     */
    private void setItemStyle(EmojAdapter.EmojType type, int page) {
        mEmojAdapter.setEmojType(type);
        int current = 0;
        if (page < mEmojFragments.length) {
            for (int i = 0; i < page; i++) {
                current += mEmojFragments[i].getPageCount();
            }
        }
        mFaceViewPage.setCurrentItem(current);
        mEmojAdapter.notifyDataSetChanged();
    }

    /**
     * Always clears the selection first. Entering select mode checks mSelectedMessage, the message
     * that was long-pressed, closes every panel and switches the input to batch actions. Leaving
     * restores the normal input.
     */
    private void setSelectMode(boolean selectMode) {
        if (mMessageAdapter != null) {
            mMessageAdapter.clearSelected();
            if (selectMode) {
                mMessageAdapter.setSelectMode(true);
                mMessageAdapter.addSelected(mSelectedMessage);

                mMessageAdapter.notifyDataSetChanged();
                hideAddLayout();
                hideRecentPicture();
                hideFaceLayout();
                hideAudioView();
                hidePanel();
                KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLy);
                mInputFragment.toggleBatchEdit(true);
            } else {
                mMessageAdapter.setSelectMode(false);
                mMessageAdapter.notifyDataSetChanged();
                mInputFragment.toggleBatchEdit(false);
            }
        }
    }


    /**
     * Builds the list, refresh, scroll and emoji-bar setup. mConversation, mIsSecurity and
     * mBonusPresenter must already be set, since they go into ChatMessageAdapter.
     */
    private void initListView() {
        mListView = mPullRefreshListView.getRefreshableView();
        // Opening at a past time turns off transcript mode, so new rows do not pull the list away
        // from that point.
        if (mChatTime > 0) {
            mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        }
        mPullRefreshListView.setShowIndicator(false);
        mPullRefreshListView.setDisableScrollingWhileRefreshing(false);
        mPullRefreshListView.setNeedAutoSetSelection(false);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Measured before the load starts, so setListToPosition can restore this row's
                // offset once older messages are inserted.
                mRefreshItemHeight = getItemHeight(mListView.getHeaderViewsCount());
                if (mMessageList.size() > 0) {
                    // Asks for messages older than the first one. The result arrives as an
                    // EventReceiveMessage with isAdd set. In every branch (success, error or an
                    // empty list) the refresh indicator closes one second later.
                    mConversation.addMessages(mMessageList.get(0), new DataCallback<Void>(ChatDetailActivity.this) {
                        @Override
                        public void onDataSuccess(Void aVoid) {
                            com.belrebex.qoffice.app.AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPullRefreshListView.onRefreshComplete(false, true);
                                }
                            }, 1000);
                        }

                        @Override
                        public void onException(int errno, String message) {
                            super.onException(errno, message);
                            com.belrebex.qoffice.app.AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPullRefreshListView.onRefreshComplete(false, true);
                                }
                            }, 1000);
                        }
                    });
                } else {
                    com.belrebex.qoffice.app.AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete(false, true);
                        }
                    }, 1000);
                }
            }
        });
        // Only the chat id "10108" gets an empty view, with a custom image and no main button.
        // Other chats show no empty view.
        if ("10108".equals(mChatId)) {
            mEmptyView.setMainButtonVisibility(View.GONE);
            mEmptyView.setImageRes(com.belrebex.base.R.drawable.sign_empty);
            mPullRefreshListView.setEmptyView(mEmptyView);
        }
        audioView.setAutoSend(true);
        audioView.setRecordCompleteListener(mRecordListener);
        mListView.setOnTouchListener(this::onListTouch);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Converts list positions to indexes in mMessageList by removing header rows.
                // lastVisibleItem is exclusive and also leaves out footer rows.
                int firstVisibleItem1 = firstVisibleItem - mListView.getHeaderViewsCount();
                int lastVisibleItem = firstVisibleItem1 + visibleItemCount - mListView.getFooterViewsCount();
                // Counts as bottom when the visible range plus footers reaches the total. With 1
                // header, 20 messages and no footer the total is 21; first 12 with 9 visible gives
                // 21, so it is the bottom.
                if (mListView.getFooterViewsCount() + firstVisibleItem + visibleItemCount >= totalItemCount) {
                    mIsAtBottom = true;
                } else {
                    mIsAtBottom = false;
                }
                mVisibleItemCount = visibleItemCount;
                // The hint shows while more messages are unread than rows from the first visible
                // one to the end. With 30 messages and first visible index 25 there are 5 rows, so
                // 8 unread shows the hint and 4 hides it, which also sets mUnreadCount to 0.
                if (mUnreadCount > 0) {
                    if (mUnreadCount > mMessageList.size() - firstVisibleItem1) {
                        com.belrebex.qoffice.app.AppContext.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                mNewChatTextView.setVisibility(View.VISIBLE);
                                mNewChatTextView.setText(getString(com.belrebex.base.R.string.chat_new_count,
                                        String.valueOf(mUnreadCount)));
                            }
                        });
                    } else {
                        hideNewMsgHint();
                    }
                } else {
                    hideNewMsgHint();
                }
                // Queues visible incoming messages that need a read receipt (isNeedBack or isBida)
                // and are neither read nor reported, limited to the listed types. The set ignores
                // duplicates, so the same message seen in many scroll events is queued once.
                if (lastVisibleItem <= mMessageList.size()) {
                    for (int index = firstVisibleItem1; index < lastVisibleItem; index++) {
                        if (index >= 0 && index < mMessageList.size()) {
                            MessageVo messageVo = mMessageList.get(index);
                            if ((messageVo.isNeedBack || messageVo.isBida) && !messageVo.isRead && !messageVo.isReadSuccess) {
                                if (!messageVo.getSendId().equals(mMyUid)) {
                                    if (messageVo.type == 1 || messageVo.type == 2 || messageVo.type == 4
                                            || messageVo.type == 10 || messageVo.type == 12
                                            || messageVo.type == 16 || messageVo.type == 17) {
                                        mReadMessages.add(mMessageList.get(index));
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs on every scroll event, so queued receipts are reported as soon as rows come
                // into view.
                reportReadMessages();
            }
        });
        // The adapter shares mMessageList, mReadMessages and mLongClickFlag with this activity, so
        // changes on either side are seen by both.
        mMessageAdapter = new ChatMessageAdapter(this, mMessageList, mConversation, mIsSecurity, mMessageLongClickListener,
                mAvatarLongClickListener, mLongClickFlag, mReadMessages, mBonusPresenter);
        mListView.setAdapter(mMessageAdapter);

        // Type 3 chats get only the first smile tab and a one-slot fragment array. Other chats get
        // seven bar icons matching the positions onSmileBarSelected handles.
        if (mChatType == 3) {
            int[] emojBars = new int[] {com.belrebex.uban.R.drawable.smile_bar_1};
            mSmileBar.setResIds(emojBars);
            mEmojFragments = new BaseEmojFragment[1];
        } else {

            int[] emojBars = new int[] {com.belrebex.uban.R.drawable.smile_bar_1, com.belrebex.uban.R.drawable.smile_bar_custom,
                    com.belrebex.uban.R.drawable.smile_bar_2, com.belrebex.uban.R.drawable.smile_bar_3,
                    com.belrebex.uban.R.drawable.smile_bar_4, com.belrebex.uban.R.drawable.smile_bar_5,
                    com.belrebex.uban.R.drawable.smile_bar_6};
            mSmileBar.setResIds(emojBars);
            mEmojFragments = new BaseEmojFragment[EmojAdapter.EmojType.values().length];
        }
        mSmileBar.setSmileSelectListener(this::onSmileBarSelected);
        // The right-hand title icon follows the conversation type. Type 3 also hides the phone and
        // security buttons.
        if (mConversation.getType() == 1) {
            mDetailView.setText(com.belrebex.base.R.string.icon_font_daohang_wo);
        } else if (mConversation.getType() == 2) {
            mDetailView.setText(com.belrebex.base.R.string.icon_font_qunshezhi);
        } else if (mConversation.getType() == 3) {
            mDetailView.setText(com.belrebex.base.R.string.icon_font_daohang_wo);
            mPhoneView.setVisibility(View.GONE);
            mSecurityView.setVisibility(View.GONE);
        }
        // Attaches keyboard tracking to the panel, so the panel takes the keyboard's height when
        // it opens.
        KeyboardUtil.attach(this, mPanelLy, ChatDetailActivity::onKeyboardShowing);
    }

    /**
     * Runs from onAttached once the fragment's views exist. It takes the views, installs the text
     * watcher, applies the saved draft and then the "text" extra (which replaces the draft), then
     * restores important mode and its theme.
     */
    private void initInputView() {
        mAddButton = mInputFragment.getAddButton();
        mEmojiButton = mInputFragment.getSmileButton();
        mSendButton = mInputFragment.getSendButton();
        mInputEdit = mInputFragment.getInputEditText();
        mVoiceButton = mInputFragment.getVoiceButton();
        mInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                List<AtMemberInfo> removed = null;
                String text = sequence.toString();
                int length = text.length();
                // pasted share text containing a link: remove it and send the images found on that page
                if (count > 10 && text.contains("pinyin.cn")) {
                    // remain is the text with the pasted range cut out. For "ab", then 12 pasted
                    // characters, then "c" (start 2, count 12), remain is "abc".
                    String remain = "";
                    if (start > 0) {
                        remain = text.substring(0, start);
                    }
                    if (start + count < length) {
                        remain = remain + text.substring(start + count, length);
                    }
                    String pasted = text.substring(start, start + count);
                    // The link is taken from between two fixed marker strings in the pasted text;
                    // begin is moved 4 characters past where the start marker was found. Both
                    // markers must be found past position 0, or nothing is fetched, though the
                    // paste is still removed.
                    int begin = pasted.indexOf("\u70b9\u51fb[");
                    int end = pasted.indexOf(" ]\u67e5\u770b");
                    if (begin > 0 && end > 0) {
                        begin += 4;
                        final String url = pasted.substring(begin, end);
                        // The page is fetched and parsed on a background thread. Each non-empty
                        // img src is posted back to the main thread and sent as a remote image of
                        // 190 by 190.
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                String html = CommonUtils.getHtml(url);
                                if (!TextUtils.isEmpty(html)) {
                                    for (Element element : new Source(html).getAllElements("img")) {
                                        final String src = element.getAttributeValue("src");
                                        if (!TextUtils.isEmpty(src)) {
                                            com.belrebex.qoffice.app.AppContext.getInstance().getHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mConversation.sendRemoteImage(src, 190, 190, mIsImportant);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        });
                    }
                    // Setting the text runs this watcher again for the new content. The cursor
                    // goes to the end only when something is left.
                    mInputEdit.setText(remain);
                    if (remain.length() > 0) {
                        mInputEdit.setSelection(remain.length());
                    }
                } else if (length > 1000) {
                    int selectionEnd = Selection.getSelectionEnd(mInputEdit.getText());
                    String limited = text.substring(0, 1000);
                    mInputEdit.setText(limited);
                    Editable editable = mInputEdit.getText();
                    Selection.setSelection(editable, selectionEnd > editable.length() ? editable.length() : selectionEnd);
                } else {
                    // The send button replaces the add button whenever the text is not empty, and
                    // the add button returns when it is empty.
                    if (TextUtils.isEmpty(sequence)) {
                        mAddButton.setVisibility(View.VISIBLE);
                        mSendButton.setVisibility(View.GONE);
                    } else {
                        mAddButton.setVisibility(View.GONE);
                        mSendButton.setVisibility(View.VISIBLE);
                    }
                    if (mChatType == 2) {
                        // A new "@" typed at the end (before 0 means nothing was removed) opens
                        // the member picker. Its result returns as SINGLE_SELECT_CONTACT_CODE.
                        if (text.endsWith("@") && before == 0) {
                            SelectMemberActivity.startActivity(ChatDetailActivity.this, mChatId, 1,
                                    SINGLE_SELECT_CONTACT_CODE);
                        }
                        // Once the all-members mention is in the text, mention tracking stops for
                        // this change, including the empty-text clear below.
                        if (text.contains("@" + getString(com.belrebex.base.R.string.all_member2))) {
                            return;
                        }
                        if (mAtMembers.size() > 0) {
                            // Only the most recent mention is checked for whole-mention deletion;
                            // earlier ones are only dropped when their text is gone.
                            AtMemberInfo last = mAtMembers.get(mAtMembers.size() - 1);
                            int atStart = last.start;
                            int atEnd = last.end;
                            String newText;
                            // deleting the last character of a mention removes the whole mention
                            if (before == 1 && start == atEnd) {
                                String current = mInputEdit.getText().toString();
                                // With "hi@Ann " and offsets 2 and 6, deleting position 6 leaves
                                // "hi@Ann". Cutting out 2 to 6 gives "hi".
                                newText = current.substring(0, atStart) + current.substring(atEnd, current.length());
                            } else {
                                newText = null;
                            }
                            // Any mention whose text no longer appears is collected first and
                            // removed afterwards, so the list is not changed while it is being
                            // looped over.
                            for (AtMemberInfo info : mAtMembers) {
                                if (!text.contains(info.text)) {
                                    if (removed == null) {
                                        removed = new ArrayList<>();
                                    }
                                    removed.add(info);
                                }
                            }
                            if (removed != null) {
                                mAtMembers.removeAll(removed);
                            }
                            if (newText != null) {
                                mInputEdit.setText(newText);
                                mInputEdit.setSelection(newText.length());
                            }
                        }
                    }
                    // An empty input clears every tracked mention, so stale offsets cannot apply
                    // to new text.
                    if (sequence.length() == 0) {
                        mAtMembers.clear();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Button handlers are wired here and not in onCreate, because the views only exist once
        // the fragment is attached.
        mInputEdit.setOnTouchListener(this::onInputTouch);
        mEmojiButton.setOnClickListener(this::onEmojiClick);
        mVoiceButton.setOnClickListener(this::onVoiceClick);
        mAddButton.setOnClickListener(this::onAddClick);
        // A saved draft is shown through ContentFormatter.format, and the cursor is placed at the
        // draft's raw length.
        String draft = mConversation.getDraft();
        if (!TextUtils.isEmpty(draft)) {
            mInputEdit.setText(ContentFormatter.format(this, draft));
            mInputEdit.setSelection(draft.length());
        }
        String text = getIntent().getStringExtra("text");
        if (text != null) {
            mInputEdit.setText(text);
            mInputEdit.setSelection(text.length());
            KPSwitchConflictUtil.showKeyboard(mPanelLy, mInputEdit);
        }
        // Important mode is stored per chat by saveDraft and read back here.
        mIsImportant = AppContext.getInstance().getConversationManager().isImportantMode(mChatId);
        if (mAddAdapter != null) {
            mAddAdapter.notifyDataSetChanged();
        }
        // With important mode on, applyNormalTheme is called, otherwise applySecureTheme. Both get
        // mIsSecurity, and toggleImportantMode uses the same pairing.
        if (mIsImportant) {
            mInputFragment.applyNormalTheme(mIsSecurity);
        } else {
            mInputFragment.applySecureTheme(mIsSecurity);
        }
        // System chats swap the title actions for a settings button and may hide the input (see
        // showSettingsLayout).
        if (AppContext.getInstance().getConversationManager().isSystemChat(mChatId)) {
            showSettingsLayout();
        }
        // When enterprises exist, the phone button is hidden in non-security chats.
        if (EnterpriseTypeCache.getInstance().hasEnterprises() && !mIsSecurity) {
            mPhoneView.setVisibility(View.GONE);
        }
    }

    private void showPhoneButton() {
        // Shown only when no enterprise exists, the opposite of the check in initInputView.
        if (!EnterpriseTypeCache.getInstance().hasEnterprises()) {
            mPhoneView.setVisibility(View.VISIBLE);
        }
    }

    private void showFaceLayout() {
        mFaceLayout.setVisibility(View.VISIBLE);
        // The emoji adapter is rebuilt when KeyboardUtil.getValidPanelHeight(this) no longer matches the cached
        // mKeyboardHeight, or when no adapter exists yet, since that value is passed to the
        // adapter.
        if (mKeyboardHeight != KeyboardUtil.getValidPanelHeight(this) || mEmojAdapter == null) {
            mKeyboardHeight = KeyboardUtil.getValidPanelHeight(this);
            initEmojAdapter();
        }
        // switchPanel hides the other two panels and scrolls to the end.
        switchPanel(mFaceLayout.getId());
        updateVoiceButton();
    }

    /**
     * Custom smiles are loaded first because the adapter takes mCustomSmileList. The dot count
     * starts from the first fragment's pages, and PagerListener updates it whenever the category
     * changes.
     */
    private void initEmojAdapter() {
        loadCustomSmiles();
        mEmojAdapter = new EmojAdapter(getSupportFragmentManager(), EmojAdapter.EmojType.SMILE, mEmojFragments,
                mSmileListener, mBigSmileListener, mCustomSmileListener, KeyboardUtil.getValidPanelHeight(this), mCustomSmileList);
        mFaceDotView.setImageCount(mEmojFragments[0].getPageCount());
        mFaceViewPage.setAdapter(mEmojAdapter);
        mFaceViewPage.addOnPageChangeListener(new PagerListener());
    }

    private void showAudioView() {
        // The recorder sends on its own when recording ends (autoSend was set in initListView),
        // through mRecordListener.
        audioView.setVisibility(View.VISIBLE);
        switchPanel(audioView.getId());
        updateVoiceButton();
    }

    private void showAddLayout() {
        mAddLayout.setVisibility(View.VISIBLE);
        // Same rebuild rule as the emoji adapter: a changed KeyboardUtil.getValidPanelHeight(this) value, or no
        // adapter yet.
        if (mKeyboardHeight != KeyboardUtil.getValidPanelHeight(this) || mAddAdapter == null) {
            mKeyboardHeight = KeyboardUtil.getValidPanelHeight(this);
            mAddAdapter = new ChatAddAdapter(getSupportFragmentManager(), mAddItemClickListener, mAddItems, mKeyboardHeight);
            mAddViewPage.setAdapter(mAddAdapter);
            mAddViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mAddDotView.setSelection(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        // Page dots show only when the add pager has more than one page.
        if (mAddAdapter.getCount() > 1) {
            mAddDotView.setVisibility(View.VISIBLE);
            mAddDotView.setImageCount(mAddAdapter.getCount());
        } else {
            mAddDotView.setVisibility(View.GONE);
        }
        switchPanel(mAddLayout.getId());
        updateVoiceButton();
        // Storage read permission is asked on each opening. Once it is granted, loadRecentPicture
        // may offer the newest gallery picture.
        new RxPermissions(this).request(new String[] {"android.permission.READ_EXTERNAL_STORAGE"})
                .subscribe(this::onStoragePermissionResult);
    }

    void onStoragePermissionResult(Boolean isSuccess) throws Exception {
        if (isSuccess) {
            loadRecentPicture();
        }
    }

    /**
     * Measures a row off-screen. It asks the adapter for a fresh view at position and measures it
     * without a parent-imposed size, using the row's own fixed height when it has one. It returns
     * 0 when there is no adapter or the position is out of range.
     */
    private int getItemHeight(int position) {
        int itemHeight = 0;
        if (mListView.getAdapter() != null && position >= 0 &&
                position < mListView.getAdapter().getCount() + mListView.getHeaderViewsCount()) {
            View childView = mListView.getAdapter().getView(position, null, null);
            AbsListView.LayoutParams params = (AbsListView.LayoutParams)
                    childView.getLayoutParams();
            // Rows without layout params get match-parent width and wrap-content height, so the
            // measurement below has params to read.
            if (params == null) {
                params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT, 0);
                childView.setLayoutParams(params);
            }
            int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                    params.width, AbsListView.LayoutParams.WRAP_CONTENT);
            int lpHeight = params.height;
            int childHeightSpec;
            if (lpHeight > 0) {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }

            childView.measure(childWidthSpec, childHeightSpec);

            itemHeight = childView.getMeasuredHeight();
        }
        return itemHeight;
    }

    /**
     * Places position so the row that was on top before the refresh stays in the same spot. The
     * offset is the old top row's height minus this row's height, plus the refresh header height.
     * With 120 and 80 pixel rows and a 60 pixel header, the row goes 100 pixels from the top.
     */
    public void setListToPosition(int position) {
        if (mListView != null && mListView.getAdapter() != null) {
            int positionToTop = mRefreshItemHeight - getItemHeight(position);
            mListView.setSelectionFromTop(position, positionToTop +
                    mPullRefreshListView.getHeaderHeight());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target after recreation, so a photo result arriving afterwards can
        // still be sent.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        // Cached now, so later panel opens can tell whether KeyboardUtil.getValidPanelHeight(this) has changed.
        mKeyboardHeight = KeyboardUtil.getValidPanelHeight(this);
        mChatName = getIntent().getStringExtra(CHAT_NAME);
        mChatId = getIntent().getStringExtra(CID);
        mChatType = getIntent().getIntExtra(CHAT_TYPE, 0);
        mMyUid = AccountManager.getInstance().getUid();
        mChatTime = getIntent().getLongExtra("time", 0);
        // Without a chat id the screen closes before any layout or registration happens.
        if (TextUtils.isEmpty(mChatId)) {
            finish();
            return;
        }
        // A null conversation also closes the screen early. onDestroy checks for this case and
        // skips its cleanup.
        mConversation = AppContext.getInstance().getConversationManager().getConversation(mChatId, mChatName, mChatType);
        if (mConversation == null) {
            finish();
            return;
        }

        // Created before initListView because ChatMessageAdapter takes it.
        mBonusPresenter = new GiveBonusPresenter(this);

        // The EventBus registration here is undone in onDestroy. onDestroy skips that step only
        // when the screen closed before this point.
        setContentView(com.belrebex.uban.R.layout.chat_detail);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // The accept entry point sends its welcome messages once, during creation.
        if (getIntent().getBooleanExtra("isAccept", false)) {
            String messege = getIntent().getStringExtra("msg");
            mConversation.sendWelcomeMessages(messege);
        }
        // A type 2 chat that is neither a known conversation nor a known group closes right away.
        if (mChatType == 2 && AppContext.getInstance().getConversationManager().findConversation(mChatId) == null
                && AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(mChatId)) == null) {
            finish();
            return;
        }
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mIsSecurity = mConversation.isSecurity();
        // Security chats show an intro dialog once, guarded by the "firstSecurity" key. Other type
        // 1 chats load the partner's status, which comes back in setMemberStatus.
        if (mIsSecurity) {
            FirstRunGuard firstRunGuard = new FirstRunGuard(this);
            firstRunGuard.runOnce("firstSecurity", new FirstRunGuard.RunCallback() {
                @Override
                public void onRun() {
                    CoreHelper.showIntroDialog(ChatDetailActivity.this, com.belrebex.uban.R.drawable.security_first,
                            com.belrebex.base.R.string.security_first_title,
                            getResources().getStringArray(com.belrebex.base.R.array.security_first_array));
                }
            });
        } else if (mChatType == 1) {
            mBonusPresenter.loadMemberStatus(mChatId);
        }
        // The conversation's name is the fallback title when no name was passed in.
        if (TextUtils.isEmpty(mChatName)) {
            mChatName = mConversation.getName();
        }
        // Loading starts here. Results arrive as EventReceiveMessage and are shown through
        // mMessageAdapter, which initListView builds right after.
        mConversation.loadMessages(mChatTime);
        // Must follow the mIsSecurity read above, because the security state decides which add
        // items exist.
        buildAddItems();
        initListView();
        updateTitle();
        showMailLayout();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Type 3 needs an account, taken from the extra or the manager. Without either, the screen
        // closes.
        if (mChatType == 3) {
            mOpenAccount = (OpenAccountVo) getIntent().getSerializableExtra("openAccountVo");
            if (mOpenAccount == null) {
                mOpenAccount = AppContext.getInstance().getOpenAccountManager().getAccount(mChatId);
                if (mOpenAccount == null) {
                    finish();
                    return;
                }
            }
            mInputFragment = OpenAccountInputFragment.newInstance(mChatId, mOpenAccount.menus, mInputListener);

            // Refreshes the account in the background. For a non-null result, input visibility
            // follows bit 1 of mOpenAccount.function, the account known before the fetch, and the
            // menus come from the fetched account. Errors are ignored.
            AppContext.getInstance().getOpenAccountManager().fetchAccount(mOpenAccount.openId, new DataCallback<OpenAccountVo>(this) {
                @Override
                public void onDataSuccess(OpenAccountVo openAccountVo) {
                    onAccountLoaded(openAccountVo);
                }

                public void onAccountLoaded(OpenAccountVo vo) {
                    if (vo != null) {
                        if ((mOpenAccount.function & 1) == 1) {
                            mInputFragment.showInputView();
                        } else {
                            mInputFragment.hideInputView();
                        }
                        ((OpenAccountInputFragment) mInputFragment).setMenus(vo.menus);
                    }
                }

                @Override
                public void onException(int errno, String message) {

                }
            });
        } else {
            mInputFragment = InputFragment.newInstance(mInputListener);
        }
        // The fragment reports back through mInputListener.onAttached, which is where input setup
        // and checkChatStatus run.
        ft.add(com.belrebex.uban.R.id.input_fragmemt, mInputFragment);
        ft.commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Applied after creation finishes, so the swipe-back layout's first child exists.
        applyChatBackground();
    }

    private void showMailLayout() {
        // The banner is shown only when a share was set before this screen was created.
        if (mailShareVO != null) {
            mMailManager = new MailShareLinkCreator();
            mailLayout.setVisibility(View.VISIBLE);
            mailSubjectTV.setText(mailShareVO.emailShareReq.getSubject());
            mailContentTV.setText(mailShareVO.preview);
        } else {
            mailLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(com.belrebex.uban.R.id.tv_mail_content)
    public void sendMail() {
        // Builds the share link on a background task and sends a mail message with it. The banner
        // hides as soon as work starts. A null link or an exception shows the error toast.
        submitTask("clickShare", new TaskCallback() {
            public String createShareLink() throws Exception {
                return mMailManager.createShareLink(mailShareVO.emailShareReq);
            }

            public void onShareLinkCreated(String shareUrl) {
                if (shareUrl != null) {
                    sendMailMessage(mailShareVO, shareUrl);
                } else {
                    showLongToast(getString(com.belrebex.base.R.string.RET_ERROR));
                }
            }

            @Override
            public void onBeforeCall() {

                mailLayout.setVisibility(View.GONE);
                showProgressDialog(getString(com.belrebex.base.R.string.share_process));
            }

            @Override
            public void onAfterCall() {
                hideProgressDialog();
            }

            @Override
            public Object doBackground() throws Exception {
                return createShareLink();
            }

            @Override
            public void onComplete(Object data) {
                onShareLinkCreated((String) data);
            }

            @Override
            public void onException(Throwable t) {
                showLongToast(getString(com.belrebex.base.R.string.RET_ERROR));
                super.onException(t);
            }
        });

    }

    private void sendMailMessage(MailShareVO shareVO, String url) {
        // The mail message carries the link, preview text, send time and sender name from the
        // share.
        MailVo vo = new MailVo();
        vo.setUrl(url);
        vo.setContent(shareVO.preview);
        vo.setSendTime(shareVO.sendTime);
        vo.setSender(shareVO.emailShareReq.getFromName());
        mConversation.sendMailMessage(shareVO.emailShareReq.getSubject(), vo, true);
    }

    @OnClick(com.belrebex.uban.R.id.tv_cancle)
    public void cancleShareMail() {
        mailLayout.setVisibility(View.GONE);
        mailShareVO = null;
    }

    @OnClick(com.belrebex.uban.R.id.btn_go_rank)
    public void goRank() {
        EventLogger.logEvent(188);
        MobclickAgent.onEvent(this, "stepranktab_click");
        // Opens the pedometer screen, reached from the system chat's rank button.
        PedometerMainActivity.startActivity(this, "1.0", "");
    }

    /**
     * Fills the add pager in display order. Picture and camera always come first. Security chats
     * add only the reply toggle and tint the status bar. Type 3 chats get nothing more. Other
     * chats add disk, optional items gated by permissions "1", "8" and "6" or by having no
     * enterprises, and skip Bida, security and vote for chat id "19999".
     */
    private void buildAddItems() {
        mAddItems.add(new ChatAddItem(getString(com.belrebex.base.R.string.chat_picture),
                com.belrebex.base.R.string.icon_font_tupian, com.belrebex.base.R.color.c_o_green3));
        mAddItems.add(new ChatAddItem(getString(com.belrebex.base.R.string.start_capture),
                com.belrebex.base.R.string.icon_font_paishesaomiao, com.belrebex.uban.R.color.c_o_blue));
        if (mIsSecurity) {//加密对话框
            mAddItems.add(new ChatAddItem(getString(com.belrebex.base.R.string.replay_content),
                    com.belrebex.base.R.string.icon_font_yuedufankui, com.belrebex.uban.R.color.c_o_green));
            StatusBarUtil.setColor(this, getResources().getColor(com.belrebex.base.R.color.input_security_bg));
        } else {
            ActionPermissionChecker checker = AppContext.getInstance().getPermissionChecker();
            if (mChatType != 3) {
                mAddItems.add(new ChatAddItem(getString(com.belrebex.base.R.string.chat_disk),
                        com.belrebex.base.R.string.icon_font_cunwenjian, com.belrebex.uban.R.color.c_o_green));
                if (checker.isEnabled("1") && !EnterpriseTypeCache.getInstance().hasEnterprises()) {
                    mAddItems.add(new ChatAddItem(getString(com.belrebex.base.R.string.my_disk1),
                            com.belrebex.base.R.string.icon_font_xinyunpan, com.belrebex.base.R.color.c_o_blue4));
                }
                if (!mChatId.equals("19999")) {
                    if (!EnterpriseTypeCache.getInstance().hasEnterprises()) {
                        mAddItems.add(new ChatAddItem(getString(com.belrebex.base.R.string.chat_bida),
                                com.belrebex.base.R.string.icon_font_qiapianxiaoxibida, com.belrebex.uban.R.color.c_o_red));
                    }
                    mAddItems.add(new ChatAddItem(getString(com.belrebex.base.R.string.security_chat),
                            com.belrebex.base.R.string.icon_font_manquanliaotian, com.belrebex.uban.R.color.c_o_green));
                }
                mAddItems.add(new ChatAddItem(getString(com.belrebex.uban.R.string.collection),
                        com.belrebex.base.R.string.icon_font_shoucang, com.belrebex.uban.R.color.c_o_blue));
                if (checker.isEnabled("8") && !EnterpriseTypeCache.getInstance().hasEnterprises()) {
                    mAddItems.add(new ChatAddItem(getString(com.belrebex.base.R.string.chat_card),
                            com.belrebex.base.R.string.icon_font_mingpianjia2, com.belrebex.base.R.color.c_o_blue2));
                }
                mAddItems.add(new ChatAddItem(getString(com.belrebex.base.R.string.my_position),
                        com.belrebex.base.R.string.icon_font_weizhi, com.belrebex.base.R.color.c_o_green3));
                if (!mChatId.equals("19999") && checker.isEnabled("6")) {
                    mAddItems.add(new ChatAddItem(getString(com.belrebex.base.R.string.chat_vote),
                            com.belrebex.base.R.string.icon_font_toupiao, com.belrebex.base.R.color.c_o_red2));
                }
            }
        }
    }


    /**
     * Opens a web page built from the tapped view's id and the group's department and name.
     * Nothing opens when the chat id matches no group.
     */
    @OnClick({
            com.belrebex.uban.R.id.bonus_about,
            com.belrebex.uban.R.id.bonus_traffic,
            com.belrebex.uban.R.id.bonus_sms,
            com.belrebex.uban.R.id.bonus_rule
    })
    @Override
    public void onClick(View view) {
        GroupVo group = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(mChatId));
        if (group != null) {
            CommonWebViewActivity.startActivity(this, CoreHelper.getAppUrl(view.getId(), group.departmentId,
                    group.name), group.orgId);
        }
    }

    @OnClick(com.belrebex.uban.R.id.notice_close)
    public void closeNotice() {
        MobclickAgent.onEvent(this, "departmentgroup_announcementbanner_close");
        EventLogger.logEvent(2020);
        mNoticeRl.setVisibility(View.GONE);

        GroupVo group = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(mChatId));

        String key = Md5Utils.getStringMd5(group.cid + group.notice);
        PrefsStore.getInstance().putBooleanNow(key, true);

    }

    @OnClick(com.belrebex.uban.R.id.notice_layout)
    public void lookNotice() {
        MobclickAgent.onEvent(this, "departmentgroup_announcementbanner_click");
        EventLogger.logEvent(2019);
        GroupNoticeActivity.startActivity(this, mChatId);
    }


    /**
     * Called from onAttached, because several branches hide or style the fragment's input. After
     * the per-type checks it replays any forwarded messages from the launch intent and any Bida
     * result carried in the selector.
     */
    private void checkChatStatus() {
        switch (mConversation.getType()) {
            case 1:
                if (!AppContext.getInstance().getConversationManager().isSystemChat(mChatId)) {
                    // Non-numeric chat ids give 0 and skip the colleague check.
                    final long uid = getChatIdLong();
                    if (uid != 0) {
                        // The colleague and user lookups run on a background thread. UI changes
                        // are posted back to the main thread.
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                mIsColleague = AppContext.getInstance().getConversationManager().isColleague(uid);
                                if (mIsColleague) {
                                    List<UserVo> users = new ArrayList<>();
                                    AppContext.getInstance().getUserManager().getPersonDetail(users, uid);
                                    if (users != null && users.size() > 0) {
                                        mChatUser = users.get(0);
                                        // For a colleague not marked as logged in, the server is
                                        // asked again. Only a false answer shows the invite
                                        // banner, which leads to clickUnActive.
                                        if (!mChatUser.isLogin) {
                                            ThreadUtils.runOnMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppContext.getInstance().getUserManager().hasLongin(uid, new DataCallback<Boolean>(ChatDetailActivity.this) {
                                                        @Override
                                                        public void onDataSuccess(Boolean aBoolean) {
                                                            onLoginChecked(aBoolean);
                                                        }

                                                        public void onLoginChecked(Boolean hasLogin) {
                                                            if (!hasLogin) {
                                                                mChatRefer.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    // Not a colleague: setGroupRemoved(false) hides the input and
                                    // title buttons without a dialog. A later friend push can
                                    // bring them back through showSecurityLayout.
                                    ThreadUtils.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setGroupRemoved(false);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
                break;
            case 2:
                mGroup = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(mChatId));
                if (mGroup == null) {
                    // The group is gone: the removed dialog appears, and closing it deletes the
                    // conversation and finishes the screen.
                    setGroupRemoved(true);
                    findViewById(com.belrebex.uban.R.id.shade_view).setVisibility(View.GONE);
                } else {
                    // Starts a group sync, so changes come back as EventConversationChange.
                    AppContext.getInstance().getConversationManager().syncGroup(mChatId);
                    if (mGroup.type == 2) {
                        findViewById(com.belrebex.uban.R.id.shade_view).setVisibility(View.VISIBLE);
                        if (-1 != AccountManager.getInstance().getAdminLevel(mGroup.orgId, mGroup.departmentId, mMyUid)) {

                        }
                    } else {
                        findViewById(com.belrebex.uban.R.id.shade_view).setVisibility(View.GONE);
                    }

                    // The notice shows only when it is not blank and its MD5 key has not been
                    // marked dismissed by closeNotice.
                    String key = Md5Utils.getStringMd5(mGroup.cid
                            + mGroup.notice);
                    if (!TextHelper.isBlankOrNull(mGroup.notice) &&
                            !PrefsStore.getInstance().getBooleanOrDefault(key, false)) {
                        mNoticeRl.setVisibility(View.VISIBLE);
                        showNotice(mGroup.notice);
                    } else {
                        mNoticeRl.setVisibility(View.GONE);
                    }

                    // Groups with backMask get the low-alpha mask and checkboxes in the adapter.
                    if (mGroup.backMask) {
                        mMaskView.setVisibility(View.VISIBLE);
                        mMaskView.setLowAlpha();
                        mMessageAdapter.setShowCheckBox(true);
                    }
                    // Encrypted conversations show a status label and a different input hint.
                    if (mConversation.isEncrypted()) {
                        memberStatus.setVisibility(View.VISIBLE);
                        memberStatus.setText(getString(com.belrebex.base.R.string.chat_message_enc));
                        mInputEdit.setHint(com.belrebex.base.R.string.message_enc_hint);
                    } else {
                        memberStatus.setVisibility(View.GONE);
                    }
                }
                // Security groups restyle the title bar in white on the security color. The
                // right-hand button becomes a quit action whose icon depends on whether the
                // current user created the group.
                if (mIsSecurity && mGroup != null) {
                    findViewById(com.belrebex.uban.R.id.chat_detail_title_devide).setVisibility(View.GONE);
                    if (mMyUid.equals(mGroup.createId)) {
                        mDetailView.setText(com.belrebex.base.R.string.icon_font_tuichu);
                    } else {
                        mDetailView.setText(com.belrebex.base.R.string.icon_font_tuichu1);
                    }
                    // With 2 members the phone button hides; otherwise it turns into a member list
                    // button (see clickPhone). With 1 member, input and phone both hide.
                    if (mGroup.memberCount == 2) {
                        mPhoneView.setVisibility(View.GONE);
                    } else {
                        mPhoneView.setText(com.belrebex.base.R.string.icon_font_qunshezhi);
                    }
                    if (mGroup.memberCount == 1) {//只有自己的加密对话
                        hideSingleControls();
                    }
                    mMessageAdapter.setItemStyle(mGroup.memberCount);
                    titleRelativeLayout.setBackgroundColor(getResources().getColor(com.belrebex.base.R.color.input_security_bg));
                    mMaskView.setVisibility(View.VISIBLE);
                    mMaskView.setHighAlpha();
                    mTitleView.setTextColor(Color.WHITE);
                    ((FontIcon) mBack).setTextColor(Color.WHITE);
                    mDetailView.setTextColor(Color.WHITE);
                    mPhoneView.setTextColor(Color.WHITE);
                    mBack.setBackgroundResource(com.belrebex.uban.R.drawable.title_security_bg);
                    mDetailView.setBackgroundResource(com.belrebex.uban.R.drawable.title_security_bg);
                    mPhoneView.setBackgroundResource(com.belrebex.uban.R.drawable.title_security_bg);
                    mSecurityView.setVisibility(View.GONE);
                    mInputFragment.applySecurityStyle();
                }
                break;
            case 3:
                // Input stays hidden for accounts without bit 1 of function.
                if (mOpenAccount != null && (mOpenAccount.function & 1) != 1) {
                    mInputFragment.hideInputView();
                }
                break;
            default:
                break;
        }
        // Sends whatever forward extras the launch intent carries. This runs here, after the input
        // exists, and not in onCreate.
        handleLaunchIntent(getIntent());
        if (getIntent().getBooleanExtra("bidamsg", false)) {
            handleBidaResult(getIntent().getSelector());
        }
    }


    private void showNotice(String notice) {
        mNoticeTv.setText(getString(com.belrebex.base.R.string.notice_font, notice));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts an EventPushMessage carrying this chat id as clearCid on every resume, then
        // applies the audio routing preference.
        EventPushMessage pushM = new EventPushMessage();
        pushM.clearCid = mChatId;
        EventBus.getDefault().post(pushM);
        setupAudioMode();
    }

    /**
     * Captures the speakerphone state and the current mode, then routes audio. With the "EarPhone"
     * preference it uses communication mode with the speaker off; otherwise normal mode. A
     * SecurityException leaves the mode as it was.
     */
    private void setupAudioMode() {
        mAudioMode = -2;
        mSpeakerOn = mAudioManager.isSpeakerphoneOn();
        mUseEarPhone = PrefsStore.getInstance().getBoolean("EarPhone");

        if (mAudioMode != AUDIO_NOT_NEED_CHANGE) {
            mAudioMode = mAudioManager.getMode();
            if (mUseEarPhone) {
                try {
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    mAudioManager.setSpeakerphoneOn(false);
                } catch (SecurityException ex) {
                }
            } else {
                try {
                    mAudioManager.setMode(AudioManager.MODE_NORMAL);
                } catch (SecurityException ex) {
                }
            }
        }
    }

    /**
     * If no mode was captured (still -2), it only marks AUDIO_NOT_NEED_CHANGE. Otherwise it puts
     * back the mode and speaker state captured on resume. SecurityExceptions are ignored.
     */
    private void restoreAudioMode() {
        try {
            if (mAudioMode == -2) {
                mAudioMode = AUDIO_NOT_NEED_CHANGE;
            } else {
                mAudioManager.setMode(mAudioMode);
                mAudioManager.setSpeakerphoneOn(mSpeakerOn);
            }
        } catch (SecurityException ex) {
        }
    }

    /**
     * Type 1 offers only the chat partner, using mChatId as the uid. Other types load the group
     * members minus the current user. A null member list still opens the vote screen with no
     * candidates.
     */
    private void openVote() {
        final ArrayList<VoteUser> userVos = new ArrayList<>();
        if (1 == mChatType) {
            VoteUser vu = new VoteUser();
            vu.uid = mChatId;
            vu.name = mChatName;
            userVos.add(vu);
            ActCreateNewVote.startActivity(ChatDetailActivity.this, SELECT_VOTE_COTACT_CODE, userVos);
        } else {
            if (mLoadingMembers) return;
            mLoadingMembers = true;
            AppContext.getInstance().getConversationManager().getGroupMembers(mChatId, new DataCallback<List<GroupMemberVo>>(this) {
                @Override
                public void onDataSuccess(List<GroupMemberVo> list) {
                    onMembersLoaded(list);
                }

                public void onMembersLoaded(List<GroupMemberVo> members) {
                    mLoadingMembers = false;
                    if (members != null) {
                        for (GroupMemberVo memberVo : members) {
                            VoteUser vu = new VoteUser();
                            if (!memberVo.uid.equals(AccountManager.getInstance().getUid())) {
                                vu.uid = memberVo.uid;
                                vu.name = memberVo.name;
                                userVos.add(vu);
                            }
                        }
                    }
                    ActCreateNewVote.startActivity(ChatDetailActivity.this, SELECT_VOTE_COTACT_CODE, userVos);
                }

                @Override
                public void onException(int errno, String message) {
                    super.onException(errno, message);
                    mLoadingMembers = false;
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing drops the pending mail share and the voice chain, stops playback, restores audio
        // routing and hides the picture shortcut.
        mailShareVO = null;
        mVoicePosition = -1;
        AudioPlayerManager.getInstance().stop();
        restoreAudioMode();
        hideRecentPicture();
    }


    /**
     * Handles every message list update for this chat; events for other chat ids are ignored. A
     * non-null list replaces mMessageList completely.
     */
    public void onEventMainThread(EventReceiveMessage message) {
        if (!TextUtils.isEmpty(message.cid) && message.cid.equals(mChatId)) {
            if (message.list != null) {
                mMessageList.clear();
                mMessageList.addAll(message.list);
            }
            if (message.unreadCount > 0) {
                mUnreadCount = message.unreadCount;
                // The unread count is capped at the list size, so 50 unread with 20 loaded becomes
                // 20.
                if (mUnreadCount > mMessageList.size()) {
                    mUnreadCount = mMessageList.size();
                }

                // Once per screen, marks the first message from someone else among the last
                // mUnreadCount as the history divider. With 20 messages and 5 unread the scan
                // starts at 15; if 15 is the user's own and 16 is not, 16 is marked. Index 0 is
                // never marked.
                if (!mHistoryMarked) {
                    int i = mMessageList.size() - mUnreadCount;
                    int last = mMessageList.size();
                    for (; i < mMessageList.size(); i++) {
                        if (!mMessageList.get(i).sendId.equals(mMyUid)) {
                            last = i;
                            break;
                        }
                    }
                    if (last > 0 && last < mMessageList.size()) {
                        mMessageList.get(last).isShowHistory = true;
                    }
                    mHistoryMarked = true;
                }
            }

            // isInit jumps to the end unless the screen opened at a past time. isAdd refreshes
            // after a second and restores the old top row at addOldCounts + 1. isFlat only
            // refreshes. Anything else refreshes and follows to the end only when the user was
            // already at the bottom.
            if (message.isInit) {
                mMessageAdapter.notifyDataSetChanged();
                if (mChatTime == 0) {
                    mListView.setSelection(mListView.getCount() - 1);
                }
            } else if (message.isAdd) {
                com.belrebex.qoffice.app.AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMessageAdapter.notifyDataSetChanged();
                        setListToPosition(message.addOldCounts + 1);
                    }
                }, 1000);
            } else if (message.isFlat) {
                mMessageAdapter.notifyDataSetChanged();
            } else {
                mMessageAdapter.notifyDataSetChanged();
                if (mIsAtBottom) {
                    scrollToBottom();
                }
            }
            // In security chats, error code 610 offers to dismiss the group through quitAsOwner.
            // Cancelling only hides the phone and input controls.
            if (message.errorCode != 0 && mIsSecurity) {
                if (message.errorCode == 610) {
                    final ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            quitAsOwner();
                        }
                    });
                    dialog.setCancelListener(new ConfirmDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            hideSingleControls();
                        }
                    });
                    dialog.setTitleAndMessage("", getString(com.belrebex.base.R.string.send_no_member));
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        }
    }

    public void onEventMainThread(EventFriendPush push) {
        // A type 1 chat with someone who is not a colleague becomes usable again once that person
        // is a friend: title buttons and input return.
        if (mChatType == 1 && !mIsColleague &&
                AppContext.getInstance().getFriendManager().isFriend(mChatId)) {
            showSecurityLayout();
        }
    }

    /**
     * Shows the input bar and moves the list to the newest message.
     */
    void showInputAndScroll() {
        mInputFragment.showInputView();
        scrollToBottom();
    }

    private void showSecurityLayout() {
        // Brings back the controls that setGroupRemoved(false) hid for a non-colleague chat.
        mDetailView.setVisibility(View.VISIBLE);
        showPhoneButton();
        mInputFragment.showInputView();
        mSecurityView.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(EventConversationChange change) {
        // Reacts to changes of this chat while it is not marked removed. isQuit finishes at once.
        // A kick-out of the current user shows the removed dialog and returns before the destroy,
        // background and name checks.
        if (!mIsRemoved && !TextUtils.isEmpty(change.cid) && change.cid.equals(mChatId)) {
            if (change.isQuit) {
                finish();
            } else {
                GroupVo newGroup = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(mChatId));
                // The mask follows the group's backMask on every change and hides when the group
                // is gone.
                if (newGroup != null && newGroup.backMask) {
                    mMaskView.setVisibility(View.VISIBLE);
                    mMaskView.setLowAlpha();
                } else {
                    mMaskView.setVisibility(View.GONE);
                }

                if (change.isModifyNotice && newGroup != null) {
                    mNoticeRl.setVisibility(View.VISIBLE);
                    showNotice(newGroup.notice);
                }
                if (!TextUtils.isEmpty(change.kickoutMemberId)) {
                    if (change.kickoutMemberId.equals(mMyUid)) {
                        setGroupRemoved(true);
                        return;
                    } else {
                        if (mIsSecurity && newGroup != null) {
                            if (newGroup.memberCount == 1) {
                                hideSingleControls();
                            }
                        }
                    }
                    updateTitle();
                }

                // A destroyed conversation shows the removed dialog. Types 1 and 3 also finish
                // right away, without waiting for the dialog.
                if (change.isDetroy) {
                    setGroupRemoved(true);
                }
                if (change.isDetroy && (mChatType == 1 || mChatType == 3)) {
                    finish();
                }

                if (change.backgrougChange) {
                    applyChatBackground();
                }

                if (change.isModifyName) {
                    updateTitle();
                }
            }
        }
    }

    public void onEventMainThread(MessageVo message) {
        // Passes a changed message to the conversation, which is expected to send a fresh list
        // back through EventReceiveMessage.
        mConversation.updateMessage(message);
    }

    /**
     * Keeps mCustomSmileList in step with sticker changes. An added entity whose icon id is
     * already present ends the whole event, removals and reordering included. Listed icon ids are
     * removed, and frontList entries move to the top in their given order. The face pager is then
     * rebound.
     */
    public void onEventMainThread(EventAddSmile event) {
        loadCustomSmiles();
        if (event.entity != null) {
            for (CustomSmileEntity tmpEntity : mCustomSmileList) {
                //已包含，不需要重复添加
                if (tmpEntity.getIconId() == event.entity.getIconId()) {
                    return;
                }
            }
            mCustomSmileList.add(event.entity);
        }

        if (event.iconIds != null) {
            // 在列表中找到IconId，从列表中删除
            for (Long iconId : event.iconIds) {
                for (CustomSmileEntity entity : mCustomSmileList) {
                    if (entity.getIconId() == iconId.longValue()) {
                        // Breaking right after a removal stops the for-each loop before it would
                        // go on over a changed list, which would throw.
                        mCustomSmileList.remove(entity);
                        break;
                    }

                }
            }
        }

        if (event.frontList != null) {
            //更新置顶时将需要置顶的在列表删除，再列表顶部插入
            for (CustomSmileEntity smileEntity : event.frontList) {
                for (CustomSmileEntity tempEntity : mCustomSmileList) {
                    if (smileEntity.getIconId() == tempEntity.getIconId()) {
                        mCustomSmileList.remove(tempEntity);
                        break;
                    }
                }
            }
            mCustomSmileList.addAll(0, event.frontList);
        }

        if (mEmojAdapter != null) {
            // The dot count comes from fragment 1 when there is more than one fragment, else from
            // fragment 0.
            mFaceDotView.setImageCount(mEmojFragments[mEmojFragments.length > 1 ? 1 : 0].getPageCount());
            mFaceViewPage.setAdapter(mEmojAdapter);
            mEmojAdapter.reload();
            mEmojAdapter.notifyDataSetChanged();

            if (event.frontList != null) {
                // After reordering, the pager goes to the position reported for type 1. Otherwise
                // it goes one page before the position reported for type 2.
                int start = mEmojAdapter.getPositionOfType(1);
                mFaceViewPage.setCurrentItem(start);
            } else {
                int start = mEmojAdapter.getPositionOfType(2);
                mFaceViewPage.setCurrentItem(start - 1);
            }

        }
    }

    // 播放完一条语音后，定位到下一条他人发送的未读语音
    public void onEvent(EventVoiceFinish event) {
        mVoicePosition = -1;
        int count = mMessageList.size();
        int index = event.position;
        // Looks forward from the finished index for the next type 3 message from someone else, and
        // stops at the first one. If it is unread it becomes mVoicePosition, and the list scrolls
        // when its row is 3 rows or fewer from the bottom edge or beyond. With first visible 10
        // and 8 rows shown, a target of 16 or more scrolls.
        if (count - index > 1) {
            for (int i = index + 1; i < count; i++) {
                MessageVo vo = mMessageList.get(i);
                if (vo.type == 3 && !vo.sendId.equals(mMyUid)) {
                    AudioMessageVo audioMessageVo = (AudioMessageVo) vo;
                    if (audioMessageVo.audio != null && !audioMessageVo.audio.isRead()) {
                        mVoicePosition = i;
                        final int target = mListView.getHeaderViewsCount() + i;
                        if (target > mListView.getFirstVisiblePosition() + mVisibleItemCount - 3) {
                            mListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mListView.setSelection(target);
                                }
                            }, 200);
                        }
                        mMessageAdapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }

    public void refresh() {
        // Public refresh: redraws the adapter and scrolls to the end.
        mMessageAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Each request code leads to one send or one action.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Removes the "@" that opened the picker (the last character) and appends the
                // chosen members, skipping those already mentioned. Choosing all members appends
                // one all-member mention instead, but the chosen members are still added to
                // mAtMembers.
                case SINGLE_SELECT_CONTACT_CODE: {
                    String content = mInputEdit.getText().toString();
                    boolean isSingleAll = data.getBooleanExtra("isAll", false);

                    ArrayList<GroupMemberVo> list = data.getParcelableArrayListExtra("data");
                    StringBuilder textContent = new StringBuilder(content.substring(0, content.length() - 1));
                    ArrayList<AtMemberInfo> tmpList = new ArrayList<>();
                    for (GroupMemberVo p : list) {
                        AtMemberInfo info = new AtMemberInfo();
                        info.uid = p.uid;
                        info.text = "@" + p.name + " ";
                        boolean isExist = false;
                        for (AtMemberInfo m : mAtMembers) {
                            if (m.uid.equals(info.uid)) {
                                isExist = true;
                            }
                        }
                        if (!isExist) {
                            tmpList.add(info);
                        }
                    }
                    if (isSingleAll) {
                        textContent.append("@").append(getString(com.belrebex.base.R.string.all_member2)).append(" ");
                    } else {
                        for (AtMemberInfo tmp : tmpList) {
                            // Each appended mention ends with an extra space. For "hi@" and member
                            // Ann the text becomes "hi@Ann  ", with start 2 and end 7.
                            tmp.start = textContent.length();
                            textContent.append(tmp.text).append(" ");
                            tmp.end = textContent.length() - 1;
                        }
                    }
                    mAtMembers.addAll(tmpList);
                    mInputEdit.setText(textContent.toString());
                    mInputEdit.setSelection(textContent.length());
                }
                break;
                case MULTI_SELECT_CODE: {
                    // A disk file picked with MULTI_SELECT_CODE is sent as a disk message together
                    // with its text content.
                    String path = data.getStringExtra("content");
                    DiskVo vo = data.getParcelableExtra("info");
                    sendDisk(path, vo);
                }
                break;
                case MULTI_SELECT_CONTACT_CODE: {
                    // The uids of the members picked for a call start a multi-party call
                    // selection.
                    long[] uids = data.getLongArrayExtra("uids");
                    List<Long> phones = new ArrayList<>();
                    for (long uid : uids) {
                        phones.add(uid);
                    }
                    PhoneCallUtils.startPhoneSelectByIds(ChatDetailActivity.this, phones);
                }
                break;
                case SELECT_VOTE_COTACT_CODE: {
                    String content = data.getStringExtra("content");
                    ImVoteVo vo = data.getParcelableExtra("vote");
                    sendVote(content, vo);
                }
                break;
                case SELECT_CARD_CODE: {
                    String content = data.getStringExtra("content");
                    CardVo vo = data.getParcelableExtra("card");
                    sendCard(content, vo);
                }
                break;
                case 10000:
                    // The captured file is registered with the media scanner before sending, so it
                    // shows up in the gallery.
                    if (cameraFile != null) {
                        CommonUtils.notifyMediaScan(BaseApplication.getInstance(), cameraFile.getPath());
                        sendCapturedPhoto();
                    }
                    break;
                case SELECT_FORWARD_CODE:
                    // The chat picker's forward result uses the same "message" and "messageList"
                    // extras as the launch intent.
                    handleLaunchIntent(data);
                    break;
                case SELECT_BIDA_CODE:
                    handleBidaResult(data);
                    break;
                case SELECT_LOCATION_CODE: {
                    // Missing coordinates default to 0.
                    PositionVo vo = new PositionVo();
                    vo.setLatitude(data.getDoubleExtra("latitude", 0D));
                    vo.setLongitude(data.getDoubleExtra("longitude", 0D));
                    vo.setAddress(data.getStringExtra("address"));
                    vo.setTitle(data.getStringExtra("title"));
                    vo.setPath(data.getStringExtra("path"));
                    sendPosition(vo);
                }
                break;
                // Copies the long-pressed image into the chosen disk directory. Its bytes come
                // from the encoded image pipeline (local paths as file URIs, remote ones with auth
                // parameters appended), go into a cache file, and that file is copied. Errors are
                // only printed. The buffer reference and data source are closed in finally blocks.
                case 999:
                    if (mSelectedMessage != null) {
                        Bundle bundle = data.getExtras();
                        final String companyId = bundle.getString("upload_image_to_udisk_id");
                        final String dirName = bundle.getString("DIRNAME");
                        ToastUtils.show(this, com.belrebex.base.R.string.file_uploading);
                        String content = mSelectedMessage.getContent();
                        if (!TextUtils.isEmpty(content)) {
                            Uri uri;
                            if (!content.startsWith("http")) {
                                uri = Uri.parse("file://" + content);
                            } else {
                                uri = Uri.parse(CoreHelper.appendAuthParams(content));
                            }

                            DataSource<CloseableReference<PooledByteBuffer>> dataSource =
                                    Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(uri), this);
                            dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                                @Override
                                public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> source) {
                                    try {
                                        CloseableReference<PooledByteBuffer> imageReference = source.getResult();
                                        if (imageReference != null) {
                                            try {
                                                PooledByteBuffer buffer = imageReference.get();
                                                int length = buffer.size();
                                                byte[] bytes = new byte[length];
                                                buffer.read(0, bytes, 0, length);
                                                File file = FileUtils.getCacheFile(ChatDetailActivity.this);
                                                FileUtils.writeBytes(bytes, file);
                                                List<DiskFileInfoVo> files = FileSizeFormatter.buildFileInfos(
                                                        new String[] {file.getAbsolutePath()}, dirName, companyId, "");
                                                AppContext.getInstance().getFileManager().copyFiles(companyId, files, null);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } finally {
                                                CloseableReference.closeSafely(imageReference);
                                            }
                                        }
                                    } finally {
                                        source.close();
                                    }
                                }

                                @Override
                                public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> source) {

                                }

                                @Override
                                public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> source) {

                                }
                            }, UiThreadImmediateExecutorService.getInstance());
                        }
                    }
                    break;
                case SELECT_COLLECTIONS_CODE: {
                    // A picked collection item is turned into a ForwardMessageVo and forwarded
                    // with its own Bida flag.
                    CollectionVo collectionVo = data.getParcelableExtra("data");
                    if (collectionVo != null) {
                        ForwardMessageVo forwardVo = CoreHelper.toForwardMessage(collectionVo);
                        mConversation.forwardMessage(forwardVo, mIsImportant, forwardVo.isBida());
                    }
                }
                break;
                case 1000:
                    // File paths from the disk upload picker (request code 1000) are sent as
                    // files.
                    sendFiles(data.getStringArrayExtra("paths"));
                    break;
                case 10001: {
                    // The picker returns "bitmapUrls" and an original-size flag. An empty
                    // selection sends nothing.
                    String[] selectedMultiBitmaps = data.getStringArrayExtra("bitmapUrls");
                    boolean isOrigin = data.getBooleanExtra("isOrigin", false);
                    if (selectedMultiBitmaps != null && selectedMultiBitmaps.length > 0) {
                        sendPictures(selectedMultiBitmaps, isOrigin);
                    }
                }
                break;
                case 10002:
                    // Sends the edited version of the recent picture. editPath replaces
                    // mRecentPicturePath before sending.
                    if (mRecentPicturePath != null) {
                        boolean origin = data.getBooleanExtra("isOrigin", false);
                        mRecentPicturePath = data.getStringExtra("editPath");
                        sendPictures(new String[] {mRecentPicturePath}, origin);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * bidaType 1 sends a voice message flagged as Bida, and 2 sends text with its mention uid
     * list. Any other value does nothing.
     */
    private void handleBidaResult(Intent data) {
        int type = data.getIntExtra("bidaType", 0);
        if (type == 1) { //语音消息
            int audioLength = data.getIntExtra("audioLength", 0);     //音频时长
            String audioPath = data.getStringExtra("audioPath");      //音频路径
            int[] voice = data.getIntArrayExtra("voice");
            sendVoice(audioLength, audioPath, voice, true);

        } else if (type == 2) { //文字消息
            String content = data.getStringExtra("text");           //文字
            ArrayList<String> atList = data.getStringArrayListExtra("atList");
            sendTextWithMentions(content, atList);
        }
    }

    private void handleLaunchIntent(Intent intent) {
        // A single "message" extra goes through sendForwardMessage. Otherwise the "messageList"
        // extra, which may be null, goes to forwardMessages.
        ForwardMessageVo message = intent.getParcelableExtra("message");
        if (intent.getParcelableExtra("message") != null) {
            sendForwardMessage(message);
        } else {
            ArrayList<ForwardMessageVo> messageList = intent.getParcelableArrayListExtra("messageList");
            mConversation.forwardMessages(messageList);
        }
    }

    /**
     * Local paths are resent as pictures, and a picture with an empty url is sent as a new
     * picture. Everything else is forwarded as it is. A null vo does nothing.
     */
    private void sendForwardMessage(ForwardMessageVo vo) {
        if (vo != null) {
            String[] paths = vo.getPaths();
            if (paths != null && paths.length > 0) {
                sendPictures(paths, false);
            } else if (vo.getPicture() != null && TextUtils.isEmpty(vo.getPicture().getUrl())) {
                mConversation.sendPicture(vo.getPicture(), mIsImportant);
            } else {
                mConversation.forwardMessage(vo, mIsImportant, vo.isBida());
            }
        }
    }

    /**
     * Security chats use a fixed color. Otherwise the setting comes from the conversation settings
     * (type 1) or the group (type 2). Values starting with "local" pick drawable hhbj_N from their
     * last digit, so a value ending in 3 picks hhbj_3; digits above 7 change nothing.
     */
    private void applyChatBackground() {
        if (mIsSecurity) {
            getSwipeBackLayout().getChildAt(0).setBackgroundResource(com.belrebex.base.R.color.security_bg);
        } else {
            String background = "";
            if (mChatType == 1) {
                ConversationSettings settings = AppContext.getInstance().getConversationManager().getConversationSettings(mChatId);
                if (settings != null && !TextUtils.isEmpty(settings.getBackground())) {
                    background = settings.getBackground();
                }
            } else if (mChatType == 2) {
                GroupVo group = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(mChatId));
                if (group != null && !TextUtils.isEmpty(group.chatBackgroud)) {
                    background = group.chatBackgroud;
                }
            }
            if (!TextUtils.isEmpty(background) && background.startsWith("local")) {
                switch (Integer.valueOf(background.substring(background.length() - 1, background.length()))) {
                    case 0:
                        getSwipeBackLayout().getChildAt(0).setBackgroundResource(com.belrebex.uban.R.drawable.hhbj_0);
                        break;
                    case 1:
                        getSwipeBackLayout().getChildAt(0).setBackgroundResource(com.belrebex.uban.R.drawable.hhbj_1);
                        break;
                    case 2:
                        getSwipeBackLayout().getChildAt(0).setBackgroundResource(com.belrebex.uban.R.drawable.hhbj_2);
                        break;
                    case 3:
                        getSwipeBackLayout().getChildAt(0).setBackgroundResource(com.belrebex.uban.R.drawable.hhbj_3);
                        break;
                    case 4:
                        getSwipeBackLayout().getChildAt(0).setBackgroundResource(com.belrebex.uban.R.drawable.hhbj_4);
                        break;
                    case 5:
                        getSwipeBackLayout().getChildAt(0).setBackgroundResource(com.belrebex.uban.R.drawable.hhbj_5);
                        break;
                    case 6:
                        getSwipeBackLayout().getChildAt(0).setBackgroundResource(com.belrebex.uban.R.drawable.hhbj_6);
                        break;
                    case 7:
                        getSwipeBackLayout().getChildAt(0).setBackgroundResource(com.belrebex.uban.R.drawable.hhbj_7);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        if (newIntent != null) {
            String newCid = newIntent.getStringExtra(CID);
            // For another chat id, any "text" extra is written into this input, then this activity
            // relaunches with the new intent and finishes.
            if (TextUtils.isEmpty(newCid) || !newCid.equals(mChatId)) {
                final String text = newIntent.getStringExtra("text");
                if (text != null) {
                    mInputEdit.setText(text);
                    mInputEdit.setSelection(text.length());
                }
                startActivity(newIntent);
                finish();
            } else {
                // For the same chat, forwarded messages end select mode first and are then sent.
                if (newIntent.getParcelableExtra("message") != null ||
                        newIntent.<ForwardMessageVo>getParcelableArrayListExtra("messageList") != null) {
                    setSelectMode(false);
                    handleLaunchIntent(newIntent);
                }
            }
        }
    }


    void sendComposedMessage() {
        // Text is trimmed, so input of only whitespace sends nothing but still clears the
        // mentions.
        String content = mInputEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            sendTextWithReply(content);
            if (mIsImportant) {
                toggleImportantMode();
            }
        }
        mAtMembers.clear();
    }

    private void sendPictures(String[] picture, final boolean isOrigin) {
        // Picture details load asynchronously. For originals, each picture is flagged and sized
        // from its file on disk. Load errors are ignored.
        CoreHelper.loadPictures(picture, true, new DataListener<List<PictureVo>>() {
            @Override
            public void onDataReceived(List<PictureVo> pictures) {
                onPicturesLoaded(pictures);
            }

            @Override
            public void onException(int errno, String message) {

            }

            public void onPicturesLoaded(List<PictureVo> pictures) {
                if (pictures != null && pictures.size() > 0) {
                    if (isOrigin) {
                        for (PictureVo vo : pictures) {
                            vo.setIsOrigin(true);
                            vo.setSize(new File(vo.getOriginPath()).length());
                        }
                    }
                    mConversation.sendPictures(pictures, mIsImportant);
                    if (mIsImportant) {
                        toggleImportantMode();
                    }
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path across recreation; onCreate reads it back.
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    private void sendCapturedPhoto() {
        PictureVo picture = PictureHelper.buildPictureFromPath(this, cameraFile.getPath());
        // cameraFile is cleared before sending, so a later result cannot send the same file again.
        cameraFile = null;
        mConversation.sendPicture(picture, mIsImportant);
        if (mIsImportant) {
            toggleImportantMode();
        }
    }

    private void sendFiles(String[] filePaths) {
        // A null or empty path array sends nothing.
        if (filePaths != null && filePaths.length != 0) {
            mConversation.sendFiles(filePaths, mIsImportant);
        }
    }

    private void sendDisk(String content, DiskVo vo) {
        mConversation.sendDiskMessage(content, vo, mIsImportant);
    }

    private void sendSmileCode(String smileCode) {
        // Smile codes go out as plain text messages.
        mConversation.sendPlainMessage(smileCode, mIsImportant);
        if (mIsImportant) {
            toggleImportantMode();
        }
    }

    private void sendCustomSmile(CustomSmileEntity entity) {
        mConversation.sendCustomSmile(entity, mIsImportant);
    }

    private void sendBigSmile(String smileName, String smileUrl, String content) {
        SmileVo vo = new SmileVo(smileUrl, content);
        mConversation.sendSmileMessage(smileName, vo, mIsImportant);
        if (mIsImportant) {
            toggleImportantMode();
        }
    }

    private void sendTextWithMentions(String content, List<String> atUids) {
        // The last flag is true here and false in sendTextWithReply. This path serves Bida text
        // and has no reply.
        mConversation.sendTextMessage(content, atUids, null, mIsImportant, true);
        mInputEdit.setText("");
    }

    /**
     * Builds the uid list from mAtMembers (null when there are none) and a ReplyVo from
     * mReplyMessage. The reply banner closes and the input's top line returns before sending.
     */
    private void sendTextWithReply(String content) {
        List<String> atUids = null;
        if (mAtMembers.size() > 0) {
            atUids = new ArrayList<>();
            for (AtMemberInfo m : mAtMembers) {
                atUids.add(m.uid);
            }
        }

        ReplyVo replyVo = null;
        if (mReplyMessage != null) {
            replyVo = new ReplyVo();
            replyVo.setUid(mReplyMessage.sendId);
            replyVo.setName(mReplyMessage.name);
            replyVo.setContent(mReplyMessage.content);
            replyVo.setTime(mReplyMessage.sendTime);
            mReplyLayout.setVisibility(View.GONE);
            mInputFragment.setTopLineVisibility(View.VISIBLE);
            mReplyMessage = null;
        }
        mConversation.sendTextMessage(content, atUids, replyVo, mIsImportant, false);
        mInputEdit.setText("");
    }

    private void sendVoice(int duration, String path, int voice[], boolean bida) {
        // Recordings under one second show a toast and are not sent.
        if (duration < 1) {
            ToastUtils.show(this, com.belrebex.base.R.string.record_too_short);
        } else {
            AudioVo audioVo = new AudioVo();
            audioVo.setDuration(duration);
            audioVo.setPath(path);
            audioVo.setVoice(voice);
            mConversation.sendAudio(audioVo, mIsImportant, bida);
            if (mIsImportant) {
                toggleImportantMode();
            }
        }
    }

    private void sendVote(String content, ImVoteVo vo) {
        mConversation.sendVoteMessage(content, vo, mIsImportant);
    }

    private void sendCard(String content, CardVo vo) {
        mConversation.sendCardMessage(content, vo, mIsImportant);
    }

    private void sendPosition(PositionVo positionVo) {
        // Positions always go out with false as the last flag, whatever mIsImportant holds.
        mConversation.sendPosition(this, positionVo, false);
    }

    void toggleImportantMode() {
        // Flips the flag, refreshes the add pager so its toggle item shows the new state, and
        // reapplies the input theme.
        mIsImportant = !mIsImportant;
        MobclickAgent.onEvent(this, "importantmessagebutton_click");
        EventLogger.logEvent(114);
        if (mAddAdapter != null) {
            mAddAdapter.notifyDataSetChanged();
        }
        if (mIsImportant) {
            mInputFragment.applyNormalTheme(mIsSecurity);
        } else {
            mInputFragment.applySecureTheme(mIsSecurity);
        }
    }

    @OnClick(com.belrebex.uban.R.id.reply_close)
    void replyClose() {
        mReplyLayout.setVisibility(View.GONE);
        mInputFragment.setTopLineVisibility(View.VISIBLE);
        mReplyMessage = null;
    }

    @OnClick(com.belrebex.uban.R.id.chat_detail_right)
    void clickRight() {
        // Security chats offer quitting. System chats open their settings. Others open the detail
        // screen for their type.
        if (mIsSecurity) {
            showQuitDialog();
            MobclickAgent.onEvent(this, "securechatarea_exit");
        } else if (AppContext.getInstance().getConversationManager().isSystemChat(mChatId)) {
            SystemDetailActivity.startActivity(this, mChatId);
        } else {
            if (mConversation.getType() == 1) {
                SingleChatDetailActivity.startActivity(this, mChatId, mChatName);
            } else if (mConversation.getType() == 2) {
                GroupChatDetailActivity.startActivity(this, mChatId);
            } else if (mConversation.getType() == 3) {
                OpenAccountDetailActivity.startActivity(this, mChatId);
            }
        }
    }

    @OnClick(com.belrebex.uban.R.id.unread_select)
    void clickUnread() {
        MobclickAgent.onEvent(this, "messagereaddetail_click");
        EventLogger.logEvent(115);
        mNewChatTextView.setVisibility(View.GONE);
        int position = mMessageList.size() - mUnreadCount;
        if (position >= 0 && position < mMessageList.size()) {
            mListView.setSelection(position);
        }
        mUnreadCount = 0;
    }

    @OnClick(com.belrebex.uban.R.id.chat_detail_phone)
    void clickPhone() {
        // Security chats list members. Type 1 calls the partner. Other types pick members for a
        // call with MULTI_SELECT_CONTACT_CODE.
        if (mIsSecurity) {
            ChatMemberActivity.startActivity(this, Long.valueOf(mChatId).longValue(), true);
        } else {
            MobclickAgent.onEvent(this, "conversationcallbutton_click");
            EventLogger.logEvent(113);
            if (mConversation.getType() == 1) {
                callPhone();
            } else {
                SelectMemberActivity.startActivity(this, mChatId, 2, MULTI_SELECT_CONTACT_CODE);
            }
        }
    }

    @OnClick(com.belrebex.uban.R.id.chat_detail_security)
    void clickSecurity() {
        MobclickAgent.onEvent(this, "chatarea_securechat");
        EventLogger.logEvent(122);
        GroupVo group = AppContext.getInstance().getGroupManager().getSecurityGroup();
        if (group != null) {
            showCreateDialog(group);
        } else {
            createSecurityChat();
        }
    }

    @OnClick(com.belrebex.uban.R.id.chat_refer)
    void clickUnActive() {
        long orgId = DbManager.getInstance().getUserDao().queryOrgIdByUid(mChatUser.uid);
        if (orgId != 0) {
            final String orgName = AccountManager.getInstance().getOrgName(orgId);
            if (!TextUtils.isEmpty(orgName)) {
                showProgressDialog();
                AppContext.getInstance().getUserManager().getInstallSms(orgName, new DataCallback<String>(this) {
                    @Override
                    public void onDataSuccess(String s) {
                        onSmsLoaded(s);
                    }

                    public void onSmsLoaded(String message) {
                        hideProgressDialog();
                        showInstallSmsDialog(orgName, message);
                    }

                    @Override
                    public void onException(int errno, String message) {
                        super.onException(errno, message);
                        hideProgressDialog();
                    }
                });
            }
        }
    }

    /**
     * Hides the other two panels for the one being shown, then scrolls to the end.
     */
    private void switchPanel(int panelId) {
        hidePanelIndicator();
        if (panelId == mFaceLayout.getId()) {
            hideAudioView();
            hideAddLayout();
        } else if (panelId == audioView.getId()) {
            hideFaceLayout();
            hideAddLayout();
        } else if (panelId == mAddLayout.getId()) {
            hideFaceLayout();
            hideAudioView();
        }
        scrollToBottom();
    }

    private ConfirmDialog mQuitDialog;
    private ConfirmDialog mInstallSmsDialog;
    private ConfirmDialog mCreateSecurityDialog;

    /**
     * Group for this chat, set in checkChatStatus for type 2 chats.
     */
    private GroupVo mGroup;

    /**
     * Message chosen by the last long press. Menu actions, save to album and disk copy act on it,
     * and the reply action clears it.
     */
    private MessageVo mSelectedMessage;
    /**
     * Index of the tapped image in a type 19 message, set from a view tag. Forwarding uses it for
     * every message it converts.
     */
    private int mImageIndex;

    /**
     * The confirmation sends the install SMS to the partner's mobile. The success toast is skipped
     * when the screen is already finishing.
     */
    private void showInstallSmsDialog(final String orgName, String content) {
        mInstallSmsDialog = new ConfirmDialog(ChatDetailActivity.this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                mInstallSmsDialog.hide();
                AppContext.getInstance().getUserManager().sendInstallSms(mChatUser.orgId, orgName, mChatUser.mobile,
                        new DataCallback<Void>(ChatDetailActivity.this) {
                            @Override
                            public void onDataSuccess(Void aVoid) {
                                onSent(aVoid);
                            }

                            public void onSent(Void result) {
                                if (isFinishing()) {
                                    return;
                                }
                                showToast(getString(com.belrebex.base.R.string.send_sms_success));
                            }
                        });
            }
        });
        mInstallSmsDialog.setTitleAndMessage(getString(com.belrebex.base.R.string.active_message), content);
        mInstallSmsDialog.setConfirmText(getString(com.belrebex.base.R.string.send));
        mInstallSmsDialog.show();
    }

    /**
     * Type 1 creates a group with the partner, named "<my name>&<chat name>", and opens it as type
     * 2 when it succeeds. Other types open member selection in mode 3.
     */
    private void createSecurityChat() {
        if (mChatType == 1) {
            ArrayList<GroupUser> users = new ArrayList<>();
            GroupUser user = new GroupUser();
            user.setUserId(mConversation.getCid());
            user.setUserName(mConversation.getName());
            users.add(user);
            showProgressDialog();
            final String chatName = AccountManager.getInstance().getUserName() + "&" + mConversation.getName();
            AppContext.getInstance().getConversationManager().createGroup(users, chatName, true, new DataCallback<String>
                    (this) {
                @Override
                public void onDataSuccess(String cid) {
                    onCreated(cid);
                }

                public void onCreated(String conversationId) {
                    hideProgressDialog();
                    ChatDetailActivity.startActivity(ChatDetailActivity.this, conversationId, 2);
                }

                @Override
                public void onException(int errno, String message) {
                    super.onException(errno, message);
                    hideProgressDialog();
                }
            });
        } else {
            SelectMemberActivity.startActivity(this, mChatId, mConversation.getName(), 3);
        }
    }

    /**
     * Built once, so the group and message captured on the first call are reused on later calls.
     */
    private void showCreateDialog(final GroupVo group) {
        if (mCreateSecurityDialog == null) {
            mCreateSecurityDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    createConversation(String.valueOf(group.cid));
                }
            });
            mCreateSecurityDialog.setTitleAndMessage("",
                    getString(com.belrebex.base.R.string.security_create_conversation, group.name));
        }
        if (!mCreateSecurityDialog.isShowing()) {
            mCreateSecurityDialog.show();
        }
    }

    /**
     * Dismisses the existing group with this cid first. Only after that succeeds does
     * createSecurityChat run.
     */
    private void createConversation(String cid) {
        showProgressDialog();
        AppContext.getInstance().getConversationManager().dismissGroup(cid,
                new DataCallback<Void>(this) {
                    @Override
                    public void onDataSuccess(Void aVoid) {
                        onCreated(aVoid);
                    }

                    public void onCreated(Void aBoolean) {
                        hideProgressDialog();
                        createSecurityChat();
                    }

                    @Override
                    public void onException(int errno, String message) {
                        super.onException(errno, message);
                        hideProgressDialog();
                    }
                });
    }


    /**
     * Returns 0 when the chat id is not a number.
     */
    private long getChatIdLong() {
        long uid = 0;
        try {
            uid = Long.valueOf(mChatId);
        } catch (Exception e) {
        }
        return uid;
    }

    private void callPhone() {
        long uid = getChatIdLong();
        if (uid != 0) {
            // No call starts while the floating call service runs; a toast explains instead.
            if (FloatService.isFloatServiceRunning(ChatDetailActivity.this)) {
                showToast(getString(com.belrebex.base.R.string.in_meeting_tips));
            } else {
                SinglePhoneCallActivity.startActivity(ChatDetailActivity.this, String.valueOf(uid),
                        mConversation.getName(), "");
            }
        }
    }

    @OnClick(com.belrebex.uban.R.id.back)
    void onBackClick() {
        if (mMessageAdapter != null && mMessageAdapter.isSelectMode()) {
            setSelectMode(false);
        } else {
            saveDraft();
            finishOrBack();
        }
    }

    /**
     * Back first leaves select mode, then closes the panel, and only then hides the keyboard,
     * saves the draft and leaves.
     */
    @Override
    public void onBackPressed() {
        if (mMessageAdapter != null && mMessageAdapter.isSelectMode()) {
            setSelectMode(false);
        } else if (mPanelLy != null && (mPanelLy.getVisibility() == View.VISIBLE)) {
            hidePanel();
        } else {
            KeyboardUtil.hideKeyboard(mInputEdit);
            saveDraft();
            finishOrBack();
        }
    }

    private void finishOrBack() {
        // Finishes when opened with IS_SELECT or for chat ids "10107" and "10108", and "10107"
        // also returns RESULT_OK. Otherwise it calls backToMain.
        if (getIntent().getBooleanExtra(IS_SELECT, false) || "10107".equals(mChatId) || "10108".equals(mChatId)) {
            if ("10107".equals(mChatId)) {
                setResult(RESULT_OK);
            }
            finish();
        } else {
            backToMain();
        }
    }

    /**
     * Takes the newest picture by DATE_TAKEN and offers it if it was taken within 600000 ms and
     * differs from the "picLastSave" path. Storing the offered path there means each picture is
     * offered once.
     */
    private void loadRecentPicture() {
        long now = System.currentTimeMillis();
        String lastSave = PrefsStore.getInstance().getString("picLastSave");
        Cursor cursor =
                getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images
                        .Media.DATA, MediaStore.Images.Media.DATE_TAKEN}, null, null, MediaStore.Images.Media
                        .DATE_TAKEN + " desc");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    long pictureTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                    mRecentPicturePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (now - pictureTime <= 600000 && !lastSave.equals(mRecentPicturePath)) {
                        ll_pic_shortcut.setVisibility(View.VISIBLE);
                        im_pic_shortcut.setImageURI(Uri.parse("file://" + mRecentPicturePath));
                        startDismissTimer();
                        PrefsStore.getInstance().putStringNow("picLastSave", mRecentPicturePath);
                        im_pic_shortcut.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SinglePictureActivity.startActivity(ChatDetailActivity.this, mRecentPicturePath, 10002);
                            }
                        });
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * The timer fires after 10000 ms on its own thread, so the hide is posted to the main thread,
     * where views may be changed.
     */
    private void startDismissTimer() {
        mDismissTimer = new Timer("PictureDismiss");
        mDismissTask = new TimerTask() {
            @Override
            public void run() {
                com.belrebex.qoffice.app.AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideRecentPicture();
                    }
                });
            }
        };
        mDismissTimer.schedule(mDismissTask, 10000);
    }

    private void hideRecentPicture() {
        // Cancels the timer only when the shortcut was showing.
        if (ll_pic_shortcut.getVisibility() == View.VISIBLE) {
            ll_pic_shortcut.setVisibility(View.GONE);
            cancelDismissTimer();
        }
    }

    private void cancelDismissTimer() {
        // Nulls both references, so a later startDismissTimer starts fresh.
        if (mDismissTimer != null) {
            mDismissTimer.cancel();
            mDismissTimer = null;
        }
        if (mDismissTask != null) {
            mDismissTask.cancel();
            mDismissTask = null;
        }
    }

    private void hideFaceLayout() {
        mFaceLayout.setVisibility(View.GONE);
    }

    /**
     * Closing the add panel also hides the picture shortcut shown with it.
     */
    private void hideAddLayout() {
        mAddLayout.setVisibility(View.GONE);
        hideRecentPicture();
    }

    /**
     * Empty step called first by switchPanel.
     */
    private void hidePanelIndicator() {
    }

    private void hidePanel() {
        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLy);
    }

    /**
     * Important mode takes precedence over security when picking the color. The icon is the same
     * in every case.
     */
    private void updateVoiceButton() {
        if (mIsImportant) {
            mVoiceButton.setText(com.belrebex.base.R.string.icon_font_yuyin);
            mVoiceButton.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
        } else if (mIsSecurity) {
            mVoiceButton.setText(com.belrebex.base.R.string.icon_font_yuyin);
            mVoiceButton.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
        } else {
            mVoiceButton.setText(com.belrebex.base.R.string.icon_font_yuyin);
            mVoiceButton.setTextColor(getResources().getColor(com.belrebex.base.R.color.s_text_sub_main_color));
        }
    }

    /**
     * Uses the same color rules as updateVoiceButton once the recorder is hidden.
     */
    private void hideAudioView() {
        audioView.setVisibility(View.GONE);
        if (mIsImportant) {
            mVoiceButton.setText(com.belrebex.base.R.string.icon_font_yuyin);
            mVoiceButton.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
        } else if (mIsSecurity) {
            mVoiceButton.setText(com.belrebex.base.R.string.icon_font_yuyin);
            mVoiceButton.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
        } else {
            mVoiceButton.setText(com.belrebex.base.R.string.icon_font_yuyin);
            mVoiceButton.setTextColor(getResources().getColor(com.belrebex.base.R.color.s_text_sub_main_color));
        }
    }

    private void updateTitle() {
        // The conversation's name wins, and mChatName is used only when that is empty.
        String title = mConversation.getName();
        if (TextUtils.isEmpty(title)) {
            title = mChatName;
        }
        mTitleView.setText(title);
    }

    private void hideNewMsgHint() {
        // Zeroing the count means the hint does not come back on the next scroll.
        mUnreadCount = 0;
        mNewChatTextView.setVisibility(View.GONE);
    }

    private void scrollToBottom() {
        // Runs after 300 ms. The last row index, count - 1, includes header and footer rows.
        com.belrebex.qoffice.app.AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                mListView.setSelection(mListView.getCount() - 1);
            }
        }, 300);
    }


    /**
     * Sends unread, unreported messages to markRead and drops the ones already reported
     * (isReadSuccess). Messages marked isRead but not isReadSuccess stay in the set and are
     * skipped on later passes.
     */
    private void reportReadMessages() {
        if (mReadMessages.size() > 0) {
            List<MessageVo> readMessage = new ArrayList<>(mReadMessages.size());
            List<MessageVo> readSuccess = new ArrayList<>(mReadMessages.size());
            for (MessageVo vo : mReadMessages) {
                if (!vo.isRead && !vo.isReadSuccess) {
                    readMessage.add(vo);
                } else if (vo.isReadSuccess) {
                    readSuccess.add(vo);
                }
            }
            mConversation.markRead(readMessage);
            mReadMessages.removeAll(readSuccess);
        }

    }

    private void showQuitDialog() {
        // The dialog is built once, with the group and texts from the first call. Owners see the
        // dismiss texts and other members the quit texts.
        final GroupVo group = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(mChatId));
        if (group != null) {
            if (mQuitDialog == null) {
                mQuitDialog = new ConfirmDialog(this, () -> onQuitConfirmed(group));
                if (group.createId.equals(mMyUid)) {
                    mQuitDialog.setTitleAndMessage(getString(com.belrebex.base.R.string.security_quit_owner),
                            getString(com.belrebex.base.R.string.security_quit_owner_desc));
                } else {
                    mQuitDialog.setTitleAndMessage(getString(com.belrebex.base.R.string.security_quit),
                            getString(com.belrebex.base.R.string.security_quit_desc));
                }
            }
            if (!mQuitDialog.isShowing()) {
                mQuitDialog.show();
            }
        }

    }

    void onQuitConfirmed(GroupVo group) {
        // The progress dialog is hidden by whichever quit call finishes, on success or error.
        showProgressDialog();
        if (group.createId.equals(mMyUid)) {
            quitAsOwner();
        } else {
            quitAsMember();
        }
    }

    private void quitAsOwner() {
        // Dismisses the whole group and finishes the screen on success.
        AppContext.getInstance().getConversationManager().dismissGroup(mChatId,
                new DataCallback<Void>(this) {
                    @Override
                    public void onDataSuccess(Void aVoid) {
                        onQuitDone(aVoid);
                    }

                    public void onQuitDone(Void aBoolean) {
                        hideProgressDialog();
                        finish();
                    }

                    @Override
                    public void onException(int errno, String message) {
                        super.onException(errno, message);
                        hideProgressDialog();
                    }
                });


    }

    private void quitAsMember() {
        // Leaves the group and finishes the screen on success.
        AppContext.getInstance().getConversationManager().quitGroup(mChatId,
                new DataCallback<Void>(this) {
                    @Override
                    public void onDataSuccess(Void aVoid) {
                        onQuitDone(aVoid);
                    }

                    public void onQuitDone(Void aBoolean) {
                        hideProgressDialog();
                        finish();
                    }

                    @Override
                    public void onException(int errno, String message) {
                        super.onException(errno, message);
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Disables the chat by hiding the title buttons, input and mail banner. With removed true, a
     * one-button dialog follows. However it closes, the conversation is deleted, the screen
     * finishes, and mIsRemoved blocks further change events.
     */
    private void setGroupRemoved(boolean removed) {
        mDetailView.setVisibility(View.GONE);
        mPhoneView.setVisibility(View.GONE);
        mInputFragment.hideInputView();
        mSecurityView.setVisibility(View.GONE);
        mailLayout.setVisibility(View.GONE);
        hideKeyBoard();
        if (removed) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitleAndMessage("", getString(com.belrebex.base.R.string.group_no));
            dialog.setShowCancel(false);
            dialog.setConfirmText(getString(com.belrebex.base.R.string.i_know));
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mIsRemoved = true;
                    AppContext.getInstance().getConversationManager().deleteConversation(mChatId);
                    finish();
                }
            });
        }
    }

    private void showSettingsLayout() {
        // System chats show a settings action. Input is hidden except in chat "19999", and step
        // conversations also show the rank button.
        mDetailView.setVisibility(View.VISIBLE);
        mPhoneView.setVisibility(View.GONE);
        if (!mChatId.equals("19999")) {
            mInputFragment.hideInputView();
        }
        mSecurityView.setVisibility(View.GONE);
        mailLayout.setVisibility(View.GONE);
        mDetailView.setText(getResources().getString(com.belrebex.base.R.string.icon_font_shezhi));
        if (AppContext.getInstance().getConversationManager().isStepConversation(mChatId)) {
            mBtnGoRank.setVisibility(View.VISIBLE);
        }
    }

    private void hideSingleControls() {
        // Leaves only reading: phone and input are hidden, along with the keyboard.
        mPhoneView.setVisibility(View.GONE);
        mInputFragment.hideInputView(); //输入框
        hideKeyBoard();
    }

    private void backToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Opens MainActivity with launch_type 5 and CLEAR_TOP.
        intent.putExtra("launch_type", 5);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Bonus being handled. checkSuccess stores it, the dialog sets its activation date, and
     * getBonusSuccess reads it.
     */
    GiveDetail mGiveDetail;
    private GiveBonusPresenter mBonusPresenter;

    private void saveDraft() {
        // Non-empty trimmed text is saved. Empty text clears a stored draft only when one exists.
        // Important mode is saved every time.
        String content = mInputEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            AppContext.getInstance().getConversationManager().saveDraft(mChatId, mChatType, mChatName, content);
        } else if (!TextUtils.isEmpty(mConversation.getDraft())) {
            AppContext.getInstance().getConversationManager().saveDraft(mChatId, mChatType, mChatName, "");
        }
        AppContext.getInstance().getConversationManager().saveImportantMode(mChatId, mIsImportant);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (com.belrebex.qoffice.app.AppContext.getInstance().getExecutor() != null) {
            com.belrebex.qoffice.app.AppContext.getInstance().getExecutor().release();
        }
        // Screens that finished in onCreate before the conversation or presenter existed skip the
        // rest of the cleanup. Pending read reports are flushed last, after the conversation is
        // released.
        if (mConversation == null || mBonusPresenter == null) {
            return;
        }
        mBonusPresenter.release();
        AppContext.getInstance().getConversationManager().onChatClosed(mChatId);
        EventBus.getDefault().unregister(this);
        cancelDismissTimer();
        AppContext.getInstance().getConversationManager().updateUnreadCount(mChatId, mConversation.getType(),
                mConversation.getUnreadCount());
        AppContext.getInstance().getConversationManager().releaseConversation(mChatId);
        reportReadMessages();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are passed to the recorder while it shows, so a press that started on it keeps
        // being tracked.
        if (audioView.getVisibility() == View.VISIBLE) {
            audioView.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void checkSuccess(final GiveDetail detail) {
        mGiveDetail = detail;

        // An already received bonus opens the result screen. Otherwise a dialog offers activation
        // now, next month or the month after; the chosen date goes into mGiveDetail before
        // getBonus, and getBonusSuccess opens the result screen.
        if (detail.getIsReceive()) {
            GetBonusActivity.startActivity(this, new BonusDetailVo(mChatId, mConversation.getName(), detail.getOrgId(), detail
                    .getTrafficCount(), detail.getTitle(), detail.getActivationDate()));
        } else {
            final BonusDialog dialog = new BonusDialog(this);
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                    calendar.setTimeInMillis(AccountManager.getInstance().getServerTime());
                    switch (v.getId()) {
                        case com.belrebex.uban.R.id.button_now:
                            mGiveDetail.setActivationDate(AccountManager.getInstance().getServerTime());
                            mBonusPresenter.getBonus(detail.getTrafficGiveDetailId(), 1);
                            break;
                        case com.belrebex.uban.R.id.button_nexmonth:
                            // Calendar is lenient by default, so a December date plus one month
                            // moves to January of the next year, and 31 January plus one month
                            // rolls into March.
                            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
                            mGiveDetail.setActivationDate(calendar.getTimeInMillis());
                            mBonusPresenter.getBonus(detail.getTrafficGiveDetailId(), 2);
                            break;
                        case com.belrebex.uban.R.id.button_after_nexmonth:
                            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 2);
                            mGiveDetail.setActivationDate(calendar.getTimeInMillis());
                            mBonusPresenter.getBonus(detail.getTrafficGiveDetailId(), 3);
                            break;
                        default:
                            break;
                    }
                }
            });
            dialog.setGiveDetail(detail, mConversation.getCid(), mConversation.getName());
            dialog.show();
        }
    }

    @Override
    public void getBonusSuccess() {
        if (mGiveDetail != null) {
            GetBonusActivity.startActivity(this, new BonusDetailVo(mChatId, mConversation.getName(),
                    mGiveDetail.getOrgId(), mGiveDetail.getTrafficCount(), mGiveDetail.getTitle(),
                    mGiveDetail.getActivationDate()));
        }
    }

    @Override
    public void setMemberStatus(UserStatusVO statusVo) {
        // Status 0 or no status hides the label.
        if (statusVo == null || statusVo.getStatus() == 0) {
            memberStatus.setVisibility(View.GONE);
        } else {
            memberStatus.setVisibility(View.VISIBLE);
            memberStatus.setText(statusVo.getDesc());
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();

    }

    @Override
    public void hideLoading() {
        hideProgressDialog();

    }

    @Override
    public void showError(String msg) {
        // Empty messages show nothing.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }
    }


    /**
     * Builds the long-press menu for the tapped message. Shared mail messages and encrypted
     * messages get no menu. The labels added here are matched by text in onMenuItemSelected, so
     * every new label needs a branch there.
     */
    private void showMessageMenu(View target) {
        if (target != null && target.getTag() != null &&
                target.getTag() instanceof MessageVo) {
            MessageVo vo = (MessageVo) target.getTag();
            if ((vo instanceof MailMessageVo && ((MailMessageVo) vo).mMailVo.getIsShare() != 0) ||
                    vo instanceof EncMessageVo) {
                return;
            }
            mSelectedMessage = vo;
            final List<String> menus = new ArrayList<>();
            if (mChatType != 3) {
                long elapsed = AccountManager.getInstance().getServerTime() - vo.sendTime;
                // Own messages with status 0 younger than 60000 ms by server time can be revoked:
                // sent 30 seconds ago qualifies, 61 seconds ago does not.
                if (elapsed > 0 && elapsed < 60000 && vo.sendId.equals(mMyUid) && vo.status == 0) {
                    menus.add(getString(com.belrebex.base.R.string.chat_back));
                }
                // Reply is offered only for type 1 messages from others with status 0, outside
                // system chats, while input shows.
                if (vo.type == 1 && !vo.sendId.equals(mMyUid)
                        && vo.status == 0
                        && !AppContext.getInstance().getConversationManager().isSystemChat(mChatId) &&
                        !mInputFragment.isInputHidden()) {
                    menus.add(getString(com.belrebex.uban.R.string.reply));
                }
                if (!mIsSecurity) {
                    if (vo.type == 1) {
                        menus.add(getString(com.belrebex.base.R.string.copy));
                    }
                    boolean canForward = true;
                    // Own messages that are not status 0, the listed types and shared assistant
                    // messages cannot be forwarded.
                    if (vo.status != 0 && vo.getSendId().equals(mMyUid)) {
                        canForward = false;
                    }
                    if (vo.type == 18 || vo.type == 14001 || vo.type == 25 || vo.type == 23) {
                        canForward = false;
                    }
                    if (vo instanceof AssistantMessageVo && ((AssistantMessageVo) vo).assistantVo.getIsShare() != 0) {
                        canForward = false;
                    }
                    if (canForward) {
                        menus.add(getString(com.belrebex.base.R.string.forward));
                    }
                    // Only the listed types with status 0 can be collected.
                    if ((vo.type == 1 ||
                            vo.type == 2 ||
                            vo.type == 3 ||
                            vo.type == 10 ||
                            vo.type == 26)
                            && vo.status == 0) {
                        menus.add(getString(com.belrebex.base.R.string.chat_collect));  //收藏消息
                    }
                }
            }
            boolean canDel;
            // Type 3 accounts with bit 0x40 of function set hide the delete item.
            if (mChatType == 3 && mOpenAccount != null && (mOpenAccount.function & 0x40) == 0x40) {
                canDel = false;
            } else {
                canDel = true;
            }
            if (canDel) {
                menus.add(getString(com.belrebex.base.R.string.delete));
            }
            if (mChatType != 3) {
                if (!mIsSecurity) {
                    if (vo.type == 1 && !EnterpriseTypeCache.getInstance().hasEnterprises()) {
                        menus.add(getString(com.belrebex.base.R.string.operation_send_mail));
                    }
                    if (vo.type == 1 || vo.type == 3) {
                        menus.add(getString(com.belrebex.base.R.string.to_sch));
                    }
                }
                if (vo.type == 19) {
                    // For type 19 messages the tapped image's index is read from a view tag for
                    // forwarding.
                    mImageIndex = (Integer) target.getTag(com.belrebex.uban.R.id.multi_image_layout);
                }
            }
            if (vo.type == 2 && !mIsSecurity) {
                menus.add(getString(com.belrebex.base.R.string.save_to_album));
                if (AppContext.getInstance().getPermissionChecker().isEnabled("1")) {
                    menus.add(getString(com.belrebex.base.R.string.save_to_disk));
                }
            }
            if (mChatType != 3 && vo.type == 30 && vo instanceof CustomSmileMessageVo) {
                CustomSmileMessageVo messageVo = (CustomSmileMessageVo) vo;
                if (messageVo != null && messageVo.customSmileVo != null
                        && !AppContext.getInstance().getCustomSmileManager().containsIcon(messageVo.customSmileVo.getIconId())) {
                    // The add-to-stickers item goes first, and only when that icon is not already
                    // saved.
                    menus.add(0, getString(com.belrebex.base.R.string.add_to_customsmile)); // 自定义表情
                }
            }
            // "More" (select mode) is offered in non-security chats other than type 3, and among
            // system chats only in "19999".
            if (!mIsSecurity && mChatType != 3) {
                if (!AppContext.getInstance().getConversationManager().isSystemChat(mChatId)) {
                    menus.add(getString(com.belrebex.base.R.string.more));
                } else if (mChatId.equals("19999")) {
                    menus.add(getString(com.belrebex.base.R.string.more));
                }
            }
            if (menus.size() > 0) {
                final ListDialog dialog = new ListDialog(this, menus);
                dialog.setOnItemClickListener((parent, view, position, id) ->
                        onMenuItemClick(dialog, menus, parent, view, position, id));
                dialog.show();
            }
        }
    }

    final void onMenuItemClick(ListDialog dialog, List<String> list, AdapterView parent, View view, int position, long
            itemId) {
        // The dialog closes before the action runs.
        dialog.dismiss();
        onMenuItemSelected(list.get(position));
    }

    private void onMenuItemSelected(String item) {
        // Every action works on mSelectedMessage, set when the menu was built.
        MessageVo vo = mSelectedMessage;
        if (item.equals(getString(com.belrebex.base.R.string.delete))) {
            mConversation.deleteMessage(vo.messageId);
            MobclickAgent.onEvent(ChatDetailActivity.this, "chatbubble_longpress_delete");
        } else if (item.equals(getString(com.belrebex.base.R.string.forward))) {
            forwardMessage(vo);
            MobclickAgent.onEvent(ChatDetailActivity.this, "chatbubble_longpress_forwarding");
        } else if (item.equals(getString(com.belrebex.base.R.string.copy))) {
            ClipboardUtils.copyText(vo.content);
            ToastUtils.show(ChatDetailActivity.this, com.belrebex.base.R.string.copy_success);
            MobclickAgent.onEvent(ChatDetailActivity.this, "chatbubble_longpress_copy");
        } else if (item.equals(getString(com.belrebex.base.R.string.chat_back))) {
            // The revoke result is ignored here; the list update arrives through the usual message
            // event.
            mConversation.revokeMessage(vo.messageId, new DataCallback<Void>(this) {
                @Override
                public void onDataSuccess(Void aVoid) {
                }
            });
            MobclickAgent.onEvent(ChatDetailActivity.this, "chatbubble_longpress_withdraw");
        } else if (item.equals(getString(com.belrebex.base.R.string.to_sch))) {
            // Text messages give the memo their text. Voice messages give their url, duration and
            // band values.
            MemoVO memoVO = new MemoVO();
            if (vo.getType() == 1) {
                MobclickAgent.onEvent(ChatDetailActivity.this, "chat_textmessage_newschedule_click");
                EventLogger.logEvent(141);
                memoVO.setContent(vo.content);
            } else if (vo.getType() == 3) {
                MobclickAgent.onEvent(ChatDetailActivity.this, "chat_audiomessage_newschedule_click");
                EventLogger.logEvent(140);
                memoVO.setVoiceUrl(vo.getContent());
                AudioVo audio = ((AudioMessageVo) vo).audio;
                memoVO.setDuration(audio.getDuration());
                if (audio.getVoice() != null && audio.getVoice().length > 0) {
                    List<Integer> voiceBand = new ArrayList<>();
                    int[] bands = audio.getVoice();
                    for (int tmp : bands) {
                        voiceBand.add(tmp);
                    }
                    memoVO.setVoiceBand(voiceBand);
                }
            }
            WorkbenchNavigator.getInstance().startMemoCreate(ChatDetailActivity.this, memoVO);
        } else if (item.equals(getString(com.belrebex.base.R.string.operation_send_mail))) {
            MobclickAgent.onEvent(ChatDetailActivity.this, "chat_textmessage_createmail_click");
            EventLogger.logEvent(139);
            MailWriteActivity.startActivityAddtext(ChatDetailActivity.this, vo.content);
        } else if (item.equals(getString(com.belrebex.base.R.string.save_to_album))) {
            saveToAlbum();
        } else if (item.equals(getString(com.belrebex.base.R.string.save_to_disk))) {
            saveToDisk();
        } else if (item.equals(getString(com.belrebex.uban.R.string.reply))) {
            // Shows the reply banner, styled for security chats. mSelectedMessage is cleared, and
            // 300 ms later the keyboard opens.
            mReplyMessage = vo;
            mReplyLayout.setVisibility(View.VISIBLE);
            if (mIsSecurity) {
                mReplyLayout.setBackgroundColor(getResources().getColor(com.belrebex.base.R.color.input_security_bg));
                mReplyText.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
                mReplyDivide.setBackgroundColor(getResources().getColor(com.belrebex.base.R.color.security_divide));
                mReplyClose.setTextColor(Color.BLACK);
                mReplyClose.setColor(Color.parseColor("#b3ffffff"));
            }
            mInputFragment.setTopLineVisibility(View.GONE);
            String content = vo.getContent();
            mReplyText.setText(getString(com.belrebex.base.R.string.chat_reply_text, vo.getName(), content));
            mSelectedMessage = null;
            ThreadUtils.runOnMainThread(this::onReplyShown, 300L);
        } else if (item.equals(getString(com.belrebex.base.R.string.chat_collect))) {
            CollectionVo collectionVo = new CollectionVo();
            // The unique id joins the conversation type and message id, for example "2_123". Group
            // items name the sender and the group.
            collectionVo.setUniqueId(mConversation.getType() + "_" + vo.getMessageId());
            collectionVo.setUid(vo.sendId);

            if (mConversation.getType() == 2) {
                collectionVo.setName(vo.name + " - " + mConversation.getName());
            } else {
                collectionVo.setName(vo.name);
            }
            collectionVo.setCollectTime(AccountManager.getInstance().getServerTime());
            collectionVo.setContentType(vo.type);
            if (vo instanceof AudioMessageVo) {
                AudioMessageVo audioMessageVo = (AudioMessageVo) vo;
                collectionVo.setAudioVo(audioMessageVo.audio);
            } else if (vo instanceof PositionMessageVo) {
                PositionMessageVo positionMessageVo = (PositionMessageVo) vo;
                collectionVo.setPositionVo(positionMessageVo.positionVo);
            } else if (vo instanceof ImageMessageVo) {
                ImageMessageVo imageMessageVo = (ImageMessageVo) vo;
                collectionVo.setPictureVo(imageMessageVo.picture);
            } else if (vo instanceof AssistantMessageVo) {
                AssistantMessageVo assistantMessageVo = (AssistantMessageVo) vo;
                collectionVo.setAssistantVo(assistantMessageVo.assistantVo);
            } else if (vo instanceof TextMessageVo) {
                collectionVo.setTextVo(vo.getContent());
            }

            AppContext.getInstance().getCollectionManager().addCollection(collectionVo)
                    .compose(RxTransformers.completableTransformer())
                    .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            showToast(getString(com.belrebex.base.R.string.chat_collect_success));
                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast(getString(com.belrebex.base.R.string.chat_collect_fail));
                        }
                    });


        } else if (item.equals(getString(com.belrebex.base.R.string.add_to_customsmile))) {
            if (vo instanceof CustomSmileMessageVo) {
                // Adds the sticker only when the manager's check on the current count passes.
                // Success shows a toast.
                loadCustomSmiles();
                // Adds the smile only while the sticker manager's check on the current count
                // passes.
                if (AppContext.getInstance().getCustomSmileManager().checkCanAdd(this, mCustomSmileList.size())) {
                    CustomSmileMessageVo messageVo = (CustomSmileMessageVo) vo;
                    if (messageVo != null && messageVo.customSmileVo != null) {
                        CustomSmileVo customSmileVo = messageVo.customSmileVo;
                        IconDetail iconDetail = new IconDetail();
                        iconDetail.setHigh(customSmileVo.getHeight());
                        iconDetail.setWidth(customSmileVo.getWidth());
                        iconDetail.setIsGif(customSmileVo.isGif());
                        iconDetail.setIconId(customSmileVo.getIconId());
                        iconDetail.setUrl(customSmileVo.getUrl());
                        AppContext.getInstance().getCustomSmileManager().addSmile(iconDetail, "", new DataCallback<CustomSmileEntity>(this) {
                            @Override
                            protected void onDataSuccess(CustomSmileEntity customSmileEntity) {
                                onAdded(customSmileEntity);
                            }

                            protected void onAdded(CustomSmileEntity response) {
                                ToastUtils.show(ChatDetailActivity.this, getString(com.belrebex.base.R.string.add_success));
                            }
                        });
                    }
                }
            }
        } else if (getString(com.belrebex.base.R.string.more).equals(item) && mMessageAdapter != null) {
            // Needs the adapter, because select mode lives there.
            setSelectMode(true);
        }
    }

    final void onReplyShown() {
        // Opens the keyboard and scrolls to the end, so the new reply is in view.
        KPSwitchConflictUtil.showKeyboard(mPanelLy, mInputEdit);
        scrollToBottom();
    }

    /**
     * Same fetch as the disk copy, but remote urls go through getPictureUrl and the bytes are
     * saved to the gallery.
     */
    private void saveToAlbum() {
        String content = mSelectedMessage.getContent();
        if (!TextUtils.isEmpty(content)) {
            Uri uri;
            if (!content.startsWith("http")) {
                uri = Uri.parse("file://" + content);
            } else {
                uri = Uri.parse(CoreHelper.getPictureUrl(content));
            }

            DataSource<CloseableReference<PooledByteBuffer>> dataSource =
                    Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(uri), this);
            dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                @Override
                public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> source) {
                    try {
                        CloseableReference<PooledByteBuffer> imageReference = source.getResult();
                        if (imageReference != null) {
                            try {
                                PooledByteBuffer buffer = imageReference.get();
                                int length = buffer.size();
                                byte[] bytes = new byte[length];
                                buffer.read(0, bytes, 0, length);
                                CoreHelper.saveImageToGallery(ChatDetailActivity.this, bytes);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                CloseableReference.closeSafely(imageReference);
                            }
                        }
                    } finally {
                        source.close();
                    }
                }

                @Override
                public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> source) {

                }

                @Override
                public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> source) {

                }
            }, UiThreadImmediateExecutorService.getInstance());
        }
    }

    private void loadCustomSmiles() {
        // Only the first call loads from the manager; later calls keep the list as edited by
        // events.
        if (mCustomSmileList == null) {
            mCustomSmileList = new ArrayList<>();
            List<CustomSmileEntity> result = AppContext.getInstance().getCustomSmileManager().getCustomSmiles();
            if (result != null) {
                mCustomSmileList.addAll(result);
            }
        }
    }

    private void forwardMessage(MessageVo messageVo) {
        // Opens the chat picker for one message. If it cannot be converted, nothing opens.
        ForwardMessageVo message = MessageForwarder.toForwardMessage(messageVo, mImageIndex);
        if (message != null) {
            SelectChatActivity.startActivity(this, message);
        }

    }

    /**
     * Messages that MessageForwarder cannot convert are skipped, and nothing opens if none
     * remain. Every message uses the same mImageIndex.
     */
    private void forwardMessages(List<MessageVo> messageVoList) {
        if (!CollectionUtils.isEmpty(messageVoList)) {
            ArrayList<ForwardMessageVo> forwardMessageVoList = new ArrayList<ForwardMessageVo>();
            ForwardMessageVo vo = null;
            for (int i = 0; i < messageVoList.size(); i++) {
                vo = MessageForwarder.toForwardMessage(messageVoList.get(i), mImageIndex);
                if (vo != null) {
                    forwardMessageVoList.add(vo);
                }
            }

            if (!CollectionUtils.isEmpty(forwardMessageVoList)) {
                SelectChatActivity.startActivity(this, forwardMessageVoList);
            }
        }
    }

    private void saveToDisk() {
        // Opens disk directory selection for the long-pressed image.
        DiskSelectDirActivity.startActivity(this, true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key release while the panel shows closes it and is consumed here, so
        // onBackPressed does not also run.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                mPanelLy.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLy);
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 表情面板 viewpage切换事件处理
     */
    public class PagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the dots and smile bar in step with the global page. The dot count changes
            // when entering a category with a different page count, and the dot index counts from
            // the category's first page: with a category starting at page 5, page 7 selects dot 2.
            int pageCount = mEmojAdapter.getPageCountAt(position);
            if (mFacePageCount != pageCount) {
                mFacePageCount = pageCount;
                mFaceDotView.setImageCount(mFacePageCount);
            }
            mEmojAdapter.setPage(position);
            mFaceDotView.setSelection(position - mEmojAdapter.getPageStart(position));

            int currentItem = mSmileBar.getmCurPosition();
            // The bar moves when the adapter's type differs from the last one shown or from the
            // tab currently selected; the switch order matches the tab positions used in
            // onSmileBarSelected.
            if (mEmojType != mEmojAdapter.getEmojType() || mEmojType != EmojAdapter.EmojType.values()[currentItem]) {
                mEmojType = mEmojAdapter.getEmojType();
                switch (mEmojType) {
                    case SMILE:
                        mSmileBar.setCurSelectedItem(0);
                        break;
                    case CUSTOMSMILE:
                        mSmileBar.setCurSelectedItem(1);
                        break;
                    case BIGSMILE:
                        mSmileBar.setCurSelectedItem(2);
                        break;
                    case BIGSMILE2:
                        mSmileBar.setCurSelectedItem(3);
                        break;
                    case BIGSMILE3:
                        mSmileBar.setCurSelectedItem(4);
                        break;
                    case BIGSMILE4:
                        mSmileBar.setCurSelectedItem(5);
                        break;
                    case BIGSMILE5:
                        mSmileBar.setCurSelectedItem(6);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

}
