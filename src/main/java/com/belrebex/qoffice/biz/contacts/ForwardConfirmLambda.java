package com.belrebex.qoffice.biz.contacts;

import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;

import java.util.ArrayList;

/**
 * Confirm-dialog listener that keeps the activity, two strings, an int, the message and a list, so
 * that forwardAfterConfirm runs with them only when the dialog confirms.
 */
final class ForwardConfirmLambda implements ConfirmDialog.ConfirmListener {
    private final SelectPersonActivity arg$1;
    private final String arg$2;
    private final String arg$3;
    private final int arg$4;
    private final ForwardMessageVo arg$5;
    private final ArrayList arg$6;

    private ForwardConfirmLambda(SelectPersonActivity selectPersonActivity, String str, String str2, int i, ForwardMessageVo forwardMessageVo, ArrayList arrayList) {
        this.arg$1 = selectPersonActivity;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = i;
        this.arg$5 = forwardMessageVo;
        this.arg$6 = arrayList;
    }

    private static ConfirmDialog.ConfirmListener get$Lambda(SelectPersonActivity selectPersonActivity, String str, String str2, int i, ForwardMessageVo forwardMessageVo, ArrayList arrayList) {
        return new ForwardConfirmLambda(selectPersonActivity, str, str2, i, forwardMessageVo, arrayList);
    }

    public static ConfirmDialog.ConfirmListener lambdaFactory$(SelectPersonActivity selectPersonActivity, String str, String str2, int i, ForwardMessageVo forwardMessageVo, ArrayList arrayList) {
        return new ForwardConfirmLambda(selectPersonActivity, str, str2, i, forwardMessageVo, arrayList);
    }

    @Override
    public void onConfirm() {
        // The list reference is stored without a copy, so any change made to it after this
        // listener is built is seen here.
        this.arg$1.forwardAfterConfirm(this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6);
    }
}
