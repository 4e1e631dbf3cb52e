/*
 * Carries one schedule's data as twenty-two plain fields, each with a getter and a setter, and
 * stores and returns every value unchanged, with no validation or derived values. An instance can
 * be built empty and filled through the setters, or filled at once through the constructor that
 * takes every field. The constructors are the only places where several fields change together.
 */
package com.belrebex.core.db.entity;

/**
 * A team schedule; id is the schedule id the server gives it. forCreators, leaders and members hold
 * the people lists as JSON text.
 */
public class TeamScheduleEntity {

    /**
     * Boxed so it can be null, the value the empty constructor leaves; teamId and the time fields
     * are primitive longs and start at 0.
     */
    private Long id;
    private long teamId;
    private String content;
    private String address;
    private String department;
    private int timeType;
    /**
     * beginTime, endTime, remindMin and remindTime are stored independently. Nothing here keeps
     * endTime after beginTime or recomputes remindTime when beginTime or remindMin changes, so a
     * caller that changes one must set the others itself.
     */
    private long beginTime;
    private long endTime;
    private int remindMin;
    private long remindTime;
    private int remindType;
    /**
     * The creator and the last editor are each kept as a name and a uid pair. Updating one half
     * without the other leaves the pair out of step.
     */
    private String creatorName;
    private String creatorUid;
    private String lastEditorName;
    private String lastEditorUid;
    private long createTime;
    private long updateTime;
    private String remark;
    /**
     * Keeps its is prefix, which gives the accessors getIsAllIn and setIsAllIn.
     */
    private boolean isAllIn;
    private String forCreators;
    private String leaders;
    private String members;

    public TeamScheduleEntity() {
    }

    /**
     * Assigns every argument to its same-named field. Long runs of one type sit side by side:
     * beginTime and endTime, creatorName through lastEditorUid, and forCreators, leaders and
     * members. Transposed arguments of equal type compile and are stored as given.
     */
    public TeamScheduleEntity(Long id, long teamId, String content, String address, String department, int timeType, long beginTime, long endTime, int remindMin, long remindTime, int remindType, String creatorName, String creatorUid, String lastEditorName, String lastEditorUid, long createTime, long updateTime, String remark, boolean isAllIn, String forCreators, String leaders, String members) {
        this.id = id;
        this.teamId = teamId;
        this.content = content;
        this.address = address;
        this.department = department;
        this.timeType = timeType;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.remindMin = remindMin;
        this.remindTime = remindTime;
        this.remindType = remindType;
        this.creatorName = creatorName;
        this.creatorUid = creatorUid;
        this.lastEditorName = lastEditorName;
        this.lastEditorUid = lastEditorUid;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.remark = remark;
        this.isAllIn = isAllIn;
        this.forCreators = forCreators;
        this.leaders = leaders;
        this.members = members;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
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

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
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

    public void setRemindMin(int remindMin) {
        this.remindMin = remindMin;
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

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorUid() {
        return creatorUid;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public String getLastEditorName() {
        return lastEditorName;
    }

    public void setLastEditorName(String lastEditorName) {
        this.lastEditorName = lastEditorName;
    }

    public String getLastEditorUid() {
        return lastEditorUid;
    }

    public void setLastEditorUid(String lastEditorUid) {
        this.lastEditorUid = lastEditorUid;
    }

    /**
     * createTime and updateTime change only when a caller sets them; setting any other field
     * leaves updateTime as it was.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean getIsAllIn() {
        return isAllIn;
    }

    public void setIsAllIn(boolean isAllIn) {
        this.isAllIn = isAllIn;
    }

    /**
     * Returns the JSON text exactly as stored. forCreators, leaders and members are separate
     * strings, and nothing here parses them or checks that they agree.
     */
    public String getForCreators() {
        return forCreators;
    }

    public void setForCreators(String forCreators) {
        this.forCreators = forCreators;
    }

    public String getLeaders() {
        return leaders;
    }

    public void setLeaders(String leaders) {
        this.leaders = leaders;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

}
