/*
 * Turns a ConfirmDialog confirmation into a call to the create/edit activity's saveEdit; the
 * private constructor means instances come only from create.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class EditConfirmAdapter implements ConfirmDialog.ConfirmListener {

    private final CreateOrEditTeamRemindActivity activity;

    private EditConfirmAdapter(CreateOrEditTeamRemindActivity activity) {
        this.activity = activity;
    }

    public static ConfirmDialog.ConfirmListener create(CreateOrEditTeamRemindActivity activity) {
        return new EditConfirmAdapter(activity);
    }

    @Override
    public void onConfirm() {
        activity.saveEdit();
    }
}
