/*
 * Relays a dialog's dismissal to the splash activity's onDialogDismiss, passing along the
 * dismissed dialog so the activity can react once it closes.
 */
package com.belrebex.qoffice.biz.login;

import android.content.DialogInterface;

final class SplashDismissListener implements DialogInterface.OnDismissListener {
    private final SplashActivity activity;

    private SplashDismissListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public static DialogInterface.OnDismissListener create(SplashActivity splashActivity) {
        return new SplashDismissListener(splashActivity);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The dialog interface is passed unchanged, so the activity can tell which dialog closed.
        this.activity.onDialogDismiss(dialogInterface);
    }
}
