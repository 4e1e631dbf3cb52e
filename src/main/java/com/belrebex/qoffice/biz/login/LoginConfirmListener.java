/*
 * Adapts a confirm dialog's confirm action to the login activity, so confirming the dialog runs
 * the activity's forget-password handling.
 */
package com.belrebex.qoffice.biz.login;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class LoginConfirmListener implements ConfirmDialog.ConfirmListener {
    private final LoginActivity activity;

    private LoginConfirmListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public static ConfirmDialog.ConfirmListener create(LoginActivity loginActivity) {
        return new LoginConfirmListener(loginActivity);
    }

    @Override
    public void onConfirm() {
        // The dialog passes nothing; the activity does all the work.
        this.activity.onForgetPassword();
    }
}
