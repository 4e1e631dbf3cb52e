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
     * @param t1 the first value
     * @param t2 the second value
     * @return the combined value
     * @throws Exception Implementers can throw an exception
     */
    @Override
    public Object apply(Object t1, Object t2) throws Exception {
        // t1 must be the MeetInviteVo and t2 the MeetCommentsVo; swapped or other types throw
        // ClassCastException.
        return new MeetInviteVoAndCommentsVo((MeetInviteVo) t1, (MeetCommentsVo) t2);
    }
}
