/*
 * Confirm callback that passes the captured Runnable to CoreHelper.runOnConfirm when the dialog is
 * confirmed.
 */
package com.belrebex.core.util;

import com.belrebex.core.widget.dialog.ConfirmDialog.ConfirmListener;

final class RunnableConfirmListener implements ConfirmListener {

    private final Runnable runnable;

    private RunnableConfirmListener(final Runnable runnable) {
        this.runnable = runnable;
    }

    public static ConfirmListener create(final Runnable runnable) {
        return new RunnableConfirmListener(runnable);
    }

    @Override
    public void onConfirm() {
        // Differs from RunnableDialogConfirm only in the helper it calls: runOnConfirm instead of
        // runOnDialogConfirm.
        CoreHelper.runOnConfirm(runnable);
    }

}
