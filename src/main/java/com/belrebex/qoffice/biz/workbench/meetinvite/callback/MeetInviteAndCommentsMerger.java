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
     * @param t1 the first value
     * @param t2 the second value
     * @return the combined value
     * @throws Exception Implementers can throw an exception
     */
    @Override
    public Object apply(Object t1, Object t2) throws Exception {
        // Argument order matters: t1 must be a MeetInviteVo and t2 a MeetCommentsVo, or the cast
        // throws ClassCastException.
        return new MeetInviteVoAndCommentsVo((MeetInviteVo) t1, (MeetCommentsVo) t2);
    }
}
