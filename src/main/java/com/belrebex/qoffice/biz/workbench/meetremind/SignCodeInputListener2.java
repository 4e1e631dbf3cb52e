package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.qoffice.biz.workbench.meetremind.dialog.SignCodeDialog;

/**
 * Receives the finished code from the sign-code dialog.
 */
final class SignCodeInputListener2 implements SignCodeDialog.CodeInputListener {
    private final MeetRemindDetailActivity activity;

    private SignCodeInputListener2(MeetRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static SignCodeDialog.CodeInputListener create(MeetRemindDetailActivity activity) {
        return new SignCodeInputListener2(activity);
    }

    /**
     * The code is forwarded as entered. Any length or format checks are left to the activity's
     * submitSignCode.
     */
    @Override
    public void onCodeComplete(String inputCode) {
        activity.submitSignCode(inputCode);
    }

}
