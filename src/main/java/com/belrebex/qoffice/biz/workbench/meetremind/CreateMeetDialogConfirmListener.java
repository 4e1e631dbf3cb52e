/*
 * Turns a ConfirmDialog confirmation into a call to CreateOrEditMeetActivity.submitEdit; the
 * listener reacts only through onConfirm and keeps no state besides the activity.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class CreateMeetDialogConfirmListener implements ConfirmDialog.ConfirmListener {
    private final CreateOrEditMeetActivity activity;

    private CreateMeetDialogConfirmListener(CreateOrEditMeetActivity createOrEditMeetActivity) {
        this.activity = createOrEditMeetActivity;
    }

    public static ConfirmDialog.ConfirmListener create(CreateOrEditMeetActivity createOrEditMeetActivity) {
        return new CreateMeetDialogConfirmListener(createOrEditMeetActivity);
    }

    @Override
    public void onConfirm() {
        this.activity.submitEdit();
    }
}
