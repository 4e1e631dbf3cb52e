/*
 * Carries one reminder's data as nineteen plain fields, each with a getter and a setter; nothing
 * here validates, converts or derives a value, so every field reads back what the constructor or
 * the last setter stored. The empty constructor leaves id and the strings null, the numbers 0 and
 * the booleans false, for callers to fill through the setters. The full constructor sets every
 * field at once.
 */
package com.belrebex.core.db.entity;

/**
 * A team reminder; id is the remind id the server gives it. members holds JSON text.
 */
public class TeamRemindEntity {

    /**
     * A boxed Long, unlike the primitive time fields, so it can hold null as well as an id; getId
     * may therefore return null, and a caller that unboxes it must check for null first.
     */
    private Long id;
    private int type;
    private int status;
    private String content;
    /**
     * remindTime and createTime are plain longs, so an unset time reads as 0 rather than null.
     */
    private long remindTime;
    private int remindType;
    /**
     * The field keeps its is prefix, so its accessors are getIsVoiceRemind and setIsVoiceRemind.
     * pushMail, personRemind and personDelete use plain get and set names for the same kind of
     * boolean.
     */
    private boolean isVoiceRemind;
    private String voiceUrl;
    private int voiceLength;
    private String voiceWave;
    private String creatorUid;
    private String creatorName;
    private long createTime;
    private int fromSource;
    private String extra;
    private boolean pushMail;
    private boolean personRemind;
    private boolean personDelete;
    private String members;

    public TeamRemindEntity() {
    }

    /**
     * Assigns each parameter to the field of the same name. Several neighbours share a type: type
     * and status are ints, creatorUid and creatorName are strings, and pushMail, personRemind and
     * personDelete are three booleans in a row. Transposed arguments of this kind compile and are
     * stored as given.
     */
    public TeamRemindEntity(Long id, int type, int status, String content, long remindTime, int remindType, boolean isVoiceRemind, String voiceUrl, int voiceLength, String voiceWave, String creatorUid, String creatorName, long createTime, int fromSource, String extra, boolean pushMail, boolean personRemind, boolean personDelete, String members) {
        this.id = id;
        this.type = type;
        this.status = status;
        this.content = content;
        this.remindTime = remindTime;
        this.remindType = remindType;
        this.isVoiceRemind = isVoiceRemind;
        this.voiceUrl = voiceUrl;
        this.voiceLength = voiceLength;
        this.voiceWave = voiceWave;
        this.creatorUid = creatorUid;
        this.creatorName = creatorName;
        this.createTime = createTime;
        this.fromSource = fromSource;
        this.extra = extra;
        this.pushMail = pushMail;
        this.personRemind = personRemind;
        this.personDelete = personDelete;
        this.members = members;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public boolean getIsVoiceRemind() {
        return isVoiceRemind;
    }

    public void setIsVoiceRemind(boolean isVoiceRemind) {
        this.isVoiceRemind = isVoiceRemind;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public String getVoiceWave() {
        return voiceWave;
    }

    public void setVoiceWave(String voiceWave) {
        this.voiceWave = voiceWave;
    }

    public String getCreatorUid() {
        return creatorUid;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getFromSource() {
        return fromSource;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean getPushMail() {
        return pushMail;
    }

    public void setPushMail(boolean pushMail) {
        this.pushMail = pushMail;
    }

    public boolean getPersonRemind() {
        return personRemind;
    }

    public void setPersonRemind(boolean personRemind) {
        this.personRemind = personRemind;
    }

    public boolean getPersonDelete() {
        return personDelete;
    }

    public void setPersonDelete(boolean personDelete) {
        this.personDelete = personDelete;
    }

    /**
     * Returns the stored JSON text untouched; no parsing happens here, and a null or empty value
     * comes back as it is.
     */
    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

}
