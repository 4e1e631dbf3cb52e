/*
 * Holds one task with everything its detail and edit screens read and change, and is what
 * TaskEntityMapper stores. Screens can edit a clone and compare it with the original by id, since
 * equality and hashing use taskId alone. Its reminder is split across remindFrequency, remindType
 * and the remindTime text, and only a one-time reminder's time reaches the stored row.
 */
package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A task as the screens show and edit it. firstId is the id of the top task of its tree (the
 * server's key for permissions and comments); parentId is 0 for a top task. status is 0 in
 * progress and 1 done; level 1 means starred. remindFrequency -1 means no reminder. Two tasks are
 * the same task when their ids match.
 */
public class TaskVO implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private long taskId;
    private long firstId;
    private long parentId;
    /**
     * The parent's text and status, kept so a subtask can show its parent without loading it.
     */
    private String parentContent;
    private int parentStatus;
    private String content;
    private int status;
    /**
     * Only 1 counts as starred when the task is stored; any other value is kept only as priority.
     */
    private int level;
    private int progress;
    private long deadline;
    private long createTime;
    private long modifyTime;
    private TaskUserVO creator;
    private TaskUserVO charger;
    private List<TaskUserVO> members;
    private int remindType;
    /**
     * Starts at -1 so a new task has no reminder; the mapper then stores a reminder time of 0.
     */
    private int remindFrequency = -1;
    /**
     * For a weekly reminder, ReminderTimeActivity builds this as day numbers, a space and the
     * clock, e.g. days 1 and 3 at "09:00" give "1,3 09:00". Only a one-time reminder's text is
     * parsed into milliseconds when stored.
     */
    private String remindTime;
    private boolean remind;
    private List<SimpleTaskVO> subTasks;
    /**
     * Stored as the row's subTaskCount; it is set separately from subTasks, so the two are not
     * tied by this class.
     */
    private int subTaskCounts;
    /**
     * Stored as the row's type, so it decides which list the task falls in.
     */
    private int filterType;
    private boolean collapse;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getFirstId() {
        return firstId;
    }

    public void setFirstId(long firstId) {
        this.firstId = firstId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getParentContent() {
        return parentContent;
    }

    public void setParentContent(String parentContent) {
        this.parentContent = parentContent;
    }

    public int getParentStatus() {
        return parentStatus;
    }

    public void setParentStatus(int parentStatus) {
        this.parentStatus = parentStatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public TaskUserVO getCreator() {
        return creator;
    }

    public void setCreator(TaskUserVO creator) {
        this.creator = creator;
    }

    public TaskUserVO getCharger() {
        return charger;
    }

    public void setCharger(TaskUserVO charger) {
        this.charger = charger;
    }

    public List<TaskUserVO> getMembers() {
        return members;
    }

    public void setMembers(List<TaskUserVO> members) {
        this.members = members;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getRemindFrequency() {
        return remindFrequency;
    }

    public void setRemindFrequency(int remindFrequency) {
        this.remindFrequency = remindFrequency;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public List<SimpleTaskVO> getSubTasks() {
        return subTasks;
    }

    public void setSubTasks(List<SimpleTaskVO> subTasks) {
        this.subTasks = subTasks;
    }

    public int getSubTaskCounts() {
        return subTaskCounts;
    }

    public void setSubTaskCounts(int subTaskCounts) {
        this.subTaskCounts = subTaskCounts;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public boolean isCollapse() {
        return collapse;
    }

    public void setCollapse(boolean collapse) {
        this.collapse = collapse;
    }

    /**
     * A copy whose member list is its own, so edits to the list of one do not show in the other.
     */
    @Override
    public TaskVO clone() {
        try {
            // super.clone copies fields one by one, so creator, charger, subTasks and the user
            // objects in the member list stay shared with the original.
            TaskVO copy = (TaskVO) super.clone();
            if (members != null) {
                // Only the list itself is new: adding or removing members on the copy leaves the
                // original's list alone, but changing a user inside it shows in both.
                copy.members = new ArrayList<>(members);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Only the id counts, so an edited clone equals its original and can find or replace it in
        // a list; two unsaved tasks with id 0 also compare equal.
        return this == o || (o instanceof TaskVO && ((TaskVO) o).taskId == taskId);
    }

    @Override
    public int hashCode() {
        // The same hash Long gives for taskId, keeping hashCode consistent with equals.
        return (int) (taskId ^ (taskId >>> 32));
    }
}
