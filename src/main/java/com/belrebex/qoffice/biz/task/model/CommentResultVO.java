package com.belrebex.qoffice.biz.task.model;

import java.util.List;

/**
 * One page of a task's comments. lastCommentId is the cursor for the next page; append tells
 * whether the page follows the ones already shown (false for a first page, which replaces them).
 */
public class CommentResultVO {
    private final List<CommentVO> commentVOs;
    private final long lastCommentId;
    private final boolean end;
    private final boolean append;

    public CommentResultVO(List<CommentVO> commentVOs, long lastCommentId, boolean end, boolean append) {
        this.commentVOs = commentVOs;
        this.lastCommentId = lastCommentId;
        this.end = end;
        this.append = append;
    }

    public List<CommentVO> getCommentVOs() {
        return commentVOs;
    }

    public long getLastCommentId() {
        return lastCommentId;
    }

    public boolean isEnd() {
        return end;
    }

    public boolean isAppend() {
        return append;
    }
}
