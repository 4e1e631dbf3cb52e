/*
 * Calls CreateTeamScheduleActivity.exitPage once a ConfirmDialog is confirmed, so the page exits
 * only from that confirmation callback.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class ExitConfirmListener implements ConfirmDialog.ConfirmListener {
    private final CreateTeamScheduleActivity activity;

    private ExitConfirmListener(CreateTeamScheduleActivity activity) {
        this.activity = activity;
    }

    public static ConfirmDialog.ConfirmListener create(CreateTeamScheduleActivity activity) {
        return new ExitConfirmListener(activity);
    }

    @Override
    public void onConfirm() {
        activity.exitPage();
    }
}
