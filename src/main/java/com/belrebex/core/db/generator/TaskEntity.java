/*
 * Plain mutable holder for one row of the TASK_ENTITY table, with one field per column in the same
 * order as TaskEntityDao's ordinals. TaskEntityDao builds instances through the all-arguments
 * constructor, refills them through the setters and reads them through the getters while binding.
 * After an insert it writes the key back through setId. Only id and replyCount are wrapper types
 * that can be null; every other numeric or boolean field defaults to 0 or false and maps to a NOT
 * NULL column.
 */
package com.belrebex.core.db.generator;

/**
 * A task of the task list as cached locally; id is the server task id. members, followers and
 * attachments hold JSON text.
 */
public class TaskEntity {

    /**
     * Null until the task has a key. TaskEntityDao treats a null id as not yet stored and a set id
     * as the row's _id.
     */
    private Long id;
    private long parentId;
    private String title;
    private String content;
    /**
     * type, role and status are stored and read back as plain ints, with no range check in this
     * class or its DAO.
     */
    private int type;
    private int role;
    private int status;
    /**
     * Booleans such as this one are stored as 1 or 0 in the table.
     */
    private boolean flag;
    /**
     * deadline, remindTime, createTime and updateTime are longs stored unchanged in INTEGER
     * columns, so an unset value is 0, never null.
     */
    private long deadline;
    private int priority;
    private int progress;
    private String creatorUid;
    private String creatorName;
    private String assigneeUid;
    private String assigneeName;
    private String members;
    private String followers;
    private String attachments;
    private int remindType;
    private long remindTime;
    private long createTime;
    private long updateTime;
    /**
     * Unlike the int counts, this one can be null; TaskEntityDao stores null as NULL and reads
     * NULL back as null.
     */
    private Integer replyCount;
    private boolean hasNewReply;
    private int subTaskCount;

    public TaskEntity() {
    }

    /**
     * Parameters follow column order, and TaskEntityDao.readEntity passes cursor values to them by
     * position. Several neighbouring parameters share a type, such as the three ints type, role
     * and status, so a reordering that is not mirrored there still compiles but swaps values.
     */
    public TaskEntity(Long id, long parentId, String title, String content, int type, int role, int status, boolean flag, long deadline, int priority, int progress, String creatorUid, String creatorName, String assigneeUid, String assigneeName, String members, String followers, String attachments, int remindType, long remindTime, long createTime, long updateTime, Integer replyCount, boolean hasNewReply, int subTaskCount) {
        this.id = id;
        this.parentId = parentId;
        this.title = title;
        this.content = content;
        this.type = type;
        this.role = role;
        this.status = status;
        this.flag = flag;
        this.deadline = deadline;
        this.priority = priority;
        this.progress = progress;
        this.creatorUid = creatorUid;
        this.creatorName = creatorName;
        this.assigneeUid = assigneeUid;
        this.assigneeName = assigneeName;
        this.members = members;
        this.followers = followers;
        this.attachments = attachments;
        this.remindType = remindType;
        this.remindTime = remindTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.replyCount = replyCount;
        this.hasNewReply = hasNewReply;
        this.subTaskCount = subTaskCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Boolean getters use the get prefix, not is. TaskEntityDao calls getFlag and getHasNewReply
     * by these names.
     */
    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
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

    public String getAssigneeUid() {
        return assigneeUid;
    }

    public void setAssigneeUid(String assigneeUid) {
        this.assigneeUid = assigneeUid;
    }

    public String getAssigneeName() {
        return assigneeName;
    }

    public void setAssigneeName(String assigneeName) {
        this.assigneeName = assigneeName;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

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

    public Integer getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public boolean getHasNewReply() {
        return hasNewReply;
    }

    public void setHasNewReply(boolean hasNewReply) {
        this.hasNewReply = hasNewReply;
    }

    public int getSubTaskCount() {
        return subTaskCount;
    }

    public void setSubTaskCount(int subTaskCount) {
        this.subTaskCount = subTaskCount;
    }

}
