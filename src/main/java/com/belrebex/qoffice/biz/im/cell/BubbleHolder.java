/*
 * Builds and fills one chat list row for a message of one kind. The constructor picks the send,
 * receive or center row layout from the side, inflates the kind's content layout into the row's
 * container and gives it a click id. getItemView binds the inherited views once. Each bindItem
 * call tags the content, avatar and read views with the message and wires their listeners, then
 * runs bindState for sent rows and bindContent. bindContent dispatches on the kind to text,
 * picture, smiley, voice or article fillers, or to card(), which most server and share kinds use.
 */
package com.belrebex.qoffice.biz.im.cell;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.FileUtils;
import com.belrebex.core.eventbus.EventVoiceFinish;
import com.belrebex.core.util.ContentFormatter;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.util.audio.AudioPlayerManager;
import com.belrebex.core.util.audio.PlayStateListener;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.model.ApproveMessageVo;
import com.belrebex.qoffice.biz.im.model.Articles;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AudioMessageVo;
import com.belrebex.qoffice.biz.im.model.BonusMessageVo;
import com.belrebex.qoffice.biz.im.model.CardMessageVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileMessageVo;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.LogMessageVo;
import com.belrebex.qoffice.biz.im.model.MailMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.MultiImageTxtMessage;
import com.belrebex.qoffice.biz.im.model.NewSystemMessageVo;
import com.belrebex.qoffice.biz.im.model.OpenMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionMessageVo;
import com.belrebex.qoffice.biz.im.model.PraiseMessageVo;
import com.belrebex.qoffice.biz.im.model.ScheduleMessageVo;
import com.belrebex.qoffice.biz.im.model.SmileMessageVo;
import com.belrebex.qoffice.biz.im.model.StepMessageVo;
import com.belrebex.qoffice.biz.im.model.TextMessageVo;
import com.belrebex.qoffice.biz.im.model.TrailMessageVo;
import com.belrebex.qoffice.biz.im.model.VoteMessageVo;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.uban.R;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * A chat row of one kind of message. Sent and received rows show the avatar on their side, the
 * sender's name in groups, and for sent messages the sending state and the read receipt; notices
 * and cards of the server stand in the middle without an avatar. The content view of the kind
 * goes into the row's container and gets the id that ChatMessageHolder.onClick tells kinds and
 * sides apart by.
 */
abstract class BubbleHolder extends ChatMessageHolder {

    /**
     * Each kind is mapped three times: to a layout by contentLayout, to a click id by contentId
     * and to a filler by bindContent. A new kind needs a case in each switch, or it falls to each
     * switch's default case.
     */
    enum Kind {
        TEXT, IMAGE, AUDIO, DISK, SMILE, VOTE, CARD, NOTICE, BONUS, LINK, LOG, MAIL, SCHEDULE, ASSISTANT,
        ARTICLES, OPEN_ACCOUNT, PRAISE, NEW_SYSTEM, STEP, BIDA, POSITION, REPLY, TRAIL, CUSTOM_SMILE, UNKNOWN
    }

    /**
     * Fixed per subclass for the holder's life; selects the content layout, click id and filler.
     */
    private final Kind kind;
    /** 1 sent by the user, 0 received, -1 in the middle. */
    private final int side;
    /**
     * Inflated once in the constructor and reused for every message this holder binds.
     */
    private final View itemView;
    /**
     * The kind's content view, a child of content_container; bindItem resets its tag and listeners
     * on each bind.
     */
    private final View contentView;
    /**
     * Guards getItemView so bindViews runs only on the first call.
     */
    private boolean viewsBound;

    /**
     * Any of these can be null when the row layout lacks the id; bindItem checks avatar and name
     * for null, and bindState touches progress, failed and read only for side 1, which uses the
     * send layout.
     */
    private final AvatarImageView avatarView;
    private final TextView nameView;
    private final View progressView;
    private final View failedView;
    private final TextView readView;

    BubbleHolder(Context context, Kind kind, int side) {
        super(context);
        this.kind = kind;
        this.side = side;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Side 1 gives the send row, 0 the receive row, and any other value, such as the -1 of the
        // center kinds, the center row.
        int row = side == 1 ? R.layout.chat_item_send : side == 0 ? R.layout.chat_item_receive : R.layout.chat_item_center;
        itemView = inflater.inflate(row, null);
        ViewGroup container = (ViewGroup) itemView.findViewById(R.id.content_container);
        // Passing the container with attachToRoot false lets the content get layout params from
        // it; the explicit addView then attaches it.
        contentView = inflater.inflate(contentLayout(kind), container, false);
        container.addView(contentView);
        // Center rows pass false, so a two-sided kind on side -1 would get its receive id.
        // Example: TEXT on side 1 gets message_send_content and on side 0 message_receive_content;
        // ASSISTANT on -1 gets chat_assistant_root.
        int id = contentId(kind, side == 1);
        // A 0 from contentId keeps the layout's own id; AUDIO, SMILE, ARTICLES, NOTICE and UNKNOWN
        // return 0.
        if (id != 0) {
            contentView.setId(id);
        }
        avatarView = (AvatarImageView) itemView.findViewById(R.id.avatar);
        nameView = (TextView) itemView.findViewById(R.id.name);
        progressView = itemView.findViewById(R.id.progress);
        failedView = itemView.findViewById(R.id.send_failed);
        readView = (TextView) itemView.findViewById(R.id.unread_count);
    }

    /**
     * Six layouts in all. Every kind without its own case, such as DISK, VOTE, CARD, BONUS, LINK
     * and the other card kinds, gets chat_content_card, whose card_title, card_content,
     * card_footer and card_image card() fills.
     */
    private static int contentLayout(Kind kind) {
        switch (kind) {
            case TEXT:
            case BIDA:
            case REPLY:
                return R.layout.chat_content_text;
            case IMAGE:
            case SMILE:
            case CUSTOM_SMILE:
                return R.layout.chat_content_image;
            case AUDIO:
                return R.layout.chat_content_audio;
            case ARTICLES:
                return R.layout.chat_content_articles;
            case NOTICE:
            case UNKNOWN:
                return R.layout.chat_content_notice;
            default:
                return R.layout.chat_content_card;
        }
    }

    /** The id ChatMessageHolder.onClick handles for this kind and side; 0 for none. */
    private static int contentId(Kind kind, boolean send) {
        // BIDA, BONUS, LINK, MAIL, SCHEDULE, PRAISE and POSITION get one id whatever the side, and
        // LOG, ASSISTANT and NEW_SYSTEM share chat_assistant_root.
        switch (kind) {
            case TEXT:
            case REPLY:
                return send ? R.id.message_send_content : R.id.message_receive_content;
            case BIDA:
                return R.id.chat_bida_item;
            case IMAGE:
            case CUSTOM_SMILE:
                return send ? R.id.picture_send_image : R.id.picture_receive_image;
            case DISK:
                return send ? R.id.message_send_disk : R.id.message_receive_disk;
            case VOTE:
                return send ? R.id.message_send_vote : R.id.message_receive_vote;
            case CARD:
                return send ? R.id.message_send_card : R.id.message_receive_card;
            case BONUS:
                return R.id.message_receive_bonus;
            case LINK:
                return R.id.message_link_root;
            case LOG:
            case ASSISTANT:
            case NEW_SYSTEM:
                return R.id.chat_assistant_root;
            case MAIL:
                return R.id.message_mail_root;
            case SCHEDULE:
                return R.id.message_schedule_root;
            case OPEN_ACCOUNT:
                return send ? R.id.message_send_openaccount : R.id.message_receive_openaccount;
            case PRAISE:
                return R.id.chat_praise_root;
            case STEP:
                return send ? R.id.message_send_step_share : R.id.message_receive_step_share;
            case POSITION:
                return R.id.chat_position_layout;
            case TRAIL:
                return send ? R.id.message_send_trail : R.id.message_receive_trail;
            default:
                return 0;
        }
    }

    @Override
    public View getItemView() {
        // Later calls return the same view without binding again.
        if (!viewsBound) {
            viewsBound = true;
            bindViews(itemView);
        }
        return itemView;
    }

    @Override
    protected void bindItem(int position, final MessageVo message) {
        // The holder is reused for other messages, so the tag is reset on each bind and holds the
        // message bound last.
        contentView.setTag(message);
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(longClickListener);
        if (avatarView != null) {
            // The avatar shows the sender's name and id and carries the message as its tag for its
            // long-click listener.
            avatarView.setUserInfo(message.name, message.sendId);
            avatarView.setTag(message);
            avatarView.setOnLongClickListener(contentLongClickListener);
        }
        if (nameView != null) {
            // names are shown in groups only
            nameView.setVisibility(totalCount == 2 && side == 0 ? View.VISIBLE : View.GONE);
            nameView.setText(message.name);
        }
        // bindState runs first; bindContent comes last because the AUDIO filler replaces the click
        // listener set on the content view above.
        bindState(message);
        bindContent(position, message);
    }

    /**
     * Sent messages: a spinner while sending, a resend mark after a failure, and for messages that
     * asked for a receipt whether (or how many in a group) still have to read them.
     */
    private void bindState(final MessageVo message) {
        // Received and center rows have no sending state.
        if (side != 1) {
            return;
        }
        // Status 1 shows the spinner and 2 the resend mark; only status 0 can show a receipt
        // below.
        progressView.setVisibility(message.status == 1 ? View.VISIBLE : View.GONE);
        failedView.setVisibility(message.status == 2 ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind so it captures this bind's message. On a tap it
        // looks up the conversation by cid and does nothing if none is found. Otherwise it sets
        // status 1 and reruns bindState, which shows the spinner and hides the mark, before asking
        // for the resend.
        failedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Conversation conversation = AppContext.getInstance().getConversationManager().getConversation(message.cid);
                if (conversation != null) {
                    message.status = 1;
                    bindState(message);
                    conversation.resendMessage(message);
                }
            }
        });
        // The receipt shows only once status is 0 and the message asked for one or is bida; every
        // other case hides the view.
        if (message.status == 0 && (message.isNeedBack || message.isBida)) {
            readView.setVisibility(View.VISIBLE);
            readView.setTag(message);
            // When totalCount is 2, an unreadCount of 3 shows im_unread_count with 3, while 0
            // shows im_all_read, and the view is clickable through this holder. Otherwise it shows
            // read or unread with no click; unread needs unreadCount above 0 with isReadSuccess
            // false.
            if (totalCount == 2) {
                readView.setText(message.unreadCount > 0
                        ? context.getString(R.string.im_unread_count, message.unreadCount)
                        : context.getString(R.string.im_all_read));
                readView.setOnClickListener(this);
            } else {
                readView.setText(message.unreadCount > 0 && !message.isReadSuccess
                        ? context.getString(R.string.im_unread) : context.getString(R.string.im_read));
                readView.setOnClickListener(null);
            }
        } else {
            readView.setVisibility(View.GONE);
        }
    }

    /**
     * The id must exist in the kind's content layout; otherwise the result is null.
     */
    private TextView text(int id) {
        return (TextView) contentView.findViewById(id);
    }

    /** Fills the card's title, text and footer; an empty one is hidden. */
    private void card(String title, String content, String footer, String imageUrl) {
        setTextOrHide(text(R.id.card_title), title);
        setTextOrHide(text(R.id.card_content), content);
        setTextOrHide(text(R.id.card_footer), footer);
        SimpleDraweeView image = (SimpleDraweeView) contentView.findViewById(R.id.card_image);
        // The image is hidden when there is no url so a reused row does not keep the picture of an
        // earlier message.
        if (!TextUtils.isEmpty(imageUrl)) {
            image.setVisibility(View.VISIBLE);
            loadPicture(imageUrl, image);
        } else {
            image.setVisibility(View.GONE);
        }
    }

    /**
     * The casts require the message object to match the holder's kind; a message of another class
     * throws ClassCastException. Card kinds fall back to message.content where their data object
     * is null.
     */
    private void bindContent(final int position, MessageVo message) {
        switch (kind) {
            case TEXT:
            case BIDA:
                bindText(message);
                break;
            case REPLY:
                bindText(message);
                // The reply line, "name: content", shows only when the text message carries reply
                // data.
                if (message instanceof TextMessageVo && ((TextMessageVo) message).textVo != null
                        && ((TextMessageVo) message).textVo.getReply() != null) {
                    TextView reply = text(R.id.reply_content);
                    reply.setVisibility(View.VISIBLE);
                    reply.setText(((TextMessageVo) message).textVo.getReply().getName() + ": "
                            + ((TextMessageVo) message).textVo.getReply().getContent());
                }
                break;
            case IMAGE:
                // Non-picture messages pass a null picture, so only content serves as the url.
                bindImage(message instanceof ImageMessageVo ? ((ImageMessageVo) message).picture : null, message.content);
                break;
            case CUSTOM_SMILE:
                // Without sticker data the image is left as it was.
                if (message instanceof CustomSmileMessageVo && ((CustomSmileMessageVo) message).customSmileVo != null) {
                    SimpleDraweeView image = (SimpleDraweeView) contentView.findViewById(R.id.image);
                    resizeSmileView(((CustomSmileMessageVo) message).customSmileVo, image, contentView);
                    loadPicture(((CustomSmileMessageVo) message).customSmileVo.getUrl(), image);
                }
                break;
            case SMILE:
                SimpleDraweeView smile = (SimpleDraweeView) contentView.findViewById(R.id.image);
                // SmileMessageVo goes to loadSmileImage; any other message hands its content to
                // loadLocalSmile.
                if (message instanceof SmileMessageVo) {
                    loadSmileImage((SmileMessageVo) message, smile);
                } else {
                    loadLocalSmile(message.content, smile);
                }
                break;
            case AUDIO:
                bindAudio(position, message);
                break;
            case DISK:
                DiskMessageVo disk = (DiskMessageVo) message;
                // Example: the file name from content is the title, the formatted size is the
                // text, and the file label is the footer; without disk data the text is hidden.
                card(message.content, disk.disk != null ? FileUtils.formatSize(disk.disk.getFileSize()) : null,
                        context.getString(R.string.im_kind_file), null);
                break;
            case VOTE:
                VoteMessageVo vote = (VoteMessageVo) message;
                card(context.getString(R.string.im_kind_vote), message.content,
                        vote.imVoteVo != null ? vote.imVoteVo.getTime() : null, null);
                break;
            case CARD:
                CardMessageVo cardMessage = (CardMessageVo) message;
                card(message.content, cardMessage.cardVo != null ? cardMessage.cardVo.getOrgName() : null,
                        context.getString(R.string.im_kind_card), null);
                break;
            case BONUS:
                BonusMessageVo bonus = (BonusMessageVo) message;
                // The blessing is shown when the bonus data is present, else content.
                card(context.getString(R.string.im_kind_bonus), bonus.bonus != null ? bonus.bonus.getBless() : message.content,
                        null, null);
                break;
            case LINK:
            case ASSISTANT:
                bindAssistant(message);
                break;
            case LOG:
                LogMessageVo log = (LogMessageVo) message;
                card(log.logVo != null ? log.logVo.getTitle() : null, message.content,
                        context.getString(R.string.im_kind_log), null);
                break;
            case MAIL:
                MailMessageVo mail = (MailMessageVo) message;
                card(message.content, mail.mMailVo != null ? mail.mMailVo.getContent() : null,
                        mail.mMailVo != null ? mail.mMailVo.getSender() : null, null);
                break;
            case SCHEDULE:
                ScheduleMessageVo schedule = (ScheduleMessageVo) message;
                if (schedule.scheduleVo != null) {
                    // Example: content lines ["a", "b"] become "a\nb" in the card text.
                    List<String> lines = schedule.scheduleVo.getContent();
                    card(schedule.scheduleVo.getTitle(), lines != null ? TextUtils.join("\n", lines) : null,
                            schedule.scheduleVo.getBizName(), null);
                } else {
                    card(message.content, null, null, null);
                }
                break;
            case ARTICLES:
                bindArticles((MultiImageTxtMessage) message);
                break;
            case OPEN_ACCOUNT:
                OpenMessageVo open = (OpenMessageVo) message;
                // The account's avatar is the card image, and its name the title.
                card(open.openVo != null ? open.openVo.getName() : message.content, null,
                        context.getString(R.string.im_kind_open_account), open.openVo != null ? open.openVo.getAvatar() : null);
                break;
            case PRAISE:
                PraiseMessageVo praise = (PraiseMessageVo) message;
                card(praise.mPraiseVo != null ? praise.mPraiseVo.getTitle() : null,
                        praise.mPraiseVo != null ? praise.mPraiseVo.getContent() : message.content, null, null);
                break;
            case NEW_SYSTEM:
                NewSystemMessageVo system = (NewSystemMessageVo) message;
                card(system.systemVo != null ? system.systemVo.getTitle() : null,
                        system.systemVo != null ? system.systemVo.getContent() : message.content, null, null);
                break;
            case STEP:
                StepMessageVo step = (StepMessageVo) message;
                card(message.content, step.mStepVo != null ? step.mStepVo.getName() : null,
                        context.getString(R.string.im_kind_step), null);
                break;
            case POSITION:
                PositionMessageVo place = (PositionMessageVo) message;
                card(place.positionVo != null ? place.positionVo.getTitle() : null,
                        place.positionVo != null ? place.positionVo.getAddress() : null, null,
                        place.positionVo != null ? place.positionVo.getUrl() : null);
                break;
            case TRAIL:
                TrailMessageVo trail = (TrailMessageVo) message;
                if (trail.mImTrailVo != null) {
                    // The text reads "start - end" and the footer holds the formatted start time.
                    card(context.getString(R.string.im_kind_trail), trail.mImTrailVo.getStartAddress() + " - "
                            + trail.mImTrailVo.getEndAddress(), DateFormatter.formatMonthDayTime(trail.mImTrailVo.getStartTime()), null);
                } else {
                    card(context.getString(R.string.im_kind_trail), message.content, null, null);
                }
                break;
            case NOTICE:
                text(R.id.notice_text).setText(message.content);
                break;
            default:
                // Every other kind has its own case, so only UNKNOWN reaches here, and it uses the
                // notice layout.
                text(R.id.notice_text).setText(context.getString(R.string.im_unsupported_message));
                break;
        }
    }

    /**
     * Used by TEXT, BIDA and REPLY. The formatted content is set first; for a voice message with
     * audio data it is replaced by the seconds label. The bida mark follows isBida.
     */
    private void bindText(MessageVo message) {
        TextView textView = text(R.id.message_text);
        textView.setText(ContentFormatter.format(context, message.content));
        View bida = contentView.findViewById(R.id.bida_mark);
        bida.setVisibility(message.isBida ? View.VISIBLE : View.GONE);
        if (message instanceof AudioMessageVo && ((AudioMessageVo) message).audio != null) {
            textView.setText(context.getString(R.string.im_audio_seconds, ((AudioMessageVo) message).audio.getDuration()));
        }
    }

    /**
     * resizePictureView runs first, even with a null picture. An existing local file is shown from
     * its path; otherwise the picture's url is loaded if it is not empty, else the url passed in.
     */
    private void bindImage(PictureVo picture, String url) {
        SimpleDraweeView image = (SimpleDraweeView) contentView.findViewById(R.id.image);
        resizePictureView(picture, image, contentView);
        String path = picture != null ? picture.getPath() : null;
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            image.setImageURI(Uri.fromFile(new File(path)));
        } else {
            loadPicture(picture != null && !TextUtils.isEmpty(picture.getUrl()) ? picture.getUrl() : url, image);
        }
    }

    /**
     * Assistant data comes first, then approval data, and anything else shows only its content as
     * the card text.
     */
    private void bindAssistant(MessageVo message) {
        if (message instanceof AssistantMessageVo && ((AssistantMessageVo) message).assistantVo != null) {
            AssistantMessageVo card = (AssistantMessageVo) message;
            card(card.assistantVo.getTitle(), card.assistantVo.getContent(), card.assistantVo.getFrom(),
                    card.assistantVo.getImage());
        } else if (message instanceof ApproveMessageVo && ((ApproveMessageVo) message).approveVo != null) {
            ApproveMessageVo approve = (ApproveMessageVo) message;
            card(approve.approveVo.getTitle(), approve.approveVo.getContent(), null, null);
        } else {
            card(null, message.content, null, null);
        }
    }

    /**
     * Plays the voice from its local file, else from its url; the end of the playing is announced
     * with the row's position so the next unread voice can follow.
     */
    private void bindAudio(final int position, final MessageVo message) {
        // The cast requires an AudioMessageVo. Without audio data the duration is empty, and the
        // unread dot shows only on received rows whose audio is not yet read.
        final AudioMessageVo audio = (AudioMessageVo) message;
        text(R.id.audio_duration).setText(audio.audio != null
                ? context.getString(R.string.im_audio_seconds, audio.audio.getDuration()) : "");
        contentView.findViewById(R.id.audio_unread).setVisibility(
                side == 0 && audio.audio != null && !audio.audio.isRead() ? View.VISIBLE : View.GONE);
        // This replaces the listener set in bindItem, so taps on voice rows do not reach
        // ChatMessageHolder.onClick.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing in selection mode or without audio data.
                if (selectionMode || audio.audio == null) {
                    return;
                }
                // The local path is used only when its file exists, else the url; if both are
                // empty nothing plays.
                String source = audio.audio.getPath();
                if (TextUtils.isEmpty(source) || !new File(source).exists()) {
                    source = audio.audio.getUrl();
                }
                if (TextUtils.isEmpty(source)) {
                    return;
                }
                // The first play of an unread received voice sets it read, calls markReadIfNeeded
                // and hides the dot; sent voices skip this.
                if (side == 0 && !audio.audio.isRead()) {
                    audio.audio.setRead(true);
                    markReadIfNeeded(audio);
                    contentView.findViewById(R.id.audio_unread).setVisibility(View.GONE);
                }
                AudioPlayerManager.getInstance().startPlay(source, new PlayStateListener() {
                    @Override
                    public void onPlayStateChanged(String path, int state) {
                        // Only completion is reported, with the position captured when the row was
                        // bound; progress and errors are ignored.
                        if (state == AudioPlayerManager.PLAY_COMPLETED) {
                            EventBus.getDefault().post(new EventVoiceFinish(position));
                        }
                    }

                    @Override
                    public void onPlayProgress(String path, int percent) {
                    }

                    @Override
                    public void onPlayError(String path, int error) {
                    }
                });
            }
        });
    }

    /**
     * Old rows are removed first because the holder is reused; without article data the list stays
     * empty.
     */
    private void bindArticles(MultiImageTxtMessage message) {
        LinearLayout list = (LinearLayout) contentView.findViewById(R.id.articles);
        list.removeAllViews();
        if (message.imageTxtVo == null || message.imageTxtVo.getArticles() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final Articles article : message.imageTxtVo.getArticles()) {
            // Each article gets its own row with its title and, when it has a picture url, its
            // image. Its click opens the article url in CommonWebViewActivity unless selection
            // mode is on or the url is empty. It carries the message tag and long-click listener
            // like the content view.
            View row = inflater.inflate(R.layout.chat_content_article_item, list, false);
            ((TextView) row.findViewById(R.id.card_title)).setText(article.getTitle());
            SimpleDraweeView image = (SimpleDraweeView) row.findViewById(R.id.card_image);
            if (!TextUtils.isEmpty(article.getPicUrl())) {
                loadPicture(article.getPicUrl(), image);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectionMode && !TextUtils.isEmpty(article.getUrl())) {
                        CommonWebViewActivity.startActivity(context, article.getUrl());
                    }
                }
            });
            row.setTag(message);
            row.setOnLongClickListener(longClickListener);
            list.addView(row);
        }
    }
}
