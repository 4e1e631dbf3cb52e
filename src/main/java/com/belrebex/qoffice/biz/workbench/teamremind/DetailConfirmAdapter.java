/*
 * Turns a ConfirmDialog confirmation into a call to the detail activity's onDeleteConfirmed; the
 * private constructor means instances come only from create.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class DetailConfirmAdapter implements ConfirmDialog.ConfirmListener {

    private final TeamRemindDetailActivity activity;

    private DetailConfirmAdapter(TeamRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static ConfirmDialog.ConfirmListener create(TeamRemindDetailActivity activity) {
        return new DetailConfirmAdapter(activity);
    }

    @Override
    public void onConfirm() {
        activity.onDeleteConfirmed();
    }
}
