package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentsVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVoAndCommentsVo;

/**
 * Builds the same MeetInviteVoAndCommentsVo as the merger. It holds no state, so one shared
 * instance is handed out to all callers.
 */
final class MeetInviteAndCommentsJoiner implements io.reactivex.functions.BiFunction {

    private static final MeetInviteAndCommentsJoiner INSTANCE = new MeetInviteAndCommentsJoiner();
    //结果合并器单例

    private MeetInviteAndCommentsJoiner() {}

    public static io.reactivex.functions.BiFunction getInstance() {
        return INSTANCE;
    }

    /**
     * Combines two values into another value.
     *
     * @param invite the first value
     * @param comments the second value
     * @return the combined value
     * @throws Exception Implementers can throw an exception
     */
    @Override
    public Object apply(Object invite, Object comments) throws Exception {
        // invite must be a MeetInviteVo and comments a MeetCommentsVo; swapped or other types throw
        // ClassCastException.
        return new MeetInviteVoAndCommentsVo((MeetInviteVo) invite, (MeetCommentsVo) comments);
    }
}
