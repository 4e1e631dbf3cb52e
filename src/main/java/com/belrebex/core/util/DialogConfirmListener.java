/*
 * Adapts a confirm button so that pressing it calls CoreHelper.onPhoneNumClick with the
 * ConfirmDialog and Activity that were captured when the listener was created.
 */
package com.belrebex.core.util;

import android.app.Activity;

import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ConfirmDialog.ConfirmListener;

final class DialogConfirmListener implements ConfirmListener {

    private final ConfirmDialog dialog;
    private final Activity activity;

    private DialogConfirmListener(final ConfirmDialog dialog,
            final Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    public static ConfirmListener create(final ConfirmDialog dialog,
            final Activity activity) {
        return new DialogConfirmListener(dialog, activity);
    }

    /**
     * Both references are fixed at creation, so each instance serves exactly one dialog in one
     * activity.
     */
    @Override
    public void onConfirm() {
        CoreHelper.onPhoneNumClick(dialog, activity);
    }

}
