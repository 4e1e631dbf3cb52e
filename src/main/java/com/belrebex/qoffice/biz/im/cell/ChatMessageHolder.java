/*
 * Abstract base for the view holders that draw one row of a chat message list, with a static
 * factory that picks the concrete holder from an integer view type. Setup happens in a fixed
 * order: the caller sets display config, listeners and the shared selection set. A subclass then
 * calls bindViews on its inflated layout. bind runs for each row: it draws the shared timestamp,
 * history divider and selection checkbox, then hands off to the subclass's bindItem. The class is
 * also the click listener for content views, routing each click by view id to a detail screen,
 * gallery or web page, with helpers for sizing and loading pictures and smiles.
 */
package com.belrebex.qoffice.biz.im.cell;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.click.LongClickFlag;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.ContentFormatter;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.PopupHelper;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.ChatMemberActivity;
import com.belrebex.qoffice.biz.im.ImLookDialog;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.SmileDetailActivity;
import com.belrebex.qoffice.biz.im.adapter.ChatMessageAdapter;
import com.belrebex.qoffice.biz.im.bonus.GiveBonusPresenter;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.model.ApproveMessageVo;
import com.belrebex.qoffice.biz.im.model.ApproveVo;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.AudioMessageVo;
import com.belrebex.qoffice.biz.im.model.BonusMessageVo;
import com.belrebex.qoffice.biz.im.model.CardMessageVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileMessageVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileVo;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.LogMessageVo;
import com.belrebex.qoffice.biz.im.model.MailMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.NewSystemMessageVo;
import com.belrebex.qoffice.biz.im.model.OpenMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionMessageVo;
import com.belrebex.qoffice.biz.im.model.PraiseMessageVo;
import com.belrebex.qoffice.biz.im.model.PraiseVo;
import com.belrebex.qoffice.biz.im.model.ScheduleMessageVo;
import com.belrebex.qoffice.biz.im.model.SmileMessageVo;
import com.belrebex.qoffice.biz.im.model.SmileVo;
import com.belrebex.qoffice.biz.im.model.StepMessageVo;
import com.belrebex.qoffice.biz.im.model.TrailMessageVo;
import com.belrebex.qoffice.biz.im.model.VoteMessageVo;
import com.belrebex.qoffice.biz.navigation.PositionLookActivity;
import com.belrebex.qoffice.biz.openaccount.OpenAccountDetailActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexInfoActivity;
import com.belrebex.qoffice.biz.schedule.ScheduleSimpleDetailActivity;
import com.belrebex.qoffice.biz.trail.presenter.recorddetail.RecordDetailActivity;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.belrebex.uban.UrlConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 聊天信息基类
 */
public abstract class ChatMessageHolder implements View.OnClickListener {

    /**
     * Set by setDisplayConfig; switches the timestamp background in bindViews and is passed on to
     * the image viewer, member list and smile detail screens.
     */
    protected boolean secure;
    /**
     * Combined with secure when opening the image gallery, so the flag passed there is true if
     * either is set.
     */
    protected boolean forwardable;
    protected Context context;
    /**
     * Only used by the bonus click branch, so setDisplayConfig must run before such a row can be
     * clicked.
     */
    protected GiveBonusPresenter redPacketHandler;
    protected int chatMode;
    protected LongClickFlag ownerCallback;

    protected TextView timestampView;
    protected View historyDivider;
    protected CheckBox checkBox;

    /**
     * Stored for subclasses to attach to their views; nothing in this class invokes them.
     */
    protected View.OnLongClickListener longClickListener;
    protected View.OnLongClickListener contentLongClickListener;
    protected ChatMessageAdapter chatAdapter;

    protected PopupHelper popupHelper;
    protected String searchText;
    /**
     * Copied from bind on every row; while true, onClick returns at once, so every click route in
     * this class is disabled.
     */
    protected boolean selectionMode = false;

    /**
     * Set through setSelectedMessages and used only by markReadIfNeeded; bind uses its own list
     * parameter for checkbox state instead.
     */
    protected Set<MessageVo> selectedMessages;
    /**
     * Replaced on each bind call with the adapter's whole list; onClick reads it to collect every
     * image message for the gallery.
     */
    protected List<MessageVo> messages;
    protected int totalCount;

    /**
     * The context is used for resources and for starting activities, and showPopupAt casts it to
     * Activity.
     */
    public ChatMessageHolder(Context context) {
        this.context = context;
    }

    public void setOwnerCallback(LongClickFlag ownerCallback) {
        this.ownerCallback = ownerCallback;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setContentLongClickListener(View.OnLongClickListener contentLongClickListener) {
        this.contentLongClickListener = contentLongClickListener;
    }

    /**
     * Must be called before bindViews, because bindViews reads secure to choose the timestamp
     * background.
     */
    public void setDisplayConfig(boolean secure, boolean forwardable, GiveBonusPresenter redPacketHandler, ChatMessageAdapter adapter) {
        this.secure = secure;
        this.forwardable = forwardable;
        this.redPacketHandler = redPacketHandler;
        this.chatAdapter = adapter;
    }

    public void setChatMode(int mode) {
        this.chatMode = mode;
    }

    public void setSelectedMessages(Set<MessageVo> selectedMessages) {
        this.selectedMessages = selectedMessages;
    }

    /**
     * Subclasses call this with their inflated row; a layout may lack any of the three views,
     * which is why bind null-checks each one.
     */
    protected void bindViews(View convertView) {
        timestampView = (TextView) convertView.findViewById(R.id.timestamp);
        historyDivider = convertView.findViewById(R.id.chat_history_devide);
        checkBox = (CheckBox) convertView.findViewById(com.belrebex.base.R.id.check_box);
        // The non-secure default background is whatever the layout declares; nothing here resets
        // it, so a holder must not be reused across secure modes.
        if (secure) {
            timestampView.setBackgroundResource(com.belrebex.base.R.drawable.xx_time_security);
        }
    }

    /**
     * Records the list, count and selection mode for later clicks, then draws the shared parts. If
     * the element at position is null, nothing is drawn and bindItem is not called, so the
     * recycled view keeps its previous content.
     */
    public void bind(int position, List<MessageVo> messages, int totalCount, boolean selectionMode,
                     CompoundButton.OnCheckedChangeListener onCheckedChangeListener, ArrayList<MessageVo> selectedMessages) {
        this.messages = messages;
        this.totalCount = totalCount;
        this.selectionMode = selectionMode;
        MessageVo message = messages.get(position);
        if (message != null) {
            if (timestampView != null) {
                // The first row always shows its time. Any later row shows it only when
                // TimeUtils.isCloseInTime says it is not close to the row before, so a burst of
                // messages shares one header.
                if (position == 0) {
                    timestampView.setText(DateFormatter.formatDetailedTime(messages.get(0).sendTime));
                    timestampView.setVisibility(View.VISIBLE);
                } else if (!TimeUtils.isCloseInTime(messages.get(position).sendTime, messages.get(position - 1).sendTime)) {
                    timestampView.setText(DateFormatter.formatDetailedTime(messages.get(position).sendTime));
                    timestampView.setVisibility(View.VISIBLE);
                } else {
                    timestampView.setVisibility(View.GONE);
                }
            }
            if (historyDivider != null) {
                if (message.isShowHistory) {
                    historyDivider.setVisibility(View.VISIBLE);
                } else {
                    historyDivider.setVisibility(View.GONE);
                }
            }

            // Outside selection mode the checkbox is just hidden; its tag and listener are not
            // cleared.
            if (checkBox != null) {
                if (selectionMode) {
                    // The tag lets the shared OnCheckedChangeListener tell which message was
                    // toggled.
                    checkBox.setTag(message);
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
                    // Uses the selectedMessages parameter, which shadows the field of the same
                    // name; an empty or null list leaves the box unchecked.
                    if (!CollectionUtils.isEmpty(selectedMessages) && selectedMessages.contains(message)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                } else {
                    checkBox.setVisibility(View.GONE);
                }
            }

            // Runs last so subclass binding can override anything the shared code set on the row.
            bindItem(position, message);
        }
    }

    /**
     * Subclass hook that draws the message-specific content; called only with a non-null message.
     */
    protected abstract void bindItem(int position, MessageVo message);

    /**
     * Returns the root view the subclass inflated, for the adapter to display.
     */
    public abstract View getItemView();

    /**
     * Maps a view-type integer to a new holder. The numbers must match the view types the caller
     * computes per message; no holder is cached or reused here.
     */
    public static ChatMessageHolder createHolder(Context context, int type) {
        ChatMessageHolder holder;
        switch (type) {
            case 0:
                holder = new SentTextHolder(context);
                break;
            case 1:
                holder = new ReceivedTextHolder(context);
                break;
            case 2:
                holder = new SentImageHolder(context);
                break;
            case 3:
                holder = new ReceivedImageHolder(context);
                break;
            case 4:
                holder = new SentAudioHolder(context);
                break;
            case 5:
                holder = new ReceivedAudioHolder(context);
                break;
            case 6:
                holder = new SentFileHolder(context);
                break;
            case 7:
                holder = new ReceivedFileHolder(context);
                break;
            // Two type values share one holder class, as do 9 and 19 below.
            case 8:
            case 18:
                holder = new SentSmileHolder(context);
                break;
            case 9:
            case 19:
                holder = new ReceivedSmileHolder(context);
                break;
            case 10:
                holder = new SentVoteHolder(context);
                break;
            case 11:
                holder = new ReceivedVoteHolder(context);
                break;
            case 12:
                holder = new SentCardHolder(context);
                break;
            case 13:
                holder = new ReceivedCardHolder(context);
                break;
            case 14:
                holder = new NoticeHolder(context);
                break;
            case 15:
                holder = new BonusHolder(context);
                break;
            case 16:
                holder = new SentLinkHolder(context);
                break;
            case 17:
                holder = new ReceivedLinkHolder(context);
                break;
            case 20:
                holder = new SentLogHolder(context);
                break;
            case 21:
                holder = new ReceivedLogHolder(context);
                break;
            case 23:
                holder = new ReceivedMailHolder(context);
                break;
            case 24:
                holder = new SentMailHolder(context);
                break;
            case 25:
                holder = new ReceivedScheduleHolder(context);
                break;
            case 26:
                holder = new SentScheduleHolder(context);
                break;
            case 27:
                holder = new AssistantHolder(context);
                break;
            case 28:
                holder = new ArticlesHolder(context);
                break;
            case 29:
                holder = new SentOpenAccountHolder(context);
                break;
            case 30:
                holder = new ReceivedOpenAccountHolder(context);
                break;
            case 31:
                holder = new PraiseHolder(context);
                break;
            case 32:
                holder = new NewSystemHolder(context);
                break;
            case 33:
                holder = new SentStepHolder(context);
                break;
            case 34:
                holder = new ReceivedStepHolder(context);
                break;
            case 35:
                holder = new SentBidaHolder(context);
                break;
            case 36:
                holder = new ReceivedBidaHolder(context);
                break;
            case 37:
                holder = new SentPositionHolder(context);
                break;
            case 38:
                holder = new ReceivedPositionHolder(context);
                break;
            case 39:
                holder = new SentReplyHolder(context);
                break;
            case 40:
                holder = new ReceivedReplyHolder(context);
                break;
            case 41:
                holder = new SentTrailHolder(context);
                break;
            case 42:
                holder = new ReceivedTrailHolder(context);
                break;
            case 43:
                holder = new SentCustomSmileHolder(context);
                break;
            case 44:
                holder = new ReceivedCustomSmileHolder(context);
                break;
            // Any unlisted value, including 22, falls back to DefaultViewTypeHolder instead of
            // returning null.
            default:
                holder = new DefaultViewTypeHolder(context);
                break;
        }
        return holder;
    }

    /**
     * Each branch reads the message the subclass stored in the clicked view's tag and casts it to
     * the type expected for that view id. A view id with no case does nothing.
     */
    @Override
    public void onClick(View v) {
        // In selection mode the row acts only as a checkbox, so every navigation below is skipped.
        if (selectionMode) {
            return;
        }
        switch (v.getId()) {
            case R.id.picture_receive_image:
            case R.id.picture_send_image:
                // The same id pair serves plain pictures and custom smiles; the tag's runtime type
                // decides which screen opens.
                MessageVo msg = (MessageVo) v.getTag();
                if (msg instanceof ImageMessageVo) {
                    if (((ImageMessageVo) msg).picture != null) {
                        ArrayList<ImageMessageVo> images = new ArrayList<>();
                        int index = 0;
                        int start = 0;
                        // Builds the gallery from every message in the list that is an
                        // ImageMessageVo of type 2 with a non-empty url or path. index counts only
                        // kept items, so start is the clicked picture's position in the gallery,
                        // not in the chat. For example, with messages [image, text,
                        // image(clicked)], images has two entries and start is 1.
                        for (MessageVo result : messages) {
                            if (result instanceof ImageMessageVo && result.getType() == 2) {
                                PictureVo image = ((ImageMessageVo) result).picture;
                                if (image != null && (!TextUtils.isEmpty(image.getUrl()) || !TextUtils.isEmpty(image.getPath()))) {
                                    images.add((ImageMessageVo) result);
                                    // Compared by reference, so the clicked message must be the
                                    // same instance held in messages; if it is not found, or was
                                    // filtered out, start stays 0.
                                    if (msg == result) {
                                        start = index;
                                    }
                                    index++;
                                }
                            }
                        }
                        ShowImageActivity.startActivityFromChat(context, images, start, secure || forwardable, true);
                    }
                } else if (msg instanceof CustomSmileMessageVo) {
                    CustomSmileVo smile = ((CustomSmileMessageVo) msg).customSmileVo;
                    if (smile != null) {
                        SmileDetailActivity.startActivity(context, smile, secure);
                    }
                }
                break;
            case R.id.chat_assistant_root:
            case R.id.message_mail_root:
                // Delegates to the static openMessageAction, which accepts the raw tag and ignores
                // types it does not know.
                openMessageAction(context, v.getTag());
                break;
            case R.id.unread_count:
                // Long.valueOf requires cid to be numeric text, otherwise it throws
                // NumberFormatException.
                msg = (MessageVo) v.getTag();
                if (msg != null) {
                    MobclickAgent.onEvent(context, "message_read_detail_click");
                    ChatMemberActivity.startActivity(context, Long.valueOf(msg.cid), msg.messageId, secure);
                }
                break;
            case R.id.message_send_content:
            case R.id.message_receive_content:
                msg = (MessageVo) v.getTag();
                if (msg != null) {
                    // clickTimes keeps the last two tap times: shift the older one out, then
                    // append now. A tap counts as a double tap when the previous one was at most
                    // 250 ms earlier, e.g. taps at 1000 and 1200 give 1000 >= 1200 - 250.
                    System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                    clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                    if (clickTimes[0] >= SystemClock.uptimeMillis() - 250) {
                        // Only a double tap opens the full-text dialog, and never for a message
                        // whose type is 999.
                        if (msg.type != 999) {
                            ImLookDialog.show(context, msg.content);
                        }
                    }
                }
                break;
            case R.id.chat_bida_item:
                // This case shares clickTimes with the content case above, so a tap on one and
                // then the other within 250 ms also counts as a double tap.
                if (v.getTag() != null && v.getTag() instanceof MessageVo) {
                    msg = (MessageVo) v.getTag();
                    if (msg != null) {
                        //处理重复双击事件
                        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                        if (clickTimes[0] >= SystemClock.uptimeMillis() - 250) {
                            // Cancels the pending single-tap action posted by the first tap, so a
                            // double tap shows only the text dialog. Audio messages and blank
                            // content show nothing.
                            clickHandler.removeMessages(0);
                            if (!(msg instanceof AudioMessageVo) && !TextHelper.isBlankOrNull(msg.content)) {
                                ImLookDialog.show(context, msg.content);
                            }
                        } else {
                            // Delays the single-tap action by 300 ms, longer than the 250 ms
                            // double-tap window, so a second tap can still cancel it.
                            Message message = clickHandler.obtainMessage(0);
                            message.obj = msg;
                            clickHandler.sendMessageDelayed(message, 300);
                        }
                    }
                }
                break;
            case R.id.message_receive_trail:
            case R.id.message_send_trail:
                TrailMessageVo trail = (TrailMessageVo) v.getTag();
                // Only the received view marks the message; markReadIfNeeded adds it to the shared
                // selection set when a read receipt is still owed. The same pattern repeats for
                // card, disk and vote messages. The detail screen opens only when the payload
                // object is present.
                if (v.getId() == R.id.message_receive_trail) {
                    markReadIfNeeded(trail);
                }
                if (trail.mImTrailVo != null) {
                    RecordDetailActivity.startActivity(context, trail.mImTrailVo.getRecordId(), 0);
                }
                break;
            case R.id.message_receive_card:
            case R.id.message_send_card:
                CardMessageVo card = (CardMessageVo) v.getTag();
                if (v.getId() == R.id.message_receive_card) {
                    markReadIfNeeded(card);
                }
                if (card.cardVo != null) {
                    RolodexInfoActivity.startActivityWithSingle(context, card.cardVo.getCardId());
                }
                break;
            case R.id.message_receive_disk:
            case R.id.message_send_disk:
                // Unlike the neighbouring branches there is no payload null check here;
                // CoreHelper.openDiskFile receives the message directly.
                DiskMessageVo diskMessageVo = (DiskMessageVo) v.getTag();
                if (v.getId() == R.id.message_receive_disk) {
                    markReadIfNeeded(diskMessageVo);
                }
                CoreHelper.openDiskFile(context, diskMessageVo);
                break;
            case R.id.message_schedule_root:
                ScheduleMessageVo scheduleMessageVo = (ScheduleMessageVo) v.getTag();
                // Only types 17 and 27 react. 17 opens the schedule detail with the whole message,
                // 27 follows the schedule's action string when it is non-empty, and any other type
                // ignores the click.
                if (scheduleMessageVo.type == 17) {
                    ScheduleSimpleDetailActivity.startActivity(context, scheduleMessageVo);
                } else if (scheduleMessageVo.type == 27) {
                    if (scheduleMessageVo.scheduleVo != null) {
                        String action = scheduleMessageVo.scheduleVo.getAction();
                        if (!TextUtils.isEmpty(action)) {
                            CommonRedirectActivity.startActivity(context, action);
                        }
                    }
                }
                break;
            case R.id.message_receive_vote:
            case R.id.message_send_vote:
                VoteMessageVo voteMsg = (VoteMessageVo) v.getTag();
                if (v.getId() == R.id.message_receive_vote) {
                    markReadIfNeeded(voteMsg);
                }
                if (voteMsg.imVoteVo != null) {
                    ActVoteDetail.startActivity(context, Long.valueOf(voteMsg.imVoteVo.getVoteId()));
                }
                break;
            case R.id.message_link_root:
                // Only assistant messages react to this id. A non-empty from value opens the web
                // page with all three flags false; otherwise the single-argument overload's
                // defaults apply.
                Object tagObj = v.getTag();
                if (tagObj instanceof AssistantMessageVo) {
                    AssistantMessageVo message = (AssistantMessageVo) tagObj;
                    if (message != null && message.assistantVo != null) {
                        String url = message.assistantVo.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            if (!TextUtils.isEmpty(message.assistantVo.getFrom())) {
                                CommonWebViewActivity.startActivity(context, url, false, false, false);
                            } else {
                                CommonWebViewActivity.startActivity(context, url);
                            }
                        }
                    }
                }
                break;
            case R.id.message_receive_openaccount:
            case R.id.message_send_openaccount:
                // Opens the account detail only when openVo is set; the tag itself is cast without
                // a null check.
                OpenMessageVo openMessageVo = (OpenMessageVo) v.getTag();
                if (openMessageVo.openVo != null) {
                    OpenAccountDetailActivity.startActivity(context, openMessageVo.openVo.getOpenId());
                }
                break;
            case R.id.chat_praise_root:
                // Logs the tap before checking the payload, so it is counted even when no redirect
                // follows.
                EventLogger.logEvent(187);
                MobclickAgent.onEvent(context, "pedomternoticecard_click");
                PraiseMessageVo praiseMessageVo = (PraiseMessageVo) v.getTag();
                if (praiseMessageVo != null) {
                    PraiseVo praiseVo = praiseMessageVo.mPraiseVo;
                    if (praiseVo != null) {
                        CommonRedirectActivity.startActivity(context, praiseVo.getAction());
                    }
                }
                break;
            case R.id.message_receive_bonus:
                // Only the received bonus view is wired here; details are loaded through the
                // presenter given in setDisplayConfig.
                BonusMessageVo redpacket = (BonusMessageVo) v.getTag();
                if (redpacket != null && redpacket.bonus != null) {
                    redPacketHandler.loadGiveDetail(redpacket.bonus.getGiveDetailId());
                }
                break;
            case R.id.message_receive_step_share:
            case R.id.message_send_step_share:
                // The instanceof check also rejects a null tag before the cast.
                if (v.getTag() instanceof StepMessageVo) {
                    StepMessageVo stepMessageVo = (StepMessageVo) v.getTag();
                    if (stepMessageVo != null && stepMessageVo.mStepVo != null) {
                        CommonWebViewActivity.startActivity(context, stepMessageVo.mStepVo.getUrl(), false, false, false);
                    }
                }
                break;
            case R.id.chat_position_layout:
                MobclickAgent.onEvent(context, "chatpage_locationcard_click");
                EventLogger.logEvent(2029);
                // The event is logged before the tag is checked, so a click without a message is
                // still counted.
                PositionMessageVo positionMessageVo = (PositionMessageVo) v.getTag();
                if (positionMessageVo != null) {
                    PositionLookActivity.startActivity(context, positionMessageVo);
                }
                break;
        }
    }

    // A single tap on a bida item opens the read-member list once the double-tap window has passed
    private Handler clickHandler = new Handler() {
        // Runs on the looper of the thread that created the holder, 300 ms after a bida tap unless
        // a second tap removed it; what 0 and a non-null obj guard against stray messages.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && msg.obj != null) {
                MessageVo msgVo = (MessageVo) msg.obj;
                if (msgVo != null) {
                    MobclickAgent.onEvent(context, "intimemessagecard_click");
                    EventLogger.logEvent(5005);
                    ChatMemberActivity.startActivity(context, Long.valueOf(msgVo.cid), msgVo.messageId, secure);
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Shared by every row this holder binds; both entries start at 0, so the first tap can never
     * count as a double tap.
     */
    private long[] clickTimes = new long[2];

    /**
     * Static so other screens can reuse it. The blocks are separate if statements, not else-if, so
     * an object matching several types runs each matching block in turn; only the approval block
     * with an action returns early.
     */
    public static void openMessageAction(Context context, Object object) {
        if (object instanceof MessageVo) {
            MessageVo message = (MessageVo) object;
            // Every message first notifies its conversation that it was opened, before any
            // type-specific navigation.
            Conversation conversation = AppContext.getInstance().getConversationManager().getConversation(message.cid);
            if (conversation != null) {
                conversation.onMessageOpened(message);
            }
        }

        // An assistant message prefers its action, sent through the redirect screen, and falls
        // back to opening its url in a web view. If both are empty nothing opens.
        if (object instanceof AssistantMessageVo) {
            AssistantMessageVo message = (AssistantMessageVo) object;
            AssistantVo assistantVo = message.assistantVo;
            // Only logs analytics for this conversation id; navigation is the same as for any
            // other.
            if (message.getCid().equals("10001")) {
                EventLogger.logEvent(127);
                MobclickAgent.onEvent(context, "urobot_readall_click");
            }
            if (assistantVo != null) {
                if (!TextUtils.isEmpty(assistantVo.getAction())) {
                    String action = assistantVo.getAction();
                    // For this conversation id a callback query parameter is appended to the
                    // action before redirecting.
                    if (message.getCid().equals("10108")) {
                        action = action + "&callback=notifyworkanno";
                    }
                    CommonRedirectActivity.startActivity(context, action);
                } else {
                    String url = assistantVo.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        // The last argument is true exactly when getIsShare returns 0.
                        CommonWebViewActivity.startActivity(context, url, true, assistantVo.getIsShare() == 0);
                    }
                }
            }
        }

        // Returning here skips the later blocks; without an action the method falls through and
        // does nothing more for an approval.
        if (object instanceof ApproveMessageVo) {
            ApproveMessageVo message = (ApproveMessageVo) object;
            ApproveVo approveVo = message.approveVo;
            if (approveVo != null) {
                if (!TextUtils.isEmpty(approveVo.getAction())) {
                    CommonRedirectActivity.startActivity(context, approveVo.getAction());
                    return;
                }
            }
        }

        // The instanceof check already excludes null; mMailVo is then read without a check, and an
        // empty url opens nothing.
        if (object instanceof MailMessageVo) {
            MailMessageVo message = (MailMessageVo) object;
            if (message != null) {
                String url = message.mMailVo.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    CommonWebViewActivity.startActivity(context, url, false, false, false);
                }
            }
        }

        // The click is logged even if the note has no action to follow.
        if (object instanceof LogMessageVo) {
            MobclickAgent.onEvent(context, "note_chat_notecard_click");
            LogMessageVo note = (LogMessageVo) object;
            if (note.logVo != null) {
                if (!TextUtils.isEmpty(note.logVo.getAction())) {
                    CommonRedirectActivity.startActivity(context, note.logVo.getAction());
                }
            }
        }
        // Logged on every open of a system message, whether or not an action follows.
        if (object instanceof NewSystemMessageVo) {
            EventLogger.logEvent(189);
            MobclickAgent.onEvent(context, "sysmessage_adminsuccess_click");
            NewSystemMessageVo systemMessageVo = (NewSystemMessageVo) object;
            if (systemMessageVo.systemVo != null) {
                if (!TextUtils.isEmpty(systemMessageVo.systemVo.getAction())) {
                    CommonRedirectActivity.startActivity(context, systemMessageVo.systemVo.getAction());
                }
            }
        }
    }

    /**
     * Fits the picture view, and the wrapper view given as the third argument, to the image's
     * aspect ratio. The longer side is set to chat_picture_size and the shorter side is scaled,
     * then raised to at least chat_picture_min_size. Zero width or height, or a null image, leaves
     * both views unchanged.
     */
    protected void resizePictureView(PictureVo image, ImageView imageView, View view) {
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            if (width != 0 && height != 0) {
                int maxWidth = context.getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.chat_picture_size);
                int maxHeight = context.getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.chat_picture_min_size);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                int viewWidth;
                int viewHeight;
                // Example with a 200 px size and an 80 px floor: a 400x100 image gives width 200
                // and height 200*100/400 = 50, raised to 80. A 100x400 image gives 80x200. A
                // square image takes the portrait branch and becomes 200x200.
                if (width > height) {//横图
                    viewWidth = maxWidth;
                    viewHeight = viewWidth * height / width;
                    if (viewHeight < maxHeight) viewHeight = maxHeight;
                } else {//竖图
                    viewHeight = maxWidth;
                    viewWidth = viewHeight * width / height;
                    if (viewWidth < maxHeight) {
                        viewWidth = maxHeight;
                    }
                }
                // Both views get identical sizes so the wrapper never clips or pads the picture.
                params.width = viewWidth;
                params.height = viewHeight;
                imageView.setLayoutParams(params);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = viewWidth;
                layoutParams.height = viewHeight;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Same sizing rule as resizePictureView, applied to a custom smile's stored dimensions.
     */
    protected void resizeSmileView(CustomSmileVo image, ImageView imageView, View view) {
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            if (width != 0 && height != 0) {
                int maxWidth = context.getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.chat_picture_size);
                int maxHeight = context.getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.chat_picture_min_size);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                int viewWidth;
                int viewHeight;
                if (width > height) {//横图
                    viewWidth = maxWidth;
                    viewHeight = viewWidth * height / width;
                    if (viewHeight < maxHeight) viewHeight = maxHeight;
                } else {//竖图
                    viewHeight = maxWidth;
                    viewWidth = viewHeight * width / height;
                    if (viewWidth < maxHeight) {
                        viewWidth = maxHeight;
                    }
                }
                params.width = viewWidth;
                params.height = viewHeight;
                imageView.setLayoutParams(params);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = viewWidth;
                layoutParams.height = viewHeight;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Returns false when the id has no bundled smile, so the caller can fall back to another
     * loading path; on true the view is already loaded.
     */
    protected boolean loadLocalSmile(String id, SimpleDraweeView imageView) {
        ContentFormatter.LocalImage res = ContentFormatter.getLocalSmile(id);
        if (res == null) {
            return false;
        } else {
            showLocalImage(res, imageView);
            return true;
        }
    }

    /**
     * Loads a bundled resource by its id through Fresco, with autoplay so animated smiles run; the
     * placeholder shows until decoding finishes.
     */
    private void showLocalImage(ContentFormatter.LocalImage image, SimpleDraweeView imageView) {
        Uri uri = Uri.parse("res://app.example/" + image.resId);
        imageView.getHierarchy().setPlaceholderImage(image.placeholderResId);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(controller);
    }

    /**
     * Tries a bundled smile matching the md5 first. Otherwise it downloads from the file server,
     * using the gif digest when present and the plain md5 as a fallback. With no smileVo or no
     * digest the view is left untouched.
     */
    protected void loadSmileImage(SmileMessageVo headVo, SimpleDraweeView tag) {
        SmileVo smileVo = headVo.smileVo;
        if (smileVo != null) {
            ContentFormatter.LocalImage image = ContentFormatter.getLocalSmileByMd5(smileVo.getMd5());
            if (image != null) {
                showLocalImage(image, tag);
            } else {
                String md5 = smileVo.getGifMd5();
                if (TextUtils.isEmpty(md5)) md5 = smileVo.getMd5();

                // The URL is the configured file-system base plus the expression path and the
                // digest as a query value.
                if (!TextUtils.isEmpty(md5)) {
                    String url = UrlConfig.fileSystemUrl + "sfs/expression?digest=" + md5;
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setAutoPlayAnimations(true)
                            .build();
                    tag.setController(controller);
                }
            }
        }
    }

    /**
     * Loads a remote picture into the drawee with a placeholder and animation autoplay; an empty
     * url leaves the view unchanged.
     */
    protected void loadPicture(final String imageUrlSrc, final SimpleDraweeView mLoadImg) {
        String imageUrl = imageUrlSrc;
        if (!TextUtils.isEmpty(imageUrl)) {
            // Size parameters are added only for URLs on that host that have no query yet, so an
            // existing query is never doubled.
            if (imageUrl.contains("qiniucdn.com") && !imageUrl.contains("?")) {
                int w = mLoadImg.getLayoutParams().width;
                if (w <= 0) {
                    // A non-positive layout size, such as match_parent or wrap_content, falls back
                    // to screen width minus 20 dp and a height of 150 dp.
                    w = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(context, 20f);
                }
                int h = mLoadImg.getLayoutParams().height;
                if (h <= 0) {
                    h = DensityUtil.dp2px(context, 150f);
                }
                // Example on a 1080 px wide screen at density 3 with wrap_content sizes: w = 1080
                // - 60 = 1020 and h = 450, giving the suffix ?imageView2/1/w/1020/h/450.
                imageUrl = imageUrl + "?imageView2/1/w/" + w + "/h/" + h;
            }
            Uri uri = Uri.parse(imageUrl);
            // Set before the controller so the placeholder shows while the request runs.
            mLoadImg.getHierarchy().setPlaceholderImage(R.drawable.chat_picture_holder);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setAutoPlayAnimations(true)
                    .build();
            mLoadImg.setController(controller);
        }
    }

    /**
     * Adds the message only when a read receipt is required (isNeedBack or isBida) and it is
     * neither read nor successfully marked read. setSelectedMessages must have run first, since
     * the set is used without a null check.
     */
    protected void markReadIfNeeded(MessageVo msg) {
        if ((msg.isNeedBack || msg.isBida) && !msg.isRead && !msg.isReadSuccess) {
            selectedMessages.add(msg);
        }
    }

    /**
     * An empty or null content hides the view instead of showing blank text, so rows with no value
     * take no space.
     */
    protected void setTextOrHide(TextView textView, String content) {
        if (!TextUtils.isEmpty(content)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * The helper is created once per holder and reused; context must be an Activity or the cast
     * throws.
     */
    public void showPopupAt(TextView v) {
        if (popupHelper == null) {
            popupHelper = new PopupHelper();
        }
        popupHelper.linkify((Activity) context, v);
    }

    /**
     * Stored for subclasses to use when drawing matches; it is not read anywhere in this class.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;

    }
}
