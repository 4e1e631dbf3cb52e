/*
 * Click listener bound to one attachment row. It stores the row's view and its AttachmentVO, and
 * on a click asks CreateOrEditMeetActivity to remove that attachment, passing the stored row view,
 * the attachment and the clicked view.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.view.View;

import com.belrebex.qoffice.biz.task.model.AttachmentVO;

final class CreateMeetAttachmentClickListener implements View.OnClickListener {
    private final CreateOrEditMeetActivity activity;
    private final AttachmentVO attachment;
    private final View attachmentView;

    private CreateMeetAttachmentClickListener(CreateOrEditMeetActivity createOrEditMeetActivity, View view, AttachmentVO attachmentVO) {
        this.activity = createOrEditMeetActivity;
        this.attachmentView = view;
        this.attachment = attachmentVO;
    }

    public static View.OnClickListener create(CreateOrEditMeetActivity createOrEditMeetActivity, View view, AttachmentVO attachmentVO) {
        return new CreateMeetAttachmentClickListener(createOrEditMeetActivity, view, attachmentVO);
    }

    @Override
    public void onClick(View view) {
        // The stored row view and the clicked view are passed separately, so the click target need
        // not be the row itself.
        this.activity.removeAttachment(this.attachmentView, this.attachment, view);
    }
}
