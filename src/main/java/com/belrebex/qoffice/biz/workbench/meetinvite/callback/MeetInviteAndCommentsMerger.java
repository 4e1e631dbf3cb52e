package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentsVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVoAndCommentsVo;

/**
 * Pairs an invite with its comments in one MeetInviteVoAndCommentsVo. It holds no state, so one
 * shared instance serves every caller.
 */
final class MeetInviteAndCommentsMerger implements io.reactivex.functions.BiFunction {

    private static final MeetInviteAndCommentsMerger INSTANCE = new MeetInviteAndCommentsMerger();
    //结果合并器单例

    private MeetInviteAndCommentsMerger() {}

    public static io.reactivex.functions.BiFunction getInstance() {
        return INSTANCE;
    }

    /**
     * Combines two values into another value.
     *
     * @param inviteVo the first value
     * @param commentsVo the second value
     * @return the combined value
     * @throws Exception Implementers can throw an exception
     */
    @Override
    public Object apply(Object inviteVo, Object commentsVo) throws Exception {
        // Argument order matters: inviteVo must be a MeetInviteVo and commentsVo a MeetCommentsVo, or the cast
        // throws ClassCastException.
        return new MeetInviteVoAndCommentsVo((MeetInviteVo) inviteVo, (MeetCommentsVo) commentsVo);
    }
}
