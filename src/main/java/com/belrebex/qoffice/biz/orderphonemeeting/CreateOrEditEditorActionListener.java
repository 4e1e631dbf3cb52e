/*
 * Stateless editor-action listener shared as a single instance. Every event is delegated to the
 * activity's static isEnterKey, whose boolean result tells the TextView whether the action was
 * handled.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.view.KeyEvent;
import android.widget.TextView;

final class CreateOrEditEditorActionListener implements TextView.OnEditorActionListener {

    /**
     * One eager instance is enough because the listener keeps no fields, and getInstance always
     * returns this same object.
     */
    private static final CreateOrEditEditorActionListener instance = new CreateOrEditEditorActionListener();

    private CreateOrEditEditorActionListener() {
    }

    public static TextView.OnEditorActionListener getInstance() {
        return instance;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return CreateOrEditOrderPhoneActivity.isEnterKey(view, actionId, event);
    }
}
