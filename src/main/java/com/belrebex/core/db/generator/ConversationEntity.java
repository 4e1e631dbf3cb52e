/*
 * Holds one CONVERSATION_ENTITY row in memory as twenty fields with getters and setters and no
 * other logic. ConversationEntityDao copies every field into a statement and rebuilds the object
 * through the full constructor or the setters, so the field set must stay in step with that DAO's
 * twenty columns. After the no-argument constructor, primitive fields start at false or 0 while
 * String fields start at null and are stored as NULL.
 */
package com.belrebex.core.db.generator;

/**
 * A chat of the conversation list. The id is the conversation type followed by the conversation id
 * (type 2 and id "123" give "2123"); members and lastMessage hold JSON text.
 */
public class ConversationEntity {

    /**
     * The primary key: it must be set before insert, because the DAO writes no generated key back
     * and the ID column rejects NULL.
     */
    private String id;
    private int conversationType;
    private String title;
    /**
     * Stored as INTEGER 1 or 0; any non-zero value read back gives true.
     */
    private boolean notification;
    /**
     * Stored in a 64-bit INTEGER column, so any long value round-trips unchanged.
     */
    private long sortTime;
    private int unreadCount;
    /**
     * Kept as one opaque string; nothing in this class parses or checks it.
     */
    private String members;
    private String lastMessage;
    private String background;
    private boolean top;
    private String groupToken;
    private boolean syncing;
    /**
     * Stored as a plain INTEGER, so every bit of the int survives a save and load.
     */
    private int flags;
    private String draft;
    private boolean secured;
    private boolean flagged;
    /**
     * A separate int from conversationType; no code here relates the two.
     */
    private int type;
    private long maxMessageId;
    private long seqMarker;
    private long lastServerMsgId;

    public ConversationEntity() {
    }

    /**
     * Arguments follow the column order 0 to 19 used by readEntity; several neighbours share a
     * type, such as maxMessageId, seqMarker and lastServerMsgId, so swapping two of them compiles
     * but puts each value in the wrong field.
     */
    public ConversationEntity(String id, int conversationType, String title, boolean notification, long sortTime, int unreadCount, String members, String lastMessage, String background, boolean top, String groupToken, boolean syncing, int flags, String draft, boolean secured, boolean flagged, int type, long maxMessageId, long seqMarker, long lastServerMsgId) {
        this.id = id;
        this.conversationType = conversationType;
        this.title = title;
        this.notification = notification;
        this.sortTime = sortTime;
        this.unreadCount = unreadCount;
        this.members = members;
        this.lastMessage = lastMessage;
        this.background = background;
        this.top = top;
        this.groupToken = groupToken;
        this.syncing = syncing;
        this.flags = flags;
        this.draft = draft;
        this.secured = secured;
        this.flagged = flagged;
        this.type = type;
        this.maxMessageId = maxMessageId;
        this.seqMarker = seqMarker;
        this.lastServerMsgId = lastServerMsgId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Boolean getters use the get prefix rather than is, and the DAO calls them by these names.
     */
    public boolean getNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public long getSortTime() {
        return sortTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean getTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getGroupToken() {
        return groupToken;
    }

    public void setGroupToken(String groupToken) {
        this.groupToken = groupToken;
    }

    public boolean getSyncing() {
        return syncing;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public boolean getSecured() {
        return secured;
    }

    public void setSecured(boolean secured) {
        this.secured = secured;
    }

    public boolean getFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getMaxMessageId() {
        return maxMessageId;
    }

    public void setMaxMessageId(long maxMessageId) {
        this.maxMessageId = maxMessageId;
    }

    public long getSeqMarker() {
        return seqMarker;
    }

    public void setSeqMarker(long seqMarker) {
        this.seqMarker = seqMarker;
    }

    public long getLastServerMsgId() {
        return lastServerMsgId;
    }

    public void setLastServerMsgId(long lastServerMsgId) {
        this.lastServerMsgId = lastServerMsgId;
    }

}
