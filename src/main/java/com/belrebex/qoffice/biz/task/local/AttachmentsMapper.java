/*
 * Maps a comment entity list to the ArrayList produced by CommentRepository.attachmentsToAces, as
 * the first map step in loadComments. Input that is not a List throws ClassCastException.
 */
package com.belrebex.qoffice.biz.task.local;

import java.util.List;

final class AttachmentsMapper implements io.reactivex.functions.Function{
    private static final AttachmentsMapper INSTANCE = new AttachmentsMapper();

    private AttachmentsMapper() {

    }

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return CommentRepository.attachmentsToAces((List) o);
    }
}
