/*
 * Implements the sign-code dialog's CancelListener: when the dialog reports onSignLater, it calls
 * openSignModel on the activity it holds, and no data from the dialog is passed along.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.qoffice.biz.workbench.meetremind.dialog.SignCodeDialog;

final class SignCodeConfirmListener implements SignCodeDialog.CancelListener {
    private final MeetRemindDetailActivity activity;

    private SignCodeConfirmListener(MeetRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static SignCodeDialog.CancelListener create(MeetRemindDetailActivity activity) {
        return new SignCodeConfirmListener(activity);
    }

    @Override
    public void onSignLater() {
        activity.openSignModel();
    }
}
