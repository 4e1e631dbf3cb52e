/*
 * Handles the sign-later choice of SignCodeDialog by calling showSmallSign on the
 * MeetRemindDetailActivity passed to create.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.qoffice.biz.workbench.meetremind.dialog.SignCodeDialog;

final class SignCodeCallback implements SignCodeDialog.CancelListener {
    private final MeetRemindDetailActivity activity;

    private SignCodeCallback(MeetRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static SignCodeDialog.CancelListener create(MeetRemindDetailActivity activity) {
        return new SignCodeCallback(activity);
    }

    @Override
    public void onSignLater() {
        // Runs each time the dialog reports sign-later, and the activity stays referenced for as
        // long as the dialog keeps this listener.
        activity.showSmallSign();
    }
}
