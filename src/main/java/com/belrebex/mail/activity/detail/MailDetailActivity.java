/*
 * Shows a single mail message and the actions available on it. initData reads the account, uid and
 * folder from the intent, fetches the message through MailManager and fills the header. It then
 * parses the body in a background task and renders it into the web view, along with a list of the
 * attachments that have no Content-ID. Inline images whose bodies are still missing are fetched
 * part by part and counted down in pendingAttachments, and the body is re-rendered once that count
 * reaches zero. The next and previous buttons do not launch another screen: they post a
 * replacement intent through the handler, so initData runs again on this same instance for the
 * neighbouring entry of switchBeans.
 */
package com.belrebex.mail.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;
import com.fsck.k9.mail.internet.MessageExtractor;
import com.fsck.k9.mail.internet.MimeUtility;
import com.google.gson.Gson;
import com.belrebex.component.thread.task.TaskCallback;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.scrollview.ScrollListView;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.eventbus.EventMail;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.widget.StatusPopupWindow;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.DialogItem;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.mail.MailWebView;
import com.belrebex.core.widget.mail.MailWebViewClient;
import com.belrebex.core.widget.mail.NonLockingScrollView;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.adapter.MailAttachmentAdapter;
import com.belrebex.mail.compose.BodyType;
import com.belrebex.mail.compose.ComposeMail;
import com.belrebex.mail.util.EmailValidator;
import com.belrebex.mail.util.MailActionHelper;
import com.belrebex.mail.manager.AccountSettings;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.model.AttachmentInfo;
import com.belrebex.mail.model.ImapPart;
import com.belrebex.mail.message.MailContentParser;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.util.HtmlUtils;
import com.belrebex.mail.util.MailFolderHelper;
import com.belrebex.mail.util.TextConverter;
import com.belrebex.mail.vo.MailShareVO;
import com.belrebex.mail.vo.MessageViewInfo;
import com.belrebex.mail.vo.PeopleListVo;
import com.belrebex.mail.vo.ScheduleAttach;
import com.belrebex.mail.vo.SwitchBean;
import com.belrebex.protocol.Emailshare.EmailShareReq;
import com.belrebex.protocol.Emailshare.FileInfo;
import com.belrebex.qoffice.biz.clouddisk.ChoiceopenFileAppActivity;
import com.belrebex.qoffice.biz.clouddisk.DownloadActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.persondetail.helper.PersonDetailHelper;
import com.belrebex.qoffice.biz.umeet.PhoneCallUtils;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 邮件详情
 */
public class MailDetailActivity extends MailBaseActivity {
    /**
     * Result extra key. deleteMessage puts the uid of the deleted mail under it before returning
     * RESULT_OK to the caller.
     */
    public static final String DELETE_UID = "uid";
    /**
     * Intent extra key for the ordered list of mails that findSwitchBean walks for previous/next
     * navigation. startActivity writes the same literal text "SwitchBean".
     */
    public static final String SWITCHBEAN = "SwitchBean";
    /**
     * Request code passed to startActivityForResult by startActivity, so the caller can match the
     * delete result carrying DELETE_UID.
     */
    public static final int Result_MailDetailActivity = 10000;
    /**
     * Handler message code whose obj is the intent of the mail to switch to. Pending ones are
     * removed before a new one is queued.
     */
    private static final int UPDATEDETAIL = 1;
    @BindView(R.id.tv_mail_detail_send)
    TextView tvMailDetailSend;
    /**
     * Star marker. It is visible only while the message has Flag.FLAGGED, as set in initListeners
     * and updated ahead of the server call in toggleFlag.
     */
    @BindView(R.id.tv_mail_detail_star)
    ImageView tv_mail_detail_star;
    /**
     * Progress bar for the quick-reply send. It is shown in onBeforeCall, moved to 25, 50 and 100
     * by the background steps, and hidden on success or failure.
     */
    @BindView(R.id.progressMail)
    ProgressBar progressMail;
    @BindView(R.id.tv_mail_detail_time)
    TextView tvMailDetailTime;
    @BindView(R.id.tv_mail_detail_attachment_top_font)
    FontIcon tvMailDetailAttachmentTopFont;
    @BindView(R.id.tv_mail_detail_attachment_top)
    TextView tvMailDetailAttachmentTop;
    /**
     * Scroll container that the top attachment counter scrolls to the attachment list; the target
     * offset is computed in onClick.
     */
    @BindView(R.id.detail_scrollview)
    NonLockingScrollView detailScrollview;
    @BindView(R.id.tv_mail_detail_subject)
    TextView tvMailDetailSubject;
    @BindView(R.id.tv_mail_detail_all_people)
    TextView tvMailDetailAllPeople;
    @BindView(R.id.lv_mail_detail_attachment)
    ScrollListView lvMailDetailAttachment;
    @BindView(R.id.mail_detail_webview)
    MailWebView mailDetailWebview;
    @BindView(R.id.tv_mail_detail_attachment_bottom)
    TextView tvMailDetailAttachmentBottom;
    /**
     * Quick-reply input. bindHeader sets its sized hint, and the watcher added in initListeners
     * recolours the send button and underline by whether it is empty.
     */
    @BindView(R.id.et_mail_detail_restore)
    EditText etMailDetailRestore;
    @BindView(R.id.quick_send)
    Button quickSend;
    @BindView(R.id.tv_mail_detail_show_pic)
    TextView tvMailDetailShowPic;
    /**
     * Banner offering to load pictures. It is shown exactly when needsPicPrompt is true, and
     * webViewDivider takes the opposite visibility.
     */
    @BindView(R.id.rl_mail_detail_load_pic)
    RelativeLayout rlMailDetailLoadPic;
    @BindView(R.id.webview_divider)
    View webViewDivider;
    /**
     * Memo entry for this mail. initData hides it for folder types 3 to 6 as returned by
     * MailFolderHelper.getFolderType.
     */
    @BindView(R.id.schedule_mail)
    View schedule_mail;
    /*底部回复，转发，删除栏*/
    @BindView(R.id.reply_quick)
    View barReplyQuick;
    @BindView(R.id.set_unread)
    View barSetUnread;
    @BindView(R.id.reply_or_forward)
    View barReplyOrForward;
    @BindView(R.id.delete_mail)
    View barDeleteMail;
    @BindView(R.id.ll_attachment)
    LinearLayout llAttachment;
    @BindView(R.id.bottom_line)
    View bottomLine;
    @BindView(R.id.action_chat)
    View actionChat;
    @BindView(R.id.action_phone)
    View actionPhone;
    @BindView(R.id.action_youban)
    View actionYouban;
    /**
     * Next-mail button. initListeners enables it only when findSwitchBean(true) finds an entry
     * after the current uid.
     */
    @BindView(R.id.nextMail)
    FontIcon nextMail;
    /**
     * Previous-mail button. It is enabled only when findSwitchBean(false) finds an entry before
     * the current uid.
     */
    @BindView(R.id.fontMail)
    FontIcon fontMail;
    /**
     * Numeric id of the logged-in user, parsed in getIntentData. It is used to drop the user from
     * picked reminder members and from target user lists.
     */
    private long myUid;
    /**
     * Uid of the mail on screen. The next/previous handlers overwrite it before the reload, and
     * findSwitchBean searches switchBeans for it.
     */
    private String uid;
    /**
     * Account该邮件所属的Account
     */
    private Account account;
    /**
     * 这封邮件所在的文件夹名称
     */
    private String folderName;
    /**
     * The mail being shown. It is fetched in initListeners and fetched again by
     * refreshAttachmentList and checkLoadMessageAtt so newly downloaded parts become visible.
     */
    private MailMessage message;
    private MailManager mailManager;
    /**
     * Reply/reply-all/forward popup built by createReplyPopup; dismissPopup(1) closes it.
     */
    private StatusPopupWindow replyPopup;
    /**
     * Delete/unread popup built by createMorePopup; dismissPopup(2) closes it.
     */
    private StatusPopupWindow morePopup;
    private View replyPopupView;
    private View morePopupView;
    /**
     * Dialog holding the free-text quick reply. A new one is created each time the custom item is
     * chosen.
     */
    private ConfirmDialog customReplyDialog;
    /**
     * Created on first use and reused; showNoTextDialog replaces its content view on every show.
     */
    private ConfirmDialog noTextDialog;
    /**
     * Text that sendQuickReply sends as the reply body. Every caller assigns it immediately before
     * calling sendQuickReply.
     */
    private String replyContent;
    /**
     * SwitchBean集合
     */
    private ArrayList<SwitchBean> switchBeans;
    /**
     * Delivers the delayed UPDATEDETAIL message from the next/previous buttons. It swaps in the
     * carried intent and reruns initData, so the same activity instance reloads with the other
     * mail's extras.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null && msg.what == UPDATEDETAIL) {
                if (msg.obj instanceof Intent) {
                    setIntent((Intent) msg.obj);
                    initData();
                }
            }
            // Returning false still lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * 用户
     */
    private UserVo currentUser;
    private Context context;
    /**
     * Contacts found for the mail's addresses, keyed by address. queryPeopleThenAct refills it on
     * a worker and its completion actions read it.
     */
    private Map<String, UserVo> usersByEmail = new HashMap<>();
    /**
     * Every sender, To and Cc address in that order, built by bindHeader. A person listed twice
     * appears twice.
     */
    private List<String> allEmails;
    private String subject;
    /**
     * Sender entries from the latest collectPeopleVos call. They are handed to PeopleListActivity
     * separately from the full grouped list.
     */
    ArrayList<PeopleListVo> peopleList = new ArrayList<>();
    private ListDialog moreDialog;
    /**
     * Adapter position of the last attachment tapped. The copy-failure fallback uses it to pick
     * the index sent to DownloadActivity.
     */
    private int selectedAttachment;
    private boolean downloadFlag;
    /**
     * Web view client created for each render from the message root part. buildShareVO reads the
     * web pictures it has collected.
     */
    private MailWebViewClient webClient;
    /**
     * Body text last written into the web view; buildShareVO also sends it as the shared mail
     * body.
     */
    private String bodyText;
    private ListDialog replyDialog;
    private ListDialog replyOrForwardDialog;
    private ComposeMail draft;
    /**
     * Positions, within the full attachment list, of attachments without a Content-ID. Adapter
     * position k maps to attachmentIndexes.get(k) when the full-list index is handed to
     * DownloadActivity.
     */
    private List<Integer> attachmentIndexes;
    private Address[] fromAddresses;
    private Address[] toAddresses;
    private Address[] ccAddresses;
    /**
     * Set once the inline images are settled, either because nothing needed fetching or because
     * pendingAttachments counted down to zero. It is volatile because task callbacks write it.
     */
    private volatile boolean attachmentsReady;
    /**
     * Star state the mail will have after the pending toggle; toggleFlag's completion event
     * reports it.
     */
    private boolean flaggedAfterToggle = false;
    /**
     * Countdown of attachments still being checked for inline fetching. checkAndAddAttachment and
     * checkLoadMessageAtt decrement it, and hasInlineAttachments also overwrites it with the
     * attachment count.
     */
    private int pendingAttachments = 0;
    /**
     * Kept so that a rerun of initListeners can remove the previous watcher before adding a new
     * one; without that, each mail switch would stack another watcher.
     */
    private TextWatcher restoreWatcher;
    /**
     * Top bar whose height is subtracted when computing the attachment scroll target.
     */
    @BindView(com.belrebex.base.R.id.topBar)
    RelativeLayout topBar;

    /**
     * Opens the mail with an empty neighbour list, so both the next and previous buttons end up
     * disabled.
     */
    public static void startActivity(Activity activity, Account account, String uid, String folderName) {
        startActivity(activity, account, uid, folderName, new ArrayList<SwitchBean>());
    }

    /**
     * Writes the four extras that getIntentData reads back. The activity is started for a result
     * so the caller receives DELETE_UID after a delete.
     */
    public static void startActivity(Activity activity, Account account, String uid, String folderName, ArrayList<SwitchBean> switchBeans) {
        Intent intent = new Intent(activity, MailDetailActivity.class);
        intent.putExtra("Account", account);
        intent.putExtra("uid", uid);
        intent.putExtra("folderName", folderName);
        intent.putExtra("SwitchBean", switchBeans);
        activity.startActivityForResult(intent, Result_MailDetailActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound before initData, because initData writes to them while fetching
        // and binding the message.
        setContentView(R.layout.activity_mail_detail);
        context = this;
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Runs on creation and again after each next/previous switch. The intent must be read first,
     * because the fetch in initListeners needs account, folderName and uid.
     */
    private void initData() {
        getIntentData();
        initBack();
        setupPopups();
        mailManager = MailManager.getInstance();
        // A failure to fetch the message, read its headers or set the views ends the activity
        // instead of showing a half-filled screen.
        try {
            initListeners();
            // Passing false means inline images are fetched here only if the account's picture
            // setting allows it; the show-pictures banner passes true instead.
            checkAddAttOfWebPic(false);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        int type = MailFolderHelper.getFolderType(folderName);
        // Folder types come from MailFolderHelper; for types 3, 4, 5 and 6 the memo entry is not
        // offered.
        if (type == 3 || type == 4 || type == 5 || type == 6) {
            schedule_mail.setVisibility(View.GONE);
        }

    }

    /**
     * Empties the visible content before a next/previous switch, so the old mail is not shown
     * during the 300 ms delay before the reload.
     */
    private void clearViews() {
        tvMailDetailSubject.setText("");
        tvMailDetailSend.setText("");
        tvMailDetailAttachmentTop.setText("");
        mailDetailWebview.stopLoading();
        mailDetailWebview.setText("");
        tvMailDetailAttachmentBottom.setText("");
        // Removing the adapter also drops the old attachment rows, and hiding llAttachment keeps
        // the section hidden until renderMessage decides again.
        lvMailDetailAttachment.setAdapter(null);
        llAttachment.setVisibility(View.GONE);
    }

    /**
     * Reads the account, uid and folder, and resolves the current user from the contact database.
     * An exception here, such as a non-numeric user id in Long.valueOf, finishes the activity.
     */
    public void getIntentData() {
        Intent intent = getIntent();
        try {
            account = (Account) intent.getSerializableExtra("Account");
            uid = intent.getStringExtra("uid");
            folderName = intent.getStringExtra("folderName");
            myUid = Long.valueOf(AccountManager.getInstance().getUid());
            currentUser = DbManager.getInstance().getContactManager().getUserByUid(myUid);
            // Without the extra, the list is left empty, so findSwitchBean returns null for both
            // directions.
            if (getIntent().hasExtra(SWITCHBEAN)) {
                switchBeans = (ArrayList<SwitchBean>) getIntent().getSerializableExtra(SWITCHBEAN);
            } else {
                switchBeans = new ArrayList<>();
            }
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Builds both popup windows up front so their buttons already route to onClick.
     */
    private void setupPopups() {
        createPopups();
    }

    /**
     * Fetches the message and fills the screen. Exceptions from the fetch or from bindHeader
     * propagate to initData, which finishes the activity.
     */
    private void initListeners() throws Exception {
        message = MailManager.getInstance().fetchMessage(account, folderName, uid);
        // Opening a mail, starred or not, posts the list-update event and marks it read on the
        // server.
        if (message.isSet(Flag.FLAGGED)) {
            tv_mail_detail_star.setVisibility(View.VISIBLE);
        } else {
            tv_mail_detail_star.setVisibility(View.GONE);
        }
        EventMail eventMail = new EventMail(15);
        eventMail.uid = uid;
        EventBus.getDefault().post(eventMail);//更新当前列表的单个状态
        // Marks the mail read using the folder name of the fetched message rather than the
        // folderName extra. The completable is subscribed without a result handler.
        mailManager.markMessageReadAsync(account, message.getMailFolder().getName(), uid)
                .compose(RxTransformers.completableTransformer())
                .subscribe();
        // bindHeader also starts the asynchronous body load, so the steps below run before the
        // body is rendered.
        bindHeader();

        // hasInlineAttachments parses the message again here, and as a side effect sets
        // pendingAttachments to the attachment count.
        if (!needsPicPrompt()) {
            rlMailDetailLoadPic.setVisibility(View.GONE);
            webViewDivider.setVisibility(View.VISIBLE);
        } else {
            rlMailDetailLoadPic.setVisibility(View.VISIBLE);
            webViewDivider.setVisibility(View.GONE);
        }
        tvMailDetailSend.setOnClickListener(this);
        tvMailDetailShowPic.setOnClickListener(this);
        tvMailDetailAllPeople.setOnClickListener(this);
        quickSend.setOnClickListener(this);
        tvMailDetailAttachmentTop.setOnClickListener(this);//计算附件位置，滚动到附件
        actionPhone.setOnClickListener(this);
        actionChat.setOnClickListener(this);
        actionYouban.setOnClickListener(this);
        barSetUnread.setOnClickListener(this);
        barReplyQuick.setOnClickListener(this);
        barReplyOrForward.setOnClickListener(this);
        barDeleteMail.setOnClickListener(this);
        schedule_mail.setOnClickListener(this);
        nextMail.setOnClickListener(this);
        fontMail.setOnClickListener(this);
        // Both buttons are re-evaluated on every reload, because the position of uid within
        // switchBeans changes with each switch.
        if (findSwitchBean(true) == null) {
            nextMail.setEnabled(false);
        } else {
            nextMail.setEnabled(true);
        }
        if (findSwitchBean(false) == null) {
            fontMail.setEnabled(false);
        } else {
            fontMail.setEnabled(true);
        }
        // removeTextChangedListener is called with null on the first run, before any watcher
        // exists.
        etMailDetailRestore.removeTextChangedListener(restoreWatcher);
        etMailDetailRestore.addTextChangedListener(restoreWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Grey underline and send text while the box is empty; brand colour as soon as it
                // holds any character, even spaces. The send handler checks the trimmed text
                // separately.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    bottomLine.setBackgroundColor(getResources().getColor(R.color.c_dc));
                    quickSend.setTextColor(getResources().getColor(R.color.c_dc));
                } else {
                    bottomLine.setBackgroundColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
                    quickSend.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
                }
            }
        });
    }

    /**
     * Created once and reused. Item 0 replies to the sender, item 1 replies to all (the true flag)
     * and item 2 forwards; each item logs its analytics event before opening MailWriteActivity.
     */
    private void showReplyDialog() {
        if (replyOrForwardDialog == null) {
            replyOrForwardDialog = new ListDialog(this, getResources().getStringArray(com.belrebex.base.R.array.reply_or_forward), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            EventLogger.logEvent(814);
                            MobclickAgent.onEvent(MailDetailActivity.this, "email_detailpage_repliybutton_click");
                            MailWriteActivity.startActionReply(MailDetailActivity.this, account, message, false, null);
                            break;
                        case 1:
                            EventLogger.logEvent(815);
                            MobclickAgent.onEvent(MailDetailActivity.this, "email_detailpage_repliyallbutton_click");
                            MailWriteActivity.startActionReply(MailDetailActivity.this, account, message, true, null);
                            break;
                        case 2:
                            EventLogger.logEvent(816);
                            MobclickAgent.onEvent(MailDetailActivity.this, "email_detailpage_forwardbutton_click");
                            MailWriteActivity.startActionForward(MailDetailActivity.this, account, message, null);
                            break;
                        default:
                            break;
                    }
                    replyOrForwardDialog.dismiss();
                }
            });
        }
        // Avoids showing the dialog a second time while it is already visible.
        if (!replyOrForwardDialog.isShowing()) {
            replyOrForwardDialog.show();
        }
    }

    /**
     * The picture banner is needed only when an inline image still lacks its body and the account
     * setting would not load pictures on its own.
     */
    private boolean needsPicPrompt() {
        return hasInlineAttachments() && !this.shouldLoadPictures();
    }

    /**
     * Parses the message, scans the attachments of the first container and stops at the first
     * pending inline one. For example, [file, pending inline] returns true when i is 1. A parse
     * failure or a missing attachment list gives false.
     */
    private boolean hasInlineAttachments() {
        try {
            MessageViewInfo messageViewInfo = MailContentParser.parse(this, this.message);
            MessageViewInfo.MessageViewContainer attach = messageViewInfo.containers.get(0);
            if (attach != null && attach.attachments != null) {
                // This overwrites the shared countdown with the full attachment count, including
                // non-inline files.
                this.pendingAttachments = attach.attachments.size();
                int i = 0;
                while (true) {
                    int n;
                    n = i;
                    if (i < this.pendingAttachments) {
                        if (this.isInlinePending(attach.attachments.get(i))) {
                            return true;
                        }
                        i = n + 1;
                    } else {
                        return false;
                    }
                }
            }
            return false;
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据邮件附带的地址获取名字
     */
    public String getAddressPersonal(Address add) {
        Address address = MailManager.getInstance().normalizeAddress(add);
        if (address == null) {
            return "";
        }
        return TextUtils.isEmpty(address.getPersonal()) ? address.getAddress() : address.getPersonal();
    }

    /**
     * Splits the sender, To and Cc addresses into the shared arrays and allEmails, then fills the
     * subject, time and sender views. It reads fromAddresses[0], so it relies on at least one From
     * address, and it ends by starting the asynchronous body load.
     */
    private void bindHeader() throws MessagingException {
        fromAddresses = message.getFrom();
        toAddresses = message.getRecipients(com.fsck.k9.mail.Message.RecipientType.TO);
        ccAddresses = message.getRecipients(com.fsck.k9.mail.Message.RecipientType.CC);
        allEmails = new ArrayList<>();
        for (Address fromAddress : fromAddresses) {
            allEmails.add(fromAddress.getAddress());
        }
        for (Address toAddress : toAddresses) {
            allEmails.add(toAddress.getAddress());
        }
        for (Address ccAddress : ccAddresses) {
            allEmails.add(ccAddress.getAddress());
        }
        subject = message.getSubject();
        if (TextUtils.isEmpty(subject)) {
            // A blank subject is replaced by the localized no-subject text. That text is also what
            // sendQuickReply later reads back from the subject view.
            subject = getString(com.belrebex.base.R.string.general_no_subject);
        }
        tvMailDetailSubject.setText(subject);
        tvMailDetailTime.setText(formatTime(message.getSentDate()));
        tvMailDetailSend.setText(getAddressPersonal(fromAddresses[0]));
        // trimQuotes strips quote characters that the sender's display name may carry.
        if (tvMailDetailSend.getText() != null) {
            String trim = PersonDetailHelper.trimQuotes(tvMailDetailSend.getText().toString());
            tvMailDetailSend.setText(trim);
        }
        String text = getAddressPersonal(fromAddresses[0]);
        String string = String.format(getString(com.belrebex.base.R.string.mail_detail_fast_send), text);
        SpannableString ss = new SpannableString(string);
        // The hint font size shrinks with the hint length and is clamped to 8..15 sp. For example,
        // 30 characters give 350/30 = 11 sp, 20 characters give 17, clamped to 15, and 50
        // characters give 7, raised to 8.
        int size = 350 / string.length();
        if (size > 15) {
            size = 15;
        }
        if (size < 8) {
            size = 8;
        }
        AbsoluteSizeSpan sp = new AbsoluteSizeSpan(size, true);//设置字体大小 true表示单位是sp
        ss.setSpan(sp, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        etMailDetailRestore.setHint(new SpannedString(ss));
        loadMessageContent();
    }

    /**
     * Parses the message on a worker and renders the first container on the main thread. The
     * one-element array passes the container between the two callbacks. onDestroy cancels the
     * "loadMessageContent" group, and a failure shows a request-failed toast.
     */
    private void loadMessageContent() {
        final MessageViewInfo.MessageViewContainer[] mtc = new MessageViewInfo.MessageViewContainer[1];
        submitTask("loadMessageContent", "loadMessageContent", 1, new TaskCallback<Void>() {
            @Override
            public Void doBackground() throws Exception {

                MessageViewInfo mi = MailContentParser.parse(MailDetailActivity.this, message);
                MessageViewInfo.MessageViewContainer mc = mi.containers.get(0);
                mtc[0] = mc;
                return super.doBackground();
            }

            @Override
            public void onComplete(Void result) {
                if (mtc[0] != null) {
                    try {
                        // If rendering throws a MessagingException, the body stays empty and the
                        // error is only printed.
                        renderMessage(mtc[0]);
                    } catch (MessagingException e) {
                        e.printStackTrace();
                    }
                }
                super.onComplete(result);
            }

            @Override
            public void onException(Throwable e) {
                ToastUtils.showText(MailDetailActivity.this, getString(com.belrebex.base.R.string.req_server_fail));
                super.onException(e);
            }
        });
    }

    /**
     * Replaces the web view client with one built from the message root part, writes the body and
     * then builds the attachment section. The section stays hidden when every attachment is
     * inline.
     */
    private void renderMessage(final MessageViewInfo.MessageViewContainer mc) throws MessagingException {
        mailDetailWebview.resetState();
        webClient = MailWebViewClient.newInstance(mc.rootPart);
        mailDetailWebview.setWebViewClient(webClient);
        bodyText = mc.text;
        // A body referring to images unblocks network images in the web view, independently of the
        // account picture setting.
        if (bodyText != null && HtmlUtils.containsImages(bodyText)) {
            this.setLoadPictures(true);
        }
        mailDetailWebview.setText(bodyText);
        // This also rebuilds attachmentIndexes, which the item click listener below depends on.
        int downloadCount = countDownloadableAttachments();

        if (downloadCount == 0) {
            tvMailDetailAttachmentTopFont.setVisibility(View.GONE);
            llAttachment.setVisibility(View.GONE);
        } else {
            llAttachment.setVisibility(View.VISIBLE);
            tvMailDetailAttachmentTop.setText(downloadCount + "");
            tvMailDetailAttachmentTopFont.setVisibility(View.VISIBLE);
            tvMailDetailAttachmentBottom.setText(String.format(getString(com.belrebex.base.R.string.mail_detail_attachment), downloadCount));
            // The adapter list and attachmentIndexes both keep attachments without a Content-ID in
            // their original order, so row positions line up with the indexes list.
            MailAttachmentAdapter adapter = new MailAttachmentAdapter(MailDetailActivity.this, getNonInlineAttachments(mc.attachments));
            lvMailDetailAttachment.setAdapter(adapter);
            lvMailDetailAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                /**
                 * 附件点击打开事件，判断该文件是否下载过，下载过则调用ChoiceopenFileAppActivity打开文件，
                 *            未下载过则调用DownloadActivity，进行loading
                 *
                 */

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                    // Taps beyond the index list are ignored, which covers a list that is still
                    // null or has fewer entries than the adapter.
                    if (attachmentIndexes != null && attachmentIndexes.size() > position) {
                        selectedAttachment = position;
                        // A non-null tag on the row title leads to the local-copy path; a null tag
                        // goes straight to DownloadActivity with the full-list index for that row.
                        String tag = (String) ((TextView) view.findViewById(com.belrebex.base.R.id.tv_title)).getTag();
                        if (tag != null) { //此处可判断该文件是否下载过
                            final AttachmentInfo info = getNonInlineAttachments(mc.attachments).get(position);
                            String hash = Md5Utils.getStringMd5(info.uri.toString());
                            // The cache file name is the MD5 of the attachment URI plus the
                            // extension of its display name, so the same attachment maps to the
                            // same file and a second tap opens the cached copy.
                            final String path = FileUtils.getCacheDirPath(MailDetailActivity.this) + File.separator + "mailDwonlaod" + File.separator + hash + "." + FileUtils.getExtension(info.displayName);
                            File f = new File(path);
                            if (f.exists()) {
                                ChoiceopenFileAppActivity.startActivity(MailDetailActivity.this, 4, path, info.displayName, info.size);
                            } else {
                                final String key = "copy";
                                // The copy runs in the background. On success the copy is opened,
                                // and on any exception the screen falls back to DownloadActivity
                                // for that attachment.
                                submitTask(key, new TaskCallback<Void>() {

                                    @Override
                                    public Void doBackground() throws Exception {
                                        File f = new File(path);
                                        if (!f.exists()) {
                                            f.createNewFile();
                                        }
                                        boolean copied = false;
                                        InputStream input = null;
                                        OutputStream output = null;
                                        try {
                                            input = getContentResolver().openInputStream(info.uri);
                                            output = new FileOutputStream(f);
                                            IOUtils.copy(input, output);
                                            output.flush();
                                            copied = true;
                                        } finally {
                                            IOUtils.closeQuietly(input);
                                            IOUtils.closeQuietly(output);
                                            // Deleting an incomplete copy keeps f.exists() from
                                            // later treating a partial file as cached.
                                            if (!copied) {
                                                f.delete();
                                            }
                                        }
                                        return super.doBackground();
                                    }

                                    @Override
                                    public void onComplete(Void result) {
                                        ChoiceopenFileAppActivity.startActivity(MailDetailActivity.this, 4, path, info.displayName, info.size);
                                        super.onComplete(result);
                                    }

                                    @Override
                                    public void onException(Throwable e) {

                                        // selectedAttachment holds the position of the latest tap,
                                        // which the copy started from unless another row was
                                        // tapped meanwhile.
                                        DownloadActivity.startActivityforResult(MailDetailActivity.this, account, attachmentIndexes.get(selectedAttachment), uid, folderName, downloadFlag);
                                        super.onException(e);

                                    }
                                });
                            }
                        } else {
                            DownloadActivity.startActivityforResult(MailDetailActivity.this, account, attachmentIndexes.get(position), uid, folderName, downloadFlag);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns a null or empty input unchanged, so it can return null. Otherwise it builds a new
     * list that drops null items, items without a part and parts with a Content-ID.
     */
    private List<AttachmentInfo> getNonInlineAttachments(List<AttachmentInfo> attachments) {
        if (attachments == null || attachments.size() == 0) {
            return attachments;
        }
        List<AttachmentInfo> list = new ArrayList<>();
        for (AttachmentInfo item : attachments) {
            if (item != null && item.part != null && item.part.getContentId() == null) {
                list.add(item);
            }
        }
        return list;
    }

    public void setLoadPictures(boolean enable) {
        // Network images are blocked exactly when loading is disabled.
        mailDetailWebview.blockNetworkImages(!enable);
    }

    /**
     * Extracts the body in the requested format, converting the other part type when needed.
     *
     * @return the extracted text, or an empty string if neither part is found.
     */
    private String extractTextByType(com.fsck.k9.mail.Message message, BodyType format) throws MessagingException {
        // HTML prefers a text/html part and converts a text/plain one if that is all there is;
        // TEXT does the reverse. Any other format, or a message with neither part, falls through
        // to "".
        if (format == BodyType.HTML) {
            Part part = MimeUtility.findFirstPartByMimeType(message, "text/html");
            if (part != null) {
                String text = MessageExtractor.getTextFromPart(part);
                return text;
            } else {
                part = MimeUtility.findFirstPartByMimeType(message, "text/plain");
                if (part != null) {
                    String text = MessageExtractor.getTextFromPart(part);
                    return TextConverter.textToHtml(text);
                }
            }
        } else if (format == BodyType.TEXT) {
            Part part = MimeUtility.findFirstPartByMimeType(message, "text/plain");
            if (part != null) {
                String text = MessageExtractor.getTextFromPart(part);
                return text;
            } else {
                part = MimeUtility.findFirstPartByMimeType(message, "text/html");
                if (part != null) {
                    String text = MessageExtractor.getTextFromPart(part);
                    return TextConverter.htmlToText(text);
                }
            }
        }
        return "";
    }

    /**
     * Builds the grouped list for PeopleListActivity. A header entry made from a label string is
     * followed by that group's people, in the order sender, To, Cc. As a side effect it replaces
     * the peopleList field with the sender entries.
     */
    private ArrayList<PeopleListVo> collectPeopleVos() {
        ArrayList<PeopleListVo> peopleVoList = new ArrayList<>();
        ArrayList<PeopleListVo> sendList = new ArrayList<>();
        ArrayList<PeopleListVo> ccList = new ArrayList<>();
        //from
        peopleList = buildPeopleList(fromAddresses, 4);//4 发件人
        if (peopleList != null && peopleList.size() > 0) {
            peopleVoList.add(new PeopleListVo(getString(com.belrebex.base.R.string.message_compose_from_hint)));
            peopleVoList.addAll(peopleList);
        }
        if (toAddresses != null && toAddresses.length > 0) {
            sendList = buildPeopleList(toAddresses, 2);//2 收件人
        }
        if (ccAddresses != null && ccAddresses.length > 0) {
            ccList = buildPeopleList(ccAddresses, 3);//3 抄送人
        }

        // When neither To nor Cc yields a valid person, for example when the user only received a
        // blind copy, the user is listed as the To recipient under the account email.
        if ((sendList == null || sendList.size() == 0) && (ccList == null || ccList.size() == 0)) {
            PeopleListVo peopleListVo = new PeopleListVo();
            peopleListVo.setEmail(account.getEmail());
            peopleListVo.setName(currentUser.name);
            peopleListVo.setType(2);
            if (sendList == null) {
                sendList = new ArrayList<>();
            }
            sendList.add(peopleListVo);
        }

        if (sendList != null && sendList.size() > 0) {
            peopleVoList.add(new PeopleListVo(getString(com.belrebex.base.R.string.message_compose_to_hint)));
            peopleVoList.addAll(sendList);
        }
        if (ccList != null && ccList.size() > 0) {
            peopleVoList.add(new PeopleListVo(getString(com.belrebex.base.R.string.message_compose_cc_hint_people)));
            peopleVoList.addAll(ccList);
        }
        return peopleVoList;
    }

    /**
     * Returns null when the array holds exactly one address with no email. Otherwise it keeps only
     * addresses that pass EmailValidator, so the result may be empty. Blank names become "".
     */
    private ArrayList<PeopleListVo> buildPeopleList(Address[] addressList, int type) {
        ArrayList<PeopleListVo> people = null;
        // 只有一个没有邮箱的地址时返回 null
        if (addressList.length == 1 && addressList[0].getAddress() == null) {
        } else {
            people = new ArrayList<>();
            for (Address address : addressList) {
                if (EmailValidator.isValid(address.getAddress())) {
                    PeopleListVo person = new PeopleListVo();
                    if (!TextUtils.isEmpty(address.getAddress())) {
                        person.setEmail(address.getAddress());
                    } else {
                        person.setEmail("");
                    }
                    if (!TextUtils.isEmpty(address.getPersonal())) {
                        person.setName(address.getPersonal());
                    } else {
                        person.setName("");
                    }
                    person.setType(type);
                    people.add(person);
                }
            }
        }
        return people;
    }

    /**
     * Fetches and parses the message again and rebinds the attachment rows, so a download finished
     * elsewhere shows its new state. Errors are only printed and leave the old rows in place.
     */
    protected void refreshAttachmentList() {
        try {
            message = MailManager.getInstance().fetchMessage(account, folderName, uid);
            MessageViewInfo mi = MailContentParser.parse(this, message);
            MessageViewInfo.MessageViewContainer mc = mi.containers.get(0);
            MailAttachmentAdapter adapter = new MailAttachmentAdapter(MailDetailActivity.this, getNonInlineAttachments(mc.attachments));
            lvMailDetailAttachment.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10002) {
                // The returned uids are boxed into a list for the phone selection.
                long[] uids = data.getLongArrayExtra("uids");
                List<Long> uidList = new ArrayList<>();
                for (long uid : uids) {
                    uidList.add(uid);
                }
                PhoneCallUtils.startPhoneSelectByIds(this, uidList);
            } else if (requestCode == 10003) {
                ArrayList<UserVo> members = new ArrayList<>();
                Serializable picked = data.getSerializableExtra("data");
                if (picked != null) {
                    members = removeSelfUser((ArrayList<UserVo>) picked);
                }
                TeamRemindVo vo = new TeamRemindVo();
                String body = TextUtils.isEmpty(message.getSubject()) ? getString(com.belrebex.base.R.string.mail_no_subject) : message.getSubject();
                vo.setContent(body);
                vo.setFromSource(1);
                vo.setMembersFromUserVo(members);
                // The attached data identifies this mail by subject, account email, uid and
                // folder, and is stored as JSON in the reminder's extra field.
                ScheduleAttach scheduleAttach = new ScheduleAttach(message.getSubject(), message.getMailAccount().getEmail(), message.getUid(), folderName);
                vo.setFromSource(1);
                String json = DensityUtil.toJson(scheduleAttach);
                vo.setExtra(json);
                CreateOrEditTeamRemindActivity.createEventActivity(this, vo);
            } else {
                // Any other OK result, such as a return from DownloadActivity, refreshes the
                // attachment rows.
                refreshAttachmentList();
            }

        }
    }

    /**
     * Removes only the first entry whose uid equals myUid, modifies the given list in place and
     * returns that same list.
     */
    private ArrayList<UserVo> removeSelfUser(ArrayList<UserVo> users) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).uid == myUid) {
                users.remove(i);
                break;
            }
        }
        return users;
    }

    /**
     * Builds the share payload for this mail. The email key is the MD5 of sender address + uid +
     * folder name, followed directly by the sent time in milliseconds as decimal digits. Any
     * exception is logged and null is returned, and callers pass that null on.
     */
    private MailShareVO buildShareVO() {
        MailShareVO shareVO = null;
        try {
            EmailShareReq emailShareReq = new EmailShareReq();
            fromAddresses = message.getFrom();

            emailShareReq.setFromName(getAddressPersonal(fromAddresses[0]));
            emailShareReq.setFromAddress(fromAddresses[0].getAddress());
            emailShareReq.setSubject(message.getSubject());
            emailShareReq.setBody(this.bodyText);
            emailShareReq.setEmailKey(Md5Utils.getStringMd5(fromAddresses[0].getAddress() + message.getUid() + message.getMailFolder().getName()) + message.getSentDate().getTime());
            ArrayList<AttachmentInfo> webPicList = webClient.getWebPictures();
            if (webPicList != null && webPicList.size() > 0) {
                ArrayList<FileInfo> images = new ArrayList<>();
                for (AttachmentInfo attachmentInfo : webPicList) {
                    // Each web picture is read fully to compute its MD5, and the stream is closed
                    // even if hashing fails.
                    InputStream ins = context.getContentResolver().openInputStream(attachmentInfo.uri);
                    FileInfo fileInfo = new FileInfo();
                    String path = attachmentInfo.uri.toString();
                    String md5;
                    try {
                        md5 = Md5Utils.getMd5(IOUtils.toByteArray(ins));
                    } finally {
                        IOUtils.closeQuietly(ins);
                    }
                    fileInfo.setName(attachmentInfo.fileName);
                    fileInfo.setFilePath(path);
                    fileInfo.setFileMd5(md5);
                    images.add(fileInfo);
                }
                emailShareReq.setImages(images);
            }
            shareVO = new MailShareVO(emailShareReq, message.getNumericUid(), message.getSentDate().getTime());

        } catch (Exception e) {
            AppLogger.logError("com/fsck/k9/mail", "getMailShareVO error ", e);
            shareVO = null;
        }
        return shareVO;
    }

    //按钮事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Setting uid before clearViews keeps findSwitchBean consistent with the target.
            // Dropping any queued UPDATEDETAIL means quick repeated taps load only the last
            // target, and the neighbour list travels along so navigation keeps working.
            case R.id.nextMail: {
                SwitchBean switchBeanNext = findSwitchBean(true);
                if (switchBeanNext != null) {
                    uid = switchBeanNext.uid;
                    clearViews();
                    handler.removeMessages(UPDATEDETAIL);
                    Intent mailDetailIntent = new Intent(context, MailDetailActivity.class);
                    mailDetailIntent.putExtra("Account", switchBeanNext.mAccount);
                    mailDetailIntent.putExtra("uid", switchBeanNext.uid);
                    // 文件夹名称
                    mailDetailIntent.putExtra("folderName", switchBeanNext.folderName);
                    mailDetailIntent.putExtra(SWITCHBEAN, switchBeans);
                    // This local Message shadows the message field within this block only.
                    Message message = handler.obtainMessage(UPDATEDETAIL);
                    message.obj = mailDetailIntent;
                    // The switch waits 300 ms, during which the views stay cleared.
                    handler.sendMessageDelayed(message, 300);
                }
                break;
            }
            // Mirror of the next-mail case, but for the entry before the current uid.
            case R.id.fontMail: {
                SwitchBean switchBeanFont = findSwitchBean(false);
                if (switchBeanFont != null) {
                    uid = switchBeanFont.uid;
                    clearViews();
                    handler.removeMessages(UPDATEDETAIL);
                    Intent mailDetailIntent = new Intent(context, MailDetailActivity.class);
                    mailDetailIntent.putExtra("Account", switchBeanFont.mAccount);
                    mailDetailIntent.putExtra("uid", switchBeanFont.uid);
                    // 文件夹名称
                    mailDetailIntent.putExtra("folderName", switchBeanFont.folderName);
                    mailDetailIntent.putExtra(SWITCHBEAN, switchBeans);
                    Message message = handler.obtainMessage(UPDATEDETAIL);
                    message.obj = mailDetailIntent;
                    handler.sendMessageDelayed(message, 300);
                }
                break;
            }
            // Only analytics events are sent for this id.
            case R.id.tv_mail_detail_star:
                EventLogger.logEvent(823);
                MobclickAgent.onEvent(this, "email_detailpage_markstarbutton_click");
                break;
            // Strips one leading quote, then one trailing 、, then one trailing quote. For example,
            // "Li"、 with a leading quote becomes Li"、, then Li", then Li.
            case R.id.tv_mail_detail_send:
                String name = getAddressPersonal(fromAddresses[0]);
                if (name.startsWith("\"")) {
                    name = name.substring(1);
                }
                if (name.endsWith("、")) {
                    name = name.substring(0, name.length() - 1);
                }
                if (name.endsWith("\"")) {
                    name = name.substring(0, name.length() - 1);
                }
                PersonDetailActivity.startActivityForMail(this, fromAddresses[0].getAddress(), name);
                break;
            case R.id.tv_mail_detail_attachment_top:
                EventLogger.logEvent(809);
                MobclickAgent.onEvent(this, "email_detailpage_attachment_click");
                // The scroll runs in a task's completion callback rather than inline. The target
                // is content height − attachment list height − bottom label height − top bar
                // height; for example 3000 − 400 − 60 − 120 = 2420.
                submitTask("scroll", "scroll", new TaskCallback<Void>() {
                    @Override
                    public void onComplete(Void result) {
                        detailScrollview.smoothScrollTo(0, detailScrollview.getChildAt(0).getMeasuredHeight() - lvMailDetailAttachment.getMeasuredHeight() - tvMailDetailAttachmentBottom.getMeasuredHeight() - topBar.getMeasuredHeight());
                        super.onComplete(result);
                    }
                });
                break;
            case R.id.tv_mail_detail_all_people:
                EventLogger.logEvent(801);
                MobclickAgent.onEvent(this, "email_viewallcontact_click");
                // buildShareVO may return null, and PeopleListActivity receives it as is.
                PeopleListActivity.startActivity(this, account, collectPeopleVos(), peopleList, message.getSubject(), buildShareVO());
                break;
            // Each of these three actions first loads the contacts for allEmails and then acts on
            // them.
            case R.id.action_chat:
                queryPeopleThenAct(R.id.action_chat);
                break;
            case R.id.action_phone:
                queryPeopleThenAct(R.id.action_phone);
                break;
            case R.id.action_youban:
                queryPeopleThenAct(R.id.action_youban);
                break;
            case R.id.tv_mail_detail_show_pic:
                // Passing true forces the inline image fetch regardless of the account picture
                // setting, with a progress dialog.
                checkAddAttOfWebPic(true);
                break;
            case R.id.quick_send:
                // Emptiness is judged on the trimmed text, but the untrimmed text is sent. The box
                // is cleared before the background send starts.
                if (!TextUtils.isEmpty(etMailDetailRestore.getText().toString().trim())) {
                    replyContent = etMailDetailRestore.getText().toString();
                    etMailDetailRestore.setText("");
                    sendQuickReply();
                } else {
                    showNoTextDialog();
                }
                break;
            // Rebuilds the quick-reply list on every tap from a string array. Choosing the custom
            // item opens an editor dialog, the cancel item only closes the list, and any other
            // item is sent as the reply body.
            case R.id.reply_quick:
                EventLogger.logEvent(4200);
                MobclickAgent.onEvent(this, "email_fastreply_click");
                List<DialogItem> replyItemList = new ArrayList<>();
                String[] mail_quickRepy_array = getResources().getStringArray(com.belrebex.base.R.array.mail_quick_repy);
                for (final String mail_quickRepy : mail_quickRepy_array) {
                    DialogItem dialogItem = new DialogItem() {
                        @Override
                        public void onClick() {
                            // Items are matched by their displayed text against string resources,
                            // so the array entries must equal those strings exactly.
                            if (getString(com.belrebex.base.R.string.custom).equals(getShowText())) {
                                EventLogger.logEvent(4203);
                                MobclickAgent.onEvent(MailDetailActivity.this, "email_fastreply_custom_click");
                                customReplyDialog = new ConfirmDialog(MailDetailActivity.this);
                                customReplyDialog.setTitle(getString(com.belrebex.base.R.string.custom));
                                final EditText input = new EditText(MailDetailActivity.this);
                                input.setTextSize(16);
                                input.setHint(getString(R.string.mail_hint));
                                input.setBackgroundColor(Color.WHITE);
                                input.setGravity(Gravity.CENTER_VERTICAL);

                                input.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                        DensityUtil.dip2px(MailDetailActivity.this, 50)));
                                customReplyDialog.setCustomView(input);
                                customReplyDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

                                    @Override
                                    public void onConfirm() {
                                        EventLogger.logEvent(4204);
                                        MobclickAgent.onEvent(MailDetailActivity.this, "email_fastreply_sendbutton_click");
                                        // The typed text is sent as it stands.
                                        replyContent = input.getText().toString();
                                        sendQuickReply();
                                        replyDialog.dismiss();
                                    }
                                });
                                customReplyDialog.setCancelListener(new ConfirmDialog.CancelListener() {
                                    @Override
                                    public void onCancel() {
                                        replyDialog.dismiss();
                                    }
                                });
                                customReplyDialog.show();
                            } else if (!getString(com.belrebex.base.R.string.cancel).equals(getShowText())) {
                                replyContent = getShowText();
                                if (MailDetailActivity.this.getString(com.belrebex.base.R.string.mail_quickRepy_a).equals(replyContent)) {
                                    EventLogger.logEvent(4201);
                                    MobclickAgent.onEvent(MailDetailActivity.this, "email_fastreply_text1_click");
                                } else if (MailDetailActivity.this.getString(com.belrebex.base.R.string.mail_quickRepy_b).equals(replyContent)) {
                                    EventLogger.logEvent(4202);
                                    MobclickAgent.onEvent(MailDetailActivity.this, "email_fastreply_text2_click");
                                }
                                sendQuickReply();
                            }
                            replyDialog.dismiss();
                        }

                        @Override
                        public String getShowText() {
                            return mail_quickRepy;
                        }
                    };
                    replyItemList.add(dialogItem);
                }
                replyDialog = new ListDialog(this, replyItemList, false);
                replyDialog.show();
                break;
            // Opens the more-actions list holding mark-unread and star/unstar.
            case R.id.set_unread:
                showMoreActionDialog();
                break;
            case R.id.reply_or_forward:
                EventLogger.logEvent(817);
                MobclickAgent.onEvent(this, "email_detailpage_reorfw_click");
                showReplyDialog();
                break;
            case R.id.schedule_mail:
                EventLogger.logEvent(2548);
                MobclickAgent.onEvent(this, "email_detail_pagepersonalreminder_click");
                // Creates a memo whose content is the subject and whose extra is the JSON link
                // back to this mail.
                ScheduleAttach scheduleAttach = new ScheduleAttach(message.getSubject(), message.getMailAccount().getEmail(), message.getUid(), folderName);
                //传入参数设置为新建备忘录备忘类型
                MemoVO memoVO = new MemoVO();
                Gson gson = new Gson();
                memoVO.setContent(message.getSubject());
                memoVO.setExtra(gson.toJson(scheduleAttach));
                memoVO.setFromSource(1);
                WorkbenchNavigator.getInstance().startMemoCreate(this, memoVO);
                break;
            case R.id.delete_mail:
                deleteMessage(message);
                break;
            // Popup buttons: each one closes its own popup, code 2 for the more popup and code 1
            // for the reply popup.
            case R.id.webview_delete:
                deleteMessage(message);
                dismissPopup(2);
                break;
            case R.id.webview_unread:
                // finish follows immediately after the unread task is submitted.
                markUnread();
                dismissPopup(2);
                finish();
                break;
            case R.id.webview_response:
                MailWriteActivity.startActionReply(MailDetailActivity.this, account, message, false, null);
                dismissPopup(1);
                break;
            case R.id.webview_response_all:
                MailWriteActivity.startActionReply(MailDetailActivity.this, account, message, true, null);
                dismissPopup(1);
                break;
            case R.id.webview_transmit:
                MailWriteActivity.startActionForward(MailDetailActivity.this, account, message, null);
                dismissPopup(1);
                break;
            default:
                break;
        }
        super.onClick(v);

    }

    /**
     * Each action uses its own task group. usersByEmail is cleared and refilled for the current
     * mail on each tap. The chosen action runs on completion with whatever users were found.
     */
    private void queryPeopleThenAct(final int what) {
        submitTask("queryPeople" + what, "queryPeople" + what, 1, new TaskCallback<Object>() {
            @Override
            public void onBeforeCall() {
                showProgressDialog();
                super.onBeforeCall();
            }

            @Override
            public Object doBackground() throws Exception {
                usersByEmail.clear();
                // A contact lookup is run for each address; addresses with no contact are skipped,
                // and a repeated address overwrites the same key.
                if (allEmails.size() > 0) {
                    for (int i = 0; i < allEmails.size(); i++) {
                        UserVo u = DbManager.getInstance().getContactManager().getUserByMail(allEmails.get(i));
                        if (u != null) {
                            usersByEmail.put(allEmails.get(i), u);
                        }
                    }
                }
                return super.doBackground();
            }

            @Override
            public void onComplete(Object result) {
                // The chosen action runs on completion, reading usersByEmail as filled by
                // doBackground.
                switch (what) {
                    case R.id.action_chat:
                        shareToChat();
                        break;
                    case R.id.action_phone:
                        callContact();
                        break;
                    case R.id.action_youban:
                        submitIssue();
                        break;
                    default:
                        break;
                }

                hideProgressDialog();
            }
        });
    }

    private void callContact() {
        MobclickAgent.onEvent(this, "email_detailpage_callbutton_click");
        EventLogger.logEvent(811);
        //不需要过滤自己
        MailActionHelper.startCall(MailDetailActivity.this, getTargetUsers(true), currentUser, subject, false);
    }

    /**
     * Contacts are deduplicated by uid through collectUsersByUid, so two addresses of the same
     * person give one entry. Passing false also drops the current user.
     */
    private List<UserVo> getTargetUsers(boolean needCurrentUser) {
        List<UserVo> users = new ArrayList<>();
        Map<Long, UserVo> usersByUid = collectUsersByUid();
        if (!needCurrentUser) {
            usersByUid.remove(myUid);
        }
        users.addAll(usersByUid.values());
        return users;
    }

    private void shareToChat() {
        // The share payload is built before the analytics events; it can be null if building it
        // failed.
        MailShareVO shareVO = buildShareVO();
        EventLogger.logEvent(810);
        MobclickAgent.onEvent(this, "email_detailpage_chatbutton_click");
        List<UserVo> chatUsers = new ArrayList<>();
        Map<Long, UserVo> usersByUid = collectUsersByUid();
        // The values are copied into chatUsers before myUid is removed from the map, so the chat
        // list still includes the current user whenever their address appears in the mail.
        chatUsers.addAll(usersByUid.values());

        //邮件里分享到聊天的，需要把自己加进去，另外还需要附加上分享的数据
        usersByUid.remove(myUid);
        MailActionHelper.startChat(MailDetailActivity.this, chatUsers, currentUser, subject, false, shareVO);
    }

    private void submitIssue() {
        EventLogger.logEvent(2549);
        MobclickAgent.onEvent(this, "email_detail_issues_submit_click");
        // The issue is created with the current user included among the members.
        List<UserVo> chatUsers = getTargetUsers(true);
        getTargetUsers(false);
        MailActionHelper.createIssue(this, chatUsers, currentUser, subject, message, folderName, false);
    }

    /**
     * Keys contacts by uid. A later contact with the same uid replaces the earlier one, and
     * HashMap keeps no order.
     */
    private Map<Long, UserVo> collectUsersByUid() {
        Map<Long, UserVo> users = new HashMap<>();
        for (UserVo u : usersByEmail.values()) {
            users.put(u.uid, u);
        }
        return users;
    }

    /**
     * Downloads the complete message in the background. On success recreate() rebuilds the
     * activity, so onCreate fetches and renders the now-complete message from scratch; on failure
     * only the progress dialog is closed.
     */
    public void downloadEntire() {
        submitTask("mailTask", "downLoadEntire", 0, new TaskCallback<Void>() {
            @Override
            public void onBeforeCall() {
                showProgressDialog();
                super.onBeforeCall();
            }

            @Override
            public Void doBackground() throws Exception {
                AppLogger.logObject("downloadEntire", "downloadEntire doBackground");
                MailManager.getInstance().downloadEntireMessage(account, folderName, message);
                return super.doBackground();
            }

            @Override
            public void onComplete(Void result) {
                AppLogger.logObject("downloadEntire", "downloadEntire onComplete");
                hideProgressDialog();
                recreate();
                super.onComplete(result);
            }

            @Override
            public void onException(Throwable e) {
                AppLogger.logObject("downloadEntire", "downloadEntire onException");
                hideProgressDialog();
                super.onException(e);
            }
        });
    }

    /**
     * The confirm listener has an empty body. Each show inflates a new text view with the tip and
     * sets it as the content.
     */
    public void showNoTextDialog() {
        if (noTextDialog == null) {
            noTextDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {

                }
            });
        }
        noTextDialog.setTitle(getString(com.belrebex.base.R.string.quick_send_no_text_title));
        TextView textView = (TextView) (View.inflate(this, com.belrebex.base.R.layout.dialog_text_view, null));
        textView.setText(getString(com.belrebex.base.R.string.quick_send_no_text_tip));
        noTextDialog.setCustomView(textView);
        noTextDialog.show();
    }

    /**
     * 发送快速回复的邮件
     */
    private void sendQuickReply() {
        // RESULT is passed to submitTask as the third argument, and the task shares the "mailTask"
        // group with toggleFlag.
        final int RESULT = 2;
        submitTask("mailTask", "sendMail", RESULT, new TaskCallback<Void>() {

            @Override
            public void onBeforeCall() {
                progressMail.setVisibility(View.VISIBLE);
                progressMail.setProgress(0);
                super.onBeforeCall();
            }

            @Override
            public Void doBackground() throws Exception {
                try {
                    // If the quoted draft cannot be built, the exception is passed on and nothing
                    // is sent.
                    String origText = extractTextByType(message, BodyType.HTML);
                    draft = MailFolderHelper.buildQuickReply(MailDetailActivity.this, message, origText, MailWriteActivity.QuoteStyle.PREFIX);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
                progress(0, 25);
                String newTitle = "";
                if (!TextUtils.isEmpty(tvMailDetailSubject.getText().toString())) {
                    // The subject view, which bindHeader filled, supplies the base title. After
                    // the PREFIX match is removed, the localized reply prefix is added unless the
                    // title already starts with "re:" in any case or with that prefix; "Budget"
                    // becomes reply_pre + "Budget".
                    newTitle = MailWriteActivity.PREFIX.matcher(tvMailDetailSubject.getText().toString()).replaceFirst("");
                    if (!newTitle.toLowerCase(Locale.US).startsWith("re:") && !newTitle.startsWith(getString(com.belrebex.base.R.string.reply_pre))) {
                        newTitle = getString(com.belrebex.base.R.string.reply_pre) + newTitle;
                    }
                }
                progress(0, 50);
                // The reply goes to the original From addresses, with the quoted draft attached.
                MailManager.getInstance().composeAndSend(MailDetailActivity.this, newTitle, replyContent, account, message.getFrom(), draft, true);
                progress(0, 100);
                return super.doBackground();
            }

            @Override
            public void onProgress(long phase, long progress, Object... extObj) {
                // Shows the percent reported by progress(0, n), that is 25, 50 or 100.
                progressMail.setProgress((int) progress);
                super.onProgress(phase, progress, extObj);
            }

            @Override
            public void onComplete(Void result) {
                // Toasts are skipped once the activity is finishing, but the progress bar is
                // hidden in both outcomes.
                if (!isFinishing()) {
                    ToastUtils.showResource(MailDetailActivity.this, com.belrebex.base.R.string.send_sms_success);
                }
                progressMail.setVisibility(View.GONE);
                super.onComplete(result);
            }

            @Override
            public void onException(Throwable e) {
                if (!isFinishing()) {
                    ToastUtils.showResource(MailDetailActivity.this, com.belrebex.base.R.string.send_sms_fail);
                }
                progressMail.setVisibility(View.GONE);
                super.onException(e);
            }
        });
    }

    private String formatTime(Date date) {
        // The date pattern comes from a string resource and uses the default locale; a new
        // formatter is built on each call.
        SimpleDateFormat dateFormat = new SimpleDateFormat(getString(com.belrebex.base.R.string.mail_detail_time));
        return dateFormat.format(date);
    }

    private void createPopups() {
        createReplyPopup();
        createMorePopup();
    }

    /**
     * The three buttons route to onClick. Touching the popup's own view dismisses it, and
     * returning false leaves the touch unconsumed.
     */
    private void createReplyPopup() {
        // reply popup
        replyPopupView = LayoutInflater.from(this).inflate(R.layout.mail_detail_send, null);
        View mReplyBtn = replyPopupView.findViewById(R.id.webview_response);
        View mReplyAllBtn = replyPopupView.findViewById(R.id.webview_response_all);
        View mForwardBtn = replyPopupView.findViewById(R.id.webview_transmit);
        mReplyBtn.setOnClickListener(this);
        mReplyAllBtn.setOnClickListener(this);
        mForwardBtn.setOnClickListener(this);
        // reply popup window
        replyPopup = new StatusPopupWindow(this, replyPopupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        replyPopup.setTouchable(true);
        replyPopup.setFocusable(true);
        replyPopupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup(1);
                return false;
            }
        });
    }

    /**
     * Same setup as the reply popup, for the delete and unread buttons, which close it with code
     * 2.
     */
    private void createMorePopup() {
        // more popup
        morePopupView = LayoutInflater.from(this).inflate(R.layout.mail_detail_more, null);
        View mDeleteBtn = morePopupView.findViewById(R.id.webview_delete);
        View mUnreadBtn = morePopupView.findViewById(R.id.webview_unread);
        mDeleteBtn.setOnClickListener(this);
        mUnreadBtn.setOnClickListener(this);
        // more popup window
        morePopup = new StatusPopupWindow(this, morePopupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        morePopup.setTouchable(true);
        morePopup.setFocusable(true);
        morePopupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup(2);
                return false;
            }
        });
    }

    // 1: 回复弹窗，2: 更多弹窗
    private void dismissPopup(int popupCode) {
        if (popupCode == 1 && replyPopup != null && replyPopup.isShowing()) {
            replyPopup.dismiss();
        } else if (popupCode == 2 && morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the groups that parse the message or fetch inline parts, since their callbacks
        // write to views.
        this.cancelTaskByGroupName("checkAndAddAttachment");
        this.cancelTaskByGroupName("loadMessageContentForPic");
        this.cancelTaskByGroupName("loadMessageContent");
    }

    /**
     * Image load mode 0 always loads pictures, mode 1 loads them only on Wi-Fi, and any other mode
     * does not load them.
     */
    private boolean shouldLoadPictures() {
        AccountSettings as = new AccountSettings(account);
        boolean flag;
        switch (as.getImgLoadMode()) {
            case 0:
                flag = true;
                break;
            case 1:
                flag = DensityUtil.isWifiConnected();
                break;
            default:
                flag = false;
                break;
        }
        return flag;
    }

    /**
     * A null or fully downloaded message needs no fetch and is marked ready at once. Otherwise the
     * fetch runs when the user asked for it (fromPic, which also shows the progress dialog) or
     * when the account setting allows it.
     */
    public void checkAddAttOfWebPic(boolean fromPic) {
        if (message == null || message.isSet(Flag.X_DOWNLOADED_FULL)) {
            this.attachmentsReady = true;
        } else if (fromPic || this.shouldLoadPictures()) {
            if (fromPic) {
                showProgressDialog();
            }
            final MessageViewInfo.MessageViewContainer[] mtc = new MessageViewInfo.MessageViewContainer[1];
            submitTask("loadMessageContentForPic", "loadMessageContentForPic", 1, new TaskCallback<Void>() {
                @Override
                public Void doBackground() throws Exception {
                    MessageViewInfo mi = MailContentParser.parse(MailDetailActivity.this, message);
                    MessageViewInfo.MessageViewContainer mc = mi.containers.get(0);
                    mtc[0] = mc;
                    return super.doBackground();
                }

                @Override
                public void onComplete(Void result) {
                    if (mtc[0] != null) {
                        if (mtc[0] == null || mtc[0].attachments == null) {
                            attachmentsReady = true;
                            return;
                        }
                        // With 3 attachments of which 1 is a pending inline image, the count
                        // starts at 3 and the two others drop it to 1 during this loop. The
                        // callbacks of the pending download run after the loop, so
                        // checkLoadMessageAtt takes it to 0.
                        int size = mtc[0].attachments.size();
                        if (size == 0) {
                            attachmentsReady = true;
                            return;
                        }
                        pendingAttachments = size;
                        for (int i = 0; i < size; i++) {
                            //这里取出附件内容
                            checkAndAddAttachment(account, mtc[0].attachments.get(i));
                        }
                    } else {
                        attachmentsReady = true;
                    }
                    super.onComplete(result);
                }

                @Override
                public void onException(Throwable e) {
                    ToastUtils.showText(MailDetailActivity.this, getString(com.belrebex.base.R.string.req_server_fail));
                    super.onException(e);
                }
            });
        } else {
            this.attachmentsReady = true;
        }
    }

    /**
     * A pending inline part is downloaded as an ImapPart, which is safe because isInlinePending
     * requires one. Both success and failure count it down through checkLoadMessageAtt, so the
     * countdown finishes even when a download fails. Anything else is counted down immediately.
     */
    private void checkAndAddAttachment(final Account acc, final AttachmentInfo attachmentInfo) {
        if (this.isInlinePending(attachmentInfo)) {
            final ImapPart imapPart = (ImapPart) attachmentInfo.part;
            final MailMessage mMessage = imapPart.getOwnerMessage();
            this.submitTask("checkAndAddAttachment", "checkAndAddAttachment", 2, new TaskCallback<Void>() {
                @Override
                public Void doBackground() throws Exception {
                    // The task itself is passed to downloadPart as its last argument.
                    MailManager.getInstance().downloadPart(acc, mMessage, attachmentInfo.part, this);
                    return super.doBackground();
                }

                @Override
                public void onComplete(Void result) {
                    checkLoadMessageAtt();
                    super.onComplete(result);
                }

                @Override
                public void onException(Throwable e) {
                    checkLoadMessageAtt();
                    super.onException(e);
                }
            });
        } else {
            pendingAttachments--;
            if (pendingAttachments == 0) {
                attachmentsReady = true;
            }
        }
    }

    /**
     * On the final countdown the activity marks itself ready and fetches the message again so the
     * downloaded parts are included. It then recomputes the picture banner and rewrites only the
     * body; the attachment rows are left as they were.
     */
    public void checkLoadMessageAtt() {
        pendingAttachments--;
        AppLogger.logObject("addAtt", "mNotAddReadyCount:" + pendingAttachments);
        if (pendingAttachments <= 0) {
            this.attachmentsReady = true;
            hideProgressDialog();
            try {
                message = MailManager.getInstance().fetchMessage(account, folderName, uid);
                if (!needsPicPrompt()) {
                    rlMailDetailLoadPic.setVisibility(View.GONE);
                    webViewDivider.setVisibility(View.VISIBLE);
                } else {
                    rlMailDetailLoadPic.setVisibility(View.VISIBLE);
                    webViewDivider.setVisibility(View.GONE);
                }
                MessageViewInfo mi = MailContentParser.parse(this, message);
                bodyText = mi.containers.get(0).text;
                mailDetailWebview.setText(bodyText);
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds attachmentIndexes from scratch. For example, attachments [inline, file, inline,
     * file] give indexes [1, 3]
     * and a return value of 2.
     */
    private int countDownloadableAttachments() {
        // The existing list is cleared rather than replaced, so the click listener's reference
        // stays valid across renders.
        if (attachmentIndexes == null) {
            attachmentIndexes = new ArrayList<>();
        } else {
            attachmentIndexes.clear();
        }
        int count = 0;
        if (message != null) {
            try {
                MessageViewInfo mi = MailContentParser.parse(this, message);
                MessageViewInfo.MessageViewContainer mc = mi.containers.get(0);
                if (mc != null && mc.attachments != null) {
                    int size = mc.attachments.size();
                    for (int i = 0; i < size; i++) {
                        if (mc.attachments.get(i).part.getContentId() == null) {//非内嵌附件
                            attachmentIndexes.add(i);
                            count++;
                        }
                    }
                }
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * An attachment is pending when it has a Content-ID, has no body yet and is an ImapPart.
     */
    private boolean isInlinePending(AttachmentInfo att) {
        if (att.part.getContentId() != null && isBodyMissing(att) && hasNoInlineFlag(att)) {
            return true;
        }
        return false;
    }

    private boolean isBodyMissing(AttachmentInfo att) {
        return att.part.getBody() == null;
    }

    /**
     * True exactly when the part is an ImapPart.
     */
    private boolean hasNoInlineFlag(AttachmentInfo att) {
        if (att.part instanceof ImapPart) {
            return true;
        }
        return false;
    }

    //删除邮件
    private void deleteMessage(final MailMessage messageToDelete) {
        final List<MailMessage> messages = new ArrayList<>();
        messages.add(messageToDelete);
        final String UIid = messageToDelete.getUid();
        final String key = "delMessages";
        submitTask(key, key, new TaskCallback<Void>() {
            @Override
            public void onBeforeCall() {
                showProgressDialog();
            }

            @Override
            public void onAfterCall() {
                hideProgressDialog();
            }

            @Override
            public Void doBackground() throws Exception {
                try {
                    mailManager.deleteMessages(messages);
                } catch (MessagingException e) {
                    e.printStackTrace();
                    // Rethrowing hands the failure to the task's exception path, so onComplete
                    // does not run and the screen stays open.
                    throw e;
                }

                return super.doBackground();
            }

            @Override
            public void onComplete(Void result) {
                Intent mIntent = new Intent();
                mIntent.putExtra(DELETE_UID, UIid);
                setResult(Activity.RESULT_OK, mIntent);
                MailDetailActivity.this.finish();
            }
        });
    }

    /**
     * Marks the mail unread on the server in the background. On completion it posts an EventMail
     * with this uid so list screens can update.
     */
    private void markUnread() {
        final String key = "setUnRead";
        submitTask(key, key, new TaskCallback<Void>() {
            @Override
            public void onBeforeCall() {
                showProgressDialog();
            }

            @Override
            public void onAfterCall() {
                hideProgressDialog();
            }

            @Override
            public Void doBackground() throws Exception {
                try {
                    mailManager.markAsUnread(account, message, folderName);
                } catch (MessagingException e) {
                    e.printStackTrace();
                    throw e;
                }
                return super.doBackground();
            }

            @Override
            public void onProgress(long phase, long progress, Object... extObj) {
            }

            @Override
            public void onComplete(Void result) {
                EventMail mailEvent = new EventMail(1);
                mailEvent.uid = message.getUid();
                EventBus.getDefault().post(mailEvent);
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }
        });
    }

    /**
     * Builds a new two-item dialog on each call. The second label is chosen from the current star
     * state. Without a network connection a tap shows an error toast and shows the dialog again
     * instead of acting.
     */
    public void showMoreActionDialog() {
        final String[] items = {getString(com.belrebex.base.R.string.mail_more_unread), message.isSet(Flag.FLAGGED) ? getString(com.belrebex.base.R.string.mail_menu_cancle_flag) : getString(com.belrebex.base.R.string.mail_menu_flag)};
        moreDialog = new ListDialog(context, getResources().getString(com.belrebex.base.R.string.mail_more_flag), items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NetworkUtils.isNetworkConnected(MailDetailActivity.this)) {
                    toast(R.string.mail_net_work_error);
                    moreDialog.show();
                } else {
                    switch (position) {
                        case 0:
                            EventLogger.logEvent(813);
                            MobclickAgent.onEvent(MailDetailActivity.this, "email_detailpage_unreadbutton_click");
                            markUnread();
                            dismissPopup(2);
                            moreDialog.dismiss();
                            finish();
                            break;
                        case 1:
                            MobclickAgent.onEvent(MailDetailActivity.this, "email_detailpage_markstarbutton_click");
                            EventLogger.logEvent(823);
                            toggleFlag(Flag.FLAGGED);
                            moreDialog.dismiss();
                            // The label chosen when the dialog was built tells which way the
                            // toggle went: the cancel-flag label means the mail was starred, so
                            // the unstar toast is shown.
                            if (items[1].equals(getString(com.belrebex.base.R.string.mail_menu_cancle_flag))) {
                                ToastUtils.showText(MailDetailActivity.this, getString(R.string.mail_star_field));
                            } else {
                                ToastUtils.showText(MailDetailActivity.this, getString(R.string.mail_star_success));
                            }
                            break;
                        default:
                            moreDialog.dismiss();
                            break;
                    }
                }
            }
        });
        moreDialog.show();
    }

    /**
     * Updates the star marker before the server call, computing the new state as the opposite of
     * the message's current flag. For example, a starred mail gives false, the star is hidden and
     * the completion event reports isFlagged false.
     */
    private void toggleFlag(final Flag flag) {
        flaggedAfterToggle = !message.isSet(Flag.FLAGGED);
        if (flaggedAfterToggle) {
            tv_mail_detail_star.setVisibility(View.VISIBLE);
        } else {
            tv_mail_detail_star.setVisibility(View.GONE);
        }
        final String key = "setFlag";
        // The flag change shares the "mailTask" group with the quick-reply send.
        submitTask("mailTask", key, 2, new TaskCallback<Void>() {
            @Override
            public Void doBackground() throws Exception {
                mailManager.toggleFlag(message.getMailAccount(), message, folderName, flag);
                return super.doBackground();
            }

            @Override
            public void onComplete(Void result) {
                EventMail mailEvent = new EventMail(12);
                mailEvent.uid = message.getUid();
                mailEvent.isFlagged = flaggedAfterToggle;
                EventBus.getDefault().post(mailEvent);
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
            }
        });
    }

    /**
     * Finds the first entry whose uid equals the current uid and returns its neighbour after it
     * (isNext) or before it. For [a, b, c] with uid b, next is c and previous is a; with uid c,
     * next is null.
     */
    private SwitchBean findSwitchBean(boolean isNext) {
        SwitchBean nextBean = null;
        SwitchBean upBean = null;
        if (uid != null && switchBeans != null && switchBeans.size() != 0) {
            for (int i = 0; i < switchBeans.size(); i++) {
                SwitchBean bean = switchBeans.get(i);
                if (uid.equals(bean.uid)) {
                    if (i > 0) {
                        upBean = switchBeans.get(i - 1);
                    }
                    if ((i + 1) < switchBeans.size()) {
                        nextBean = switchBeans.get(i + 1);
                    }
                    break;
                }
            }
            if (isNext) {
                return nextBean;
            } else {
                return upBean;
            }
        }
        // A null uid or a null or empty list gives null for both directions; a uid missing from
        // the list also ends with null.
        return null;
    }
}
