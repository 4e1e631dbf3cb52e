/*
 * Single shared dialog key listener that defers to SignCodeDialog.isBackKey; returning true for
 * the back key consumes it, so the dialog does not close on back.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

    private static final BackKeyListener instance = new BackKeyListener();

    private BackKeyListener() {
    }

    public static DialogInterface.OnKeyListener getInstance() {
        return instance;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return SignCodeDialog.isBackKey(dialog, keyCode, event);
    }
}
