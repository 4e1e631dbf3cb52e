package com.belrebex.qoffice.biz.task.model;

/**
 * One row of the task detail list: type 0 the task header (taskVO), 1 a comment (commentVO), 2 the
 * no-comment placeholder, 3 the "load more" footer and 4 the "no more" footer.
 */
public class CommentListVo {
    private final int type;
    private TaskVO taskVO;
    private CommentVO commentVO;

    public CommentListVo(int type) {
        this.type = type;
    }

    public CommentListVo(int type, TaskVO taskVO) {
        this.type = type;
        this.taskVO = taskVO;
    }

    public CommentListVo(int type, CommentVO commentVO) {
        this.type = type;
        this.commentVO = commentVO;
    }

    public int getType() {
        return type;
    }

    public TaskVO getTaskVO() {
        return taskVO;
    }

    public CommentVO getCommentVO() {
        return commentVO;
    }
}
