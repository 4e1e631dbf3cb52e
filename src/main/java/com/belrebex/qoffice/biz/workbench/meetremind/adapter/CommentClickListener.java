/*
 * Click listener that hands the clicked view to the captured comment view holder's onDeleteClick,
 * keeping no state of its own beyond that holder.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import android.view.View;

final class CommentClickListener implements View.OnClickListener {

    private final MeetAttachmentAdapter.CommentViewHolder viewHolder;

    private CommentClickListener(MeetAttachmentAdapter.CommentViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public static View.OnClickListener create(MeetAttachmentAdapter.CommentViewHolder viewHolder) {
        return new CommentClickListener(viewHolder);
    }

    @Override
    public void onClick(View v) {
        viewHolder.onDeleteClick(v);
    }
}
