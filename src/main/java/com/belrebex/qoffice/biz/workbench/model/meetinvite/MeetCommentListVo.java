package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import com.belrebex.protocol.meetinginvite.MeetingComment;

/**
 * A row of the comment list on the meeting detail: a comment (TYPE_COMMENT) or the foot that
 * stands for comments not loaded yet (TYPE_MORE).
 */
public class MeetCommentListVo {

    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_MORE = 2;

    private final int type;
    private final MeetingComment comment;

    public MeetCommentListVo(int type, MeetingComment comment) {
        this.type = type;
        this.comment = comment;
    }

    public int getType() {
        return type;
    }

    public MeetingComment getComment() {
        return comment;
    }
}
