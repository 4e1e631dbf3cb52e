/*
 * Confirm-dialog callback that calls cancelMeetInvite on the activity it was created with once the
 * user confirms; nothing is passed along, so any invite details come from outside this listener.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class RemindCancelConfirmListener implements ConfirmDialog.ConfirmListener {
    private final MeetRemindDetailActivity activity;

    private RemindCancelConfirmListener(MeetRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static ConfirmDialog.ConfirmListener create(MeetRemindDetailActivity activity) {
        return new RemindCancelConfirmListener(activity);
    }

    @Override
    public void onConfirm() {
        activity.cancelMeetInvite();
    }
}
