/*
 * Connects the confirm button of a ConfirmDialog to MeetRemindDetailActivity.checkIn for the
 * activity passed to create.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class ConfirmCallback implements ConfirmDialog.ConfirmListener {
    private final MeetRemindDetailActivity activity;

    private ConfirmCallback(MeetRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static ConfirmDialog.ConfirmListener create(MeetRemindDetailActivity activity) {
        return new ConfirmCallback(activity);
    }

    @Override
    public void onConfirm() {
        // Runs on each confirm, and the activity stays referenced for as long as the dialog keeps
        // this listener.
        activity.checkIn();
    }
}
