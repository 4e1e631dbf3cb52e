/*
 * When a ConfirmDialog is confirmed, asks MeetSignStatusActivity to reloadInvite; only onConfirm
 * is implemented, so no other dialog outcome reaches the activity through this listener.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class SignStatusConfirmListener implements ConfirmDialog.ConfirmListener {
    private final MeetSignStatusActivity activity;

    private SignStatusConfirmListener(MeetSignStatusActivity meetSignStatusActivity) {
        this.activity = meetSignStatusActivity;
    }

    public static ConfirmDialog.ConfirmListener create(MeetSignStatusActivity meetSignStatusActivity) {
        return new SignStatusConfirmListener(meetSignStatusActivity);
    }

    @Override
    public void onConfirm() {
        this.activity.reloadInvite();
    }
}
