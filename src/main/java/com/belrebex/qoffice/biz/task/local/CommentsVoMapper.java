/*
 * Wraps the ArrayList from AttachmentsMapper into a MeetCommentsVo through
 * CommentRepository.toMeetCommentsVo, as the last map step in loadComments. Other input types
 * throw ClassCastException.
 */
package com.belrebex.qoffice.biz.task.local;

import java.util.ArrayList;

final class CommentsVoMapper implements io.reactivex.functions.Function{
    private static final CommentsVoMapper INSTANCE = new CommentsVoMapper();

    private CommentsVoMapper() {

    }

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return CommentRepository.toMeetCommentsVo((ArrayList)o);
    }
}
