/*
 * Turns any Runnable into a dialog cancel listener. handleCallError uses it so that cancelling the
 * admin dialog runs the same closer that the toast path runs directly.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class RunnableCancelListener implements ConfirmDialog.CancelListener {
    private final Runnable action;

    private RunnableCancelListener(Runnable action) {
        this.action = action;
    }

    public static ConfirmDialog.CancelListener create(Runnable action) {
        return new RunnableCancelListener(action);
    }

    @Override
    public void onCancel() {
        action.run();
    }
}
