/*
 * Forwards the code from SignCodeDialog to MeetRemindDetailActivity.signWithCode once the dialog
 * reports the code complete.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.qoffice.biz.workbench.meetremind.dialog.SignCodeDialog;

final class SignCodeInputListener implements SignCodeDialog.CodeInputListener {
    private final MeetRemindDetailActivity activity;

    private SignCodeInputListener(MeetRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static SignCodeDialog.CodeInputListener create(MeetRemindDetailActivity activity) {
        return new SignCodeInputListener(activity);
    }

    @Override
    public void onCodeComplete(String code) {
        // The string is passed on unchanged with no check here, so any length or format validation
        // belongs to the dialog or the activity.
        activity.signWithCode(code);
    }
}
