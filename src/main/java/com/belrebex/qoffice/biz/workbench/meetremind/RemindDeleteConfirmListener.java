/*
 * Confirm-dialog callback that calls deleteMeetInvite on the activity it was created with once the
 * user confirms; nothing is passed along, so any invite details come from outside this listener.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class RemindDeleteConfirmListener implements ConfirmDialog.ConfirmListener {
    private final MeetRemindDetailActivity activity;

    private RemindDeleteConfirmListener(MeetRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static ConfirmDialog.ConfirmListener create(MeetRemindDetailActivity activity) {
        return new RemindDeleteConfirmListener(activity);
    }

    @Override
    public void onConfirm() {
        activity.deleteMeetInvite();
    }
}
