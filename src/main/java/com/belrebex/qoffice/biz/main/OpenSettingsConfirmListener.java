/*
 * Adapts the confirm dialog's callback to the activity. Confirming calls openSettings on the
 * activity that was fixed when the create factory built this listener.
 */
package com.belrebex.qoffice.biz.main;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class OpenSettingsConfirmListener implements ConfirmDialog.ConfirmListener {
    private final MainActivity activity;

    private OpenSettingsConfirmListener(final MainActivity activity) {
        this.activity = activity;
    }

    public static ConfirmDialog.ConfirmListener create(final MainActivity activity) {
        return new OpenSettingsConfirmListener(activity);
    }

    @Override
    public void onConfirm() {
        activity.openSettings();
    }
}
