/*
 * Reports a dialog's dismissal to CreateOrEditMeetActivity.onEndTimePickerDismissed. It mirrors
 * CreateMeetDatePopupDismissListener, which calls the start-time method, so attaching the wrong
 * one to a picker swaps the handling.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.content.DialogInterface;

final class CreateMeetPopupDismissListener implements DialogInterface.OnDismissListener {
    private final CreateOrEditMeetActivity activity;

    private CreateMeetPopupDismissListener(CreateOrEditMeetActivity createOrEditMeetActivity) {
        this.activity = createOrEditMeetActivity;
    }

    public static DialogInterface.OnDismissListener create(CreateOrEditMeetActivity createOrEditMeetActivity) {
        return new CreateMeetPopupDismissListener(createOrEditMeetActivity);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.activity.onEndTimePickerDismissed(dialogInterface);
    }
}
