/*
 * Confirm callback for a ConfirmDialog that holds a view holder and the comment chosen when it was
 * created.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.protocol.meetinginvite.MeetingComment;

final class CommentDeleteConfirmListener implements ConfirmDialog.ConfirmListener {


    private final MeetAttachmentAdapter.CommentViewHolder viewHolder;
    private final MeetingComment comment;

    private CommentDeleteConfirmListener(MeetAttachmentAdapter.CommentViewHolder viewHolder, MeetingComment comment) {
        this.viewHolder = viewHolder;
        this.comment = comment;
    }

    public static ConfirmDialog.ConfirmListener create(MeetAttachmentAdapter.CommentViewHolder viewHolder, MeetingComment comment) {
        return new CommentDeleteConfirmListener(viewHolder, comment);
    }

    @Override
    public void onConfirm() {
        // Runs only when the user confirms, so cancelling the dialog leaves the comment in place.
        viewHolder.deleteComment(comment);
    }
}
