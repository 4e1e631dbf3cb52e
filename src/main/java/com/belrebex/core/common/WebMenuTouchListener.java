/*
 * Touch listener that hands each touch on the menu content to WebMenuPopup.onTouchDismiss, which
 * closes the popup and leaves the touch unconsumed.
 */
package com.belrebex.core.common;

import android.view.MotionEvent;
import android.view.View;

final class WebMenuTouchListener implements View.OnTouchListener {
    private final WebMenuPopup menuPopup;

    private WebMenuTouchListener(WebMenuPopup menuPopup) {
        this.menuPopup = menuPopup;
    }

    public static View.OnTouchListener create(WebMenuPopup menuPopup) {
        return new WebMenuTouchListener(menuPopup);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return menuPopup.onTouchDismiss(v, event);
    }
}
