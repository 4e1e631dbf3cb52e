/*
 * Forwards a dialog's dismissal to its ChooseRoomActivity, handing the dismissed dialog to
 * onStartPickerDismissed.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.content.DialogInterface;

final class ChooseRoomDismissListener implements DialogInterface.OnDismissListener {
    private final ChooseRoomActivity activity;

    private ChooseRoomDismissListener(ChooseRoomActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(ChooseRoomActivity activity) {
        return new ChooseRoomDismissListener(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // All handling lives in the activity; this object only keeps the reference needed to reach
        // it.
        activity.onStartPickerDismissed(dialog);
    }
}
