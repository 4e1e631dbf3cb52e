/*
 * Both values sit in final fields set once by the constructor, which accepts nulls without checks,
 * so one result can carry the invitation and its comments together.
 */
package com.belrebex.qoffice.biz.workbench.model.meetinvite;

/**
 * A meeting invitation together with the first page of its comments.
 */
public class MeetInviteVoAndCommentsVo {

    private final MeetInviteVo meetInviteVo;
    private final MeetCommentsVo commentsVo;

    public MeetInviteVoAndCommentsVo(MeetInviteVo meetInviteVo, MeetCommentsVo commentsVo) {
        this.meetInviteVo = meetInviteVo;
        this.commentsVo = commentsVo;
    }

    public MeetInviteVo getMeetInviteVo() {
        return meetInviteVo;
    }

    public MeetCommentsVo getCommentsVo() {
        return commentsVo;
    }
}
