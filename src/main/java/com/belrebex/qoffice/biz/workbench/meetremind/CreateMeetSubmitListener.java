/*
 * A ConfirmDialog confirmation here leads to CreateOrEditMeetActivity.closeActivity; the
 * submitEdit call is made by CreateMeetDialogConfirmListener instead.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class CreateMeetSubmitListener implements ConfirmDialog.ConfirmListener {
    private final CreateOrEditMeetActivity activity;

    private CreateMeetSubmitListener(CreateOrEditMeetActivity createOrEditMeetActivity) {
        this.activity = createOrEditMeetActivity;
    }

    public static ConfirmDialog.ConfirmListener create(CreateOrEditMeetActivity createOrEditMeetActivity) {
        return new CreateMeetSubmitListener(createOrEditMeetActivity);
    }

    @Override
    public void onConfirm() {
        this.activity.closeActivity();
    }
}
