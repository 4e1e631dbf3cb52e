/*
 * Confirm-dialog listener that makes the settings activity reload its data once the user confirms.
 */
package com.belrebex.qoffice.biz.workbench;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class WorkbenchSettingConfirmListener implements ConfirmDialog.ConfirmListener {

    private final WorkbenchSettingActivity activity;

    private WorkbenchSettingConfirmListener(WorkbenchSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * This is the only way to build one, because the constructor is private; the listener holds
     * the given activity.
     */
    public static ConfirmDialog.ConfirmListener create(WorkbenchSettingActivity activity) {
        return new WorkbenchSettingConfirmListener(activity);
    }

    @Override
    public void onConfirm() {
        activity.loadData();
    }
}
