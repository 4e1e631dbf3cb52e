/*
 * Holds one meeting's details, reminder settings, voice note, creator, status and sign-in data as
 * a mutable bean. Either the 29-argument constructor sets every field in declared order, or the
 * no-argument constructor leaves strings null, numbers zero and flags false for setters to fill.
 * No getter derives anything, and the three member fields are kept as raw strings that are not
 * parsed here. No equality is defined, so two instances with the same meetingId are different keys
 * in a HashSet or HashMap.
 */
package com.belrebex.core.db.entity;

/**
 * A meeting invitation, keyed by its meeting id. members and the two sign lists hold JSON text.
 */
public class MeetingEntity {

    /**
     * The only boxed field; it can be null, and unboxing a null value into a long throws
     * NullPointerException.
     */
    private Long meetingId;
    private String content;
    private String address;
    /**
     * Held as a plain long rather than a reference; it has the same type as the unboxed
     * MeetingRoomEntity.roomId, but nothing here checks that such a room exists.
     */
    private long meetingRoomId;
    /**
     * beginTime and endTime are stored independently; nothing ensures endTime is not earlier than
     * beginTime.
     */
    private long beginTime;
    private long endTime;
    private int remindMin;
    private int remindType;
    private long remindAgainTime;
    /**
     * Because the field itself starts with is, its accessors are getIsVoiceRemind and
     * setIsVoiceRemind rather than the usual isVoiceRemind form for booleans.
     */
    private boolean isVoiceRemind;
    private String voiceUrl;
    private int voiceLength;
    private String voiceWave;
    private String creatorUid;
    private String creatorName;
    private long createTime;
    private int status;
    private int personStatus;
    private boolean pushMail;
    private boolean personRemind;
    private int signType;
    private int signModel;
    private String signCode;
    /**
     * signs (int) and sign (boolean) differ by one letter and in type; they are set separately and
     * this class does not keep them consistent.
     */
    private int signs;
    private boolean sign;
    private boolean bigSignUped;
    /**
     * All three member fields are plain Strings; setters store the text as given, without checking
     * that it is valid.
     */
    private String members;
    private String signMemberList;
    /**
     * Defaults to null on a fresh instance, like the other two member fields, so callers reading
     * it must handle null before parsing.
     */
    private String unsignMemberList;

    public MeetingEntity() {
    }

    /**
     * Arguments map one-to-one onto fields in declared order; with 29 positional parameters,
     * including runs of adjacent Strings, longs, ints and booleans, a misplaced argument of the
     * same type compiles and lands in the wrong field.
     */
    public MeetingEntity(Long meetingId, String content, String address, long meetingRoomId, long beginTime, long endTime, int remindMin, int remindType, long remindAgainTime, boolean isVoiceRemind, String voiceUrl, int voiceLength, String voiceWave, String creatorUid, String creatorName, long createTime, int status, int personStatus, boolean pushMail, boolean personRemind, int signType, int signModel, String signCode, int signs, boolean sign, boolean bigSignUped, String members, String signMemberList, String unsignMemberList) {
        this.meetingId = meetingId;
        this.content = content;
        this.address = address;
        this.meetingRoomId = meetingRoomId;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.remindMin = remindMin;
        this.remindType = remindType;
        this.remindAgainTime = remindAgainTime;
        this.isVoiceRemind = isVoiceRemind;
        this.voiceUrl = voiceUrl;
        this.voiceLength = voiceLength;
        this.voiceWave = voiceWave;
        this.creatorUid = creatorUid;
        this.creatorName = creatorName;
        this.createTime = createTime;
        this.status = status;
        this.personStatus = personStatus;
        this.pushMail = pushMail;
        this.personRemind = personRemind;
        this.signType = signType;
        this.signModel = signModel;
        this.signCode = signCode;
        this.signs = signs;
        this.sign = sign;
        this.bigSignUped = bigSignUped;
        this.members = members;
        this.signMemberList = signMemberList;
        this.unsignMemberList = unsignMemberList;
    }

    /**
     * Returns the stored Long object, which may be null.
     */
    public Long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(Long meetingId) {
        this.meetingId = meetingId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getMeetingRoomId() {
        return meetingRoomId;
    }

    public void setMeetingRoomId(long meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getRemindMin() {
        return remindMin;
    }

    /**
     * Accepts any int, including negatives; no range check is made.
     */
    public void setRemindMin(int remindMin) {
        this.remindMin = remindMin;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public long getRemindAgainTime() {
        return remindAgainTime;
    }

    public void setRemindAgainTime(long remindAgainTime) {
        this.remindAgainTime = remindAgainTime;
    }

    /**
     * Returns the primitive flag, which is false on an instance built with the no-argument
     * constructor until it is set.
     */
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPersonStatus() {
        return personStatus;
    }

    public void setPersonStatus(int personStatus) {
        this.personStatus = personStatus;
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

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public int getSignModel() {
        return signModel;
    }

    public void setSignModel(int signModel) {
        this.signModel = signModel;
    }

    public String getSignCode() {
        return signCode;
    }

    public void setSignCode(String signCode) {
        this.signCode = signCode;
    }

    public int getSigns() {
        return signs;
    }

    public void setSigns(int signs) {
        this.signs = signs;
    }

    public boolean getSign() {
        return sign;
    }

    /**
     * Overwrites the boolean only; signs, signMemberList and unsignMemberList are left untouched.
     */
    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public boolean getBigSignUped() {
        return bigSignUped;
    }

    public void setBigSignUped(boolean bigSignUped) {
        this.bigSignUped = bigSignUped;
    }

    public String getMembers() {
        return members;
    }

    /**
     * Replaces the whole members text; there is no method here to add or remove a single member.
     */
    public void setMembers(String members) {
        this.members = members;
    }

    public String getSignMemberList() {
        return signMemberList;
    }

    /**
     * signMemberList and unsignMemberList are separate Strings; updating one does not change the
     * other.
     */
    public void setSignMemberList(String signMemberList) {
        this.signMemberList = signMemberList;
    }

    public String getUnsignMemberList() {
        return unsignMemberList;
    }

    public void setUnsignMemberList(String unsignMemberList) {
        this.unsignMemberList = unsignMemberList;
    }

}
