/*
 * When the ConfirmDialog on the memo detail screen is confirmed, this listener calls
 * updateRemindTime on the MemoDetailActivity passed to create; it keeps no other state.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class MemoDetailConfirmListener implements ConfirmDialog.ConfirmListener {
    private final MemoDetailActivity activity;

    private MemoDetailConfirmListener(MemoDetailActivity activity) {
        this.activity = activity;
    }

    public static ConfirmDialog.ConfirmListener create(MemoDetailActivity activity) {
        return new MemoDetailConfirmListener(activity);
    }

    @Override
    public void onConfirm() {
        activity.updateRemindTime();
    }

}
