/*
 * A listener built by either static factory is handed to a ConfirmDialog; if onConfirm never
 * fires, the activity is never called.
 */
package com.belrebex.qoffice.biz.contacts;

import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.biz.contacts.model.UserVo;


/**
 * Confirm-dialog listener that delays showSetDialogAfterConfirm until the dialog confirms, using
 * the UserVo and int held since construction.
 */
final class SetAdminConfirmListener implements ConfirmDialog.ConfirmListener {
    private final SelectPersonActivity activity;
    private final UserVo userVo;
    private final int role;

    private SetAdminConfirmListener(SelectPersonActivity activity, UserVo userVo, int role) {
        this.activity = activity;
        this.userVo = userVo;
        this.role = role;
    }

    private static ConfirmDialog.ConfirmListener get$Lambda(SelectPersonActivity activity, UserVo userVo, int role) {
        return new SetAdminConfirmListener(activity, userVo, role);
    }

    /**
     * Builds the same listener as get$Lambda; the activity stays referenced for as long as the
     * dialog keeps the listener.
     */
    public static ConfirmDialog.ConfirmListener lambdaFactory$(SelectPersonActivity activity, UserVo userVo, int role) {
        return new SetAdminConfirmListener(activity, userVo, role);
    }

    @Override
    public void onConfirm() {
        // userVo and role are the references given at construction, not copies.
        this.activity.showSetDialogAfterConfirm(this.userVo, this.role);
    }
}
