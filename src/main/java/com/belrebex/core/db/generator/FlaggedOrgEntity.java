/*
 * Holds one record of nineteen fields as a plain mutable bean. It can be filled field by field
 * through setters after the no-argument constructor, or all at once through the full constructor.
 * No method checks or converts a value: each getter returns exactly what the constructor or the
 * last setter stored. Only id and isDelete are boxed and so can hold null; every other field is a
 * primitive or a String, and the primitives start at 0 or false.
 */
package com.belrebex.core.db.generator;

/**
 * A message of a single chat (the type name is historical). messageId is unique: saving a message
 * again replaces its row. flag 1 marks a starred message.
 */
public class FlaggedOrgEntity {

    /**
     * Boxed so that null can stand for "not assigned yet". It is the only Long here; seqId,
     * messageId and sendTime are primitive longs and can never be null.
     */
    private Long id;
    private String cid;
    private long seqId;
    private long messageId;
    private String content;
    private String sendId;
    private String name;
    private long sendTime;
    private int type;
    private int status;
    private int flag;
    private String extra;
    private boolean isNeedBack;
    private boolean isBida;
    private int unreadCount;
    private boolean isRead;
    private boolean isReadSuccess;
    private boolean isMsmSend;
    /**
     * Boolean rather than boolean, so this field has three states: null, true and false. Code that
     * unboxes getIsDelete() into a primitive gets a NullPointerException when the value is null.
     */
    private Boolean isDelete;

    /**
     * Leaves the numeric fields at 0 and the primitive booleans at false. cid, content, sendId,
     * name, extra, id and isDelete stay null until setters run.
     */
    public FlaggedOrgEntity() {
    }

    /**
     * Takes every field in declaration order. Many arguments share a type: five Strings, three
     * longs, four ints and five booleans. Swapped arguments of the same type therefore compile
     * unnoticed; for example, passing sendTime where seqId belongs still type-checks.
     */
    public FlaggedOrgEntity(Long id, String cid, long seqId, long messageId, String content, String sendId, String name, long sendTime, int type, int status, int flag, String extra, boolean isNeedBack, boolean isBida, int unreadCount, boolean isRead, boolean isReadSuccess, boolean isMsmSend, Boolean isDelete) {
        this.id = id;
        this.cid = cid;
        this.seqId = seqId;
        this.messageId = messageId;
        this.content = content;
        this.sendId = sendId;
        this.name = name;
        this.sendTime = sendTime;
        this.type = type;
        this.status = status;
        this.flag = flag;
        this.extra = extra;
        this.isNeedBack = isNeedBack;
        this.isBida = isBida;
        this.unreadCount = unreadCount;
        this.isRead = isRead;
        this.isReadSuccess = isReadSuccess;
        this.isMsmSend = isMsmSend;
        this.isDelete = isDelete;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Boolean getters here keep the getIs prefix built from the field name, not the isX form. The
     * same getIsX/setIsX naming holds for every boolean field below.
     */
    public boolean getIsNeedBack() {
        return isNeedBack;
    }

    public void setIsNeedBack(boolean isNeedBack) {
        this.isNeedBack = isNeedBack;
    }

    public boolean getIsBida() {
        return isBida;
    }

    public void setIsBida(boolean isBida) {
        this.isBida = isBida;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean getIsReadSuccess() {
        return isReadSuccess;
    }

    public void setIsReadSuccess(boolean isReadSuccess) {
        this.isReadSuccess = isReadSuccess;
    }

    public boolean getIsMsmSend() {
        return isMsmSend;
    }

    public void setIsMsmSend(boolean isMsmSend) {
        this.isMsmSend = isMsmSend;
    }

    public Boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }

}
