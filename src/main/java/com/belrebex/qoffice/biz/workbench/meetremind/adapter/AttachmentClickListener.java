/*
 * Click listener that captures a comment view holder, a list and a position, and on click passes
 * all three plus the clicked view to the holder's onImageClick.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import android.view.View;

import java.util.ArrayList;

final class AttachmentClickListener implements View.OnClickListener {

    private final MeetAttachmentAdapter.CommentViewHolder viewHolder;
    private final ArrayList list;
    /**
     * Fixed when the listener is created, so a later shift of the item in the list does not change
     * it.
     */
    private final int position;

    private AttachmentClickListener(MeetAttachmentAdapter.CommentViewHolder viewHolder, ArrayList list, int position) {
        this.viewHolder = viewHolder;
        this.list = list;
        this.position = position;
    }

    public static View.OnClickListener create(MeetAttachmentAdapter.CommentViewHolder viewHolder, ArrayList list, int position) {
        return new AttachmentClickListener(viewHolder, list, position);
    }

    @Override
    public void onClick(View v) {
        viewHolder.onImageClick(list, position, v);
    }
}
