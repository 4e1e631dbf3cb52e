/*
 * Turns a ConfirmDialog confirmation into a call to the create/edit activity's closeScreen; the
 * adapter holds only the activity and keeps no state of its own.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class CreateConfirmAdapter implements ConfirmDialog.ConfirmListener {

    private final CreateOrEditTeamRemindActivity activity;

    private CreateConfirmAdapter(CreateOrEditTeamRemindActivity activity) {
        this.activity = activity;
    }

    public static ConfirmDialog.ConfirmListener create(CreateOrEditTeamRemindActivity activity) {
        return new CreateConfirmAdapter(activity);
    }

    @Override
    public void onConfirm() {
        activity.closeScreen();
    }
}
