package com.belrebex.qoffice.biz.im.data;

import android.content.Context;

import com.belrebex.core.db.entity.CustomSmileEntity;
import com.belrebex.core.util.DataListener;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.CardVo;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.im.model.MailVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.ReplyVo;
import com.belrebex.qoffice.biz.im.model.SmileVo;

import java.util.List;

/**
 * One chat: a single chat (type 1), a group (type 2) or an official account (type 3). It holds
 * the loaded messages, sends new ones and keeps the state the conversation list shows.
 */
public interface Conversation {

    void loadMessages(long messageId);

    void addMessages(MessageVo vo, DataListener<Void> callback);

    void updateMessage(MessageVo vo);

    void sendTextMessage(String text, List<String> uidList, ReplyVo replyVo, boolean isNeedBack, boolean isBida);

    void sendPlainMessage(String text, boolean isNeedBack);

    void sendDiskMessage(String text, DiskVo diskVo, boolean isNeedBack);

    void sendMailMessage(String text, MailVo mailVo, boolean isNeedBack);

    void sendWelcomeMessages(String keyWord);

    void sendVoteMessage(String text, ImVoteVo imVoteVo, boolean isNeedBack);

    void sendCardMessage(String text, CardVo cardVo, boolean isNeedBack);

    void sendSmileMessage(String text, SmileVo smileVo, boolean isNeedBack);

    void forwardMessage(ForwardMessageVo vo, boolean isNeedBack, boolean isBida);

    void forwardMessages(List<ForwardMessageVo> forwardMessageVoList);

    void resendMessage(MessageVo messageVo);

    boolean isEncrypted();

    void deleteMessage(long messageId);

    void deleteMessages(List<MessageVo> vos);

    void sendPicture(PictureVo pictureVo, boolean isNeedBack);

    void sendPictures(List<PictureVo> pictureVoList, boolean isNeedBack);

    void sendFiles(String[] files, boolean isNeedBack);

    void sendRemoteImage(String url, int width, int height, boolean isNeedBack);

    /** The user opened the message: an assistant or approval card is marked done. */
    void onMessageOpened(MessageVo vo);

    void sendPosition(Context ctx, PositionVo positionVo, boolean isNeedBack);

    void sendCustomSmile(CustomSmileEntity customSmileEntity, boolean isNeedBack);

    void sendAudio(AudioVo audioVo, boolean isNeedBack, boolean isBida);

    void revokeMessage(long messageId, DataListener<Void> callback);

    String getName();

    List<GroupUser> getMembers();

    int getUnreadCount();

    MessageVo getLastMessage();

    long getSortTime();

    /** 1 single chat, 2 group, 3 official account. */
    int getType();

    String getCid();

    boolean isFlagged();

    /** Do not disturb: no alert and no count badge. */
    boolean isMute();

    /** A message of the chat mentions the user. */
    boolean isAtMe();

    /** Bits: 1 urgent (bida) message, 2 notice, 4 reply to the user. */
    int getMarkFlags();

    boolean isSecurity();

    long getMaxMessageId();

    String getDraft();

    boolean isTop();

    String getAvatarUrl();

    String getBackground();

    /** The kind of group: 2 is a department group. */
    int getGroupType();

    void markRead(List<MessageVo> list);

    boolean isDisabled();

    long getDraftTime();

    String getExtraInfo();
}
