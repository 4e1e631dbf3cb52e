package com.belrebex.qoffice.biz.contacts;

import com.belrebex.core.widget.dialog.ShareDialog;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;


/**
 * Share-dialog listener that keeps the activity and four forward arguments, then passes them to
 * forwardAfterShare together with the string the dialog reports.
 */
final class ForwardShareLambda implements ShareDialog.ShareListener {
    private final SelectPersonActivity arg$1;
    private final String arg$2;
    private final String arg$3;
    private final int arg$4;
    private final ForwardMessageVo arg$5;

    private ForwardShareLambda(SelectPersonActivity selectPersonActivity, String str, String str2, int i, ForwardMessageVo forwardMessageVo) {
        this.arg$1 = selectPersonActivity;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = i;
        this.arg$5 = forwardMessageVo;
    }

    private static ShareDialog.ShareListener get$Lambda(SelectPersonActivity selectPersonActivity, String str, String str2, int i, ForwardMessageVo forwardMessageVo) {
        return new ForwardShareLambda(selectPersonActivity, str, str2, i, forwardMessageVo);
    }

    public static ShareDialog.ShareListener lambdaFactory$(SelectPersonActivity selectPersonActivity, String str, String str2, int i, ForwardMessageVo forwardMessageVo) {
        return new ForwardShareLambda(selectPersonActivity, str, str2, i, forwardMessageVo);
    }

    @Override
    public void onShareClick(String str) {
        // The argument order is fixed: the four held values come first and the dialog's string
        // comes last.
        this.arg$1.forwardAfterShare(this.arg$2, this.arg$3, this.arg$4, this.arg$5, str);
    }
}
