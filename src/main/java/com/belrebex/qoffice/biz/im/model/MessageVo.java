/*
 * Models one chat message in memory and converts it between the wire formats, two database entity
 * types and Android parcels. Incoming bytes are unpacked into an ImMessage. Its numeric type picks
 * a subclass through getMessageVo(int), and setFromNet then fills the common fields. Encrypted
 * envelopes are first decrypted with an organization key, or wrapped as a placeholder when no key
 * is held. Group and organization events with other type codes are turned into localized system
 * text by getMsgByType. Locally created messages draw a sequence id from a shared static counter,
 * and sorting orders messages by send time, then by that sequence id.
 */
package com.belrebex.qoffice.biz.im.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.aace.crypto.CryptoUtil;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.db.generator.FlaggedEntity;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.protocol.groupstruct.AddGroupMemberMsg;
import com.belrebex.protocol.groupstruct.CreateGroupMsg;
import com.belrebex.protocol.groupstruct.DestroyGroupMsg;
import com.belrebex.protocol.groupstruct.GroupMemberMsg;
import com.belrebex.protocol.groupstruct.GroupMsgInfo;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.groupstruct.JoinGroupMsg;
import com.belrebex.protocol.groupstruct.KickoutMemberMsg;
import com.belrebex.protocol.groupstruct.ModifyGroupInfoStrMsg;
import com.belrebex.protocol.groupstruct.ModifyGroupNameMsg;
import com.belrebex.protocol.groupstruct.OptGroupMsg;
import com.belrebex.protocol.groupstruct.QuitGroupMsg;
import com.belrebex.protocol.groupstruct.UnactivatedMemberMsg;
import com.belrebex.protocol.msgstruct.EncMessage;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base type for every message kind built by getMessageVo(int); subclasses can override
 * getExtraData, which fills the entity's extra column, and handleExtra. Equality uses only the
 * conversation id and message id, while ordering uses send time and sequence id, so two messages
 * can be equal yet not compare as 0.
 */
public class MessageVo implements Parcelable, Comparable<MessageVo> {

    /**
     * 文本消息
     */
    public static final int TYPE_TXT = 1;
    /**
     * 图片消息
     */
    public static final int TYPE_IMAGE = 2;
    /**
     * 音频消息
     */
    public static final int TYPE_VOICE = 3;
    /**
     * 表情消息
     */
    public static final int TYPE_SMILE = 4;
    /**
     * 文件消息
     */
    public static final int TYPE_DISK = 5;
    /**
     * 投票图文消息
     */
    public static final int TYPE_VOTE = 6;
    /**
     * 名片消息
     */
    public static final int TYPE_CARD = 7;
    /**
     * 图文消息:全通知提醒
     */
    public static final int TYPE_TXT_IMAGE = 8;
    /**
     * 系统消息
     */
    public static final int TYPE_SYSTEM = 9;
    /**
     * 连接消息
     */
    public static final int TYPE_LINK = 10;
    /**
     * 邮件消息
     */
    public static final int TYPE_MAIL = 11;
    /**
     * 赠送表情消息
     */
    public static final int TYPE_NEW_SMILE = 12;
    /**
     * 新邮件消息
     */
    public static final int TYPE_NEW_MAIL = 16;
    /*
    * 日程消息
    * */
    public static final int TYPE_SCHEDULE = 17;

    /**
     * 个人签到
     */
    public static final int TYPE_SIGN = 18;
    /**
     * 多图文消息
     */
    public static final int TYPE_MULTI_IMAGETXT = 19;
    /**
     * openmessage消息类型
     */
    public static final int TYPE_SEND_OPEN_ACCOUNT = 20;
    /**
     * 开户消息
     */
    public static final int TYPE_OPEN_ACCOUNT = 21;
    /**
     * 日志消息
     */
    public static final int TYPE_LOG = 22;

    /**
     * 消息赞
     */
    public static final int TYPE_PRAISE = 23;


    /**
     * 计步消息
     */
    public static final int TYPE_PEDOMETER_SHARE = 24;


    /**
     * Type code 25; getMessageVo(int) maps it to NewSystemMessageVo.
     */
    public static final int TYPE_NEW_SYSTEM = 25;

    /**
     * 签退位置消息
     */
    public static final int TYPE_POSITION = 26;

    /**
     * 签到评论日程
     */
    public static final int TYPE_WORK = 27;

    /**
     * 红包
     */
    public static final int TYPE_BONUS = 28;
    /**
     * 签到痕迹
     */
    public static final int TYPE_TRAIL = 29;

    /**
     * 自定义表情消息
     */
    public static final int TYPE_CUSTOM_SMILE = 30;

    /**
     * 待办审批
     */
    public static final int TYPE_APPROVE = 14001;


    /**
     * Type code for an encrypted message whose key is not held; isNeedRed excludes it by its
     * literal value 999, and getMessageVo(EncMessage, Map) forces this type on its placeholder
     * result.
     */
    public static final int TYPE_ENC = 999;


    /**
     * Delivery states held in status. For system messages built by getMsgByType and setAcceptMsg,
     * status carries the source event code instead (71, 72, 73 or 91).
     */
    public static final int STATUS_SECCUSS = 0;
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_FAIL = 2;


    /**
     * Local ordering key: taken from the wire when positive, otherwise generated by getSeqId;
     * compareTo uses it to break ties between messages with equal send time.
     */
    public long seqId;
    /**
     * Server message id; together with cid it defines equality and the hash code, and getSystemMsg
     * reuses the generated seqId here.
     */
    public long messageId;
    /**
     * Conversation id: the sender for offline records in setFromOffline, the group id in
     * setGroupMessage.
     */
    public String cid;
    public String sendId;
    public String name;
    /**
     * One of the TYPE_ codes, or a raw wire code such as 90 or 91 before setAcceptMsg rewrites it.
     */
    public int type;
    /**
     * Display text; for group events built by getMsgByType it is already localized.
     */
    public String content;
    public long sendTime;
    /**
     * Either a STATUS_ value or, for generated system messages, the event code that produced them.
     */
    public int status;
    /**
     * Count of recipients who have not read the message; setFromOffline resets it to 0 when the
     * feedback status is 3.
     */
    public int unreadCount;
    /**
     * Set by setFromOffline when the offline feedback status is 1.
     */
    public boolean isMsmSend;
    public boolean isNeedBack;
    public boolean isBida;
    public boolean isRead;
    public boolean isReadSuccess;
    /**
     * Set only by setFromOffline, when the offline record's message type is 17; neither entity
     * builder stores it and it is not written to a parcel.
     */
    public boolean isJump;
    /**
     * Copied by setFromMessageVo and kept in parcels, but not stored in either entity type.
     */
    public boolean isShowHistory;
    /**
     * Set on every non-null result of getMessageVo(EncMessage, Map), decrypted or not; not kept by
     * the entity builders or the parcel.
     */
    public boolean isEnc;
    /**
     * Read from entities with null treated as false; not written to a parcel.
     */
    public boolean isDelete;


    /**
     * Shared counter added to the clock by getSeqId; starting at 1, it runs 1 to 999, then repeats
     * 0 to 999.
     */
    public static int SEQ_ID = 1;

    /**
     * Leaves every field at its default: ids 0, strings null, flags false.
     */
    public MessageVo() {
    }

    /**
     * 赋值转化
     */
    public void setSingleFromDb(FlaggedOrgEntity messageEntity) {
        // Copies the stored columns of a single-chat entity; the extra column is not read here,
        // and isShowHistory, isJump and isEnc keep their current values.
        this.seqId = messageEntity.getSeqId();
        this.messageId = messageEntity.getMessageId();
        this.content = messageEntity.getContent();
        this.sendId = messageEntity.getSendId();
        this.name = messageEntity.getName();
        this.sendTime = messageEntity.getSendTime();
        this.type = messageEntity.getType();
        this.cid = messageEntity.getCid();
        this.status = messageEntity.getStatus();
        this.isNeedBack = messageEntity.getIsNeedBack();
        this.isBida = messageEntity.getIsBida();
        this.unreadCount = messageEntity.getUnreadCount();
        this.isRead = messageEntity.getIsRead();
        this.isReadSuccess = messageEntity.getIsReadSuccess();
        this.isMsmSend = messageEntity.getIsMsmSend();
        // The entity exposes isDelete as a nullable Boolean; a null becomes false instead of
        // throwing on unboxing.
        this.isDelete = messageEntity.getIsDelete() == null ? false : messageEntity.getIsDelete();
    }

    /**
     * 赋值转化
     */
    public void setGroupFromDb(FlaggedEntity messageEntity) {
        // Same field copy as setSingleFromDb, taken from the group entity type.
        this.seqId = messageEntity.getSeqId();
        this.messageId = messageEntity.getMessageId();
        this.content = messageEntity.getContent();
        this.sendId = messageEntity.getSendId();
        this.name = messageEntity.getName();
        this.sendTime = messageEntity.getSendTime();
        this.type = messageEntity.getType();
        this.cid = messageEntity.getCid();
        this.status = messageEntity.getStatus();
        this.isNeedBack = messageEntity.getIsNeedBack();
        this.isBida = messageEntity.getIsBida();
        this.unreadCount = messageEntity.getUnreadCount();
        this.isRead = messageEntity.getIsRead();
        this.isReadSuccess = messageEntity.getIsReadSuccess();
        this.isMsmSend = messageEntity.getIsMsmSend();
        this.isDelete = messageEntity.getIsDelete() == null ? false : messageEntity.getIsDelete();
    }

    /**
     * Builds a new group entity from this object's fields; isShowHistory, isJump and isEnc are not
     * carried over.
     */
    public FlaggedEntity getGroupFromDb() {
        FlaggedEntity mess = new FlaggedEntity();
        mess.setSeqId(seqId);
        mess.setCid(cid);
        mess.setContent(content);
        mess.setSendId(sendId);
        mess.setMessageId(messageId);
        mess.setSendTime(sendTime);
        mess.setType(type);
        mess.setStatus(status);
        mess.setIsNeedBack(isNeedBack);
        mess.setIsBida(isBida);
        mess.setUnreadCount(unreadCount);
        mess.setIsRead(isRead);
        mess.setIsReadSuccess(isReadSuccess);
        mess.setName(name);
        // Virtual call, so a subclass override decides what goes into the extra column; this class
        // returns an empty string.
        mess.setExtra(getExtraData());
        mess.setIsMsmSend(isMsmSend);
        mess.setIsDelete(isDelete);
        return mess;

    }

    /**
     * Same field mapping as getGroupFromDb, producing the single-chat entity instead.
     */
    public FlaggedOrgEntity getSingleFromDb() {
        FlaggedOrgEntity mess = new FlaggedOrgEntity();
        mess.setSeqId(seqId);
        mess.setCid(cid);
        mess.setContent(content);
        mess.setSendId(sendId);
        mess.setMessageId(messageId);
        mess.setSendTime(sendTime);
        mess.setType(type);
        mess.setStatus(status);
        mess.setIsNeedBack(isNeedBack);
        mess.setIsBida(isBida);
        mess.setUnreadCount(unreadCount);
        mess.setIsRead(isRead);
        mess.setIsReadSuccess(isReadSuccess);
        mess.setName(name);
        mess.setExtra(getExtraData());
        mess.setIsMsmSend(isMsmSend);
        mess.setIsDelete(isDelete);
        return mess;

    }


    /**
     * Copies the common fields of messageEntity but takes type and content from the arguments, so
     * the copy keeps its ids, times and read flags while carrying a different type and content;
     * isJump and isEnc are not copied.
     */
    public void setFromMessageVo(MessageVo messageEntity, int type, String content) {
        this.cid = messageEntity.cid;
        this.type = type;
        this.content = content;
        this.seqId = messageEntity.seqId;
        this.messageId = messageEntity.messageId;
        this.sendId = messageEntity.sendId;
        this.name = messageEntity.name;
        this.sendTime = messageEntity.sendTime;
        this.status = messageEntity.status;
        this.unreadCount = messageEntity.unreadCount;
        this.isMsmSend = messageEntity.isMsmSend;
        this.isNeedBack = messageEntity.isNeedBack;
        this.isBida = messageEntity.isBida;
        this.isRead = messageEntity.isRead;
        this.isReadSuccess = messageEntity.isReadSuccess;
        this.isShowHistory = messageEntity.isShowHistory;
        this.isDelete = messageEntity.isDelete;
    }


    /**
     * Hook for the entity's extra column; this class stores nothing extra.
     */
    protected String getExtraData() {
        return "";
    }

    /**
     * Hook for applying extra data; it does nothing in this class and nothing in this class calls
     * it.
     */
    public void handleExtra(String extra) {

    }

    /**
     * True when the sender asked for read feedback, except for placeholder encrypted messages (999
     * is TYPE_ENC).
     */
    public boolean isNeedRed() {
        return isNeedBack && type != 999;
    }

    /**
     * 设置接收到的消息
     */
    public void setFromNet(ImMessage msg) {
        // Bytes become text with the platform's default charset; a null payload leaves the current
        // content unchanged.
        if (null != msg.getMessage()) {
            this.content = new String(msg.getMessage());
        }
        // Only content, name, type and seqId come from the wire here; ids, conversation, times and
        // flags are set by other methods such as setGroupMessage or setFromOffline.
        this.name = msg.getUserName();
        this.type = msg.getType();

        // A non-positive wire sequence id is replaced by a local one, e.g. 0 becomes the current
        // time in ms plus the counter.
        long seqId = msg.getSeqId();
        this.seqId = seqId > 0 ? seqId : getSeqId();

    }

    /**
     * 设置接收到的消息,如历史消息
     */
    public void setFromOffline(OfflineMsgRecord msg) {

        // Offline records carry the sender as the conversation id.
        this.cid = msg.getFromUserId();
        this.isNeedBack = msg.getNeedFeedBack();
        this.isBida = msg.getIsBida();
        this.messageId = msg.getMsgId();

        // A sender id of "19999" is replaced by the logged-in user's id, so sendId then names the
        // current account while cid still holds "19999".
        if (msg.getFromUserId().equals("19999")) {
            this.sendId = AccountManager.getInstance().getUid();
        } else {
            this.sendId = msg.getFromUserId();
        }

        this.sendTime = msg.getSendTime();
        // Feedback status codes: 1 sets isMsmSend, 2 sets isReadSuccess, 3 sets unreadCount to 0;
        // any other value leaves all three untouched.
        if (msg.getFeedBackStatus() == 1) {
            this.isMsmSend = true;
        } else if (msg.getFeedBackStatus() == 3) {
            this.unreadCount = 0;
        } else if (msg.getFeedBackStatus() == 2) {
            this.isReadSuccess = true;
        }
        // 17 is the same code as TYPE_SCHEDULE.
        this.isJump = msg.getMsgType() == 17;
        // Acts on the type already held, since this method never assigns type; a type of 91 is
        // rewritten into a system message.
        setAcceptMsg();
    }

    /**
     * 创建系统消息
     */
    public static MessageVo getSystemMsg(String cid, String content) {
        // Builds a local system notice dated with the server clock; the generated seqId doubles as
        // its message id, so notices in one conversation stay distinct under equals.
        long curTime = AccountManager.getInstance().getServerTime();
        MessageVo vo = new MessageVo();
        vo.cid = cid;
        vo.seqId = getSeqId();
        vo.messageId = vo.seqId;
        vo.sendTime = curTime;
        vo.type = MessageVo.TYPE_SYSTEM;
        vo.content = content;
        return vo;
    }

    /**
     * Converts an unpacked message into a MessageVo, or null. Codes up to 60 and 14001, 90 and 91
     * go through the subclass factory and setFromNet. Other codes are group events: the packed
     * payload is decoded and rendered as localized system text from the viewer's side, naming the
     * current user with the "you" string. Codes without a case, failed unpacks and empty text give
     * null, as does an add-member event flagged as activation.
     */
    public static MessageVo getMsgByType(ImMessage imMessage) {
        MessageVo msg = null;
        // Range test: type 5 or 91 takes this branch, type 62 does not.
        if ((imMessage.getType() <= 60 || imMessage.getType() == 14001 || imMessage.getType() == 91 || imMessage.getType() == 90)) {
            msg = getMessageVo(imMessage.getType());
            msg.setFromNet(imMessage);
        } else {
            //组织消息, 需要判断是否显示
            msg = new MessageVo();
            // Only type, content, seqId and sometimes status are set on this branch; cid, sendId,
            // messageId and sendTime stay at their defaults.
            msg.setType(MessageVo.TYPE_SYSTEM);
            String content = "";
            Resources resources = BaseApplication.getInstance().getResources();
            switch (imMessage.getType()) {
                case 61: {
                    CreateGroupMsg createGroupMsg = new CreateGroupMsg();
                    if (MessagePacker.unpack(imMessage.getMessage(), createGroupMsg)) {
                        // Compares the event's actor with the logged-in user to pick first-person
                        // wording; a secured group uses one format string in both cases, filled
                        // with either the "you" string or the creator's name.
                        if (createGroupMsg.getUserId().equals(AccountManager.getInstance().getUid())) {
                            if (createGroupMsg.getIsSecurity()) {
                                content = DensityUtil.format(R.string.create_securit_group_msg, BaseApplication.getInstance().getString(R.string.you));
                            } else {
                                content = resources.getString(R.string.create_group_msg_me);
                            }
                        } else {
                            String name = createGroupMsg.getUserName();
                            if (createGroupMsg.getIsSecurity()) {
                                content = DensityUtil.format(R.string.create_securit_group_msg, name);
                            } else {
                                content = resources.getString(R.string.msg_create_group2, name);
                            }
                        }
                    }
                }
                break;
                // Both variants include the new group name; only the actor's name differs.
                case 62: {
                    ModifyGroupNameMsg modifyGroupNameMsg = new ModifyGroupNameMsg();
                    if (MessagePacker.unpack(imMessage.getMessage(), modifyGroupNameMsg)) {
                        if (modifyGroupNameMsg.getUserId().equals(AccountManager.getInstance().getUid())) {
                            content = resources.getString(R.string.msg_update_title_me, modifyGroupNameMsg.getGroupName());
                        } else {
                            content = resources.getString(R.string.msg_update_title, modifyGroupNameMsg.getUserName(), modifyGroupNameMsg.getGroupName());
                        }
                    }
                }
                break;
                case 64: {
                    AddGroupMemberMsg list = new AddGroupMemberMsg();
                    if (MessagePacker.unpack(imMessage.getMessage(), list)) {
                        // Activation adds produce no notice; returning here skips the
                        // empty-content check below.
                        if (list.getIsActivate()) {
                            return null;
                        }
                        // Active and not-yet-active members are merged with active ones first, so
                        // the first three names shown come from the active list when it has three
                        // or more.
                        ArrayList<GroupUser> users = new ArrayList<>();
                        if (list.getMemberList() != null && list.getMemberList().size() > 0) {
                            users.addAll(list.getMemberList());
                        }

                        if (list.getNotactiveList() != null && list.getNotactiveList().size() > 0) {
                            users.addAll(list.getNotactiveList());
                        }
                        content = getAddMemberContent(users, list.getUserId().equals(AccountManager.getInstance().getUid()), list.getIsNew(), list.getUserName());
                    }
                }
                break;
                case 67: {
                    KickoutMemberMsg list = new KickoutMemberMsg();
                    if (MessagePacker.unpack(imMessage.getMessage(), list)) {
                        // Three perspectives: the current user removed someone, the current user
                        // was removed, or a third party removed someone.
                        if (list.getUserId().equals(AccountManager.getInstance().getUid())) {
                            content = resources.getString(R.string.msg_kick_member_me, list.getMemberName());
                        } else {
                            if (list.getMemberId().equals(AccountManager.getInstance().getUid())) {
                                content = resources.getString(R.string.msg_you_kick_member);
                            } else {
                                content = resources.getString(R.string.msg_kick_member, list.getMemberName(), list.getUserName());
                            }
                        }
                    }
                }
                break;
                // Quit notices name the leaving user with no first-person variant.
                case 68: {
                    QuitGroupMsg list = new QuitGroupMsg();
                    if (MessagePacker.unpack(imMessage.getMessage(), list)) {
                        content = resources.getString(R.string.msg_quit_group, list.getUserName());
                    }
                }
                break;
                case 69: {
                    // Only a successful unpack is required; no payload field is read.
                    DestroyGroupMsg list = new DestroyGroupMsg();
                    if (MessagePacker.unpack(imMessage.getMessage(), list)) {
                        content = resources.getString(R.string.msg_destroy_group);
                    }
                }
                break;
                case 70: {
                    // Names are joined with "、" and the trailing separator trimmed, e.g. users A
                    // and B give "A、B"; a count above 3 selects the wording that also states the
                    // count. Every listed user is named, unlike getAddMemberContent, which caps at
                    // three.
                    UnactivatedMemberMsg msge = new UnactivatedMemberMsg();
                    if (MessagePacker.unpack(imMessage.getMessage(), msge)) {
                        ArrayList<GroupUser> users = msge.getUsers();
                        StringBuilder builder = new StringBuilder();
                        String name = "";
                        for (int i = 0; i < users.size(); i++) {
                            name = users.get(i).getUserName();
                            builder.append(name).append("、");
                        }
                        name = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
                        if (msge.getCount() > 3) {
                            content = resources.getString(R.string.unactive_group_msg2, name, String.valueOf(msge.getCount()));
                        } else {
                            content = resources.getString(R.string.unactive_group_msg, name);
                        }
                    }
                }
                break;
                case 71: {
                    ModifyGroupInfoStrMsg li = new ModifyGroupInfoStrMsg();
                    if (MessagePacker.unpack(imMessage.getMessage(), li)) {
                        // Status 71 marks this system message as a group info change; it is set
                        // once unpacking succeeds, before the text is chosen.
                        msg.setStatus(71);
                        if (li.getUserId().equals(AccountManager.getInstance().getUid())) {
                            content = resources.getString(R.string.msg_update_notice_me);
                        } else {
                            content = resources.getString(R.string.msg_update_notice, li.getUserName());
                        }
                    }
                }
                break;
                case 72: {
                    GroupMemberMsg list = new GroupMemberMsg();
                    if (MessagePacker.unpack(imMessage.getMessage(), list)) {
                        ArrayList<GroupUser> users = list.getMemberList();
                        if (users != null && users.size() > 0) {
                            // Status 72 is set only when the member list is non-empty; otherwise
                            // content stays empty and the message becomes null below.
                            msg.setStatus(72);
                            GroupUser user = null;
                            StringBuilder builder = new StringBuilder();
                            // The separator goes before every name except the first, e.g. [current
                            // user, B] renders as the "you" string followed by "、B".
                            for (int i = 0; i < users.size(); i++) {
                                user = users.get(i);
                                if (i > 0) {
                                    builder.append("、");
                                }
                                if (user.getUserId().equals(AccountManager.getInstance().getUid())) {
                                    builder.append(resources.getString(R.string.you));
                                } else {
                                    builder.append(user.getUserName());
                                }
                            }
                            content = resources.getString(R.string.msg_deaprtment_admin, builder.toString());
                        }
                    }
                }
                break;
                case 73: {
                    GroupMemberMsg list = new GroupMemberMsg();
                    if (MessagePacker.unpack(imMessage.getMessage(), list)) {
                        // Unlike case 72, status 73 is set before the list check, though an empty
                        // list still leaves content empty and the result null.
                        msg.setStatus(73);
                        ArrayList<GroupUser> users = list.getMemberList();
                        if (users != null && users.size() > 0) {
                            GroupUser user = null;
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < users.size(); i++) {
                                user = users.get(i);
                                if (i > 0) {
                                    builder.append("、");
                                }
                                if (user.getUserId().equals(AccountManager.getInstance().getUid())) {
                                    builder.append(resources.getString(R.string.you));
                                } else {
                                    builder.append(user.getUserName());
                                }
                            }
                            content = resources.getString(R.string.msg_deaprtment_remove_admin, builder.toString());
                        }
                    }
                }
                break;

                case 74: {
                    OptGroupMsg setCreator = new OptGroupMsg();
                    if (MessagePacker.unpack(imMessage.getMessage(), setCreator)) {
                        if (setCreator.getUserId().equals(AccountManager.getInstance().getUid())) {
                            content = resources.getString(R.string.msg_update_creator_me);
                        } else {
                            content = resources.getString(R.string.msg_update_creator, setCreator.getUserName());
                        }
                    }
                }
                break;
                case 76: {
                    JoinGroupMsg joinGroupMsg = new JoinGroupMsg();
                    if (MessagePacker.unpack(imMessage.getMessage(), joinGroupMsg)) {
                        String inviteName = joinGroupMsg.getFromName();
                        // Inviter and joiner each become the "you" string when they are the
                        // current user.
                        String invicer = joinGroupMsg.getFromId().equals(AccountManager.getInstance().getUid()) ? BaseApplication.getInstance().getString(R.string.you) : inviteName;
                        String joinName = joinGroupMsg.getUserName();
                        String joiner = joinGroupMsg.getUserId().equals(AccountManager.getInstance().getUid()) ? BaseApplication.getInstance().getString(R.string.you) : joinName;
                        content = resources.getString(R.string.msg_join_group, joiner, invicer);
                    }
                }

                break;
            }

            // Every group-event path that produced no text ends here as null, including type codes
            // with no case.
            if (TextUtils.isEmpty(content)) {
                msg = null;
            } else {
                msg.setContent(content);
                // A freshly built MessageVo has seqId 0, so this branch always assigns a generated
                // id.
                if (msg.seqId <= 0) {
                    msg.setSeqId(getSeqId());
                }
            }
        }

        return msg;
    }

    /**
     * Returns the current time in ms plus the shared counter, then advances the counter, wrapping
     * it to 0 when it reaches 1000. Example: at time T with SEQ_ID 999 it returns T+999 and the
     * counter becomes 0, so a next call in the same millisecond returns T+0.
     */
    public static long getSeqId() {

        long seqId = System.currentTimeMillis() + SEQ_ID;
        SEQ_ID++;
        if (SEQ_ID == 1000) {
            SEQ_ID = 0;
        }
        return seqId;
    }

    /**
     * Builds the add-member notice text. Up to the first three names are joined with "、"; more
     * than three users switch to wording that also states the total, e.g. five users render
     * "A、B、C" plus "5". isAddByMeMember picks the first-person form; otherwise isNew picks the
     * group-created wording with the actor's name, and a single added user who is the current user
     * is named with the "you" string.
     */
    public static String getAddMemberContent(List<GroupUser> users, boolean isAddByMeMember, boolean isNew, String name) {
        StringBuilder builder = new StringBuilder();
        String userNames = "";
        int i = 0;
        for (GroupUser u : users) {
            // i is compared before it is incremented, so positions 0, 1 and 2 are appended and the
            // loop stops at the fourth user.
            if (i++ >= 3) {
                break;
            }
            builder.append(u.getUserName()).append("、");
        }
        // Drops the trailing separator; an empty list gives an empty string.
        userNames = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
        String msg = null;
        if (isAddByMeMember) {
            if (users.size() > 3) {
                msg = BaseApplication.getInstance().getString(R.string.msg_add_member_me2, userNames, String.valueOf(users.size()));
            } else {
                msg = BaseApplication.getInstance().getString(R.string.msg_add_member_me, userNames);
            }
        } else {
            if (isNew) {
                msg = BaseApplication.getInstance().getString(R.string.msg_create_group, name);
            } else {
                if (users.size() > 3) {
                    msg = BaseApplication.getInstance().getString(R.string.msg_add_member2, name, userNames, String.valueOf(users.size()));
                } else {
                    if (users.size() == 1 && users.get(0).getUserId().equals(AccountManager.getInstance().getUid())) {
                        String username = BaseApplication.getInstance().getString(R.string.you);
                        msg = BaseApplication.getInstance().getString(R.string.msg_add_member, name, username);
                    } else
                        msg = BaseApplication.getInstance().getString(R.string.msg_add_member, name, userNames);
                }
            }
        }

        return msg;
    }

    /**
     * Maps a type code to a matching instance with no fields set; it never returns null, since
     * unlisted codes, including TYPE_MAIL, TYPE_SEND_OPEN_ACCOUNT and the group-event codes, fall
     * to UnknowMessageVo.
     */
    public static MessageVo getMessageVo(int type) {
        MessageVo messageVo = null;
        switch (type) {
            case MessageVo.TYPE_TXT:
                messageVo = new TextMessageVo();
                break;
            case MessageVo.TYPE_IMAGE:
                messageVo = new ImageMessageVo();
                break;
            case MessageVo.TYPE_VOICE:
                messageVo = new AudioMessageVo();
                break;
            case MessageVo.TYPE_DISK:
                messageVo = new DiskMessageVo();
                break;
            case MessageVo.TYPE_VOTE:
                messageVo = new VoteMessageVo();
                break;
            case MessageVo.TYPE_CARD:
                messageVo = new CardMessageVo();
                break;
            case MessageVo.TYPE_TXT_IMAGE:
            case MessageVo.TYPE_SIGN:
            case MessageVo.TYPE_LINK:
                messageVo = new AssistantMessageVo();
                break;
            case MessageVo.TYPE_SCHEDULE:
            case MessageVo.TYPE_WORK:
                messageVo = new ScheduleMessageVo();
                break;
            case MessageVo.TYPE_SMILE:
            // These codes use the base class; 90 and 91 are also accepted by getMsgByType, and 91
            // is later rewritten by setAcceptMsg.
            case MessageVo.TYPE_SYSTEM:
            case 90:
            case 91:
                messageVo = new MessageVo();
                break;
            case MessageVo.TYPE_NEW_SMILE:
                messageVo = new SmileMessageVo();
                break;
            case MessageVo.TYPE_NEW_MAIL:
                messageVo = new MailMessageVo();
                break;
            case MessageVo.TYPE_MULTI_IMAGETXT:
                messageVo = new MultiImageTxtMessage();
                break;
            case MessageVo.TYPE_OPEN_ACCOUNT:
                messageVo = new OpenMessageVo();
                break;
            case MessageVo.TYPE_LOG:
                messageVo = new LogMessageVo();
                break;
            case MessageVo.TYPE_PRAISE:
                messageVo = new PraiseMessageVo();
                break;
            case MessageVo.TYPE_PEDOMETER_SHARE:
                messageVo = new StepMessageVo();
                break;
            case MessageVo.TYPE_NEW_SYSTEM:
                messageVo = new NewSystemMessageVo();
                break;
            case MessageVo.TYPE_POSITION:
                messageVo = new PositionMessageVo();
                break;
            case MessageVo.TYPE_BONUS:
                messageVo = new BonusMessageVo();
                break;
            case MessageVo.TYPE_TRAIL:
                messageVo = new TrailMessageVo();
                break;
            case MessageVo.TYPE_CUSTOM_SMILE:
                messageVo = new CustomSmileMessageVo();
                break;
            case MessageVo.TYPE_ENC:
                messageVo = new EncMessageVo();
                break;
            case MessageVo.TYPE_APPROVE:
                messageVo = new ApproveMessageVo();
                break;
            default:
                messageVo = new UnknowMessageVo();
        }

        return messageVo;
    }

    /**
     * Unpacks raw bytes into an ImMessage and builds the typed message from it; null or empty
     * input, or a failed unpack, gives null. Group-event codes are not rendered here as
     * getMsgByType does; they reach the factory and yield UnknowMessageVo.
     */
    public static MessageVo getMessageVo(byte[] message) {
        MessageVo msg = null;
        if (null != message && message.length != 0) {
            ImMessage im = new ImMessage();
            if (MessagePacker.unpack(message, im)) {
                msg = getMessageVo(im.getType());
                msg.setFromNet(im);
            }
        }
        return msg;
    }

    /**
     * Opens an encrypted envelope. The key is looked up by organization id and key id. With a key,
     * the message and extension fields are URL-safe Base64 decoded, decrypted in place and passed
     * to getMsgByType. Without one, an EncMessageVo keeps the still-encrypted payload in an EncVo,
     * and the key id is recorded in needDownKeyMap under its organization id. A failed unpack of
     * the envelope gives null.
     */
    public static MessageVo getMessageVo(EncMessage msg, Map<Long, List<Integer>> needDownKeyMap) {
        MessageVo decryptMsg = null;
        byte[] cryptoKey = AccountManager.getInstance().getOrgKeyBytes(msg.getOrgId(), msg.getKeyId());
        ImMessage imMessage = new ImMessage();
        if (MessagePacker.unpack(msg.getContent(), imMessage)) {
            if (cryptoKey != null) {
                /**
                 * 解密Message
                 */
                if (imMessage.getMessage() != null) {
                    // Each field is decoded and decrypted on its own; a null field is left as it
                    // is.
                    byte[] message = Base64.decode(imMessage.getMessage(), Base64.URL_SAFE);
                    if (message != null) {
                        byte[] decryptedMessage = CryptoUtil.decrypt(message, cryptoKey);
                        imMessage.setMessage(decryptedMessage);
                    }
                }
                /**
                 * 解密extension部分
                 */
                if (imMessage.getExtdata() != null) {
                    byte[] extension = Base64.decode(imMessage.getExtdata(), Base64.URL_SAFE);
                    if (extension != null) {
                        byte[] decryptedExtension = CryptoUtil.decrypt(extension, cryptoKey);
                        imMessage.setExtdata(decryptedExtension);
                    }
                }

                // The result can still be null here, e.g. for a group event that renders no text.
                decryptMsg = getMsgByType(imMessage);
            } else {
                MessageVo vo = getMessageVo(MessageVo.TYPE_ENC);
                EncVo encVo = new EncVo();
                encVo.setOrgId(msg.getOrgId());
                encVo.setKey(msg.getKeyId());
                // The inner type is saved in EncVo because the message's own type is overwritten
                // with TYPE_ENC below.
                encVo.setMsgType(imMessage.getType());
                if (imMessage.getMessage() != null) {
                    encVo.setContent(imMessage.getMessage());
                }
                if (imMessage.getExtdata() != null) {
                    encVo.setExtraData(imMessage.getExtdata());
                }
                // setFromNet applies the wire type and the undecrypted payload as text; setType
                // afterwards forces TYPE_ENC.
                vo.setFromNet(imMessage);
                vo.setType(MessageVo.TYPE_ENC);
                ((EncMessageVo) vo).encVo = encVo;
                decryptMsg = vo;
                if (needDownKeyMap != null) {
                    // Key ids are appended without a duplicate check, so three messages under one
                    // missing key add that id three times.
                    List<Integer> list = needDownKeyMap.get(msg.getOrgId());
                    if (list == null) {
                        list = new ArrayList<>();
                        needDownKeyMap.put(msg.getOrgId(), list);
                    }
                    list.add(msg.getKeyId());
                }
            }
        }

        // Marks both decrypted and placeholder results as encrypted.
        if (decryptMsg != null) {
            decryptMsg.isEnc = true;
        }
        return decryptMsg;
    }

    /**
     * 设置是否是接收消息,并设置content
     */
    public void setAcceptMsg() {
        // Type 91 becomes a system message; status keeps 91 as a marker, and content is replaced
        // by the localized accept text.
        if (getType() == 91) {
            setType(MessageVo.TYPE_SYSTEM);
            setStatus(91);
            setContent(BaseApplication.getInstance().getString(R.string.mate_accept_message));
        }
    }

    public void setGroupMessage(GroupMsgInfo msgInfo, String gid) {
        // Fills the metadata of a group message from the server's record, using gid as the
        // conversation id; type, content and seqId are not touched.
        this.messageId = msgInfo.getMsgId();
        this.cid = gid;
        this.sendId = msgInfo.getFromUserId();
        this.sendTime = msgInfo.getSendTime();
        this.unreadCount = msgInfo.getUnreadCount();
        this.isNeedBack = msgInfo.getNeedFeedBack();
        this.isBida = msgInfo.getIsBida();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (!(o instanceof MessageVo)) return false;
        MessageVo mess = (MessageVo) o;
        // Two null cids match; otherwise cids compare by value.
        boolean isCid = this.cid == null && mess.cid == null || (this.cid != null && this.cid.equals(mess.cid));
        // Both ids zero also match, so two messages with id 0 in one conversation are equal; with
        // non-zero ids equality needs the same value.
        boolean isMid = 0 == this.messageId && 0 == mess.messageId || (0 != this.messageId && this.messageId == mess.messageId);
        return isCid && isMid;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, folding the long the way Long.hashCode does, so
        // equal messages share a hash.
        int result = cid == null ? 0 : cid.hashCode();
        return 31 * result + (int) (messageId ^ (messageId >>> 32));
    }

    @Override
    public int compareTo(MessageVo another) {
        // Sorts ascending by sendTime, and by seqId when send times match; e.g. (1000, seq 7)
        // precedes (1000, seq 9), which precedes (1001, seq 1).
        if (this.sendTime == another.sendTime) {
            if (this.seqId < another.seqId) {
                return -1;
            } else if (this.seqId == another.seqId) {
                return 0;
            } else {
                return 1;
            }
        } else if (this.sendTime == another.sendTime) {
            return 0;
        } else if (this.sendTime <= another.sendTime) {
            return -1;
        } else {
            return 1;
        }
    }


    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }


    public boolean isNeedBack() {
        return isNeedBack;
    }

    public void setNeedBack(boolean needBack) {
        isNeedBack = needBack;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isReadSuccess() {
        return isReadSuccess;
    }

    public void setReadSuccess(boolean readSuccess) {
        isReadSuccess = readSuccess;
    }

    /**
     * Same effect as setNeedBack.
     */
    public void setIsNeedBack(boolean isNeedBack) {
        this.isNeedBack = isNeedBack;
    }

    /**
     * Same effect as setRead.
     */
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * Same effect as setReadSuccess.
     */
    public void setIsReadSuccess(boolean isReadSuccess) {
        this.isReadSuccess = isReadSuccess;
    }

    public boolean isBida() {
        return isBida;
    }

    public void setBida(boolean bida) {
        isBida = bida;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public boolean isShowHistory() {
        return isShowHistory;
    }

    public void setShowHistory(boolean showHistory) {
        isShowHistory = showHistory;
    }

    public boolean isMsmSend() {
        return isMsmSend;
    }

    public void setMsmSend(boolean msmSend) {
        isMsmSend = msmSend;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor exactly; isJump, isEnc and isDelete are
        // not written, so they read back as false.
        dest.writeLong(this.seqId);
        dest.writeLong(this.messageId);
        dest.writeString(this.cid);
        dest.writeString(this.sendId);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeLong(this.sendTime);
        dest.writeInt(this.status);
        dest.writeInt(this.unreadCount);
        // Booleans travel as the ints 1 or 0.
        dest.writeInt(this.isMsmSend ? 1 : 0);
        dest.writeInt(this.isNeedBack ? 1 : 0);
        dest.writeInt(this.isBida ? 1 : 0);
        dest.writeInt(this.isRead ? 1 : 0);
        dest.writeInt(this.isReadSuccess ? 1 : 0);
        dest.writeInt(this.isShowHistory ? 1 : 0);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; any int other than 1 reads back as
     * false.
     */
    public MessageVo(Parcel in) {
        this.seqId = in.readLong();
        this.messageId = in.readLong();
        this.cid = in.readString();
        this.sendId = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        this.content = in.readString();
        this.sendTime = in.readLong();
        this.status = in.readInt();
        this.unreadCount = in.readInt();
        this.isMsmSend = in.readInt() == 1;
        this.isNeedBack = in.readInt() == 1;
        this.isBida = in.readInt() == 1;
        this.isRead = in.readInt() == 1;
        this.isReadSuccess = in.readInt() == 1;
        this.isShowHistory = in.readInt() == 1;
    }

    /**
     * Always recreates a base MessageVo, whatever subclass was written, so subclass state does not
     * survive a parcel round trip.
     */
    public static final Parcelable.Creator<MessageVo> CREATOR = new Parcelable.Creator<MessageVo>() {
        @Override
        public MessageVo createFromParcel(Parcel source) {
            return new MessageVo(source);
        }

        @Override
        public MessageVo[] newArray(int size) {
            return new MessageVo[size];
        }
    };
}
