package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import android.view.View;

import com.belrebex.protocol.meetinginvite.MeetingAttachment;

/**
 * Opens the captured attachment through the adapter's static openFile. It passes both the view
 * given at creation and the clicked view, which need not be the same.
 */
final class AttachmentViewClickListener implements View.OnClickListener {

    private final MeetingAttachment attachment;
    private final View view;

    private AttachmentViewClickListener(MeetingAttachment attachment, View view) {
        this.attachment = attachment;
        this.view = view;
    }

    public static View.OnClickListener create(MeetingAttachment attachment, View view) {
        return new AttachmentViewClickListener(attachment, view);
    }

    @Override
    public void onClick(View v) {
        MeetAttachmentAdapter.openFile(attachment, view, v);
    }
}
