/*
 * Runs ScheduleRemarkDetailActivity.onDeleteConfirm when a ConfirmDialog reports confirmation;
 * nothing happens on the dialog's other outcomes, since only onConfirm is implemented.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class DeleteConfirmListeners implements ConfirmDialog.ConfirmListener {
    private final ScheduleRemarkDetailActivity activity;

    private DeleteConfirmListeners(ScheduleRemarkDetailActivity activity) {
        this.activity = activity;
    }

    public static ConfirmDialog.ConfirmListener create(ScheduleRemarkDetailActivity activity) {
        return new DeleteConfirmListeners(activity);
    }

    @Override
    public void onConfirm() {
        activity.onDeleteConfirm();
    }
}
