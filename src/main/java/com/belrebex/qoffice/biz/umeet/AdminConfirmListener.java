/*
 * Turns a confirm-dialog button into a call to PhoneCallUtils.runAndOpenAdmin. It holds the
 * action, the activity and the uid until the user confirms, so confirming first runs the action
 * and then opens the contact-admin screen for that uid.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;

final class AdminConfirmListener implements ConfirmDialog.ConfirmListener {
    private final Runnable action;
    private final SwipeBackActivity activity;
    private final long adminUid;

    private AdminConfirmListener(Runnable action, SwipeBackActivity activity, long adminUid) {
        this.action = action;
        this.activity = activity;
        this.adminUid = adminUid;
    }

    public static ConfirmDialog.ConfirmListener create(Runnable action, SwipeBackActivity activity, long adminUid) {
        return new AdminConfirmListener(action, activity, adminUid);
    }

    @Override
    public void onConfirm() {
        PhoneCallUtils.runAndOpenAdmin(action, activity, adminUid);
    }
}
