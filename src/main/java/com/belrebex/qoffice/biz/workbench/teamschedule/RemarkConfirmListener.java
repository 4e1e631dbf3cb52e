/*
 * Confirm listener that calls closeScreen on the given CreateScheduleRemarkActivity when the
 * dialog is confirmed; instances come only from create, because the constructor is private.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class RemarkConfirmListener implements ConfirmDialog.ConfirmListener {
    private final CreateScheduleRemarkActivity activity;

    private RemarkConfirmListener(CreateScheduleRemarkActivity activity) {
        this.activity = activity;
    }

    public static ConfirmDialog.ConfirmListener create(CreateScheduleRemarkActivity activity) {
        return new RemarkConfirmListener(activity);
    }

    @Override
    public void onConfirm() {
        activity.closeScreen();
    }
}
