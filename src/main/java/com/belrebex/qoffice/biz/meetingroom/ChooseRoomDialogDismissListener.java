/*
 * Forwards a dialog's dismissal to its ChooseRoomActivity, handing the dismissed dialog to
 * onEndPickerDismissed.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.content.DialogInterface;

final class ChooseRoomDialogDismissListener implements DialogInterface.OnDismissListener {
    private final ChooseRoomActivity activity;

    private ChooseRoomDialogDismissListener(ChooseRoomActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so instances come only from here, typed as the plain
     * dismiss-listener interface.
     */
    public static DialogInterface.OnDismissListener create(ChooseRoomActivity activity) {
        return new ChooseRoomDialogDismissListener(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.onEndPickerDismissed(dialog);
    }
}
