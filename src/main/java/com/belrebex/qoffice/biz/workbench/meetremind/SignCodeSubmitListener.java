/*
 * Receives the completed code from the sign-code dialog through onCodeComplete and forwards the
 * string unchanged to the activity's submitSignCode; it does no checks of its own, so empty or
 * null input reaches the activity as is.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.qoffice.biz.workbench.meetremind.dialog.SignCodeDialog;

final class SignCodeSubmitListener implements SignCodeDialog.CodeInputListener {
    private final MeetRemindDetailActivity activity;

    private SignCodeSubmitListener(MeetRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static SignCodeDialog.CodeInputListener create(MeetRemindDetailActivity activity) {
        return new SignCodeSubmitListener(activity);
    }

    @Override
    public void onCodeComplete(String inputCode) {
        activity.submitSignCode(inputCode);
    }

}
