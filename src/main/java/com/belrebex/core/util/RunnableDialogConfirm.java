/*
 * Confirm callback that passes the captured Runnable to CoreHelper.runOnDialogConfirm when the
 * dialog is confirmed.
 */
package com.belrebex.core.util;

import com.belrebex.core.widget.dialog.ConfirmDialog.ConfirmListener;

final class RunnableDialogConfirm implements ConfirmListener {

    private final Runnable runnable;

    private RunnableDialogConfirm(final Runnable runnable) {
        this.runnable = runnable;
    }

    public static ConfirmListener create(final Runnable runnable) {
        return new RunnableDialogConfirm(runnable);
    }

    @Override
    public void onConfirm() {
        // Shaped like RunnableConfirmListener. Only the target helper differs, so choose the class
        // by which helper must run.
        CoreHelper.runOnDialogConfirm(runnable);
    }

}
