/*
 * Receives single-chat push frames, acknowledges them and dispatches each by its numeric type.
 * Chat-like types are parsed into a MessageVo, stamped with cid, sender and timing, then applied
 * on the app handler's thread: the conversation is found or created, its title, unread count and
 * last message updated, a push event posted when needed, and message and conversation saved. Other
 * types unpack an ImMessage, AckMessage, RevokeMessage or EncMessage and turn the payload into
 * EventBus events, preference flags, reminders or conversation updates. Receipts fall back to the
 * database when the conversation is not open and cached.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belrebex.base.R;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.FriendEntity;
import com.belrebex.core.eventbus.EventBeforeCall;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventDiskPush;
import com.belrebex.core.eventbus.EventMailPush;
import com.belrebex.core.eventbus.EventPushMessage;
import com.belrebex.core.eventbus.EventRolodexNotify;
import com.belrebex.core.eventbus.EventShowAd;
import com.belrebex.core.eventbus.EventTaskMessage;
import com.belrebex.core.eventbus.EventVote;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.mail.vo.MailBeanForIm;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgcenter.SingleChatInterface;
import com.belrebex.protocol.msgstruct.AckMessage;
import com.belrebex.protocol.msgstruct.EncMessage;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.RevokeMessage;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.qoffice.biz.umeet.model.CallDiplayVO;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSingleMessage extends SingleChatInterface {

    /**
     * Filled by handleCall when a call frame has isCreate equal to 1, mapping the call's display
     * number to the creator's mobile; this class only adds entries. Being public and static, it is
     * shared by every instance and reader.
     */
    public static Map<String, String> callingMap = new HashMap<>(1);

    @Override
    protected void notifyInputStatus(String cid, int status) {

    }

    /**
     * Entry point for every incoming single-chat frame. sendTime serves as the server message id:
     * it is echoed in the ack and later stored as MessageVo.messageId, while serverTime becomes
     * MessageVo.sendTime.
     */
    @Override
    protected void notifyMsg(final String cid, final int type, byte[] bytes, boolean needBack, long sendTime,
                             final long serverTime, boolean isBida) {

        //收到消息后，进行ack回复
        if (sendTime > 0) {
            // The ack with status 1 goes back on the same cid as frame type 2 whenever sendTime is
            // positive, before the payload is parsed, so even unknown types or frames that fail to
            // unpack are acknowledged. Type 2 is also the type this switch routes to
            // handleFeedback.
            AckMessage replyAck = new AckMessage();
            replyAck.setMsgId(sendTime);
            replyAck.setStatus(1);
            SingleChatClient.get().async_sendMsg(cid, 2,
                    MessagePacker.pack(replyAck), needBack, isBida, null);
        }

        // Types not listed fall to default and are dropped after the ack.
        switch (type) {
            case 1:
            case 14:
            case 16:
            case 17:
            case 18:
            case 20:
                // The sender is the peer cid unless the type is 20 or the cid is 19999, where it
                // becomes the current user. Example: type 20 on cid 123 gives sendId equal to the
                // own uid with cid 123, which setConversation then treats as the user's own
                // message; cid 19999 still counts as not self there.
                String fromId = cid;
                if (type == 20 || cid.equals("19999")) {
                    fromId = AccountManager.getInstance().getUid();
                }
                MessageVo messageVo = getMessageVo(cid, fromId, bytes, needBack, sendTime, serverTime, isBida);
                handleNormalMsg(messageVo, type);
                break;
            case 5:
                handleYoucun(bytes);
                break;
            case 9:
                handleVote(bytes);
                break;
            case 2:
                handleFeedback(cid, bytes);
                break;
            case 6:
                handleRevoke(cid, bytes);
                break;
            case 8:
                handleRelodex(bytes);
                break;
            case 11:
                handleEmail(bytes);
                break;
            case 12:
                handleCall(bytes);
                break;
            case 22:
                // Type 22 uses no payload; it only clears the unread flag of the conversation
                // named by cid.
                com.belrebex.qoffice.app.AppContext.getInstance().getImManager().clearUnreadFlag(cid);
                break;
            case 21:
                // MessageVo.getMessageVo fills orgIdList as a side effect, and getOrgKey is
                // requested for each org whose list is non-empty before the message is handled.
                // Here both cid and sender are the peer cid, unlike the shared path above, and
                // unpack failure or a null result drops the frame.
                EncMessage encMessage = new EncMessage();
                if (MessagePacker.unpack(bytes, encMessage)) {
                    Map<Long, List<Integer>> orgIdList = new HashMap<>();
                    messageVo = MessageVo.getMessageVo(encMessage, orgIdList);
                    if (orgIdList.size() > 0) {
                        for (Map.Entry<Long, List<Integer>> entry : orgIdList.entrySet()) {
                            if (entry.getValue() != null && entry.getValue().size() > 0) {
                                com.belrebex.qoffice.app.AppContext.getInstance().getOrgKeyManager()
                                        .getOrgKey(entry.getKey(), entry.getValue());
                            }
                        }
                    }

                    if (messageVo != null) {
                        setMessageVo(messageVo, cid, cid, needBack, sendTime, serverTime, isBida);

                        handleNormalMsg(messageVo, type);
                    }
                }
                break;
            case 23:
                // Image and action come from the extdata JSON via optString, so missing keys
                // become empty strings; the sticky post lets a subscriber that registers later
                // still receive the latest EventShowAd, and malformed JSON is dropped silently.
                ImMessage imMessage = new ImMessage();
                if (MessagePacker.unpack(bytes, imMessage)) {
                    byte[] data = imMessage.getExtdata();
                    if (data != null && data.length > 0) {
                        try {
                            String json = new String(data);
                            JSONObject jsonObject = new JSONObject(json);
                            String image = jsonObject.optString("image");
                            String action = jsonObject.optString("action");
                            EventShowAd eventShowAd = new EventShowAd(image, action);
                            EventBus.getDefault().postSticky(eventShowAd);
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * If parsing yields null, setMessageVo does nothing and null is returned, which
     * handleNormalMsg then ignores.
     */
    private MessageVo getMessageVo(String cid, String sendId, byte[] bytes, boolean needBack, long sendTime, long serverTime,
                                   boolean isBida) {
        MessageVo messageVo = MessageVo.getMessageVo(bytes);
        setMessageVo(messageVo, cid, sendId, needBack, sendTime, serverTime, isBida);
        return messageVo;
    }

    /**
     * notifyMsg passes its sendTime here as messageId and its serverTime as sendTime. unreadCount
     * is forced to 1 only for the user's own messages that need a receipt (isBida or isNeedBack);
     * a status-2 receipt in handleFeedback later sets it to 0.
     */
    private void setMessageVo(MessageVo messageVo, String cid, String sendId, boolean isNeedBack, long messageId,
                              long sendTime, boolean isBida) {
        if (messageVo != null) {
            messageVo.cid = cid;
            messageVo.isNeedBack = isNeedBack;
            messageVo.isBida = isBida;
            //由服务生成的messageid
            messageVo.messageId = messageId;
            messageVo.sendId = sendId;
            messageVo.sendTime = sendTime;
            messageVo.setAcceptMsg();
            if ((messageVo.isBida || messageVo.isNeedBack) && sendId.equals(AccountManager.getInstance().getUid())) {
                messageVo.unreadCount = 1;
            }
        }
    }

    /**
     * 处理普通消息
     */
    private void handleNormalMsg(final MessageVo messageVo, final int type) {
        if (messageVo != null) {
            // Stored even for type 90 messages, since this runs before the type check.
            if (type == 16) {//记录最近一条助手消息的时间
                PrefsStore.getInstance().putLongNow("last_assistant_time", messageVo.sendTime);
            }

            if (messageVo.getType() != 90) {
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ConversationDataImpl imData = com.belrebex.qoffice.app.AppContext.getInstance().getImManager();
                        // Read inside the posted task, so it reflects the chat open when the task
                        // runs, not when the frame arrived.
                        String pendingId = imData.getCurrentCid();
                        ChatConversationImpl conversation = (ChatConversationImpl) imData.getConversation(messageVo.cid);
                        // With no cached conversation, types 16 and 18 need an open-account
                        // record; every other type gets a new conversation for the cid with type
                        // 1.
                        if (conversation == null) {
                            if (type == 16 || type == 18) {//公众号的消息要判断接口大全里是否有数据
                                OpenAccountVo openAccountVo = com.belrebex.qoffice.app.AppContext.getInstance()
                                        .getOpenAccountManager().getAccount(messageVo.cid);
                                if (openAccountVo == null) {//本地无缓存，从网络中取,否则不显示会话列表，也不发送通知就行了
                                    // Only type 18 triggers a remote fetch; a missing account for
                                    // type 16 drops the message. The fetch builds the conversation
                                    // asynchronously from the first returned account, and the
                                    // return below stops this task either way.
                                    if (type == 18) {
                                        ArrayList<String> cidList = new ArrayList<>();
                                        cidList.add(messageVo.cid);
                                        com.belrebex.qoffice.app.AppContext.getInstance().getOpenAccountManager()
                                                .fetchOpenAccounts(cidList, new DataListener() {

                                            @Override
                                            public void onDataReceived(Object o) {
                                                handleOpenAccounts((List<OpenAccountVo>) o);
                                            }

                                            @Override
                                            public void onException(int errorCode, String errorMessage) {

                                            }

                                            public void handleOpenAccounts(List<OpenAccountVo> accounts) {
                                                if (accounts != null && accounts.size() > 0) {
                                                    OpenAccountVo openAccountVo = accounts.get(0);
                                                    ChatConversationImpl conversation = new ChatConversationImpl();
                                                    conversation.bindOpenAccount(openAccountVo);//绑定信息
                                                    // Bit 0x20 of function pins the conversation:
                                                    // function 0x25 has the bit and sets top, 0x05 does
                                                    // not.
                                                    if ((openAccountVo.function & 0x20) == 32) {
                                                        conversation.setTop(true);
                                                    }

                                                    setConversation(conversation, type, messageVo, pendingId, imData);
                                                }
                                            }
                                        });
                                    }
                                    return;
                                }
                                // A cached but muted account drops the message entirely: no
                                // conversation, alert or database write.
                                if (openAccountVo.isMute) {
                                    return;
                                } else {
                                    conversation = new ChatConversationImpl();
                                    conversation.bindOpenAccount(openAccountVo);
                                }
                            } else {
                                conversation = new ChatConversationImpl(messageVo.cid, 1);
                            }
                        }

                        if (conversation.getType() == 3 && conversation.isAtMe()) {//这个会话是通知，通知会话正在同步到本地，会话界面已经更新，不用对会话进行操作
                            return;
                        }

                        setConversation(conversation, type, messageVo, pendingId, imData);
                    }
                });
                //当内部邀请消息过来需要处理助理相关检测项的时候，发广播通知
                if (messageVo instanceof AssistantMessageVo) {
                    AssistantVo assistantVo = ((AssistantMessageVo) messageVo).assistantVo;
                    if ("50551813".equals(assistantVo.getAppId())) {//消息的来源是待办
                        EventTaskMessage eventTaskMessage = new EventTaskMessage();
                        eventTaskMessage.operType = assistantVo.getOperType();
                        EventBus.getDefault().post(eventTaskMessage);
                        if (assistantVo.getOperType() == 1) {//同事加入群，需要在聊吧中显示小红点
                            PrefsStore.getInstance().putBooleanNow("have_new_member_task", true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies one message to a conversation in a fixed order: title, last message, unread and
     * mention state, publish through imData, optional push event, then database writes for message
     * and conversation. isSelf ends true only when the current user sent it and the cid is not
     * 19999, so messages on 19999 count as unread like a peer's.
     */
    private void setConversation(ChatConversationImpl conversation, int type, MessageVo messageVo,
                                 String pendingId, ConversationDataImpl imData) {
        boolean isSelf = messageVo.sendId.equals(AccountManager.getInstance().getUid());
        if (isSelf && !conversation.getCid().equals("19999")) {
            isSelf = true;
        } else {
            isSelf = false;
        }
        // Title priority: type 14 gets the fixed approval string; own messages keep an existing
        // name or look one up, first among users by numeric uid, then among friends; cid 19999
        // gets the assistant string; otherwise the sender name carried by the message.
        if (type == 14) {
            conversation.setTitle(BaseApplication.getInstance().getString(R.string.approvement_notify));
        } else if (isSelf) {
            if (TextUtils.isEmpty(conversation.getName())) {
                // Long.valueOf throws for a non-numeric cid, and the catch then leaves the title
                // unchanged.
                try {
                    List<UserVo> userVos = DbManager.getInstance().getUserManager()
                            .queryUsersByUid(Long.valueOf(conversation.getCid()));
                    if (userVos != null && userVos.size() > 0) {
                        conversation.setTitle(userVos.get(0).getName());
                    } else {
                        FriendEntity friendEntity = DbManager.getInstance().getFriendManager()
                                .getFriend(conversation.getCid());
                        if (friendEntity != null) {
                            conversation.setTitle(friendEntity.getName());
                        }
                    }
                } catch (Exception e) {
                    //the user id is not right
                }
            }
        } else if (conversation.getCid().equals("19999")) {//小助手
            conversation.setTitle(BaseApplication.getInstance().getString(R.string.web_file_assistant));
        } else {
            conversation.setTitle(messageVo.name);
        }
        conversation.setLastMessage(messageVo);
        boolean showAlert;
        // When this conversation is the open chat, the message is appended there, no alert is
        // raised, and unread count and mention checks are skipped. Otherwise own messages reset
        // unread to 0, while peer messages increment it, for example 3 to 4, and raise an alert.
        if (!TextUtils.isEmpty(pendingId) && pendingId.equals(messageVo.cid)) {
            conversation.addIncomingMessage(messageVo);
            showAlert = false;
        } else {
            if (isSelf) {
                conversation.setUnreadCount(0);
                showAlert = false;
            } else {
                conversation.setUnreadCount(conversation.getUnreadCount() + 1);
                showAlert = true;
            }
            conversation.checkMention(messageVo);
        }
        // Published before the push event and the database writes, so listeners see the in-memory
        // state first.
        imData.putConversation(conversation, new EventConversationChange(conversation.getCid()));

        // Also posted whenever the app is in the background, even for own messages or the open
        // chat. isJump is set on the shared messageVo only for type 17, and that value is then
        // saved by the database write below.
        if (showAlert || !DensityUtil.isAppForeground(BaseApplication.getInstance())) {
            EventPushMessage eventPushMessage = new EventPushMessage();
            eventPushMessage.conversationType = conversation.getType();
            eventPushMessage.messageVo = messageVo;
            eventPushMessage.title = conversation.getName();
            eventPushMessage.unreadCount = conversation.getUnreadCount();
            eventPushMessage.isAt = conversation.isAtMe();
            eventPushMessage.isReply = conversation.hasAtFlag();
            eventPushMessage.messageVo.isJump = type == 17;
            EventBus.getDefault().post(eventPushMessage);
        }

        DbManager.getInstance().getMessageManager().insertOrUpdate(messageVo);
        DbManager.getInstance().getConversationManager().save(conversation);
    }

    /**
     * 反馈确认处理
     */
    private void handleFeedback(String cid, byte[] bytes) {
        AckMessage ackMsg = new AckMessage();
        if (MessagePacker.unpack(bytes, ackMsg)) {
            ConversationDataImpl imData = com.belrebex.qoffice.app.AppContext.getInstance().getImManager();
            String pendingId = imData.getCurrentCid();
            boolean isProcessed = false;
            ChatConversationImpl conversation;
            //处理会话列表回执状态
            if (!TextUtils.isEmpty(pendingId) && pendingId.equals(cid)
                    && (conversation = (ChatConversationImpl) imData.getConversation(cid)) != null) {
                if (ackMsg.getStatus() == 2) {//将消息置为已读状态
                    conversation.updateUnread(ackMsg.getMsgId(), 0);
                } else if (ackMsg.getStatus() == 3) {//回执中的短信信息已发出
                    conversation.markMsmSent(ackMsg.getMsgId());
                }
                isProcessed = true;
            }
            //未处理就存入数据库
            if (!isProcessed) {
                // Used when the chat is not open or not cached; a message missing from the
                // database is skipped silently.
                MessageVo messageVo = DbManager.getInstance().getMessageManager().queryById(ackMsg.getMsgId());
                if (messageVo != null) {
                    if (ackMsg.getStatus() == 2) {//将消息置为已读状态
                        messageVo.unreadCount = 0;
                    } else if (ackMsg.getStatus() == 3) {//回执中的短信信息已发出
                        messageVo.isMsmSend = true;
                    }
                    DbManager.getInstance().getMessageManager().insertOrUpdate(messageVo);
                }
            }
        }
    }

    /**
     * fileId is required, so a missing key ends in JSONException before any flag is set; shareId
     * is optional and stays 0 when absent. Example: shareId 42 sets have_new_disk_share_file42 as
     * well as reminder "1" and the share-tab flag, then EventDiskPush carries the inner user name
     * as cid.
     */
    private void handleYoucun(byte[] bytes) {
        ImMessage imMessage = new ImMessage();
        if (MessagePacker.unpack(bytes, imMessage)) {
            String cid = imMessage.getUserName();
            int type = imMessage.getType();
            try {
                JSONObject jsonObject = new JSONObject(new String(imMessage.getExtdata()));
                long extId = jsonObject.getLong("fileId");
                long shareId = 0;
                try {
                    shareId = jsonObject.getLong("shareId");
                } catch (Exception e) {
                }
                com.belrebex.qoffice.app.AppContext.getInstance().getReminderManager().setReminder("1", true);

                PrefsStore.getInstance().putBooleanNow("have_new_disk_share_tab", true);
                if (shareId != 0) {
                    PrefsStore.getInstance().putBooleanNow("have_new_disk_share_file" + shareId, true);
                }
                EventDiskPush eventDiskPush = new EventDiskPush(extId, cid, type);
                eventDiskPush.shareId = shareId;
                EventBus.getDefault().post(eventDiskPush);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 投票
     */
    private void handleVote(byte[] data) {
        ImMessage imMessage = new ImMessage();
        if (MessagePacker.unpack(data, imMessage)) {
            String cid = imMessage.getUserName();
            int type = imMessage.getType();
            try {
                JSONObject jsonObject = new JSONObject(new String(imMessage.getExtdata()));
                String voteId = jsonObject.getString("voteId");
                EventVote ev = new EventVote(voteId, cid, type);
                EventBus.getDefault().post(ev);
                com.belrebex.qoffice.app.AppContext.getInstance().getReminderManager().setReminder("6", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes apply only when the conversation is cached and findMessage returns the revoked
     * message. The conversation is marked, published and saved; the open chat view also gets the
     * updated message.
     */
    private void handleRevoke(String cid, byte[] bytes) {
        RevokeMessage revokeMessage = new RevokeMessage();
        if (MessagePacker.unpack(bytes, revokeMessage)) {
            ConversationDataImpl imData = com.belrebex.qoffice.app.AppContext.getInstance().getImManager();

            ChatConversationImpl conversation = (ChatConversationImpl) imData.getConversation(cid);
            MessageVo messageVo;
            if (conversation != null) {
                messageVo = conversation.findMessage(revokeMessage.getMsgId());
            } else {
                messageVo = DbManager.getInstance().getMessageManager().queryById(revokeMessage.getMsgId());
            }
            if (messageVo != null && conversation != null) {
                conversation.markRevoked(messageVo);
                // The last message becomes the revoked version when there is none or when its
                // messageId matches, so the conversation list reflects the revoke; otherwise it
                // stays.
                if (conversation.getLastMessage() == null) {
                    conversation.setLastMessage(messageVo);
                } else if (conversation.getLastMessage().messageId == messageVo.messageId) {
                    conversation.setLastMessage(messageVo);
                }
                imData.putConversation(conversation, new EventConversationChange(conversation.getCid()));
                DbManager.getInstance().getConversationManager().save(conversation);
                String pendingId = imData.getCurrentCid();
                if (!TextUtils.isEmpty(pendingId) && pendingId.equals(messageVo.cid)) {//若当前正在聊天界面，同时更新聊天界面
                    conversation.putMessage(true, messageVo);
                }
            }
        }
    }

    /**
     * 处理名片夹的推送
     */
    private void handleRelodex(byte[] bytes) {
        ImMessage imMessage = new ImMessage();
        if (MessagePacker.unpack(bytes, imMessage)) {
            try {
                JSONObject jsonObject = new JSONObject(new String(imMessage.getExtdata()));
                String errorCode = jsonObject.optString("errorCode");
                String orgId = jsonObject.optString("orgId");
                String cardId = jsonObject.optString("cardId");
                EventRolodexNotify eventRolodexNotify = new EventRolodexNotify(errorCode, orgId, cardId);
                EventBus.getDefault().post(eventRolodexNotify);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 邮件提醒
     */
    private void handleEmail(byte[] data) {
        ImMessage imMessage = new ImMessage();
        if (MessagePacker.unpack(data, imMessage)) {
            String jsonId = new String(imMessage.getMessage());
            MailBeanForIm entity = null;
            if (!TextUtils.isEmpty(jsonId)) {
                Gson gson = new Gson();
                try {
                    entity = gson.fromJson(jsonId, MailBeanForIm.class);
                } catch (Exception e) {
                }
            }
            EventMailPush eventEmailPush = new EventMailPush(entity);
            EventBus.getDefault().post(eventEmailPush);
        }
    }

    /**
     * EventBeforeCall with the raw message body goes out first; extdata is then parsed as
     * CallDiplayVO, and isCreate equal to 1 records the display number and creator mobile in
     * callingMap. Any failure after the event is swallowed, leaving callingMap unchanged.
     */
    private void handleCall(byte[] data) {
        ImMessage imMessage = new ImMessage();
        if (MessagePacker.unpack(data, imMessage)) {
            String jsonId = new String(imMessage.getMessage());
            EventBus.getDefault().post(new EventBeforeCall(jsonId));
            try {
                String dialLogJson = new String(imMessage.getExtdata());
                Gson gson = new Gson();
                CallDiplayVO callDiplayVO = gson.fromJson(dialLogJson, CallDiplayVO.class);
                if (callDiplayVO.getIsCreate() == 1) {
                    callingMap.put(callDiplayVO.getDisNum(), callDiplayVO.getCreatorMobile());
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void sendInputStatus(String cid, int status) {

    }
}
