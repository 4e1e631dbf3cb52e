package com.belrebex.qoffice.biz.contacts;

import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.biz.contacts.model.UserVo;


/**
 * Confirm-dialog listener that delays showSetDialogAfterConfirm until the dialog confirms, using
 * the UserVo and int held since construction.
 */
final class ShowSetDialogLambda implements ConfirmDialog.ConfirmListener {
    private final SelectPersonActivity arg$1;
    private final UserVo arg$2;
    private final int arg$3;

    private ShowSetDialogLambda(SelectPersonActivity selectPersonActivity, UserVo userVo, int i) {
        this.arg$1 = selectPersonActivity;
        this.arg$2 = userVo;
        this.arg$3 = i;
    }

    private static ConfirmDialog.ConfirmListener get$Lambda(SelectPersonActivity selectPersonActivity, UserVo userVo, int i) {
        return new ShowSetDialogLambda(selectPersonActivity, userVo, i);
    }

    public static ConfirmDialog.ConfirmListener lambdaFactory$(SelectPersonActivity selectPersonActivity, UserVo userVo, int i) {
        return new ShowSetDialogLambda(selectPersonActivity, userVo, i);
    }

    @Override
    public void onConfirm() {
        this.arg$1.showSetDialogAfterConfirm(this.arg$2, this.arg$3);
    }
}
