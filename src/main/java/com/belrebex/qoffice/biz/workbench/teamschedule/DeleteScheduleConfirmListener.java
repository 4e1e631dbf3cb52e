/*
 * Calls TeamScheduleDetailActivity.deleteSchedule from a ConfirmDialog's onConfirm, so that call
 * is made only once the dialog is confirmed.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class DeleteScheduleConfirmListener implements ConfirmDialog.ConfirmListener {
    private final TeamScheduleDetailActivity activity;

    private DeleteScheduleConfirmListener(TeamScheduleDetailActivity activity) {
        this.activity = activity;
    }

    public static ConfirmDialog.ConfirmListener create(TeamScheduleDetailActivity activity) {
        return new DeleteScheduleConfirmListener(activity);
    }

    @Override
    public void onConfirm() {
        // No arguments are passed; the activity has to know which schedule to delete.
        activity.deleteSchedule();
    }
}
