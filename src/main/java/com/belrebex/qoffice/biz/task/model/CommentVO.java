/*
 * Carries one comment from loading to display: its own id, the id of the task or meeting it
 * belongs to, its text, its author, the person it answers, the people it mentions, its attachments
 * and when it was made. Being Serializable, it can travel whole in an Intent or Bundle together
 * with its users and attachments.
 */
package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a task (or, from the meeting screens, on a meeting whose id sits in taskId).
 * toUser is set when it replies to someone; atMembers are the people it mentions with @.
 */
public class CommentVO implements Serializable {
    /**
     * Changing this number stops instances serialized under the old one from being read back.
     */
    private static final long serialVersionUID = 1L;

    private long commentId;
    private long taskId;
    private String content;
    private TaskUserVO fromUser;
    /**
     * Null for a comment that answers no one.
     */
    private TaskUserVO toUser;
    /**
     * Users in this list compare equal by uid alone, so the same person under two names counts
     * once in equals-based lookups.
     */
    private List<TaskUserVO> atMembers;
    /**
     * How each attachment is located depends on its source, as AttachmentVO describes.
     */
    private List<AttachmentVO> files;
    private long createTime;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public TaskUserVO getFromUser() {
        return fromUser;
    }

    public void setFromUser(TaskUserVO fromUser) {
        this.fromUser = fromUser;
    }

    public TaskUserVO getToUser() {
        return toUser;
    }

    public void setToUser(TaskUserVO toUser) {
        this.toUser = toUser;
    }

    public List<TaskUserVO> getAtMembers() {
        return atMembers;
    }

    public void setAtMembers(List<TaskUserVO> atMembers) {
        this.atMembers = atMembers;
    }

    public List<AttachmentVO> getFiles() {
        return files;
    }

    public void setFiles(List<AttachmentVO> files) {
        this.files = files;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
