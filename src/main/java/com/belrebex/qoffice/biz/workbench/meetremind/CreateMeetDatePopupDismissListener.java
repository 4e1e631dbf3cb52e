/*
 * Reports a dialog's dismissal to CreateOrEditMeetActivity.onStartTimePickerDismissed, passing the
 * dialog itself; CreateMeetPopupDismissListener does the same for the end-time counterpart.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.content.DialogInterface;

final class CreateMeetDatePopupDismissListener implements DialogInterface.OnDismissListener {
    private final CreateOrEditMeetActivity activity;

    private CreateMeetDatePopupDismissListener(CreateOrEditMeetActivity createOrEditMeetActivity) {
        this.activity = createOrEditMeetActivity;
    }

    public static DialogInterface.OnDismissListener create(CreateOrEditMeetActivity createOrEditMeetActivity) {
        return new CreateMeetDatePopupDismissListener(createOrEditMeetActivity);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.activity.onStartTimePickerDismissed(dialogInterface);
    }
}
