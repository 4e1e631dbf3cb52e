/*
 * Keeps the user's conversations in a concurrent map keyed by cid and mirrors each change to the
 * conversation table. The shown list is rebuilt from the map on the main handler, and
 * EventConversationChange goes out once the rebuild is done. Per-chat settings, draft times,
 * important flags and department group ids live in PrefsStore under keys that end in the cid or
 * org and department ids. Group operations run on BackgroundExecutor: each calls GroupChatClient,
 * goes on only when ErrorCodeUtil accepts the result, then updates stored group rows, the map and
 * events, and posts the callback on the handler. A chat being opened is held in openedConversation
 * before it joins the map, so lookups find it even before it has a message.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import android.text.TextUtils;

import com.belrebex.component.ComponentManager;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.OrgAnnouEntity;
import com.belrebex.core.db.generator.ConversationEntity;
import com.belrebex.core.db.generator.ConversationSettings;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventReceiveMessage;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorCodeUtil;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.offlinemsg.OfflineMsgClient;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.qoffice.biz.im.data.MemberListResult;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the conversations of the logged-in user. The map is the source of truth and may be
 * written from any thread; the list that the conversation list shows is rebuilt from it on the
 * main thread only, sorted by ChatConversationImpl.compareOrder, before each change event goes
 * out.
 */
public class ConversationDataImpl implements ConversationManager {

    /** Assistant and service accounts: they are chats with the server, not with a person. */
    private static final Set<String> SYSTEM_CHATS = new HashSet<>(Arrays.asList(
            "10001", "10100", "10102", "10103", "10104", "10105", "10106", "10107", "10108",
            "10110", "12000", "19999", "20000"));

    /** The step counting assistant. */
    private static final String STEP_CHAT = "10104";

    /** The organisation announcements arrive as assistant messages of this chat. */
    private static final String ANNOUNCEMENT_CHAT = "10108";

    /**
     * Each of these prefixes gets the cid appended, so every chat has its own entry.
     */
    private static final String SETTINGS_KEY = "conversation_settings_";
    private static final String DRAFT_TIME_KEY = "conversation_draft_time_";
    private static final String IMPORTANT_KEY = "conversation_important_";
    /**
     * Gets orgId, "_" and departmentId appended and stores the group id. For example, org 7 and
     * department 3 give the key department_group_7_3.
     */
    private static final String DEPARTMENT_GROUP_KEY = "department_group_";

    /**
     * A ConcurrentHashMap, so background jobs and the main thread can put and remove entries
     * without a lock. The snapshot taken in refreshList sees the map as it is when the runnable
     * runs.
     */
    private final Map<String, ChatConversationImpl> conversationMap = new ConcurrentHashMap<>();
    /**
     * Cleared and refilled only inside the runnable that refreshList posts, so it changes on the
     * handler thread alone.
     */
    private final List<Conversation> conversations = new ArrayList<>();

    /** The chat on screen and its conversation, which may not be in the list yet. */
    private volatile String currentCid;
    /**
     * Volatile, so background callbacks read the conversation that was opened last.
     */
    private volatile ChatConversationImpl openedConversation;

    /**
     * Loads the stored conversations after login. Rows that fail to read are skipped.
     */
    public void init() {
        // Everything is reset first, so the new login starts from only the stored rows.
        conversationMap.clear();
        currentCid = null;
        openedConversation = null;
        // With no session, nothing is loaded and the shown list just becomes empty.
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            List<ConversationEntity> entities = session.getConversationEntityDao().loadAll();
            for (ConversationEntity entity : entities) {
                try {
                    ChatConversationImpl conversation = new ChatConversationImpl();
                    conversation.loadFromEntity(entity);
                    // Rows with the same cid overwrite each other in the map, and the last one
                    // read wins.
                    conversationMap.put(conversation.getCid(), conversation);
                } catch (RuntimeException e) {
                    // a row written by another version: left out of the list
                }
            }
        }
        // A null event rebuilds the shown list without notifying anyone.
        refreshList(null);
    }

    // ---- the list ----

    /**
     * Registers the conversation (or keeps it registered), re-sorts the list and posts event.
     */
    public void putConversation(ChatConversationImpl conversation, EventConversationChange event) {
        // A null or empty cid cannot be a map key here, so such a conversation is ignored.
        if (conversation == null || TextUtils.isEmpty(conversation.getCid())) {
            return;
        }
        // Putting the same object again keeps it registered. A different object with the same cid
        // replaces the old one.
        conversationMap.put(conversation.getCid(), conversation);
        refreshList(event);
    }

    /**
     * Drops the conversation from the list and the database; the server keeps it.
     */
    public void removeConversation(String cid) {
        // The stored row is deleted only when the chat was held. The change event is posted either
        // way.
        ChatConversationImpl conversation = conversationMap.remove(cid);
        if (conversation != null) {
            deleteEntity(conversation);
        }
        refreshList(new EventConversationChange(cid));
    }

    /**
     * Removes every chat first and then rebuilds once, posting a single event with a null cid
     * rather than one event per chat.
     */
    public void deleteConversations(List<String> cids) {
        for (String cid : cids) {
            ChatConversationImpl conversation = conversationMap.remove(cid);
            if (conversation != null) {
                deleteEntity(conversation);
            }
        }
        refreshList(new EventConversationChange(null));
    }

    /**
     * Each conversation replaces any held one with its cid and is saved on its own. One rebuild
     * follows at the end.
     */
    public void saveConversations(List<ChatConversationImpl> list) {
        for (ChatConversationImpl conversation : list) {
            conversationMap.put(conversation.getCid(), conversation);
            DbManager.getInstance().getConversationManager().save(conversation);
        }
        refreshList(new EventConversationChange(null));
    }

    private void deleteEntity(ChatConversationImpl conversation) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            // The row key is the type's digits followed by the cid. For example, a group (type 2)
            // with cid 5001 gives 25001.
            session.getConversationEntityDao().deleteByKey(conversation.getType() + conversation.getCid());
        }
    }

    /**
     * Rebuilds the shown list from the map on the main thread, then posts the event (when given).
     */
    private void refreshList(final EventConversationChange event) {
        // Posted rather than run inline, so the rebuild happens later on the handler. Several
        // quick calls queue up, and each rebuild reads the map as it is when it runs.
        ComponentManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                List<ChatConversationImpl> sorted = new ArrayList<>(conversationMap.values());
                // Uses ChatConversationImpl's natural ordering.
                Collections.sort(sorted);
                conversations.clear();
                conversations.addAll(sorted);
                // The event goes out only after the list is refilled, so subscribers already see
                // the new order.
                if (event != null) {
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    @Override
    public List<Conversation> getConversations() {
        // The live list itself, not a copy. It changes whenever a queued rebuild runs.
        return conversations;
    }

    @Override
    public List<Conversation> getConversationList() {
        // Built on the calling thread straight from the map, so it can already include changes
        // that the shown list has not applied yet.
        List<ChatConversationImpl> sorted = new ArrayList<>(conversationMap.values());
        Collections.sort(sorted);
        return new ArrayList<Conversation>(sorted);
    }

    @Override
    public Conversation getConversation(String cid) {
        // The null check is needed because ConcurrentHashMap.get throws on a null key.
        if (cid == null) {
            return null;
        }
        ChatConversationImpl conversation = conversationMap.get(cid);
        if (conversation == null) {
            // Falls back to the opened chat, which may not have joined the map yet, for example a
            // new chat with no message.
            ChatConversationImpl opened = openedConversation;
            if (opened != null && cid.equals(opened.getCid())) {
                conversation = opened;
            }
        }
        return conversation;
    }

    @Override
    public Conversation findConversation(String cid) {
        // Looks only in the map, so unlike getConversation it never returns an opened chat that is
        // not in the list.
        return cid == null ? null : conversationMap.get(cid);
    }

    /**
     * A chat not in the list gets a new conversation: a group is bound to its group record, a
     * single chat takes the name given. It joins the list with its first message.
     */
    @Override
    public Conversation getConversation(String cid, String name, int type) {
        ChatConversationImpl conversation = (ChatConversationImpl) getConversation(cid);
        if (conversation == null) {
            // A new conversation stays out of the map and the database here; it is only remembered
            // as the opened one.
            conversation = new ChatConversationImpl(cid, type);
            if (type == 2) {
                // For a group the cid must be numeric, or Long.valueOf throws.
                GroupVo group = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(cid));
                if (group != null) {
                    conversation.bindGroup(group);
                }
            }
            // The given name only fills in a title that the group record did not supply.
            if (TextUtils.isEmpty(conversation.getName())) {
                conversation.setTitle(name);
            }
            ConversationSettings settings = getConversationSettings(cid);
            if (settings != null) {
                conversation.loadSettings(settings);
            }
        }
        // Draft time is reloaded from preferences on every open, for held conversations too.
        conversation.setDraftTime(PrefsStore.getInstance().getLong(DRAFT_TIME_KEY + cid));
        currentCid = cid;
        openedConversation = conversation;
        return conversation;
    }

    public String getCurrentCid() {
        return currentCid;
    }

    @Override
    public void onChatClosed(String cid) {
        // Only the matching cid clears currentCid. If another chat was opened meanwhile, it stays
        // current. openedConversation is left for releaseConversation.
        if (cid != null && cid.equals(currentCid)) {
            currentCid = null;
        }
    }

    @Override
    public void releaseConversation(String cid) {
        ChatConversationImpl opened = openedConversation;
        // The opened conversation is dropped only when it is this chat and no longer on screen.
        if (opened != null && opened.getCid().equals(cid) && !cid.equals(currentCid)) {
            openedConversation = null;
        }
        ChatConversationImpl conversation = conversationMap.get(cid);
        if (conversation != null && !cid.equals(currentCid)) {
            // A listed chat that is not on screen drops its loaded messages; its list entry and
            // last message stay.
            conversation.clearMessages();
        }
    }

    /**
     * Stores the count the chat screen ends with (0 once its messages were read) and tells the
     * server the single chat was read.
     */
    @Override
    public void updateUnreadCount(final String cid, int type, int count) {
        // Only chats in the map are updated; any other cid is ignored.
        ChatConversationImpl conversation = conversationMap.get(cid);
        if (conversation == null) {
            return;
        }
        // The old count is read before it is overwritten, because the server call below reports
        // how many were cleared.
        final int before = conversation.getUnreadCount();
        conversation.setUnreadCount(count);
        DbManager.getInstance().getConversationManager().save(conversation);
        refreshList(new EventConversationChange(cid));
        final MessageVo last = conversation.getLastMessage();
        // Only a single chat (type 1) whose count goes from above 0 to 0 and that has a last
        // message tells the server. For example, 3 unread going to 0 sends before = 3 with the
        // last message's id.
        if (type == 1 && before > 0 && count == 0 && last != null) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    OfflineMsgClient.get().clearSingleUnreadMsgCount(cid, 0, last.messageId, before);
                }
            });
        }
    }

    /**
     * Another device of the user read the chat: its unread count and marks are cleared.
     */
    public void clearUnreadFlag(String cid) {
        ChatConversationImpl conversation = conversationMap.get(cid);
        if (conversation != null) {
            // The count is cleared even if it is already 0, and the row is saved and the list
            // rebuilt.
            conversation.setUnreadCount(0);
            conversation.setSyncing(false);
            DbManager.getInstance().getConversationManager().save(conversation);
            refreshList(new EventConversationChange(cid));
        }
    }

    @Override
    public void deleteConversation(final String cid) {
        // Read before removeConversation drops it, because the background job needs the type. A
        // chat that was not held is not hidden on the server.
        final ChatConversationImpl conversation = conversationMap.get(cid);
        removeConversation(cid);
        if (conversation != null) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (conversation.getType() == 2) {
                        // A group's cid is sent as a number, a single chat's cid as text.
                        OfflineMsgClient.get().hideGroupChat(Long.valueOf(cid));
                    } else {
                        OfflineMsgClient.get().hideSingleChat(cid);
                    }
                }
            });
        }
    }

    /**
     * Deletes the chat's messages here and on the server; the conversation stays in the list
     * without a last message.
     */
    @Override
    public void clearMessages(final String cid) {
        // Covers the opened chat too. With no conversation, type defaults to 1, so the single
        // table and the single-chat server call are used.
        final ChatConversationImpl conversation = (ChatConversationImpl) getConversation(cid);
        final int type = conversation != null ? conversation.getType() : 1;
        if (conversation != null) {
            conversation.clearMessages();
            conversation.setLastMessage(null);
            // The in-memory messages are emptied before publishing, so the open chat redraws with
            // none.
            conversation.publishMessages(new EventReceiveMessage());
            DbManager.getInstance().getConversationManager().save(conversation);
            refreshList(new EventConversationChange(cid));
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // queryLatest with Integer.MAX_VALUE serves as "every stored message of the chat".
                // Their ids then drive one delete.
                List<Long> ids = new ArrayList<>();
                List<MessageVo> stored = type == 2
                        ? DbManager.getInstance().getGroupMessageManager().queryLatest(cid, Integer.MAX_VALUE)
                        : DbManager.getInstance().getSingleMessageManager().queryLatest(cid, Integer.MAX_VALUE);
                if (stored != null) {
                    for (MessageVo vo : stored) {
                        ids.add(vo.messageId);
                    }
                }
                // The local rows go first, then the server copy of the chat's messages.
                if (type == 2) {
                    DbManager.getInstance().getGroupMessageManager().deleteByIds(ids);
                    OfflineMsgClient.get().delGroupChat(Long.valueOf(cid));
                } else {
                    DbManager.getInstance().getSingleMessageManager().deleteByIds(ids);
                    OfflineMsgClient.get().delSingleChat(cid);
                }
            }
        });
    }

    @Override
    public void clearAll() {
        // Iterates a copy of the keys while clearing each chat's loaded messages.
        for (String cid : new ArrayList<>(conversationMap.keySet())) {
            ChatConversationImpl conversation = conversationMap.get(cid);
            if (conversation != null) {
                conversation.clearMessages();
            }
        }
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            // Empties both message tables for every chat. The conversations stay, each without a
            // last message.
            session.getFlaggedDao().deleteAll();
            session.getFlaggedOrgDao().deleteAll();
        }
        for (ChatConversationImpl conversation : conversationMap.values()) {
            conversation.setLastMessage(null);
            DbManager.getInstance().getConversationManager().save(conversation);
        }
        refreshList(new EventConversationChange(null));
    }

    // ---- kinds of chat ----

    @Override
    public boolean isSystemChat(String cid) {
        return cid != null && SYSTEM_CHATS.contains(cid);
    }

    @Override
    public boolean isServiceAccount(String cid) {
        // The same set as isSystemChat, so every system chat counts as a service account.
        return isSystemChat(cid);
    }

    @Override
    public boolean isStepConversation(String cid) {
        return STEP_CHAT.equals(cid);
    }

    /** A chat the user already has in the list. */
    @Override
    public boolean isInnerConversation(String cid) {
        // The null check is needed because ConcurrentHashMap.containsKey throws on null.
        return cid != null && conversationMap.containsKey(cid);
    }

    /** Assistant chats are not offered as forward targets. */
    @Override
    public boolean isHidden(String cid) {
        // Uses the same set, so the hidden chats are exactly the system chats.
        return isSystemChat(cid);
    }

    @Override
    public boolean isColleague(long uid) {
        // Any stored user with this uid makes it true.
        List<UserVo> users = DbManager.getInstance().getUserManager().queryUsersByUid(uid);
        return users != null && users.size() > 0;
    }

    // ---- settings ----

    @Override
    public ConversationSettings getConversationSettings(String cid) {
        return settingsOf(cid);
    }

    /** The chat's stored settings, or the defaults of a chat that has none yet. */
    private ConversationSettings settingsOf(String cid) {
        // When nothing is stored, new defaults carry the cid as their id, so saveSettings writes
        // them back under the same key.
        ConversationSettings settings = PrefsStore.getInstance().getObject(SETTINGS_KEY + cid, ConversationSettings.class);
        if (settings == null) {
            settings = new ConversationSettings();
            settings.setId(cid);
        }
        return settings;
    }

    private void saveSettings(ConversationSettings settings) {
        // The key comes from settings.getId(), so a settings object must carry its cid.
        PrefsStore.getInstance().putObject(SETTINGS_KEY + settings.getId(), settings);
    }

    /**
     * notify false mutes the chat; receive false also hides its messages from the list.
     */
    @Override
    public void updateSettings(String cid, boolean notify, boolean receive, DataListener<Void> callback) {
        // The three fields are kept in step. notify = false sets notification and isMute to true,
        // and notify = true sets both to false. receive is stored only in settings and is not
        // passed to the conversation.
        ConversationSettings settings = settingsOf(cid);
        settings.setNotify(notify);
        settings.setNotification(!notify);
        settings.setIsMute(!notify);
        settings.setIsReceive(receive);
        saveSettings(settings);
        ChatConversationImpl conversation = conversationMap.get(cid);
        if (conversation != null) {
            conversation.setNotification(!notify);
            DbManager.getInstance().getConversationManager().save(conversation);
            refreshList(new EventConversationChange(cid));
        }
        // The callback runs at once on the calling thread, unlike postResult.
        if (callback != null) {
            callback.onDataReceived(null);
        }
    }

    @Override
    public void setNotification(String cid, boolean mute) {
        // The settings are written even for a chat that is not in the map, so they apply once it
        // joins.
        ConversationSettings settings = settingsOf(cid);
        settings.setNotification(mute);
        settings.setIsMute(mute);
        saveSettings(settings);
        ChatConversationImpl conversation = conversationMap.get(cid);
        if (conversation != null) {
            conversation.setNotification(mute);
            DbManager.getInstance().getConversationManager().save(conversation);
            refreshList(new EventConversationChange(cid));
        }
    }

    @Override
    public void setTop(String cid, String name, boolean top) {
        // Both top fields are set. Unpinning a chat that is not held changes only the settings.
        ConversationSettings settings = settingsOf(cid);
        settings.setTop(top);
        settings.setIsTop(top);
        saveSettings(settings);
        ChatConversationImpl conversation = conversationMap.get(cid);
        if (conversation == null && top) {
            // a chat pinned from its settings joins the list
            conversation = new ChatConversationImpl(cid, 1);
            conversation.setTitle(name);
        }
        if (conversation != null) {
            conversation.setTop(top);
            // Put even when already held, which keeps the same object and makes a new one join the
            // list.
            conversationMap.put(cid, conversation);
            DbManager.getInstance().getConversationManager().save(conversation);
            refreshList(new EventConversationChange(cid));
        }
    }

    @Override
    public void setGroupTop(String cid, boolean top) {
        // Needs a numeric cid, or Long.valueOf throws. The group row keeps isTop as well.
        GroupVo group = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(cid));
        if (group != null) {
            group.isTop = top;
            DbManager.getInstance().getGroupDao().save(group);
        }
        // A pinned group that is not listed gets a type 2 conversation bound to its group first,
        // so setTop finds it and does not create a type 1 one.
        if (top && !conversationMap.containsKey(cid)) {
            ChatConversationImpl conversation = new ChatConversationImpl(cid, 2);
            if (group != null) {
                conversation.bindGroup(group);
            }
            conversationMap.put(cid, conversation);
        }
        // The group name is only used when setTop creates a conversation, which cannot happen here
        // because any new group was put into the map above.
        setTop(cid, group != null ? group.name : null, top);
    }

    @Override
    public void setSingleChatBackground(String cid, String background) {
        // Only this path stores the background in settings; setConversationBackground changes the
        // held conversation and the group row.
        ConversationSettings settings = settingsOf(cid);
        settings.setBackground(background);
        saveSettings(settings);
        setConversationBackground(cid, background);
    }

    @Override
    public void setConversationBackground(String cid, String background) {
        // The opened chat is saved to the conversation table too, even when it is not in the map.
        ChatConversationImpl conversation = (ChatConversationImpl) getConversation(cid);
        if (conversation != null) {
            conversation.setBackground(background);
            DbManager.getInstance().getConversationManager().save(conversation);
        }
        GroupVo group = null;
        // A cid that is not numeric cannot be a group, so group stays null.
        try {
            group = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(cid));
        } catch (NumberFormatException e) {
            // a single chat id that is not numeric has no group
        }
        if (group != null) {
            group.chatBackgroud = background;
            DbManager.getInstance().getGroupDao().save(group);
        }
        // The event is posted at once on the calling thread, and the list is not rebuilt.
        EventConversationChange event = new EventConversationChange(cid);
        event.backgrougChange = true;
        EventBus.getDefault().post(event);
    }

    @Override
    public void setBackMask(final long groupId, final boolean mask, final DataListener<Void> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Local state changes only when handleGroupError accepts ret. Otherwise the
                // runnable ends with no event and no postResult here.
                int ret = GroupChatClient.get().setBackMask(groupId, mask);
                if (ErrorCodeUtil.handleGroupError(ret, callback)) {
                    GroupVo group = AppContext.getInstance().getGroupManager().getGroup(groupId);
                    if (group != null) {
                        group.backMask = mask;
                        DbManager.getInstance().getGroupDao().save(group);
                    }
                    EventConversationChange event = new EventConversationChange(String.valueOf(groupId));
                    event.isBackMask = true;
                    EventBus.getDefault().post(event);
                    postResult(callback, null);
                }
            }
        });
    }

    /**
     * An empty draft clears it; the draft keeps its time for the conversation list.
     */
    @Override
    public void saveDraft(String cid, int type, String name, String draft) {
        ChatConversationImpl conversation = (ChatConversationImpl) getConversation(cid);
        if (conversation == null) {
            // An empty draft for a chat that is not held stores nothing, not even a time.
            if (TextUtils.isEmpty(draft)) {
                return;
            }
            conversation = new ChatConversationImpl(cid, type);
            conversation.setTitle(name);
        }
        // An empty draft gets time 0, and a draft with text gets the current server time.
        long time = TextUtils.isEmpty(draft) ? 0 : AccountManager.getInstance().getServerTime();
        conversation.setDraft(draft);
        conversation.setDraftTime(time);
        PrefsStore.getInstance().putLong(DRAFT_TIME_KEY + cid, time);
        // A draft with text makes an unlisted chat join the list. Clearing a draft changes the
        // list only when the chat was already held.
        if (!TextUtils.isEmpty(draft) || conversationMap.containsKey(cid)) {
            conversationMap.put(cid, conversation);
            DbManager.getInstance().getConversationManager().save(conversation);
            refreshList(new EventConversationChange(cid));
        }
    }

    @Override
    public void saveImportantMode(String cid, boolean important) {
        // Stored per cid on its own, apart from the conversation and its settings.
        PrefsStore.getInstance().putBoolean(IMPORTANT_KEY + cid, important);
    }

    @Override
    public boolean isImportantMode(String cid) {
        return PrefsStore.getInstance().getBooleanOrDefault(IMPORTANT_KEY + cid, false);
    }

    /**
     * An organisation key arrived: the messages of the chat that waited for it are decrypted.
     */
    @Override
    public void onKeyExchange(String cid) {
        ChatConversationImpl conversation = (ChatConversationImpl) getConversation(cid);
        if (conversation != null) {
            // Republishing makes the held or opened chat send its messages out again, now that the
            // key is present.
            conversation.publishMessages(new EventReceiveMessage());
        }
    }

    // ---- groups ----

    /**
     * Reads the group's base info again and binds it to the conversation.
     */
    @Override
    public void syncGroup(final String cid) {
        // A group that is not known returns at once, with no request.
        GroupVo group = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(cid));
        if (group == null) {
            return;
        }
        // On success the group row is saved and bound to the conversation. The conversation is
        // written to the table only when it is in the map, while the list is rebuilt either way.
        AppContext.getInstance().getGroupManager().getBasicInfo(group.cid, group.groupToken, group.createId,
                new DataListener<GroupVo>() {
                    @Override
                    public void onDataReceived(GroupVo data) {
                        if (data != null) {
                            DbManager.getInstance().getGroupDao().save(data);
                            ChatConversationImpl conversation = (ChatConversationImpl) getConversation(cid);
                            if (conversation != null) {
                                conversation.bindGroup(data);
                                if (conversationMap.containsKey(cid)) {
                                    DbManager.getInstance().getConversationManager().save(conversation);
                                }
                                refreshList(new EventConversationChange(cid));
                            }
                        }
                    }

                    // Errors are dropped, so the conversation keeps its old group data.
                    @Override
                    public void onException(int code, String message) {
                    }
                });
    }

    /**
     * Loads a group conversation for groupId: the held one, or a new one bound to group.
     */
    public void loadGroup(String groupId, GroupVo group, DataListener callback) {
        // Reuses a held conversation, so its messages and state survive while the group is
        // rebound.
        ChatConversationImpl conversation = conversationMap.get(groupId);
        if (conversation == null) {
            conversation = new ChatConversationImpl(groupId, 2);
        }
        if (group != null) {
            conversation.bindGroup(group);
        }
        // putConversation adds it to the map and queues the rebuild before the row is saved. The
        // callback then gets the conversation synchronously.
        putConversation(conversation, new EventConversationChange(groupId));
        DbManager.getInstance().getConversationManager().save(conversation);
        if (callback != null) {
            callback.onDataReceived(conversation);
        }
    }

    @Override
    public void createGroup(final ArrayList<GroupUser> users, final String name, final boolean security,
                            final DataListener<String> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LongResult groupId = new LongResult();
                // On success, the client writes the new group's id into groupId.
                int ret = GroupChatClient.get().createGroup(users, name, security, groupId);
                if (ErrorCodeUtil.handleGroupError(ret, callback)) {
                    GroupVo group = new GroupVo();
                    group.cid = groupId.getValue();
                    group.name = name;
                    group.isSecurit = security;
                    group.createId = AccountManager.getInstance().getUid();
                    // Counts the invited users plus the creator. For example, 4 users give a
                    // memberCount of 5.
                    group.memberCount = users.size() + 1;
                    group.members = users;
                    DbManager.getInstance().getGroupDao().save(group);
                    ((com.belrebex.qoffice.biz.contacts.data.impl.GroupManager) AppContext.getInstance().getGroupManager()).addToCache(group);
                    // The group is cached and its conversation listed and stored before the
                    // callback gets the new cid, so an immediate open finds it.
                    loadGroup(String.valueOf(group.cid), group, null);
                    postResult(callback, String.valueOf(group.cid));
                }
            }
        });
    }

    /**
     * The stored members come first; without them the server list is read and stored.
     */
    @Override
    public void getGroupMembers(final String cid, final DataListener<List<GroupMemberVo>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long groupId = Long.valueOf(cid);
                // Stored members win. A group with any stored member never reaches the server
                // here.
                List<GroupMemberVo> members = DbManager.getInstance().getGroupMemberDb().queryByGroupId(groupId);
                if (members == null || members.isEmpty()) {
                    ArrayList<GroupUser> users = new ArrayList<>();
                    int ret = GroupChatClient.get().getGroupMembers(groupId, users);
                    // On failure the runnable returns without calling postResult.
                    if (!ErrorCodeUtil.handleGroupError(ret, callback)) {
                        return;
                    }
                    members = new ArrayList<>();
                    for (GroupUser user : users) {
                        members.add(new GroupMemberVo().setFromNet(groupId, user));
                    }
                    DbManager.getInstance().getGroupMemberDb().save(members);
                }
                postResult(callback, members);
            }
        });
    }

    /**
     * The members that have not yet read a message that asked for a receipt.
     */
    @Override
    public void getReadMembers(final String cid, final long messageId, final DataListener<MemberListResult> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long groupId = Long.valueOf(cid);
                ArrayList<GroupUser> unread = new ArrayList<>();
                com.belrebex.component.aace.result.IntResult smsSent = new com.belrebex.component.aace.result.IntResult();
                // On success, the client fills unread with the members and smsSent with a flag.
                int ret = GroupChatClient.get().getMsgUnreadMembers(groupId, messageId, unread, smsSent);
                if (ErrorCodeUtil.handleGroupError(ret, callback)) {
                    MemberListResult result = new MemberListResult();
                    result.members = new ArrayList<>();
                    for (GroupUser user : unread) {
                        result.members.add(new GroupMemberVo().setFromNet(groupId, user));
                    }
                    // Any nonzero value means the SMS was sent.
                    result.isSms = smsSent.getValue() != 0;
                    postResult(callback, result);
                }
            }
        });
    }

    /**
     * The new members are stored with the group and announced to its open chat.
     */
    @Override
    public void addMembers(final Long groupId, final ArrayList<GroupUser> users, final DataListener<Void> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int ret = GroupChatClient.get().addMembers(groupId, users);
                if (ErrorCodeUtil.handleGroupError(ret, callback)) {
                    List<GroupMemberVo> added = new ArrayList<>();
                    for (GroupUser user : users) {
                        added.add(new GroupMemberVo().setFromNet(groupId, user));
                    }
                    DbManager.getInstance().getGroupMemberDb().save(added);
                    GroupVo group = AppContext.getInstance().getGroupManager().getGroup(groupId);
                    if (group != null) {
                        // Adds the number of users requested. For example, a group of 5 with 2
                        // added becomes 7.
                        group.memberCount += users.size();
                        DbManager.getInstance().getGroupDao().save(group);
                    }
                    EventConversationChange event = new EventConversationChange(String.valueOf(groupId));
                    event.addMemberList = added;
                    EventBus.getDefault().post(event);
                    postResult(callback, null);
                }
            }
        });
    }

    @Override
    public void removeMember(final long groupId, final String uid, final String name, final DataListener<Void> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int ret = GroupChatClient.get().removeMember(groupId, uid, name);
                if (ErrorCodeUtil.handleGroupError(ret, callback)) {
                    DbManager.getInstance().getGroupMemberDb().deleteMember(groupId, uid);
                    GroupVo group = AppContext.getInstance().getGroupManager().getGroup(groupId);
                    // The > 0 check keeps the stored count from going below 0.
                    if (group != null && group.memberCount > 0) {
                        group.memberCount--;
                        DbManager.getInstance().getGroupDao().save(group);
                    }
                    EventConversationChange event = new EventConversationChange(String.valueOf(groupId));
                    event.kickoutMemberId = uid;
                    EventBus.getDefault().post(event);
                    postResult(callback, null);
                }
            }
        });
    }

    /**
     * The member uid becomes the group's creator.
     */
    @Override
    public void transferGroup(final Long groupId, final String uid, final String name, final DataListener<Void> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int ret = GroupChatClient.get().transferGroup(groupId, uid, name);
                if (ErrorCodeUtil.handleGroupError(ret, callback)) {
                    GroupVo group = AppContext.getInstance().getGroupManager().getGroup(groupId);
                    if (group != null) {
                        group.createId = uid;
                        DbManager.getInstance().getGroupDao().save(group);
                    }
                    EventConversationChange event = new EventConversationChange(String.valueOf(groupId));
                    event.isModifyCreator = true;
                    EventBus.getDefault().post(event);
                    postResult(callback, null);
                }
            }
        });
    }

    /**
     * Each member as the contacts hold them; a member the contacts lack keeps its uid and name.
     */
    @Override
    public void getGroupMemberUsers(String cid, final DataListener<List<UserVo>> callback) {
        // Chains two background steps: the member list from getGroupMembers, then a lookup of each
        // member in the contacts. callback is called directly in onException, so it must not be
        // null.
        getGroupMembers(cid, new DataListener<List<GroupMemberVo>>() {
            @Override
            public void onDataReceived(final List<GroupMemberVo> members) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<UserVo> users = new ArrayList<>();
                        for (GroupMemberVo member : members) {
                            // A member uid that is not numeric makes parseLong throw.
                            long uid = Long.parseLong(member.uid);
                            List<UserVo> known = DbManager.getInstance().getDbContactManager().queryUsersByUid(uid);
                            if (known != null && !known.isEmpty()) {
                                // When several contacts share the uid, the first one is used.
                                users.add(known.get(0));
                            } else {
                                UserVo user = new UserVo();
                                user.uid = uid;
                                user.name = member.name;
                                users.add(user);
                            }
                        }
                        postResult(callback, users);
                    }
                });
            }

            @Override
            public void onException(int code, String message) {
                callback.onException(code, message);
            }
        });
    }

    @Override
    public void quitGroup(final String cid, final DataListener<Void> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int ret = GroupChatClient.get().quitGroup(Long.valueOf(cid));
                if (ErrorCodeUtil.handleGroupError(ret, callback)) {
                    // A quit, so the event is flagged isQuit and not destroyed.
                    leaveGroup(cid, false);
                    postResult(callback, null);
                }
            }
        });
    }

    @Override
    public void dismissGroup(final String cid, final DataListener<Void> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int ret = GroupChatClient.get().destroyGroup(Long.valueOf(cid));
                if (ErrorCodeUtil.handleGroupError(ret, callback)) {
                    leaveGroup(cid, true);
                    postResult(callback, null);
                }
            }
        });
    }

    /**
     * Shared local teardown for quitting, dismissing and department-group deletion. It clears the
     * cached group, the group row, its member rows, the map entry and the conversation row, then
     * rebuilds with exactly one of isQuit and isDetroy set. The group's stored messages are not
     * touched.
     */
    private void leaveGroup(String cid, boolean destroyed) {
        long groupId = Long.valueOf(cid);
        AppContext.getInstance().getGroupManager().removeFromCache(groupId);
        DbManager.getInstance().getGroupDao().delete(groupId);
        DbManager.getInstance().getGroupMemberDb().deleteAll(groupId);
        ChatConversationImpl conversation = conversationMap.remove(cid);
        if (conversation != null) {
            deleteEntity(conversation);
        }
        EventConversationChange event = new EventConversationChange(cid);
        event.isQuit = !destroyed;
        event.isDetroy = destroyed;
        refreshList(event);
    }

    @Override
    public void modifyGroupName(final long groupId, final String name, final DataListener<Void> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // On success the new name goes into the group row and the conversation title. The
                // list is rebuilt because the name shows there.
                int ret = GroupChatClient.get().modifyGroupName(groupId, name);
                if (ErrorCodeUtil.handleGroupError(ret, callback)) {
                    GroupVo group = AppContext.getInstance().getGroupManager().getGroup(groupId);
                    if (group != null) {
                        group.name = name;
                        DbManager.getInstance().getGroupDao().save(group);
                    }
                    ChatConversationImpl conversation = (ChatConversationImpl) getConversation(String.valueOf(groupId));
                    if (conversation != null) {
                        conversation.setTitle(name);
                        DbManager.getInstance().getConversationManager().save(conversation);
                    }
                    EventConversationChange event = new EventConversationChange(String.valueOf(groupId));
                    event.isModifyName = true;
                    // refreshList posts the event, so it arrives after the list holds the new
                    // title.
                    refreshList(event);
                    postResult(callback, null);
                }
            }
        });
    }

    @Override
    public void updateGroupNotice(final Long groupId, final String notice, final DataListener<Void> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int ret = GroupChatClient.get().modifyGroupNotice(groupId, notice);
                if (ErrorCodeUtil.handleGroupError(ret, callback)) {
                    GroupVo group = AppContext.getInstance().getGroupManager().getGroup(groupId);
                    if (group != null) {
                        group.notice = notice;
                        DbManager.getInstance().getGroupDao().save(group);
                    }
                    EventConversationChange event = new EventConversationChange(String.valueOf(groupId));
                    event.isModifyNotice = true;
                    // The notice does not change the list, so the event is posted at once with no
                    // rebuild.
                    EventBus.getDefault().post(event);
                    postResult(callback, null);
                }
            }
        });
    }

    @Override
    public boolean hasDepartmentGroup(long orgId, long departmentId) {
        // A stored group id above 0 means the department already has a group.
        return PrefsStore.getInstance().getLong(DEPARTMENT_GROUP_KEY + orgId + "_" + departmentId) > 0;
    }

    @Override
    public void createDepartmentGroup(final long orgId, final long departmentId, final DataListener<Long> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LongResult groupId = new LongResult();
                int ret = GroupChatClient.get().createDepartmentGroup(orgId, departmentId, groupId);
                if (ErrorCodeUtil.handleGroupError(ret, callback)) {
                    // Remembers the new id so hasDepartmentGroup turns true for this org and
                    // department.
                    PrefsStore.getInstance().putLong(DEPARTMENT_GROUP_KEY + orgId + "_" + departmentId, groupId.getValue());
                    postResult(callback, groupId.getValue());
                }
            }
        });
    }

    @Override
    public void deleteDepartmentGroup(final long orgId, final long departmentId, final DataListener<Long> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LongResult groupId = new LongResult();
                int ret = GroupChatClient.get().destroyDepartmentGroup(orgId, departmentId, groupId);
                if (ErrorCodeUtil.handleGroupError(ret, callback)) {
                    // The key is removed on any success. Local teardown runs only when the server
                    // returned a positive group id.
                    PrefsStore.getInstance().remove(DEPARTMENT_GROUP_KEY + orgId + "_" + departmentId);
                    if (groupId.getValue() > 0) {
                        leaveGroup(String.valueOf(groupId.getValue()), true);
                    }
                    postResult(callback, groupId.getValue());
                }
            }
        });
    }

    /**
     * Reports the chat cid with the reason chosen (type, answer) and the user's text.
     */
    @Override
    public void submitJunge(final String cid, final int type, final String answer, final String text,
                            final DataListener<Void> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int ret = GroupChatClient.get().reportChat(cid, type, answer, text);
                // Uses handleDefaultError rather than the group variant, so non-group error
                // handling applies.
                if (ErrorCodeUtil.handleDefaultError(ret, callback)) {
                    postResult(callback, null);
                }
            }
        });
    }

    // ---- announcements ----

    /**
     * The announcements are the assistant cards of chat 10108; each keeps its read mark in its
     * announcement row. A card names no organisation, so its row keeps none (0) and it is listed
     * for every organisation.
     */
    @Override
    public Observable<List<OrgAnnouEntity>> loadOrgAnnouncements(final long orgId) {
        // The callable runs on the io scheduler, and results arrive on the Android main thread.
        return Observable.fromCallable(new java.util.concurrent.Callable<List<OrgAnnouEntity>>() {
            @Override
            public List<OrgAnnouEntity> call() {
                List<OrgAnnouEntity> result = new ArrayList<>();
                // Every stored message of the announcement chat, oldest first, from the
                // single-chat table.
                List<MessageVo> messages = DbManager.getInstance().getSingleMessageManager()
                        .queryLatest(ANNOUNCEMENT_CHAT, Integer.MAX_VALUE);
                BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
                if (messages == null || session == null) {
                    return result;
                }
                for (MessageVo message : messages) {
                    // Messages that are not assistant cards, or cards with no content, are
                    // skipped.
                    if (!(message instanceof AssistantMessageVo) || ((AssistantMessageVo) message).assistantVo == null) {
                        continue;
                    }
                    AssistantMessageVo card = (AssistantMessageVo) message;
                    // An existing row is kept as stored, so its read mark survives. Only a card
                    // seen for the first time gets a new row, read when its state is 1.
                    OrgAnnouEntity entity = session.getOrgAnnouEntityDao().load(message.messageId);
                    if (entity == null) {
                        entity = new OrgAnnouEntity();
                        entity.setId(message.messageId);
                        entity.setOrgId(0);
                        entity.setTitle(card.assistantVo.getTitle());
                        entity.setAction(card.assistantVo.getAction());
                        entity.setPublishUser(card.assistantVo.getFrom());
                        entity.setTime(message.sendTime);
                        entity.setReadType(card.assistantVo.getState() == 1);
                        session.getOrgAnnouEntityDao().insertOrReplace(entity);
                    }
                    // Rows with orgId 0 match every organisation.
                    if (entity.getOrgId() == orgId || entity.getOrgId() == 0) {
                        result.add(entity);
                    }
                }
                Collections.sort(result, new java.util.Comparator<OrgAnnouEntity>() {
                    @Override
                    public int compare(OrgAnnouEntity a, OrgAnnouEntity b) {
                        // b before a sorts newest first. For example, times 5 and 9 come out as 9
                        // then 5.
                        return Long.compare(b.getTime(), a.getTime());
                    }
                });
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    // ---- sync ----

    @Override
    public Completable sync() {
        // The work subscribes on the io scheduler.
        return Completable.create(SubscribeOwnerAdapter.create(this)).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches the chat list and the unread messages; each chat that got messages is saved.
     */
    public void observeConversations(CompletableEmitter emitter) {
        // A RuntimeException from fetchAll is swallowed and completion is still signalled, so
        // subscribers cannot tell a failed sync from a good one.
        try {
            ImConversationManager.getInstance().fetchAll();
        } catch (RuntimeException e) {
            // a failed sync leaves the local list as it is
        }
        emitter.onComplete();
    }

    /**
     * Emits the stored message with this id from either table.
     */
    public void loadMessageById(long messageId, ObservableEmitter emitter) {
        // The single-chat table is searched first, then the group table. When neither has the id,
        // the emitter completes with no item.
        MessageVo message = DbManager.getInstance().getSingleMessageManager().queryById(messageId);
        if (message == null) {
            message = DbManager.getInstance().getGroupMessageManager().queryById(messageId);
        }
        if (message != null) {
            emitter.onNext(message);
        }
        emitter.onComplete();
    }

    private static <T> void postResult(final DataListener<T> callback, final T data) {
        // A null callback is skipped. Otherwise the result reaches the callback on the handler
        // thread, after the background job has moved on.
        if (callback == null) {
            return;
        }
        ComponentManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onDataReceived(data);
            }
        });
    }
}
