/*
 * Keeps one chat conversation's in-memory message window and its saved metadata, and runs sending,
 * paging, receiving, revoking, deleting and read acknowledgement for single (type 1), group (type
 * 2) and open-account (type 3) chats. Loaded messages live in messageMap keyed by message id.
 * publishMessages rebuilds the sorted messages snapshot from that map on a worker thread,
 * decrypting encrypted entries, and posts an EventReceiveMessage on EventBus. An outgoing message
 * gets a provisional id from nextLocalSeqId and is shown and stored through addLocalMessage. It is
 * then packed, optionally encrypted, and sent; a successful server reply rekeys it to the server
 * id in both the map and the database. History is read from the local database first and falls
 * back to the offline-message or group-message server, and conversation metadata round-trips
 * through ConversationEntity via toEntity and loadFromEntity.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.ComponentManager;
import com.belrebex.component.aace.crypto.CryptoUtil;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.JsonUtil;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.CustomSmileEntity;
import com.belrebex.core.db.generator.ConversationEntity;
import com.belrebex.core.db.generator.ConversationSettings;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorCodeUtil;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventReceiveMessage;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.groupstruct.AckGroupMsg;
import com.belrebex.protocol.groupstruct.GroupMsgInfo;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.msgcenter.AckReadMsgCallback;
import com.belrebex.protocol.msgcenter.SendMsgCallback;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgstruct.AckMessage;
import com.belrebex.protocol.msgstruct.AckSingleMsg;
import com.belrebex.protocol.msgstruct.EncMessage;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.protocol.msgstruct.RevokeMessage;
import com.belrebex.protocol.offlinemsg.OfflineMsgClient;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.model.OrgKeyVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.model.ApproveMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AudioMessageVo;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.CardMessageVo;
import com.belrebex.qoffice.biz.im.model.CardVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileMessageVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileVo;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.im.model.EncMessageVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.LogMessageVo;
import com.belrebex.qoffice.biz.im.model.MailMessageVo;
import com.belrebex.qoffice.biz.im.model.MailVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.MultiImageTxtMessage;
import com.belrebex.qoffice.biz.im.model.OpenMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionMessageVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.PraiseMessageVo;
import com.belrebex.qoffice.biz.im.model.ReplyVo;
import com.belrebex.qoffice.biz.im.model.RevokeMessageVo;
import com.belrebex.qoffice.biz.im.model.ScheduleMessageVo;
import com.belrebex.qoffice.biz.im.model.SmileMessageVo;
import com.belrebex.qoffice.biz.im.model.SmileVo;
import com.belrebex.qoffice.biz.im.model.StepMessageVo;
import com.belrebex.qoffice.biz.im.model.TextMessageVo;
import com.belrebex.qoffice.biz.im.model.TextVo;
import com.belrebex.qoffice.biz.im.model.TrailMessageVo;
import com.belrebex.qoffice.biz.im.model.VoteMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Natural order comes from compareOrder, and equality compares only conversationId. Most mutators
 * change the map and then call publishMessages, so listeners only see a change once a new snapshot
 * is posted.
 */
public class ChatConversationImpl implements Conversation, Comparable {

    /**
     * Source of truth for the loaded window, keyed by messageId. It is written from the background
     * executor, the main handler and ThreadUtils tasks, hence the concurrent map. Provisional
     * local ids and server ids sit side by side until replaceMessage or uploadMessage rekeys an
     * entry.
     */
    private Map<Long, MessageVo> messageMap = new ConcurrentHashMap<>();
    /**
     * Sorted snapshot built by publishMessages. It is replaced as a whole rather than edited, and
     * volatile so other threads see the new reference. deleteMessage and deleteMessages treat its
     * last element as the newest message.
     */
    private volatile List<MessageVo> messages = new ArrayList<>();

    /**
     * 1 uses SingleChatClient and the single-message table, 2 uses GroupChatClient and the group
     * table, and 3 is set by bindOpenAccount and is sent through the single client.
     */
    private int conversationType;
    private String conversationId;
    private MessageVo lastMessage;
    /**
     * Copied from the accepted last message's sendTime in setLastMessage. In compareOrder a value
     * of 0 sorts after any nonzero value.
     */
    private long sortTime;
    private int unreadCount;
    private String title;
    /**
     * isMute returns this value unchanged. It is filled from settings, GroupVo.isNotification or
     * OpenAccountVo.isMute.
     */
    private boolean notification;
    private List<GroupUser> members;
    private boolean top;
    /**
     * Set to true by checkMention when the current user is in a text message's at-list, exposed
     * through isAtMe, and cleared to false when loadMessages finishes.
     */
    private boolean syncing;
    private String draft;
    private long draftTime;
    private String extraInfo;
    /**
     * getAvatarUrl returns this field. bindGroup fills it with the group token and bindOpenAccount
     * with the account logo URL.
     */
    private String groupToken;
    private String background;
    private boolean secured;
    private boolean flagged;
    /**
     * Bit set filled by addFlag. Bit 4 is set when a reply targets the current user, and bit 1
     * when a message marked isBida arrives from another user. loadMessages resets it to 0.
     */
    private int flags;
    /**
     * Group type copied from GroupVo in bindGroup and returned by getGroupType.
     */
    private int type;

    /**
     * 本地message最大id
     */
    public long maxMessageId;
    /**
     * Carried through toEntity and loadFromEntity so it survives reloads.
     */
    public long seqMarker;

    /**
     * 最近一次从服务器拉取的最后一条消息id
     */
    public long lastServerMsgId;

    /**
     * The cast means comparing against any other type throws ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        return compareOrder((ChatConversationImpl) another);
    }

    /**
     * For inner conversations and for type 1 chats, mute and top are taken from the stored
     * ConversationSettings. A null setting or a null Boolean inside it leaves the field at its
     * default of false.
     */
    public ChatConversationImpl(String conversationId, int conversationType2) {
        this.conversationId = conversationId;
        this.conversationType = conversationType2;
        if (AppContext.getInstance().getConversationManager().isInnerConversation(conversationId) || conversationType2 == 1) {
            ConversationSettings conversationSettings = AppContext.getInstance().getConversationManager().getConversationSettings(conversationId);
            if (conversationSettings != null) {
                if (conversationSettings.getNotification() != null) {
                    setNotification(conversationSettings.getNotification());
                }
                if (conversationSettings.getTop() != null) {
                    setTop(conversationSettings.getTop());
                }
            }
        }
    }

    /**
     * Leaves every field at its default. conversationId stays null until loadFromEntity,
     * bindGroup, bindOpenAccount or setConversationId fills it, and equals and most methods
     * dereference it.
     */
    public ChatConversationImpl() {
    }

    /**
     * Rebuilds the window either from the newest rows (messageId 0) or from rows before messageId.
     * Local rows are published first; then, on an initial open with nothing cached or nothing
     * unread, a server page is fetched and published as well. Afterwards unread, syncing and flags
     * are reset, a change event is posted, and the conversation is saved if the manager already
     * knows it.
     */
    @Override
    public void loadMessages(final long messageId) {
        // The map is cleared synchronously, before the background query runs, so rows from an
        // earlier window are never mixed into the new one.
        messageMap.clear();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<MessageVo> messageVoList = new ArrayList<>();
                // Example: with unreadCount 35 the query asks for 20 + 35 = 55 rows, so every
                // unread message plus 20 of context is loaded. With unreadCount 20 or less it
                // stays at 20.
                int count = 20;
                if (unreadCount > 20) {
                    count += unreadCount;
                }
                // Only type 2 reads the group table; types 1 and 3 both read the single-message
                // table.
                if (conversationType == 2) {
                    if (messageId > 0) {
                        List<MessageVo> list = DbManager.getInstance().getGroupMessageManager().queryBefore(conversationId, messageId);
                        if (list != null) {
                            messageVoList.addAll(list);
                        }
                    } else {
                        List<MessageVo> list = DbManager.getInstance().getGroupMessageManager().queryLatest(conversationId, count);
                        if (list != null) {
                            messageVoList.addAll(list);
                        }
                    }
                } else {
                    if (messageId > 0) {
                        List<MessageVo> list = DbManager.getInstance().getSingleMessageManager().queryBefore(conversationId, messageId);
                        if (list != null) {
                            messageVoList.addAll(list);
                        }
                    } else {
                        List<MessageVo> list = DbManager.getInstance().getSingleMessageManager().queryLatest(conversationId, count);
                        if (list != null) {
                            messageVoList.addAll(list);
                        }
                    }
                }

                // Cached rows are published at once so the UI can show them before any server
                // round trip.
                if (messageVoList.size() > 0) {
                    for (MessageVo messageVo : messageVoList) {
                        messageMap.put(messageVo.messageId, messageVo);
                    }
                    EventReceiveMessage event = new EventReceiveMessage();
                    event.isInit = true;
                    event.unreadCount = unreadCount;
                    publishMessages(event);
                }

                List<MessageVo> retList = new ArrayList<>();
                // The server is asked only on an initial open (messageId 0), and only when the
                // database returned nothing or no messages are unread. Example: 20 cached rows
                // with 5 unread skip the server; 20 cached rows with 0 unread do not.
                if ((messageVoList.size() == 0 || unreadCount == 0) && messageId == 0) {
                    switch (conversationType) {
                        case 1 :
                            loadOfflineMessages(retList, 0);
                            break;
                        case 2 :
                            loadGroupMessages(retList, 0);
                            break;
                    }
                }

                boolean init = false;
                if (retList.size() > 0) {
                    // Local messages with status 0 and an id below the first server result are
                    // dropped from the map so the server page takes their place. Messages still
                    // sending (status 1) or failed (status 2) stay visible.
                    if (messageVoList.size() > 0) {
                        long firstId = retList.get(0).messageId;
                        for (MessageVo messageVo : messageVoList) {
                            if (messageVo.messageId < firstId && messageVo.status == 0) {
                                messageMap.remove(messageVo.messageId);
                            }
                        }
                    }
                    for (MessageVo messageVo : retList) {
                        messageMap.put(messageVo.messageId, messageVo);
                    }
                    EventReceiveMessage event = new EventReceiveMessage();
                    event.isInit = true;
                    event.unreadCount = unreadCount;
                    publishMessages(event);

                    // The first server result becomes the last message only if it is newer by id
                    // than the current one.
                    MessageVo lastMessageVo = retList.get(0);
                    if (lastMessage == null || lastMessage.messageId < lastMessageVo.messageId) {
                        setLastMessage(lastMessageVo);
                        // A conversation first seen here is registered through putConversation,
                        // which is handed its own change event. init then suppresses the second
                        // EventConversationChange at the end.
                        if (AppContext.getInstance().getConversationManager().getConversation(conversationId) == null) {
                            ((ConversationDataImpl)AppContext.getInstance().getConversationManager()).putConversation(ChatConversationImpl.this, new EventConversationChange(conversationId));
                            init = true;
                        }
                    }
                }
                // Unread is cleared because the window now covers those messages. It is written to
                // the database only by the save below, and only for a registered conversation.
                if (unreadCount > 0) {
                    unreadCount = 0;
                }
                syncing = false;
                flags = 0;
                if (!init) {
                    EventBus.getDefault().post(new EventConversationChange(conversationId));
                }
                // Saving only when the manager knows the conversation means that opening an
                // unknown chat with no history does not create a database row.
                if (AppContext.getInstance().getConversationManager().getConversation(conversationId) != null) {
                    DbManager.getInstance().getConversationManager().save(ChatConversationImpl.this);
                }
            }
        });
    }

    /**
     * Returns a new plain-typed message decrypted from an EncMessageVo, or null in every other
     * case: not encrypted, no encVo, no org key for (orgId, keyId), no content, decrypt returned
     * null, unknown inner msgType, or any Throwable. Callers keep the original message when null
     * comes back. Content and extra data are each URL-safe Base64 decoded and then decrypted with
     * the same key. Extra is applied through handleExtra only when it decrypts to at least one
     * byte.
     */
    public static MessageVo decryptMessage(MessageVo messageVo) {
        if(messageVo instanceof EncMessageVo){
            EncMessageVo encMessageVo = (EncMessageVo) messageVo;
            try{
                if(encMessageVo.encVo != null){
                    long orgId = encMessageVo.encVo.getOrgId();
                    int keyId = encMessageVo.encVo.getKey();
                    byte[] key = AccountManager.getInstance().getOrgKeyBytes(orgId,keyId);
                    if(key != null){
                        byte[] encContent = encMessageVo.encVo.getContent();
                        if(encContent != null){
                            // URL_SAFE matches the flag encryptMessage and buildImMessage use when
                            // producing ciphertext.
                            byte[] requestBytes= Base64.decode(encContent,Base64.URL_SAFE);
                            byte[] decryptBytes = CryptoUtil.decrypt(requestBytes, key);
                            if(decryptBytes !=null){
                                MessageVo decMessageVo = MessageVo.getMessageVo(encMessageVo.encVo.getMsgType());
                                if(decMessageVo !=null){
                                    // new String uses the platform default charset, as getBytes
                                    // does in buildImMessage.
                                    String decContent = new String(decryptBytes);
                                    decMessageVo.setFromMessageVo(messageVo,encMessageVo.encVo.getMsgType(),decContent);
                                    byte[] encExtra = encMessageVo.encVo.getExtraData();
                                    if(encExtra != null){
                                        requestBytes= Base64.decode(encExtra,Base64.URL_SAFE);
                                        decryptBytes = CryptoUtil.decrypt(requestBytes, key);
                                        if(decryptBytes !=null && decryptBytes.length>0){
                                            decContent = new String(decryptBytes);
                                            decMessageVo.handleExtra(decContent);
                                        }
                                    }
                                    return decMessageVo;
                                }
                            }
                        }
                    }
                }
            }catch (Throwable e){

            }
        }
        return null;
    }

    /**
     * Fetches up to 20 single-chat records starting at messageId. Each record is parsed through
     * ImConversationManager.parseOfflineRecord, which fills voList, ackMessages and revokeMap.
     * Revokes for this conversation are then applied. retList is appended with the database rows
     * for voList, not with the parsed objects. A nonzero result code or an empty page leaves
     * retList untouched.
     */
    private void loadOfflineMessages(List<MessageVo> retList, long messageId) {
        ArrayList<OfflineMsgRecord> list = new ArrayList<>();
        ConnectResult result = new ConnectResult();
        List<MessageVo> voList = new ArrayList<>();
        int res = OfflineMsgClient.get().getSingleMsg(conversationId, messageId, 20, false, list, result);
        if (res == 0 && list.size() > 0) {
            // The last record of the page is remembered so addMessages can tell whether the server
            // has already been read past the local rows.
            lastServerMsgId = list.get(list.size() - 1).getMsgId();
            ArrayList<AckMessage> ackMessages = new ArrayList<>();
            Map<String, List<RevokeMessageVo>> revokeMap = new HashMap<>();
            Map<Long, MessageVo> messageVoList = new HashMap<>();
            for (OfflineMsgRecord record : list) {
                MessageVo messageVo = ImConversationManager.parseOfflineRecord(conversationId, record, voList, ackMessages, revokeMap);
                if (messageVo != null) {
                    messageVoList.put(messageVo.getMessageId(), messageVo);
                }
            }
            if (revokeMap.size() > 0) {
                List<RevokeMessageVo> revokeMessages = revokeMap.get(conversationId);
                // Only revokes keyed by this conversation's id are applied; entries for other ids
                // in revokeMap are ignored here.
                if (revokeMessages != null && revokeMessages.size() > 0) {
                    ImConversationManager.applyRevokes(ChatConversationImpl.this, revokeMessages, voList, messageVoList);
                }
            }
            if (voList.size() > 0) {
                List<MessageVo> queryMessageVos = DbManager.getInstance().getSingleMessageManager().queryByList(voList);
                if (queryMessageVos != null && queryMessageVos.size() > 0) {
                    retList.addAll(queryMessageVos);
                }
            }
        }
    }

    /**
     * Fetches up to 20 group messages in descending order from startId, parses them, applies
     * revokes, requests org keys, and refills retList from the database rows for the parsed ids. A
     * nonzero messageId with fewer than 15 decimal digits is not sent as the start. Instead the
     * first entry of the messages snapshot whose id is at least 15 is used, and startId stays 0 if
     * there is none. Example: messageId 123456789 has 9 digits, so it is looked up in the
     * snapshot; a 16-digit id is used directly, and 0 is passed as 0.
     */
    private void loadGroupMessages(List<MessageVo> retList, long messageId) {
        long startId = 0;
        ArrayList<GroupMsgInfo> list = new ArrayList<>();
        ConnectResult connectResult = new ConnectResult();
        if (messageId != 0 && String.valueOf(messageId).length() < 15) {
            if (messages.size() > 0) {
                // The snapshot is copied before iterating, so a concurrent publish that swaps
                // messages does not affect the loop.
                List<MessageVo> localList = new ArrayList<>();
                localList.addAll(messages);
                for (MessageVo vo : localList) {
                    if (vo.messageId >= 15) {
                        startId = vo.messageId;
                        break;
                    }
                }
            }
        } else {
            startId = messageId;
        }
        // conversationId must parse as a long for group chats; otherwise Long.valueOf throws
        // NumberFormatException.
        int result = GroupChatClient.get().getMsgByDesc(Long.valueOf(conversationId), startId, 20, list, connectResult);
        int size = list.size();
        if (result == 0 && size > 0) {
            List<MessageVo> voList = new ArrayList<>();
            lastServerMsgId = list.get(size - 1).getMsgId();
            List<RevokeMessageVo> revokeVos = new ArrayList<>();
            Map<Long, MessageVo> map = new HashMap<>();
            Map<Long, List<Integer>> userIdMap = new HashMap<>();
            for (int i = 0; i < size; i++) {
                GroupMsgInfo groupMsgInfo = list.get(i);
                // Each message is parsed in its own try block, so one message that fails to parse
                // is skipped without losing the rest of the page.
                try {
                    MessageVo messageVo = ImConversationManager.parseGroupMessage(conversationId, groupMsgInfo, voList, revokeVos, userIdMap);
                    if (messageVo != null) {
                        map.put(messageVo.messageId, messageVo);
                    }
                } catch (Throwable e) {
                }
            }
            if (revokeVos.size() > 0) {
                ImConversationManager.applyRevokes(ChatConversationImpl.this, revokeVos, voList, map);
            }
            // For every org id collected during parsing that has a non-empty list of ids, the
            // contact manager's getOrgKey is called with that list.
            if (userIdMap.size() > 0) {
                for (Map.Entry<Long, List<Integer>> entry : userIdMap.entrySet()) {
                    if (entry.getValue() != null && entry.getValue().size() > 0) {
                        AppContext.getInstance().getCloudContactManager().getOrgKey(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (voList.size() > 0) {
                List<MessageVo> messageVos = DbManager.getInstance().getGroupMessageManager().queryByList(voList);
                if (messageVos != null && messageVos.size() > 0) {
                    // Unlike loadOfflineMessages, which appends, this clears retList first, so
                    // only the database rows for this page remain.
                    retList.clear();
                    retList.addAll(messageVos);
                }
            }
        }
    }

    @Override
    public void addMessages(final MessageVo vo, final DataListener<Void> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<MessageVo> retList = new ArrayList<>();
                // Reads the DB page of messages older than vo (the history above it). If the server has already been read past the
                // first local result (lastServerMsgId larger), the local batch is dropped and the
                // server is asked from vo's id instead.
                if (conversationType == 1) {
                    List<MessageVo> list = DbManager.getInstance().getSingleMessageManager().queryBefore(conversationId, vo.messageId);
                    if (list != null) {
                        retList.addAll(list);
                    }
                } else {
                    List<MessageVo> list = DbManager.getInstance().getGroupMessageManager().queryBefore(conversationId, vo.messageId);
                    if (list != null) {
                        retList.addAll(list);
                    }
                }

                if (retList.size() > 0) {
                    if (lastServerMsgId > 0 && lastServerMsgId > retList.get(0).messageId) {
                        retList.clear();
                    }
                }

                if (retList.size() == 0) {
                    // Only types 1 and 2 have a server fallback; for other types an empty database
                    // page ends the load.
                    switch (conversationType) {
                        case 1:
                            loadOfflineMessages(retList, vo.messageId);
                            break;
                        case 2:
                            loadGroupMessages(retList, vo.messageId);
                            break;
                    }
                }

                if (retList.size() > 0) {
                    // The newest message is found by the largest id rather than by list position.
                    // It is used only when the conversation has no last message yet, which also
                    // registers the conversation.
                    MessageVo lastMessageVo = retList.get(0);
                    for (MessageVo messageVo : retList) {
                        if (messageVo.messageId > lastMessageVo.messageId) {
                            lastMessageVo = messageVo;
                        }
                        messageMap.put(messageVo.messageId, messageVo);
                    }
                    if (lastMessage == null) {
                        setLastMessage(lastMessageVo);
                        ((ConversationDataImpl)AppContext.getInstance().getConversationManager()).putConversation(ChatConversationImpl.this, new EventConversationChange(conversationId));
                    }
                    // addOldCounts tells listeners how many older messages were added above the
                    // current window.
                    EventReceiveMessage event = new EventReceiveMessage();
                    event.isAdd = true;
                    event.addOldCounts = retList.size();
                    publishMessages(event);
                }
                // The callback is posted to the main handler and fires with null even when nothing
                // was loaded, so the caller can always stop its loading indicator.
                if (callback != null) {
                    ComponentManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Inspects an incoming message for marks that concern the current user and records them on
     * this conversation. Nothing is saved or published here; the caller is expected to persist the
     * conversation.
     */
    public void checkMention(MessageVo messageVo) {
        if (messageVo instanceof TextMessageVo) {
            TextMessageVo textMessage = (TextMessageVo) messageVo;
            if (textMessage.textVo != null) {
                String userId = AccountManager.getInstance().getUid();
                List<String> uidList = textMessage.textVo.getAtList();
                if (uidList != null && uidList.size() > 0) {
                    for (String atUserId : uidList) {
                        if (atUserId.equals(userId)) {
                            setSyncing(true);
                        }
                    }
                }
                if (textMessage.textVo.getReply() != null && textMessage.textVo.getReply().getUid().equals(userId)) {
                    addFlag(4);
                }
            }
        }
        // messageVo.sendId must be non-null here, because equals is called on it.
        if (messageVo.isBida && !messageVo.sendId.equals(AccountManager.getInstance().getUid())) {
            addFlag(1);
        }
    }

    /**
     * Runs on a ThreadUtils thread. It walks the current map values, swaps in decrypted copies of
     * encrypted entries (writing them back to the map and the database so later publishes skip
     * decryption), sorts the result, installs it as the new messages snapshot and posts the event
     * with the list and cid.
     */
    public void publishMessages(final EventReceiveMessage event) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<MessageVo> newMessages = new ArrayList<>();
                if (messageMap.size() > 0) {
                    // values() of a ConcurrentHashMap is weakly consistent: entries added while
                    // the loop runs may or may not appear, but iteration never throws
                    // ConcurrentModificationException.
                    Collection<MessageVo> messageVoList = messageMap.values();
                    List<MessageVo> decMessageVos = null;
                    for (MessageVo messageVo : messageVoList) {
                        MessageVo decMessageVo = decryptMessage(messageVo);
                        if (decMessageVo != null) {
                            if (decMessageVos == null) {
                                decMessageVos = new ArrayList<>();
                            }
                            decMessageVos.add(decMessageVo);
                            newMessages.add(decMessageVo);
                        } else {
                            newMessages.add(messageVo);
                        }
                    }
                    if (decMessageVos != null) {
                        for (MessageVo messageVo : decMessageVos) {
                            messageMap.put(messageVo.getMessageId(), messageVo);
                        }
                        saveMessages(decMessageVos);
                    }
                    // Sorting uses MessageVo's natural order. Other code in this class treats the
                    // last element as the newest message.
                    Collections.sort(newMessages);
                }
                messages = newMessages;
                event.list = messages;
                event.cid = conversationId;
                // When the stored last message has type 999 and the newest snapshot entry has the
                // same id but another type, the snapshot entry becomes the last message, and the
                // conversation is saved and announced.
                if (messages.size() > 0 && lastMessage != null && lastMessage.type == 999) {
                    MessageVo messageVo = messages.get(messages.size() - 1);
                    if (messageVo.type != 999 && messageVo.messageId == lastMessage.messageId) {
                        lastMessage = messageVo;
                        DbManager.getInstance().getConversationManager().save(ChatConversationImpl.this);
                        EventBus.getDefault().post(new EventConversationChange(conversationId));
                    }
                }
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * The window entry is replaced and republished only if that id is already loaded. The database
     * row is written in every case.
     */
    @Override
    public void updateMessage(MessageVo vo) {
        if (messageMap.containsKey(vo.getMessageId())) {
            messageMap.remove(vo.getMessageId());
            messageMap.put(vo.getMessageId(), vo);
            EventReceiveMessage event = new EventReceiveMessage();
            publishMessages(event);
        }
        saveMessage(vo);
    }

    /**
     * Sends a type 1 text. A TextVo is created only when there is a reply or an at-list, so plain
     * text goes out without extra data. Order matters: fields are filled, then the message is
     * shown and stored with status 1, then it is dispatched asynchronously.
     */
    @Override
    public void sendTextMessage(String text, List<String> uidList, ReplyVo replyVo, boolean isNeedBack, boolean isBida) {
        long seqId = nextLocalSeqId();
        TextMessageVo messageVo = new TextMessageVo();
        // isBida forces a read receipt. Example: isBida true with isNeedBack false sends with
        // isNeedBack true; isBida false keeps the caller's value.
        isNeedBack = isBida ? isBida : isNeedBack;
        if (replyVo != null) {
            messageVo.textVo = new TextVo();
            messageVo.textVo.setReply(replyVo);
        }
        if (uidList != null) {
            if (messageVo.textVo == null) {
                messageVo.textVo = new TextVo();
            }
            messageVo.textVo.setAtList(uidList);
        }
        fillMessageFields(messageVo, seqId, text, 1, isNeedBack, isBida);
        addLocalMessage(messageVo);
        dispatchMessage(messageVo);
    }

    @Override
    public void sendPlainMessage(String text, boolean isNeedBack) {
        long seqId = nextLocalSeqId();
        MessageVo messageVo = new MessageVo();
        fillMessageFields(messageVo, seqId, text, 4, isNeedBack, false);
        addLocalMessage(messageVo);
        dispatchMessage(messageVo);
    }

    @Override
    public void sendDiskMessage(String text, DiskVo diskVo, boolean isNeedBack) {
        long seqId = nextLocalSeqId();
        DiskMessageVo messageVo = new DiskMessageVo();
        fillMessageFields(messageVo, seqId, text, 5, isNeedBack, false);
        messageVo.disk = diskVo;
        addLocalMessage(messageVo);
        dispatchMessage(messageVo);
    }

    @Override
    public void sendMailMessage(String text, MailVo mailVo, boolean isNeedBack) {
        long seqId = nextLocalSeqId();
        MailMessageVo messageVo = new MailMessageVo();
        fillMessageFields(messageVo, seqId, text, 16, isNeedBack, false);
        messageVo.mMailVo = mailVo;
        addLocalMessage(messageVo);
        dispatchMessage(messageVo);
    }

    /**
     * Builds two local-only messages that are never dispatched. The first is a type 9 welcome
     * line; the second is a type 1 reply that appears to come from the peer, because sendId is set
     * to conversationId. The wording depends on whether the peer's uid is found in the local user
     * table. An empty keyWord falls back to that reply text. conversationId must parse as a long.
     */
    @Override
    public void sendWelcomeMessages(String keyWord) {
        String welcome;
        String reply;
        List<UserVo> userVos = DbManager.getInstance().getUserManager().queryUsersByUid(Long.parseLong(conversationId));

        if (userVos != null && userVos.size() > 0) {
            welcome = BaseApplication.getInstance().getString(R.string.mate_message);
            reply = BaseApplication.getInstance().getString(R.string.mate_hello, title);
        } else {
            welcome = BaseApplication.getInstance().getString(R.string.unmate_message);
            reply = BaseApplication.getInstance().getString(R.string.unmate_hello, title);
        }
        if (TextUtils.isEmpty(keyWord)) {
            keyWord = reply;
        }

        List<MessageVo> messageVoList = new ArrayList<>();
        MessageVo messageVo1 = new MessageVo();
        // The welcome message is put into the map before the second nextLocalSeqId call, so the
        // two ids differ. Example: with server time T, the first gets T and the second gets T+1.
        long seqId = nextLocalSeqId();
        messageVo1.cid = conversationId;
        messageVo1.seqId = seqId;
        messageVo1.messageId = seqId;
        messageVo1.content = welcome;
        messageVo1.type = 9;
        messageVo1.sendTime = seqId;
        messageVoList.add(messageVo1);
        messageMap.put(messageVo1.getMessageId(), messageVo1);

        MessageVo messageVo2 = new MessageVo();
        seqId = nextLocalSeqId();
        messageVo2.cid = conversationId;
        messageVo2.seqId = seqId;
        messageVo2.messageId = seqId;
        messageVo2.content = keyWord;
        messageVo2.name = title;
        messageVo2.sendId = conversationId;
        messageVo2.type = 1;
        messageVo2.sendTime = seqId;
        messageVoList.add(messageVo2);
        messageMap.put(messageVo2.getMessageId(), messageVo2);

        // Because messageVo2's sendTime is at least messageVo1's, it passes setLastMessage's
        // sendTime check and becomes the preview.
        setLastMessage(messageVo2);
        saveMessages(messageVoList);
        ((ConversationDataImpl)AppContext.getInstance().getConversationManager()).putConversation(this, new EventConversationChange(conversationId));
        DbManager.getInstance().getConversationManager().save(this);
        publishMessages(new EventReceiveMessage());
    }

    @Override
    public void sendVoteMessage(String text, ImVoteVo imVoteVo, boolean isNeedBack) {
        long seqId = nextLocalSeqId();
        VoteMessageVo messageVo = new VoteMessageVo();
        fillMessageFields(messageVo, seqId, text, 6, isNeedBack, false);
        messageVo.imVoteVo = imVoteVo;
        addLocalMessage(messageVo);
        dispatchMessage(messageVo);
    }

    @Override
    public void sendCardMessage(String text, CardVo cardVo, boolean isNeedBack) {
        long seqId = nextLocalSeqId();
        CardMessageVo messageVo = new CardMessageVo();
        fillMessageFields(messageVo, seqId, text, 7, isNeedBack, false);
        messageVo.cardVo = cardVo;
        addLocalMessage(messageVo);
        dispatchMessage(messageVo);
    }

    @Override
    public void sendSmileMessage(String text, SmileVo smileVo, boolean isNeedBack) {
        long seqId = nextLocalSeqId();
        SmileMessageVo messageVo = new SmileMessageVo();
        fillMessageFields(messageVo, seqId, text, 12, isNeedBack, false);
        messageVo.smileVo = smileVo;
        addLocalMessage(messageVo);
        dispatchMessage(messageVo);
    }

    /**
     * The message is built, shown and stored by buildForwardMessage, and then sent asynchronously;
     * the result arrives in onSendResult.
     */
    @Override
    public void forwardMessage(final ForwardMessageVo vo, boolean isNeedBack, boolean isBida) {
        MessageVo messageVo = buildForwardMessage(vo, isNeedBack, isBida);
        dispatchMessage(messageVo);
    }

    /**
     * Every forwarded message is first built, shown and saved on the calling thread. A background
     * task then sends them one by one with the blocking uploadMessage, republishes, makes the last
     * built message the last message, saves, and posts a change event. Each item is sent with
     * isNeedBack false, and its own isBida flag can still force a read receipt. An exception
     * anywhere in the background task ends it silently.
     */
    @Override
    public void forwardMessages(List<ForwardMessageVo> forwardMessageVoList) {
        if (CollectionUtils.isEmpty(forwardMessageVoList)) {
            return;
        }
        final List<MessageVo> messageVoList = new ArrayList<>();
        for (ForwardMessageVo vo : forwardMessageVoList) {
            MessageVo messageVo = buildForwardMessage(vo, false, vo.isBida());
            messageVoList.add(messageVo);
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (MessageVo messageVo : messageVoList) {
                        uploadMessage(messageVo);
                    }
                    publishMessages(new EventReceiveMessage());
                    // After uploadMessage the items carry server ids and times on success.
                    // setLastMessage still accepts the item only if its sendTime is not older than
                    // the current last message.
                    setLastMessage(messageVoList.get(messageVoList.size() - 1));
                    DbManager.getInstance().getConversationManager().save(ChatConversationImpl.this);
                    EventBus.getDefault().post(new EventConversationChange(conversationId));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Maps a forward type to its message subclass and copies the matching payload. Types 8, 10, 11
     * and 18 share AssistantMessageVo, 17 and 27 share ScheduleMessageVo, and any other type
     * becomes a plain MessageVo carrying only content. The result is added locally with a fresh
     * provisional id.
     */
    private MessageVo buildForwardMessage(ForwardMessageVo vo, boolean isNeedBack, boolean isBida) {
        long seqId = nextLocalSeqId();
        MessageVo messageVo;
        switch (vo.getType()) {
            case 1 :
                messageVo = new TextMessageVo();
                break;
            case 2 :
                messageVo = new ImageMessageVo();
                ((ImageMessageVo)messageVo).picture = vo.getPicture();
                break;
            case 3 :
                messageVo = new AudioMessageVo();
                ((AudioMessageVo)messageVo).audio = vo.getAudio();
                break;
            case 5 :
                messageVo = new DiskMessageVo();
                ((DiskMessageVo)messageVo).disk = vo.getDisk();
                break;
            case 6 :
                messageVo = new VoteMessageVo();
                ((VoteMessageVo)messageVo).imVoteVo = vo.getVote();
                break;
            case 7 :
                messageVo = new CardMessageVo();
                ((CardMessageVo)messageVo).cardVo = vo.getCard();
                break;
            case 8 :
            case 10 :
            case 11 :
            case 18 :
                messageVo = new AssistantMessageVo();
                ((AssistantMessageVo)messageVo).assistantVo = vo.getAssistant();
                break;
            case 12 :
                messageVo = new SmileMessageVo();
                ((SmileMessageVo)messageVo).smileVo = vo.getSmile();
                break;
            case 16 :
                messageVo = new MailMessageVo();
                ((MailMessageVo)messageVo).mMailVo = vo.getMailVo();
                break;
            case 17 :
            case 27 :
                messageVo = new ScheduleMessageVo();
                ((ScheduleMessageVo)messageVo).scheduleVo = vo.getScheduleVo();
                break;
            case 19 :
                messageVo = new MultiImageTxtMessage();
                ((MultiImageTxtMessage)messageVo).imageTxtVo = vo.getMultiImageTxtVo();
                break;
            case 21 :
                messageVo = new OpenMessageVo();
                ((OpenMessageVo)messageVo).openVo = vo.getOpenVo();
                break;
            case 22 :
                messageVo = new LogMessageVo();
                ((LogMessageVo)messageVo).logVo = vo.getLogVo();
                break;
            case 24 :
                messageVo = new StepMessageVo();
                ((StepMessageVo)messageVo).mStepVo = vo.getStepVo();
                break;
            case 26:
                messageVo = new PositionMessageVo();
                ((PositionMessageVo)messageVo).positionVo = vo.getPositionVo();
                break;
            case 29:
                messageVo = new TrailMessageVo();
                ((TrailMessageVo)messageVo).mImTrailVo = vo.getTrailVo();
                break;
            case 30:
                messageVo = new CustomSmileMessageVo();
                ((CustomSmileMessageVo)messageVo).customSmileVo = vo.getCustomSmileVo();
                break;
            default :
                messageVo = new MessageVo();
        }

        // Example: forwarding a type 11 message produces a type 10 message with a read receipt
        // requested, whatever isNeedBack was. Every other type keeps its number, and isBida can
        // force the receipt.
        if(vo.getType() == 11 ){
            fillMessageFields(messageVo, seqId, vo.getContent(), 10, true, isBida);
        }else {
            fillMessageFields(messageVo, seqId, vo.getContent(), vo.getType(), isBida ? isBida : isNeedBack, isBida);
        }
        addLocalMessage(messageVo);
        return messageVo;
    }

    /**
     * Decides whether a failed message needs its upload redone. An image or audio with empty
     * content never got an uploaded URL, and a disk message with neither downloadUrl nor fileId
     * was never uploaded. These upload again, and the upload callback dispatches on success.
     * Everything else is sent again as it is, with the same provisional id.
     */
    @Override
    public void resendMessage(MessageVo messageVo) {
        switch (messageVo.type) {
            case 2 :
                if (TextUtils.isEmpty(messageVo.content)) {
                    uploadImage((ImageMessageVo) messageVo);
                    return;
                }
                break;
            case 3 :
                if (TextUtils.isEmpty(messageVo.content)) {
                    uploadAudio((AudioMessageVo) messageVo);
                    return;
                }
                break;
            case 5 :
                if (messageVo instanceof DiskMessageVo) {
                    DiskMessageVo diskMessageVo = (DiskMessageVo) messageVo;
                    if (diskMessageVo.disk != null) {
                        if (TextUtils.isEmpty(diskMessageVo.disk.getDownloadUrl()) && TextUtils.isEmpty(diskMessageVo.disk.getFileId())) {
                            uploadDisk(diskMessageVo);
                            return;
                        }
                    }
                }
                break;
        }
        dispatchMessage(messageVo);
    }

    /**
     * Packs the message and sends it asynchronously. Encrypted content goes out with wire type 21
     * and plain content with wire type 1. Types 1 and 3 use the single client and type 2 the group
     * client. The server reply is handled in onSendResult.
     */
    private void dispatchMessage(final MessageVo messageVo) {
        boolean encrypt = isEncrypted();
        byte[] content = null;
        if (encrypt) {
            GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(conversationId));
            content = encryptMessage(messageVo, groupVo.orgId);
        }
        // When encryption is off, or encryptMessage finds no usable org key, content is null at
        // this point, and the message is packed as a plain ImMessage with wire type 1.
        if (content == null) {
            encrypt = false;
            content = MessagePacker.pack(buildImMessage(messageVo, null));
        }

        if(content !=null){
            if(conversationType == 1 || conversationType == 3){
                sendSingleChat(conversationId,content,encrypt ? 21 : 1,messageVo, messageVo.isNeedBack, messageVo.isBida);
            }else if(conversationType == 2){
                sendGroupChat(conversationId,content,encrypt ? 21 : 1,messageVo, messageVo.isNeedBack, messageVo.isBida);
            }
        }
    }

    /**
     * Returns true only for a type 2 conversation whose group is known, has group type 2 and a
     * positive orgId, and for which the account reports message encryption as open for that org.
     */
    @Override
    public boolean isEncrypted() {
        if (conversationType == 2) {
            GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(conversationId));
            if (groupVo != null && groupVo.type == 2 && groupVo.orgId > 0) {
                return AccountManager.getInstance().isMsgEncryptOpen(groupVo.orgId);
            }
        }
        return false;
    }

    /**
     * Uses the org's first key. The key string is URL-safe Base64 decoded and passed to
     * buildImMessage, which encrypts content and extra separately. The packed ImMessage is then
     * wrapped in an EncMessage carrying msgType 21, the key id and the org id, and that wrapper is
     * packed again. Returns null when there is no key or the key string is empty.
     */
    private byte[] encryptMessage(final MessageVo messageVo, long orgId) {
        EncMessage encMessage = new EncMessage();
        encMessage.setMsgType(21);
        byte[] requestBytes = null;
        OrgKeyVo key = AccountManager.getInstance().getFirstOrgKey(orgId);
        if (key != null && !TextUtils.isEmpty(key.getKey())) {
            ImMessage imMessage = buildImMessage(messageVo, Base64.decode(key.getKey(), Base64.URL_SAFE));
            requestBytes = MessagePacker.pack(imMessage);
            encMessage.setContent(requestBytes);
            encMessage.setKeyId((int) key.getId());
            encMessage.setOrgId(orgId);
            requestBytes = MessagePacker.pack(encMessage);
            return requestBytes;
        }
        return null;
    }

    /**
     * The callback thread is not assumed to be the main thread; onSendResult posts its work to the
     * main handler.
     */
    private void sendSingleChat(final String cid, byte[] content, int type, final MessageVo messageVo, boolean isNeedBack, boolean isBida) {

        SingleChatClient.get().async_sendMsg(cid, type, content, isNeedBack, isBida, new SendMsgCallback() {
            @Override
            protected void process(int retcode, long msgId, long sendTime) {
                onSendResult(messageVo, retcode, msgId, sendTime);
            }
        });
    }

    private void sendGroupChat(final String cid, byte[] content, int type, final MessageVo messageVo, boolean isNeedBack, boolean isBida) {

        GroupChatClient.get().async_sendMsg(Long.valueOf(cid), type, content, isNeedBack, isBida, new com.belrebex.protocol.groupchat.SendMsgCallback() {
            @Override
            protected void process(int retcode, long msgId, long sendTime) {
                onSendResult(messageVo, retcode, msgId, sendTime);
            }
        });
    }

    /**
     * Order matters: the map entry comes first so the asynchronous publish includes it. The row is
     * saved, the message is offered as last message, the conversation is registered with a change
     * event, and finally the conversation row is saved.
     */
    private void addLocalMessage(MessageVo messageVo) {
        messageMap.put(messageVo.getMessageId(), messageVo);
        publishMessages(new EventReceiveMessage());
        saveMessage(messageVo);
        setLastMessage(messageVo);
        ((ConversationDataImpl)AppContext.getInstance().getConversationManager()).putConversation(this, new EventConversationChange(conversationId));
        DbManager.getInstance().getConversationManager().save(this);
    }

    /**
     * Builds the wire ImMessage. A null content is replaced by "" on messageVo itself. With a
     * secret, content and extra are encrypted and then URL-safe Base64 encoded; without one they
     * are raw bytes. Extra data is chosen by type, and each cast requires that type's subclass.
     * Example: a type 2 message must be an ImageMessageVo, or the cast throws ClassCastException.
     * Types without a case, such as 4, 9 and 11, carry no extra data.
     */
    private ImMessage buildImMessage(MessageVo messageVo, byte[] secret) {
        ImMessage sendMessage = new ImMessage();
        String userName = AccountManager.getInstance().getUserName();
        sendMessage.setSeqId(messageVo.seqId);
        if (messageVo.content == null) messageVo.content = "";
        if (secret == null) {
            sendMessage.setMessage(messageVo.content.getBytes());
        } else {
            byte[] content = messageVo.content.getBytes();
            byte[] enc = CryptoUtil.encrypt(content, secret);
            sendMessage.setMessage(Base64.encode(enc, Base64.URL_SAFE));
        }
        sendMessage.setType(messageVo.type);
        sendMessage.setUserName(userName);
        String extra = null;
        switch (messageVo.type) {
            case 2:
                ImageMessageVo imageMessage = (ImageMessageVo) messageVo;
                extra = DensityUtil.serialize(imageMessage.picture);
                break;
            case 3:
                AudioMessageVo audioMessage = (AudioMessageVo) messageVo;
                extra = DensityUtil.serialize(audioMessage.audio);
                break;
            case 17:
            case 27 :
                ScheduleMessageVo scheduleMessage = (ScheduleMessageVo) messageVo;
                extra = (JsonUtil.toJson(scheduleMessage.scheduleVo));
                break;
            case 7:
                CardMessageVo cardMessage = (CardMessageVo) messageVo;
                extra = JsonUtil.toJson(cardMessage.cardVo);
                break;
            case 6:
                VoteMessageVo voteVo = (VoteMessageVo) messageVo;
                extra = JsonUtil.toJson(voteVo.imVoteVo);
                break;
            case 8:
            case 10:
            case 18:
                AssistantMessageVo diaryAssistantMessage = (AssistantMessageVo) messageVo;
                extra = DensityUtil.serialize(diaryAssistantMessage.assistantVo);
                break;
            case 5:
                DiskMessageVo diskMessageVo = (DiskMessageVo) messageVo;
                extra = DensityUtil.serialize(diskMessageVo.disk);
                break;
            case 12:
                SmileMessageVo smileMessageVo = (SmileMessageVo) messageVo;
                extra = DensityUtil.serializeSmile(smileMessageVo.smileVo);
                break;
            case 1:
                // Type 1 is checked with instanceof because a plain MessageVo can also carry type
                // 1, as the welcome reply and default forwards do.
                if (messageVo instanceof TextMessageVo) {
                    TextMessageVo textMessageVo = (TextMessageVo) messageVo;
                    if (textMessageVo.textVo != null) {
                        extra = JsonUtil.toJson(textMessageVo.textVo);
                    }
                }
                break;
            case 16:
                MailMessageVo mail = (MailMessageVo) messageVo;
                extra = JsonUtil.toJson(mail.mMailVo);
                break;
            case 24 :
                StepMessageVo stepMessageVo = (StepMessageVo) messageVo;
                extra = JsonUtil.toJson(stepMessageVo.mStepVo);
                break;
            case 23:
                PraiseMessageVo praiseMessage = (PraiseMessageVo) messageVo;
                extra = JsonUtil.toJson(praiseMessage.mPraiseVo);
                break;
            case 21:
                OpenMessageVo openMessageVo = (OpenMessageVo) messageVo;
                extra = JsonUtil.toJson(openMessageVo.openVo);
                break;
            case 22:
                LogMessageVo logMessageVo = (LogMessageVo) messageVo;
                extra = JsonUtil.toJson(logMessageVo.logVo);
                break;
            case 26:
                PositionMessageVo positionMessageVo = (PositionMessageVo) messageVo;
                extra = DensityUtil.serialize(positionMessageVo.positionVo);
                break;
            case 19:
                MultiImageTxtMessage multiImageTxtMessage = (MultiImageTxtMessage) messageVo;
                extra = JsonUtil.toJson(multiImageTxtMessage.imageTxtVo);
                break;
            case 29:
                TrailMessageVo trailMessage = (TrailMessageVo) messageVo;
                extra = JsonUtil.toJson(trailMessage.mImTrailVo);
                break;
            case 30:
                CustomSmileMessageVo customSmileMessageVo = (CustomSmileMessageVo) messageVo;
                extra = DensityUtil.serialize(customSmileMessageVo.customSmileVo);
                break;
        }
        // An empty or null extra leaves extdata unset, so for example text without a TextVo sends
        // no extra field at all.
        if (!TextUtils.isEmpty(extra)) {
            if (secret == null) {
                sendMessage.setExtdata(extra.getBytes());
            } else {
                byte[] extraBytes = extra.getBytes();
                byte[] enc = CryptoUtil.encrypt(extraBytes, secret);
                sendMessage.setExtdata(Base64.encode(enc, Base64.URL_SAFE));
            }
        }
        return sendMessage;
    }

    /**
     * Stamps a new outgoing message. seqId doubles as messageId and sendTime until the server
     * assigns real values, and status 1 marks it as still sending. When a receipt is wanted,
     * unreadCount starts at 1 for type 1, and for any other type at the group's member count minus
     * the sender. Example: a 10-member group gives 9. If the group is not found, unreadCount is
     * left unchanged.
     */
    private void fillMessageFields(MessageVo messageVo, long seqId, String content, int type, boolean isNeedBack, boolean isBida) {
        String userName = AccountManager.getInstance().getUserName();
        messageVo.seqId = seqId;
        messageVo.messageId = seqId;
        messageVo.content = content;
        messageVo.name = userName;
        messageVo.sendId = AccountManager.getInstance().getUid();
        messageVo.type = type;
        messageVo.status = 1;
        messageVo.sendTime = seqId;
        messageVo.cid = conversationId;
        messageVo.isNeedBack = isNeedBack;
        messageVo.isBida = isBida;
        if (isNeedBack) {
            if (conversationType == 1) {
                messageVo.unreadCount = 1;
            } else {
                GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(conversationId));
                if (groupVo != null) {
                    messageVo.unreadCount = groupVo.memberCount - 1;
                }
            }
        }
    }

    /**
     * Runs on the main handler. On success the local seq-based id is replaced by the server id msgId
     * and the server time sendTime, and replaceMessage rekeys both the map and the DB row. On failure
     * the message gets status 2 and an error event is posted. Either way it is offered as the last
     * message and the conversation is saved.
     */
    private void onSendResult(final MessageVo messageVo, final int retcode, final long msgId, final long sendTime) {
        ComponentManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The provisional id is captured before messageId is overwritten so replaceMessage
                // can remove the old map key and database row.
                long oldId = messageVo.messageId;
                // handleGroupError is given no callback, so it only decides success here.
                boolean isOk = ErrorCodeUtil.handleGroupError(retcode, null);
                if (isOk) {
                    messageVo.messageId = msgId;
                    messageVo.sendTime = sendTime;
                    messageVo.status = 0;
                    replaceMessage(oldId, messageVo);
                } else {
                    EventReceiveMessage event = new EventReceiveMessage();
                    messageVo.status = 2;
                    event.errorCode = retcode;
                    EventBus.getDefault().post(event);
                    saveMessage(messageVo);
                }
                setLastMessage(messageVo);
                DbManager.getInstance().getConversationManager().save(ChatConversationImpl.this);
                EventBus.getDefault().post(new EventConversationChange(conversationId));
            }
        });
    }

    /**
     * Used when an upload fails: status 2 is saved, then the window is republished and the
     * conversation list is told to refresh.
     */
    private void markFailed(final MessageVo messageVo) {
        messageVo.status = 2;
        saveMessage(messageVo);
        publishMessages(new EventReceiveMessage());
        EventBus.getDefault().post(new EventConversationChange(conversationId));
    }

    /**
     * If the deleted message is the last message, the second-to-last entry of the sorted snapshot
     * takes its place, or null if the snapshot holds one entry or none, and the conversation is
     * saved and announced. The message is then removed from the map, the window is republished
     * with isFlat set, and the row is deleted from the table for this type.
     */
    @Override
    public void deleteMessage(long messageId) {
        if (getLastMessage() != null && getLastMessage().messageId == messageId) {
            if (messages.size() > 1) {
                lastMessage = messages.get(messages.size() - 2);
            } else {
                lastMessage = null;
            }
            DbManager.getInstance().getConversationManager().save(this);
            EventBus.getDefault().post(new EventConversationChange(conversationId));
        }
        messageMap.remove(messageId);
        EventReceiveMessage event = new EventReceiveMessage();
        event.isFlat = true;
        publishMessages(event);
        switch (conversationType) {
            case 1:
            case 3:
                DbManager.getInstance().getSingleMessageManager().deleteById(messageId);
                break;
            case 2:
                DbManager.getInstance().getGroupMessageManager().deleteById(messageId);
                break;
        }
    }

    /**
     * Removes a batch. If any removed message was the last message, the snapshot is scanned from
     * newest to oldest for the first entry not in vos, and lastMessage becomes null if every entry
     * was removed. The snapshot still holds the removed items at that point, which is why the scan
     * skips them through vos.contains.
     */
    @Override
    public void deleteMessages(List<MessageVo> vos) {
        List<Long> idList = new ArrayList<>();
        boolean flag = false;
        for (int i = vos.size() - 1; i >= 0; i--) {
            MessageVo messageVo = vos.get(i);
            idList.add(messageVo.messageId);
            if (getLastMessage() != null && getLastMessage().messageId == messageVo.messageId) {
                flag = true;
            }
            messageMap.remove(messageVo.messageId);
        }
        if (flag) {
            flag = false;
            for (int i = messages.size() - 1; i >= 0; i--) {
                MessageVo vo = messages.get(i);
                if (!vos.contains(vo)) {
                    lastMessage = vo;
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                lastMessage = null;
            }
            DbManager.getInstance().getConversationManager().save(this);
            EventBus.getDefault().post(new EventConversationChange(conversationId));
        }
        EventReceiveMessage event = new EventReceiveMessage();
        event.isFlat = true;
        publishMessages(event);
        switch (conversationType) {
            case 1:
            case 3:
                DbManager.getInstance().getSingleMessageManager().deleteByIds(idList);
                break;
            case 2:
                DbManager.getInstance().getGroupMessageManager().deleteByIds(idList);
                break;
        }
    }

    /**
     * Reads only the in-memory window, unlike findMessage, which falls back to the database.
     */
    public MessageVo getMessage(long messageId) {
        return messageMap.get(messageId);
    }

    /**
     * The message is shown with empty content until uploadImage stores the uploaded URL in content
     * and dispatches.
     */
    @Override
    public void sendPicture(final PictureVo pictureVo, boolean isNeedBack) {

        ImageMessageVo messageVo = new ImageMessageVo();
        long seqId = nextLocalSeqId();
        fillMessageFields(messageVo, seqId, "", 2, isNeedBack, false);
        messageVo.picture = pictureVo;
        addLocalMessage(messageVo);
        uploadImage(messageVo);
    }

    /**
     * Blocking counterpart of dispatchMessage, for use on background threads. It waits for
     * sendMsg, which fills the LongResult outputs. On success the map key and database row are
     * moved from the provisional id to the server id without posting any event; callers publish
     * once after their loop. On failure status 2 is saved.
     */
    private void uploadMessage(final MessageVo messageVo) {
        boolean encrypt = isEncrypted();
        byte[] content = null;
        if (encrypt) {
            GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(conversationId));
            content = encryptMessage(messageVo, groupVo.orgId);
        }
        if (content == null) {
            encrypt = false;
            content = MessagePacker.pack(buildImMessage(messageVo, null));
        }

        if (content != null) {
            LongResult msgId = new LongResult();
            LongResult sendTime = new LongResult();
            int result = -1;
            if (conversationType == 1 || conversationType == 3) {
                result = SingleChatClient.get().sendMsg(conversationId, encrypt ? 21 : 1, content, messageVo.isNeedBack, messageVo.isBida, msgId, sendTime);
            } else if (conversationType == 2) {
                result = GroupChatClient.get().sendMsg(Long.valueOf(conversationId), encrypt ? 21 : 1, content, messageVo.isNeedBack, messageVo.isBida, msgId, sendTime);
            }

            long oldId = messageVo.messageId;
            boolean isOk = ErrorCodeUtil.handleGroupError(result, null);
            if (isOk) {
                messageVo.messageId = msgId.getValue();
                messageVo.sendTime = sendTime.getValue();
                messageVo.status = 0;

                messageMap.remove(oldId);
                messageMap.put(messageVo.messageId, messageVo);

                if (conversationType == 2) {
                    DbManager.getInstance().getGroupMessageManager().replaceById(oldId, messageVo);
                } else {
                    DbManager.getInstance().getSingleMessageManager().replaceById(oldId, messageVo);
                }
            } else {
                messageVo.status = 2;
                saveMessage(messageVo);
            }
        }
    }

    /**
     * Creates all picture messages at once. Each is put into the map before the next
     * nextLocalSeqId call, so ids never collide. The whole batch is published, the conversation is
     * registered, and rows are saved. Uploads then run in parallel while a background task waits
     * on a latch sized to the batch. After every upload has reported, only pictures that received
     * a URL in content are sent, one by one; failed ones were already marked status 2 by
     * markFailed.
     */
    @Override
    public void sendPictures(List<PictureVo> pictureVoList, boolean isNeedBack) {
        int count = pictureVoList.size();
        final ImageMessageVo[] messageVoList = new ImageMessageVo[count];

        List<MessageVo> list = new ArrayList<>();
        for (int i = 0; i < count; ++i) {
            ImageMessageVo messageVo = new ImageMessageVo();
            long seqId = nextLocalSeqId();
            fillMessageFields(messageVo, seqId, "", 2, isNeedBack, false);
            messageVo.picture = pictureVoList.get(i);
            messageVoList[i] = messageVo;
            messageMap.put(messageVo.getMessageId(), messageVo);
            setLastMessage(messageVo);
            list.add(messageVo);
        }
        publishMessages(new EventReceiveMessage());
        ((ConversationDataImpl)AppContext.getInstance().getConversationManager()).putConversation(this, new EventConversationChange(conversationId));
        saveMessages(list);
        DbManager.getInstance().getConversationManager().save(this);

        // Each upload callback counts down on both success and failure. Without the failure
        // countdown, one failed upload would block the waiting task forever.
        final CountDownLatch latch = new CountDownLatch(count);

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await();
                    for (ImageMessageVo messageVo : messageVoList) {
                        if (!TextUtils.isEmpty(messageVo.content)) {
                            uploadMessage(messageVo);
                        }
                    }
                    publishMessages(new EventReceiveMessage());
                    setLastMessage(messageVoList[messageVoList.length - 1]);
                    DbManager.getInstance().getConversationManager().save(ChatConversationImpl.this);
                    EventBus.getDefault().post(new EventConversationChange(conversationId));
                } catch (InterruptedException e) {
                }
            }
        });

        // With isOrigin set, the original file is uploaded instead of the default path, and the
        // flag is passed on to the upload manager.
        for (final ImageMessageVo messageVo : messageVoList) {
            String path = messageVo.picture.getPath();
            if (messageVo.picture.isOrigin()) {
                path = messageVo.picture.getOriginPath();
            }

            AppContext.getInstance().getUploadManager().upload(path, messageVo.picture.isOrigin(), new DataListener<String>() {
                @Override
                public void onDataReceived(String s) {
                    messageVo.content = s;
                    messageVo.picture.setUrl(s);
                    saveMessage(messageVo);
                    latch.countDown();
                }

                @Override
                public void onException(int code, String reason) {
                    markFailed(messageVo);
                    latch.countDown();
                }
            });
        }
    }

    /**
     * Like sendPictures but for files. Paths that do not exist are skipped. The displayed name is
     * the text after the last separator. Example: "/sdcard/doc/report.pdf" becomes "report.pdf",
     * while "/a" keeps "/a" because the separator is at index 0. Only files that received a
     * downloadUrl are sent after the latch opens.
     */
    @Override
    public void sendFiles(String[] files, boolean isNeedBack) {
        int count = files.length;
        final List<DiskMessageVo> messageVoList = new ArrayList<>();

        List<MessageVo> list = new ArrayList<>();
        for (int i = 0; i < count; ++i) {
            File file = new File(files[i]);
            if (!file.exists()) {
                continue;
            }
            DiskMessageVo messageVo = new DiskMessageVo();
            String name = files[i];
            int index = files[i].lastIndexOf(File.separator);
            if (index > 0) {
                name = files[i].substring(index + 1, files[i].length());
            }
            long seqId = nextLocalSeqId();
            fillMessageFields(messageVo, seqId, name, 5, isNeedBack, false);
            DiskVo diskVo = new DiskVo();
            diskVo.setFilePath(files[i]);
            diskVo.setFileSize(file.length());
            messageVo.disk = diskVo;
            messageVoList.add(messageVo);
            messageMap.put(messageVo.getMessageId(), messageVo);
            setLastMessage(messageVo);
            list.add(messageVo);
        }
        publishMessages(new EventReceiveMessage());
        ((ConversationDataImpl)AppContext.getInstance().getConversationManager()).putConversation(this, new EventConversationChange(conversationId));
        saveMessages(list);
        DbManager.getInstance().getConversationManager().save(this);

        // The batch is still published and the conversation saved before this check, but with no
        // existing files no latch or background task is created.
        if (messageVoList.isEmpty()) {
            return;
        }
        final CountDownLatch latch = new CountDownLatch(messageVoList.size());

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await();
                    for (DiskMessageVo messageVo : messageVoList) {
                        if (!TextUtils.isEmpty(messageVo.disk.getDownloadUrl())) {
                            uploadMessage(messageVo);
                        }
                    }
                    publishMessages(new EventReceiveMessage());
                    setLastMessage(messageVoList.get(messageVoList.size() - 1));
                    DbManager.getInstance().getConversationManager().save(ChatConversationImpl.this);
                    EventBus.getDefault().post(new EventConversationChange(conversationId));
                } catch (InterruptedException e) {
                }
            }
        });

        for (final DiskMessageVo messageVo : messageVoList) {
            String path = messageVo.disk.getFilePath();

            AppContext.getInstance().getUploadManager().upload(path, false, new DataListener<String>() {
                @Override
                public void onDataReceived(String s) {
                    messageVo.disk.setDownloadUrl(s);
                    saveMessage(messageVo);
                    latch.countDown();
                }

                @Override
                public void onException(int code, String reason) {
                    markFailed(messageVo);
                    latch.countDown();
                }
            });
        }
    }

    /**
     * Re-uploads a disk file for resendMessage. Success saves the download URL and dispatches;
     * failure marks the message failed.
     */
    private void uploadDisk(final DiskMessageVo messageVo) {

        AppContext.getInstance().getUploadManager().upload(messageVo.disk.getFilePath(), false, new DataListener<String>() {
            @Override
            public void onDataReceived(String s) {
                messageVo.disk.setDownloadUrl(s);
                saveMessage(messageVo);
                dispatchMessage(messageVo);
            }

            @Override
            public void onException(int code, String reason) {
                markFailed(messageVo);
            }
        });
    }

    /**
     * The image is already hosted, so content is set to the URL and it is dispatched without an
     * upload. A later resend therefore skips re-uploading. The GIF check is a case-sensitive
     * suffix test: "a.gif" is marked as a GIF and "a.GIF" is not.
     */
    @Override
    public void sendRemoteImage(String url, int width, int height, boolean isNeedBack) {
        ImageMessageVo messageVo = new ImageMessageVo();
        long seqId = nextLocalSeqId();
        fillMessageFields(messageVo, seqId, "", 2, isNeedBack, false);
        PictureVo picture = new PictureVo();
        picture.setHeight(height);
        picture.setUrl(url);
        picture.setWidth(width);
        if (url.endsWith("gif")) {
            picture.setIsGif(true);
        }
        messageVo.picture = picture;
        messageVo.content = url;
        addLocalMessage(messageVo);
        dispatchMessage(messageVo);
    }

    /**
     * Starts at the account's server time and steps up past ids already in messageMap. Example: if
     * T and T+1 are taken, T+2 is returned. Only the in-memory map is checked.
     */
    private long nextLocalSeqId() {
        long seqId = AccountManager.getInstance().getServerTime();
        while (messageMap.containsKey(seqId)) {
            ++seqId;
        }
        return seqId;
    }

    /**
     * Marks an assistant or approve payload with state 0 as state 1. The assistant path saves and
     * republishes directly. The approve path goes through updateMessage, which saves and
     * republishes only when the message is loaded, and then publishes once more.
     */
    @Override
    public void onMessageOpened(MessageVo vo) {
        if (vo instanceof AssistantMessageVo) {
            AssistantMessageVo assistantMessageVo = (AssistantMessageVo) vo;
            if (assistantMessageVo.assistantVo != null && assistantMessageVo.assistantVo.getState() == 0) {
                assistantMessageVo.assistantVo.setState(1);
                saveMessage(assistantMessageVo);
                publishMessages(new EventReceiveMessage());
            }
        }
        if (vo instanceof ApproveMessageVo) {
            ApproveMessageVo approveMessageVo = (ApproveMessageVo) vo;
            if (approveMessageVo.approveVo != null && approveMessageVo.approveVo.getState() == 0) {
                approveMessageVo.approveVo.setState(1);
                updateMessage(approveMessageVo);
                publishMessages(new EventReceiveMessage());
            }
        }
    }

    /**
     * Shows the position message at once, then uploads the file at positionVo.getPath(). The
     * uploaded URL becomes both content and the position URL before dispatch; a failed upload
     * marks the message failed. The callback is a DataCallback bound to ctx.
     */
    @Override
    public void sendPosition(Context ctx, PositionVo positionVo, boolean isNeedBack) {
        long seqId = nextLocalSeqId();
        final PositionMessageVo messageVo = new PositionMessageVo();
        fillMessageFields(messageVo, seqId, "", 26, isNeedBack, false);
        messageVo.positionVo = positionVo;
        addLocalMessage(messageVo);
        AppContext.getInstance().getUploadManager().upload(positionVo.getPath(), false, new DataCallback<String>(ctx) {
            @Override
            protected void onDataSuccess(String s) {
                messageVo.content = s;
                messageVo.positionVo.setUrl(s);
                saveMessage(messageVo);
                dispatchMessage(messageVo);
            }

            @Override
            public void onException(int code, String reason) {
                markFailed(messageVo);
            }
        });
    }

    /**
     * The smile is already hosted, so its URL serves as content and the message is dispatched
     * without an upload.
     */
    @Override
    public void sendCustomSmile(CustomSmileEntity customSmileEntity, boolean isNeedBack) {
        long seqId = nextLocalSeqId();
        CustomSmileMessageVo messageVo = new CustomSmileMessageVo();
        CustomSmileVo smileVo = new CustomSmileVo();
        smileVo.setWidth(customSmileEntity.getWidth());
        smileVo.setHeight(customSmileEntity.getHeight());
        smileVo.setUrl(customSmileEntity.getUrl());
        smileVo.setGif(customSmileEntity.getIsGif());
        smileVo.setIconId(customSmileEntity.getIconId());
        messageVo.customSmileVo = smileVo;
        fillMessageFields(messageVo, seqId, customSmileEntity.getUrl(), 30, isNeedBack, false);
        addLocalMessage(messageVo);
        dispatchMessage(messageVo);
    }

    /**
     * Upload used by resendMessage. Unlike sendPictures, success dispatches this one message
     * immediately with dispatchMessage.
     */
    private void uploadImage(final ImageMessageVo messageVo) {
        String path = messageVo.picture.getPath();
        if (messageVo.picture.isOrigin()) {
            path = messageVo.picture.getOriginPath();
        }

        AppContext.getInstance().getUploadManager().upload(path, messageVo.picture.isOrigin(), new DataListener<String>() {
            @Override
            public void onDataReceived(String s) {
                messageVo.content = s;
                messageVo.picture.setUrl(s);
                saveMessage(messageVo);
                dispatchMessage(messageVo);
            }

            @Override
            public void onException(int code, String reason) {
                markFailed(messageVo);
            }
        });
    }

    /**
     * As in sendTextMessage, isBida forces isNeedBack true. Content stays empty until uploadAudio
     * stores the uploaded URL.
     */
    @Override
    public void sendAudio(AudioVo audioVo, boolean isNeedBack, boolean isBida) {
        AudioMessageVo messageVo = new AudioMessageVo();
        isNeedBack = isBida ? isBida : isNeedBack;
        long seqId = nextLocalSeqId();
        fillMessageFields(messageVo, seqId, "", 3, isNeedBack, isBida);
        messageVo.audio = audioVo;
        addLocalMessage(messageVo);
        uploadAudio(messageVo);
    }

    /**
     * After upload, the local recording is renamed into the audio directory under the MD5 of the
     * returned URL. The stored path changes only if the rename succeeds, so a failed rename keeps
     * the original path.
     */
    private void uploadAudio(final AudioMessageVo messageVo) {

        AppContext.getInstance().getUploadManager().upload(messageVo.audio.getPath(), false, new DataListener<String>() {
            @Override
            public void onDataReceived(String s) {
                messageVo.content = s;
                messageVo.audio.setUrl(s);
                File tmp = new File(messageVo.audio.getPath());
                if (tmp.exists()) {
                    File file = new File(FileUtils.getAudioDir(BaseApplication.getInstance()), Md5Utils.getStringMd5(s));
                    if (tmp.renameTo(file)) {
                        messageVo.audio.setPath(file.getAbsolutePath());
                    }
                }
                saveMessage(messageVo);
                dispatchMessage(messageVo);
            }

            @Override
            public void onException(int code, String reason) {
                markFailed(messageVo);
            }
        });
    }

    /**
     * Revocation is allowed only for a message in the loaded window that is no more than 60000 ms
     * old by server time. Example: sent at T, the request at T+61000 is refused through
     * callback.onException, so callback must be non-null on that path. The request is a packed
     * RevokeMessage with wire type 6 and no receipt. Type 1 goes through the single client and
     * every other type through the group client.
     */
    @Override
    public void revokeMessage(final long messageId, final DataListener<Void> callback) {
        RevokeMessage revokeMessage = new RevokeMessage();
        revokeMessage.setMsgId(messageId);
        revokeMessage.setUserName(AccountManager.getInstance().getUserName());
        MessageVo messageVo = messageMap.get(messageId);
        if (messageVo == null || AccountManager.getInstance().getServerTime() - messageVo.sendTime > 60000L) {
            callback.onException(-1, BaseApplication.getInstance().getString(R.string.revoke_time_fail));
            return;
        }
        if(conversationType==1 ){
            SingleChatClient.get().async_sendMsg(conversationId, 6, MessagePacker.pack(revokeMessage), false, false, new SendMsgCallback() {
                @Override
                protected void process(int retcode, long msgId, long sendTime) {
                    // handleGroupError gets the callback here, so on failure the caller hears
                    // about the error and the local message is left unchanged.
                    if (ErrorCodeUtil.handleGroupError(retcode, callback)) {
                        applyRevoke(messageId, callback);
                    }
                }
            });
        }else{
            GroupChatClient.get().async_sendMsg(Long.valueOf(conversationId), 6, MessagePacker.pack(revokeMessage), false, false, new com.belrebex.protocol.groupchat.SendMsgCallback() {
                @Override
                protected void process(int retcode, long msgId, long sendTime) {
                    if (ErrorCodeUtil.handleGroupError(retcode, callback)) {
                        applyRevoke(messageId, callback);
                    }
                }
            });
        }
    }

    /**
     * Rewrites the revoked message locally, from the window or the database, and refreshes the
     * preview if it was the last message. Then it republishes and notifies the callback on the
     * main handler. The republish happens even when the message was not found.
     */
    private void applyRevoke(long messageId, final DataListener<Void> callback) {
        MessageVo messageVo = findMessage(messageId);
        if (messageVo != null) {
            markRevoked(messageVo);
            if (lastMessage != null && lastMessage.messageId == messageId) {
                // The revoked object keeps its sendTime, so it passes setLastMessage's sendTime
                // check and replaces the preview.
                setLastMessage(messageVo);
                DbManager.getInstance().getConversationManager().save(this);
                EventBus.getDefault().post(new EventConversationChange(conversationId));
            }
        }
        publishMessages(new EventReceiveMessage());
        ComponentManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }
        });
    }

    /**
     * Checks the window first, then the database: the group table for type 2 and the single table
     * for any other type.
     */
    public MessageVo findMessage(long messageId) {
        MessageVo messageVo = messageMap.get(messageId);
        if (messageVo == null) {
            if (conversationType == 2) {
                messageVo = DbManager.getInstance().getGroupMessageManager().queryById(messageId);
            } else {
                messageVo = DbManager.getInstance().getSingleMessageManager().queryById(messageId);
            }
        }
        return messageVo;
    }

    /**
     * Turns the message into a type 9 notice whose text names the sender, or "you" when the
     * current user sent it. It saves the row but does not publish; callers republish.
     */
    public void markRevoked(MessageVo vo) {
        vo.type = 9;
        String name = vo.name;
        String userId = AccountManager.getInstance().getUid();
        if (vo.sendId.equals(userId)) {
            name = BaseApplication.getInstance().getString(R.string.you);
        }
        vo.content = BaseApplication.getInstance().getString(R.string.msg_revoke, name);
        saveMessage(vo);
    }

    /**
     * isFlat is passed through on the event. The message is put under its id, so an existing entry
     * with the same id is replaced.
     */
    public void putMessage(boolean isFlat, MessageVo messageVo) {
        EventReceiveMessage event = new EventReceiveMessage();
        if (isFlat) {
            event.isFlat = true;
        }
        messageMap.put(messageVo.getMessageId(), messageVo);
        publishMessages(event);
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public List<GroupUser> getMembers() {
        return members;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public MessageVo getLastMessage() {
        return lastMessage;
    }

    @Override
    public long getSortTime() {
        return sortTime;
    }

    @Override
    public int getType() {
        return conversationType;
    }

    @Override
    public String getCid() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    @Override
    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setMembers(List<GroupUser> members) {
        this.members = members;
    }

    @Override
    public boolean isMute() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null clears lastMessage but leaves sortTime and maxMessageId as they are. A non-null message
     * is accepted only when its sendTime is not older than the current one, and that also moves
     * sortTime. maxMessageId is raised even for a rejected message. Example: current sendTime 100
     * with id 400; an incoming message with sendTime 90 and id 500 leaves lastMessage unchanged
     * but sets maxMessageId to 500.
     */
    public void setLastMessage(MessageVo lastMessage) {
        if (lastMessage == null) {
            this.lastMessage = null;
        } else {
            if (this.lastMessage == null || lastMessage.sendTime >= this.lastMessage.sendTime) {
                this.lastMessage = lastMessage;
                setSortTime(lastMessage.sendTime);
            }
            if (lastMessage.messageId > maxMessageId) {
                maxMessageId = lastMessage.messageId;
            }
        }
    }

    public void setUnreadCount(int unreadCount) {
        // For the conversation id "19999" the stored count never changes through this setter.
        if (!conversationId.equals("19999")) {
            this.unreadCount = unreadCount;
        }
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    @Override
    public boolean isAtMe() {
        return syncing;
    }

    /**
     * Tests bit 4, which checkMention sets when a reply targets the current user.
     */
    public boolean hasAtFlag() {
        return (this.flags & 4) == 4;
    }

    @Override
    public int getMarkFlags() {
        return flags;
    }

    /**
     * Bits are ORed, so they accumulate until loadMessages resets flags to 0.
     */
    public void addFlag(int flag) {
        this.flags |= flag;
    }

    @Override
    public boolean isSecurity() {
        return this.secured;
    }

    @Override
    public long getMaxMessageId() {
        return this.maxMessageId;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    @Override
    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    @Override
    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    @Override
    public String getAvatarUrl() {
        return groupToken;
    }

    @Override
    public String getBackground() {
        return background;
    }

    @Override
    public int getGroupType() {
        return type;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * A group chat is disabled once the user is no longer in the group.
     */
    @Override
    public boolean isDisabled() {
        return conversationType == 2 && AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(conversationId)) == null;
    }

    @Override
    public long getDraftTime() {
        return draftTime;
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * The entity id is the type digit followed by the cid, and substring(1) strips exactly one
     * character. Example: "21234" gives cid "1234" with type 2. Members and the last message are
     * parsed with Gson only when their JSON is non-empty. The last message is parsed as a plain
     * MessageVo, so the restored object is that base type even if a subclass was saved.
     */
    public void loadFromEntity(ConversationEntity entity) {
        conversationId = entity.getId().substring(1, entity.getId().length());
        conversationType = entity.getConversationType();
        notification = entity.getNotification();
        sortTime = entity.getSortTime();
        title = entity.getTitle();
        unreadCount = entity.getUnreadCount();
        String membersJson = entity.getMembers();
        if (!TextUtils.isEmpty(membersJson)) {
            members = new Gson().fromJson(membersJson, new TypeToken<List<GroupUser>>() {
            }.getType());
        }
        String lastMessageJson = entity.getLastMessage();
        if (!TextUtils.isEmpty(lastMessageJson)) {
            lastMessage = new Gson().fromJson(lastMessageJson, new TypeToken<MessageVo>() {
            }.getType());
        }
        background = entity.getBackground();
        top = entity.getTop();
        groupToken = entity.getGroupToken();
        syncing = entity.getSyncing();
        flags = entity.getFlags();
        draft = entity.getDraft();
        secured = entity.getSecured();
        flagged = entity.getFlagged();
        type = entity.getType();
        maxMessageId = entity.getMaxMessageId();
        seqMarker = entity.getSeqMarker();
        lastServerMsgId = entity.getLastServerMsgId();
    }

    /**
     * Example: type 2 with cid "1234" is saved under id "21234", the form loadFromEntity expects.
     * A missing last message is written as "", which loadFromEntity skips through its isEmpty
     * check. Members are written only when the list is non-empty.
     */
    public ConversationEntity toEntity() {
        ConversationEntity conversationEntity = new ConversationEntity();
        conversationEntity.setId(conversationType + conversationId);
        conversationEntity.setConversationType(conversationType);
        conversationEntity.setNotification(notification);
        if (lastMessage != null) {
            conversationEntity.setLastMessage(JsonUtil.toJson(lastMessage));
        } else {
            conversationEntity.setLastMessage("");
        }
        conversationEntity.setSortTime(sortTime);
        conversationEntity.setTitle(title);
        conversationEntity.setUnreadCount(unreadCount);
        if (members != null && members.size() > 0) {
            conversationEntity.setMembers(new Gson().toJson(members));
        }
        conversationEntity.setBackground(background);
        conversationEntity.setGroupToken(groupToken);
        conversationEntity.setTop(top);
        conversationEntity.setSyncing(syncing);
        conversationEntity.setFlags(flags);
        conversationEntity.setDraft(draft);
        conversationEntity.setSecured(secured);
        conversationEntity.setFlagged(flagged);
        conversationEntity.setType(type);
        conversationEntity.setMaxMessageId(maxMessageId);
        conversationEntity.setSeqMarker(seqMarker);
        conversationEntity.setLastServerMsgId(lastServerMsgId);
        return conversationEntity;
    }

    /**
     * An incoming message is skipped when any entry in the current snapshot has the same seqId,
     * which catches echoes of messages already on screen. A message for another conversation id is
     * ignored.
     */
    void addIncomingMessage(MessageVo messageVo) {
        for (MessageVo vo : messages) {
            if (vo.seqId == messageVo.seqId) {
                return;
            }
        }
        if (messageVo.cid.equals(conversationId)) {
            messageMap.put(messageVo.messageId, messageVo);
            publishMessages(new EventReceiveMessage());
        }
    }

    /**
     * Does nothing unless cid matches this conversation. Each message is also filtered by its own
     * cid, and the window is republished even if none matched.
     */
    public void addMessages(String cid, List<MessageVo> newMessages) {
        if (!TextUtils.isEmpty(conversationId) && cid.equals(conversationId)) {
            for (MessageVo messageVo : newMessages) {
                if (messageVo.cid.equals(conversationId)) {
                    messageMap.put(messageVo.messageId, messageVo);
                }
            }
            publishMessages(new EventReceiveMessage());
        }
    }

    /**
     * On the main handler, the window is replaced by this single message and republished.
     */
    void resetMessages(final MessageVo messageVo) {
        ComponentManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                messageMap.clear();
                messageMap.put(messageVo.messageId, messageVo);
                publishMessages(new EventReceiveMessage());
            }
        });
    }

    /**
     * Sets a message's receipt unread count, loading the message from the database if it is not in
     * the window: the single table for type 1 and the group table otherwise. The window is
     * republished even when the message is not found.
     */
    void updateUnread(long messageId, int unread) {
        MessageVo messageVo = messageMap.get(messageId);
        if (messageVo == null) {
            if (conversationType == 1) {
                messageVo = DbManager.getInstance().getSingleMessageManager().queryById(messageId);
            } else {
                messageVo = DbManager.getInstance().getGroupMessageManager().queryById(messageId);
            }
        }
        if (messageVo != null) {
            messageVo.unreadCount = unread;
            saveMessage(messageVo);
        }
        publishMessages(new EventReceiveMessage());
    }

    /**
     * Same lookup as updateUnread, but sets isMsmSend and saves the row.
     */
    void markMsmSent(long messageId) {
        MessageVo messageVo = messageMap.get(messageId);
        if (messageVo == null) {
            if (conversationType == 1) {
                messageVo = DbManager.getInstance().getSingleMessageManager().queryById(messageId);
            } else {
                messageVo = DbManager.getInstance().getGroupMessageManager().queryById(messageId);
            }
        }
        if (messageVo != null) {
            messageVo.isMsmSend = true;
            saveMessage(messageVo);
        }
        publishMessages(new EventReceiveMessage());
    }

    /**
     * Copies a group's display and setting fields and forces type 2, so later sends and queries
     * use the group client and table.
     */
    public void bindGroup(GroupVo groupVo) {
        this.background = groupVo.chatBackgroud;
        this.conversationId = String.valueOf(groupVo.cid);
        this.title = groupVo.name;
        this.groupToken = groupVo.groupToken;
        this.notification = groupVo.isNotification;
        this.top = groupVo.isTop;
        this.members = groupVo.members;
        this.conversationType = 2;
        this.secured = groupVo.isSecurit;
        this.type = groupVo.type;
    }

    /**
     * Forces type 3, and stores the logo URL in groupToken so getAvatarUrl returns it.
     */
    public void bindOpenAccount(OpenAccountVo accountVo) {
        this.conversationId = accountVo.openId;
        this.title = accountVo.name;
        this.notification = accountVo.isMute;
        this.conversationType = 3;
        this.groupToken = accountVo.logoUrl;
    }

    /**
     * Only types 1 and 2 send read acknowledgements; type 3 does nothing.
     */
    @Override
    public void markRead(final List<MessageVo> list) {
        if (conversationType == 1) {
            ackSingleRead(list);
        } else if (conversationType == 2) {
            ackGroupRead(list);
        }
    }

    /**
     * Marks each message as read before the request. On success isReadSuccess is set; on failure
     * isRead is rolled back. The list is saved in both cases, on the callback's thread.
     */
    private void ackSingleRead(final List<MessageVo> list) {
        if (list.size() == 0) return;
        ArrayList<AckSingleMsg> ackMessages = new ArrayList<>();
        for (MessageVo messageVo : list) {
            AckSingleMsg ack = new AckSingleMsg();
            ack.setMsgId(messageVo.messageId);
            ack.setUserId(messageVo.sendId);
            ackMessages.add(ack);
            messageVo.isRead = true;
        }
        SingleChatClient.get().async_ackReadMsg(ackMessages, new AckReadMsgCallback() {
            @Override
            protected void process(int i) {
                if (i == 0) {
                    for (MessageVo messageVo : list) {
                        messageVo.isReadSuccess = true;
                    }
                } else {
                    for (MessageVo messageVo : list) {
                        messageVo.isRead = false;
                    }
                }
                saveMessages(list);
            }
        });
    }

    /**
     * Marks each message as read before the request. On success, isReadSuccess is set and the list
     * is saved on the main handler. On failure nothing is changed back and nothing is saved.
     */
    private void ackGroupRead(final List<MessageVo> list) {
        if (list.size() == 0) return;
        ArrayList<AckGroupMsg> ackGroupMsgs = new ArrayList<>();
        for (MessageVo messageVo : list) {
            AckGroupMsg ack = new AckGroupMsg();
            ack.setMsgId(messageVo.messageId);
            ack.setUserId(messageVo.sendId);
            ack.setGroupId(Long.valueOf(conversationId));
            ackGroupMsgs.add(ack);
            messageVo.isRead = true;
        }
        GroupChatClient.get().async_ackReadMsg(ackGroupMsgs, new com.belrebex.protocol.groupchat.AckReadMsgCallback() {
            @Override
            protected void process(int i, ArrayList<Long> arrayList) {
                if (i == 0) {
                    ComponentManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            for (MessageVo messageVo : list) {
                                messageVo.isReadSuccess = true;
                            }
                            saveMessages(list);
                        }
                    });
                }
            }
        });
    }

    /**
     * Equality uses conversationId alone, so conversations of different types with the same id
     * compare equal. A non-ChatConversationImpl argument throws ClassCastException.
     */
    @Override
    public boolean equals(Object obj1) {
        if (obj1 == null) {
            return false;
        }
        return conversationId.equals(((ChatConversationImpl) obj1).conversationId);
    }

    /**
     * Ordering is applied in this sequence. First, secured groups created by the current user come
     * before everything else. Next, top or secured conversations come before the rest. Then a
     * higher sortTime comes first, with 0 after any nonzero value. Last, a later lastMessage
     * sendTime comes first, and a missing last message goes last. Example: A is top with sortTime
     * 5 and B is not top with sortTime 9; A sorts first (-1) because the top rule is checked
     * before time.
     */
    public int compareOrder(final ChatConversationImpl another) {
        boolean own = false;
        if (secured) {
            GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(conversationId));
            if (groupVo != null) {
                String userId = AccountManager.getInstance().getUid();
                if (!TextUtils.isEmpty(groupVo.createId) && !TextUtils.isEmpty(userId) && groupVo.createId.equals(userId)) {
                    own = true;
                }
            }
        }
        if (another.secured) {
            GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(another.conversationId));
            if (groupVo != null) {
                String userId = AccountManager.getInstance().getUid();
                if (!TextUtils.isEmpty(groupVo.createId) && !TextUtils.isEmpty(userId) && groupVo.createId.equals(userId)) {
                    // When both conversations are secured groups owned by the current user, own is
                    // reset so the pair falls through to the later rules.
                    if (!own) {
                        return 1;
                    }
                    own = false;
                }
            }
        }
        if (own) {
            return -1;
        }
        int ret;
        boolean tt;
        boolean ot;
        tt = (top || secured);
        ot = (another.top || another.secured);
        if (tt && !ot) {
            return -1;
        } else if (!tt && ot) {
            return 1;
        }
        // Conversations with equal sortTimes fall through to the last-message comparison.
        if (sortTime != 0 && another.sortTime == 0) {
            return -1;
        } else if (sortTime == 0 && another.sortTime != 0) {
            return 1;
        } else if (sortTime != another.sortTime) {
            if (sortTime > another.sortTime) {
                return -1;
            } else {
                return 1;
            }
        }
        if (lastMessage == null && another.lastMessage == null) {
            return 0;
        } else if (lastMessage != null && another.lastMessage == null) {
            return -1;
        } else if (lastMessage == null && another.lastMessage != null) {
            return 1;
        }
        // Equal send times return 0; otherwise the later sender time sorts first.
        ret = lastMessage.sendTime == another.lastMessage.sendTime ? 0 : (lastMessage.sendTime >= another.lastMessage.sendTime ? -1 : 1);
        return ret;
    }

    /**
     * Clears the window and publishes an empty list, so listeners drop every shown message.
     */
    public void reload() {
        clearMessages();
        publishMessages(new EventReceiveMessage());
    }

    /**
     * Clears both the snapshot and the map without posting any event.
     */
    public void clearMessages() {
        messages = new ArrayList<>();
        messageMap.clear();
    }

    /**
     * Moves a sent message from its provisional id to its server id in the map and the database.
     * The event posted carries only cid; the messages snapshot is not rebuilt here and keeps the
     * old object until the next publish.
     */
    private void replaceMessage(long oldMessageId, MessageVo newMessage) {
        messageMap.remove(oldMessageId);
        messageMap.put(newMessage.messageId, newMessage);
        EventReceiveMessage event = new EventReceiveMessage();
        event.cid = conversationId;
        EventBus.getDefault().post(event);
        if (conversationType == 2) {
            DbManager.getInstance().getGroupMessageManager().replaceById(oldMessageId, newMessage);
        } else {
            DbManager.getInstance().getSingleMessageManager().replaceById(oldMessageId, newMessage);
        }
    }

    /**
     * Null is ignored. Type 2 writes to the group table, and every other type to the single table.
     */
    public void saveMessage(MessageVo messageVo) {
        if (messageVo != null) {
            if (conversationType == 2) {
                DbManager.getInstance().getGroupMessageManager().insertOrUpdate(messageVo);
            } else {
                DbManager.getInstance().getSingleMessageManager().insertOrUpdate(messageVo);
            }
        }
    }

    /**
     * A null or empty list is ignored, so callers can pass empty batches.
     */
    public void saveMessages(List<MessageVo> messageVos) {
        if (messageVos != null && messageVos.size() != 0) {
            if (conversationType == 2) {
                DbManager.getInstance().getGroupMessageManager().insertOrUpdateAll(messageVos);
            } else {
                DbManager.getInstance().getSingleMessageManager().insertOrUpdateAll(messageVos);
            }
        }
    }

    /**
     * Null Booleans become false here, whereas the constructor leaves the current value when a
     * setting is null.
     */
    public void loadSettings(ConversationSettings conversationSettings) {
        this.background = conversationSettings.getBackground();
        this.notification = conversationSettings.getNotification() == null ? false : conversationSettings.getNotification();
        this.top = conversationSettings.getTop() == null ? false : conversationSettings.getTop();
    }
}
