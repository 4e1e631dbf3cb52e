package com.belrebex.qoffice.biz.im.data.impl;

import android.text.TextUtils;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.core.db.DbManager;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.groupstruct.GroupMsgInfo;
import com.belrebex.protocol.msgstruct.AckMessage;
import com.belrebex.protocol.msgstruct.EncMessage;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.protocol.msgstruct.RevokeMessage;
import com.belrebex.protocol.offlinemsg.OfflineMsgClient;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.RevokeMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

/**
 * Brings the server's messages into the local conversations: the unread single chat messages, the
 * newest messages of each group, and the robot assistant's chat. Records are parsed into
 * MessageVos and stored as they are read, so a conversation can read them back from the database.
 */
public class ImConversationManager {

    /** The robot assistant. */
    private static final String ROBOT_CHAT = "10001";

    /** Push and record types: a read or SMS receipt, a revoke, an encrypted message. */
    private static final int TYPE_FEEDBACK = 2;
    private static final int TYPE_REVOKE = 6;
    private static final int TYPE_ENCRYPTED = 21;

    private static final ImConversationManager INSTANCE = new ImConversationManager();

    public static ImConversationManager getInstance() {
        return INSTANCE;
    }

    private ConversationDataImpl data() {
        return (ConversationDataImpl) AppContext.getInstance().getConversationManager();
    }

    /**
     * Runs every fetch on the calling thread and saves the conversations that got messages.
     */
    void fetchAll() {
        List<ChatConversationImpl> changed = new ArrayList<>();
        for (Object list : Observable.create(FetchSubscribe.create(this))
                .concatWith(Observable.create(SingletonSubscribe.getInstance()))
                .filter(ListNonEmptyPredicate.getInstance())
                .blockingIterable()) {
            for (Object conversation : (List) list) {
                changed.add((ChatConversationImpl) conversation);
            }
        }
        if (changed.size() > 0) {
            data().saveConversations(changed);
        }
    }

    /**
     * Emits the conversations that the unread single chat messages on the server belong to. Each
     * gets its new messages stored, its last message and its unread count raised by the messages
     * from others; receipts and revokes among the records are applied.
     */
    public void fetchChatList(ObservableEmitter emitter) {
        ArrayList<OfflineMsgRecord> records = new ArrayList<>();
        int ret = OfflineMsgClient.get().getSingleUnreadMsg(records);
        List<ChatConversationImpl> changed = new ArrayList<>();
        if (ret == 0 && records.size() > 0) {
            List<MessageVo> voList = new ArrayList<>();
            ArrayList<AckMessage> acks = new ArrayList<>();
            Map<String, List<RevokeMessageVo>> revokeMap = new HashMap<>();
            Map<String, List<MessageVo>> byChat = new LinkedHashMap<>();
            for (OfflineMsgRecord record : records) {
                MessageVo vo = parseOfflineRecord(null, record, voList, acks, revokeMap);
                if (vo != null) {
                    List<MessageVo> list = byChat.get(vo.cid);
                    if (list == null) {
                        list = new ArrayList<>();
                        byChat.put(vo.cid, list);
                    }
                    list.add(vo);
                }
            }
            String myUid = AccountManager.getInstance().getUid();
            for (Map.Entry<String, List<MessageVo>> entry : byChat.entrySet()) {
                ChatConversationImpl conversation = (ChatConversationImpl) data().getConversation(entry.getKey());
                if (conversation == null) {
                    conversation = new ChatConversationImpl(entry.getKey(), 1);
                }
                int unread = conversation.getUnreadCount();
                for (MessageVo vo : entry.getValue()) {
                    if (vo.messageId > conversation.getMaxMessageId() && !myUid.equals(vo.sendId)) {
                        unread++;
                        conversation.checkMention(vo);
                    }
                    if (TextUtils.isEmpty(conversation.getName()) && !myUid.equals(vo.sendId)) {
                        conversation.setTitle(vo.name);
                    }
                    conversation.setLastMessage(vo);
                }
                if (!entry.getKey().equals(data().getCurrentCid())) {
                    conversation.setUnreadCount(unread);
                } else {
                    conversation.addMessages(entry.getKey(), entry.getValue());
                }
                List<RevokeMessageVo> revokes = revokeMap.remove(entry.getKey());
                if (revokes != null) {
                    applyRevokes(conversation, revokes, voList, new HashMap<Long, MessageVo>());
                }
                changed.add(conversation);
            }
            for (Map.Entry<String, List<RevokeMessageVo>> entry : revokeMap.entrySet()) {
                ChatConversationImpl conversation = (ChatConversationImpl) data().getConversation(entry.getKey());
                if (conversation != null) {
                    applyRevokes(conversation, entry.getValue(), voList, new HashMap<Long, MessageVo>());
                    changed.add(conversation);
                }
            }
            applyAcks(acks);
        }
        emitter.onNext(changed);
        emitter.onComplete();
    }

    /**
     * A receipt among the records marks the stored message read, or sent by SMS.
     */
    private static void applyAcks(List<AckMessage> acks) {
        for (AckMessage ack : acks) {
            MessageVo vo = DbManager.getInstance().getSingleMessageManager().queryById(ack.getMsgId());
            if (vo != null) {
                if (ack.getStatus() == 2) {
                    vo.unreadCount = 0;
                } else if (ack.getStatus() == 3) {
                    vo.isMsmSend = true;
                }
                DbManager.getInstance().getSingleMessageManager().insertOrUpdate(vo);
            }
        }
    }

    /**
     * Emits the group conversations with messages newer than the ones stored: the newest page of
     * each group the user is in is read, and the messages from others past the conversation's
     * newest id count as unread.
     */
    public static void fetchUnreadGroupMessages(ObservableEmitter emitter) {
        List<ChatConversationImpl> changed = new ArrayList<>();
        ConversationDataImpl data = (ConversationDataImpl) AppContext.getInstance().getConversationManager();
        String myUid = AccountManager.getInstance().getUid();
        List<GroupVo> groups = AppContext.getInstance().getGroupManager().getGroups();
        if (groups != null) {
            for (GroupVo group : groups) {
                String cid = String.valueOf(group.cid);
                ArrayList<GroupMsgInfo> infos = new ArrayList<>();
                int ret = GroupChatClient.get().getMsgByDesc(group.cid, 0, 20, infos, new ConnectResult());
                if (ret != 0 || infos.isEmpty()) {
                    continue;
                }
                ChatConversationImpl conversation = (ChatConversationImpl) data.getConversation(cid);
                if (conversation == null) {
                    conversation = new ChatConversationImpl();
                    conversation.bindGroup(group);
                }
                long newest = conversation.getMaxMessageId();
                List<MessageVo> voList = new ArrayList<>();
                List<RevokeMessageVo> revokes = new ArrayList<>();
                Map<Long, List<Integer>> keyMap = new HashMap<>();
                int unread = conversation.getUnreadCount();
                boolean gotNew = false;
                for (GroupMsgInfo info : infos) {
                    MessageVo vo = parseGroupMessage(cid, info, voList, revokes, keyMap);
                    if (vo != null && vo.messageId > newest) {
                        if (!gotNew) {
                            conversation.setLastMessage(vo);
                        }
                        gotNew = true;
                        if (!myUid.equals(vo.sendId)) {
                            unread++;
                            conversation.checkMention(vo);
                        }
                    }
                }
                for (Map.Entry<Long, List<Integer>> entry : keyMap.entrySet()) {
                    AppContext.getInstance().getOrgKeyManager().getOrgKey(entry.getKey(), entry.getValue());
                }
                if (!revokes.isEmpty()) {
                    applyRevokes(conversation, revokes, voList, new HashMap<Long, MessageVo>());
                }
                if (gotNew) {
                    if (!cid.equals(data.getCurrentCid())) {
                        conversation.setUnreadCount(unread);
                    } else {
                        conversation.addMessages(cid, voList);
                    }
                    changed.add(conversation);
                }
            }
        }
        emitter.onNext(changed);
        emitter.onComplete();
    }

    /**
     * Emits the robot assistant's conversation with its messages from the server. With enabled
     * the conversation is made even when the server has none, so a new user finds the assistant
     * in the list.
     */
    public void fetchAssistantMessages(boolean enabled, ObservableEmitter emitter) {
        List<ChatConversationImpl> changed = new ArrayList<>();
        ArrayList<OfflineMsgRecord> records = new ArrayList<>();
        int ret = OfflineMsgClient.get().getAssistantMsg(Long.valueOf(ROBOT_CHAT), 20, new ArrayList<Long>(), true, records);
        ChatConversationImpl conversation = (ChatConversationImpl) data().getConversation(ROBOT_CHAT);
        if (conversation == null && (enabled || (ret == 0 && !records.isEmpty()))) {
            conversation = new ChatConversationImpl(ROBOT_CHAT, 1);
        }
        if (conversation != null) {
            List<MessageVo> voList = new ArrayList<>();
            if (ret == 0) {
                for (OfflineMsgRecord record : records) {
                    MessageVo vo = parseOfflineRecord(ROBOT_CHAT, record, voList, new ArrayList<AckMessage>(),
                            new HashMap<String, List<RevokeMessageVo>>());
                    if (vo != null) {
                        conversation.setLastMessage(vo);
                        if (TextUtils.isEmpty(conversation.getName())) {
                            conversation.setTitle(vo.name);
                        }
                    }
                }
            }
            changed.add(conversation);
        }
        emitter.onNext(changed);
        emitter.onComplete();
    }

    /**
     * After login: the robot conversation is made unless the user already had it.
     */
    public void loadAssistant(boolean haveCreated) {
        Observable.create(FlaggedSubscribe.create(this, !haveCreated))
                .filter(ListNonEmptyPredicate.getInstance())
                .subscribeOn(Schedulers.io())
                .subscribe(list -> {
                    List<ChatConversationImpl> conversations = new ArrayList<>();
                    for (Object conversation : (List) list) {
                        conversations.add((ChatConversationImpl) conversation);
                    }
                    data().saveConversations(conversations);
                }, error -> {
                });
    }

    /**
     * After login: the groups are read from the server, which binds them to their conversations.
     * creatorGroupTime is the time the user last created a group; a later one than stored asks
     * for the whole list again.
     */
    public void syncGroups(long creatorGroupTime) {
        if (creatorGroupTime > com.belrebex.core.util.PrefsStore.getInstance().getLong("creator_group_time")) {
            com.belrebex.core.util.PrefsStore.getInstance().putLong("group_version_new", 0);
            com.belrebex.core.util.PrefsStore.getInstance().putLong("creator_group_time", creatorGroupTime);
        }
        AppContext.getInstance().getGroupManager().getGroupsFromNet()
                .subscribeOn(Schedulers.io())
                .subscribe(groups -> {
                }, error -> {
                });
    }

    /**
     * Stores the groups held in memory.
     */
    public void saveGroupsToDb() {
        List<GroupVo> groups = AppContext.getInstance().getGroupManager().getGroups();
        if (isNotEmpty(groups)) {
            DbManager.getInstance().getGroupDao().saveAll(groups);
        }
    }

    public static boolean isNotEmpty(List list) {
        return list != null && list.size() > 0;
    }

    /**
     * Parses one single chat record. A message is stored, added to voList and returned; a receipt
     * goes to ackMessages and a revoke to revokeMap under its chat, and both return null. cid
     * names the chat when the records are the history of one chat; with null it is the sender's.
     */
    public static MessageVo parseOfflineRecord(String cid, OfflineMsgRecord record, List<MessageVo> voList,
                                               ArrayList<AckMessage> ackMessages,
                                               Map<String, List<RevokeMessageVo>> revokeMap) {
        byte[] bytes = record.getMsg();
        String chat = cid != null ? cid : record.getFromUserId();
        switch (record.getMsgType()) {
            case TYPE_FEEDBACK: {
                AckMessage ack = new AckMessage();
                if (MessagePacker.unpack(bytes, ack)) {
                    ackMessages.add(ack);
                }
                return null;
            }
            case TYPE_REVOKE: {
                RevokeMessage revoke = new RevokeMessage();
                if (MessagePacker.unpack(bytes, revoke)) {
                    RevokeMessageVo vo = new RevokeMessageVo();
                    vo.revokeId = revoke.getMsgId();
                    vo.cid = chat;
                    List<RevokeMessageVo> list = revokeMap.get(chat);
                    if (list == null) {
                        list = new ArrayList<>();
                        revokeMap.put(chat, list);
                    }
                    list.add(vo);
                }
                return null;
            }
            default:
                break;
        }
        MessageVo vo;
        if (record.getMsgType() == TYPE_ENCRYPTED) {
            EncMessage encMessage = new EncMessage();
            vo = MessagePacker.unpack(bytes, encMessage) ? MessageVo.getMessageVo(encMessage, null) : null;
        } else {
            ImMessage imMessage = new ImMessage();
            vo = MessagePacker.unpack(bytes, imMessage) ? MessageVo.getMsgByType(imMessage) : null;
        }
        if (vo == null) {
            return null;
        }
        vo.setFromOffline(record);
        vo.cid = chat;
        voList.add(vo);
        DbManager.getInstance().getSingleMessageManager().insertOrUpdate(vo);
        return vo;
    }

    /**
     * Parses one group message like parseOfflineRecord; an encrypted one whose organisation key
     * is not here yet records the key in needKeys and stays encrypted.
     */
    public static MessageVo parseGroupMessage(String cid, GroupMsgInfo info, List<MessageVo> voList,
                                              List<RevokeMessageVo> revokes, Map<Long, List<Integer>> needKeys) {
        byte[] bytes = info.getMsg();
        if (info.getMsgType() == TYPE_REVOKE) {
            RevokeMessage revoke = new RevokeMessage();
            if (MessagePacker.unpack(bytes, revoke)) {
                RevokeMessageVo vo = new RevokeMessageVo();
                vo.revokeId = revoke.getMsgId();
                vo.cid = cid;
                revokes.add(vo);
            }
            return null;
        }
        MessageVo vo;
        if (info.getMsgType() == TYPE_ENCRYPTED) {
            EncMessage encMessage = new EncMessage();
            vo = MessagePacker.unpack(bytes, encMessage) ? MessageVo.getMessageVo(encMessage, needKeys) : null;
        } else {
            ImMessage imMessage = new ImMessage();
            vo = MessagePacker.unpack(bytes, imMessage) ? MessageVo.getMsgByType(imMessage) : null;
        }
        if (vo == null) {
            return null;
        }
        vo.setGroupMessage(info, cid);
        if ((vo.isNeedBack || vo.isBida) && AccountManager.getInstance().getUid().equals(vo.sendId)
                && info.getUnreadCount() == 0) {
            vo.isReadSuccess = true;
        }
        voList.add(vo);
        DbManager.getInstance().getGroupMessageManager().insertOrUpdate(vo);
        return vo;
    }

    /**
     * Each revoked message found in map, in voList or in the database becomes the revoke notice;
     * a revoked last message is replaced by the notice.
     */
    public static void applyRevokes(ChatConversationImpl conversation, List<RevokeMessageVo> revokes,
                                    List<MessageVo> voList, Map<Long, MessageVo> map) {
        for (RevokeMessageVo revoke : revokes) {
            MessageVo target = map.get(revoke.revokeId);
            if (target == null) {
                for (MessageVo vo : voList) {
                    if (vo.messageId == revoke.revokeId) {
                        target = vo;
                        break;
                    }
                }
            }
            if (target == null) {
                target = conversation.findMessage(revoke.revokeId);
            }
            if (target != null) {
                conversation.markRevoked(target);
                MessageVo last = conversation.getLastMessage();
                if (last != null && last.messageId == target.messageId) {
                    conversation.setLastMessage(target);
                }
            }
        }
        DbManager.getInstance().getConversationManager().save(conversation);
    }
}
