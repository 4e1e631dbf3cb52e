/*
 * One shared editor-action listener whose answer comes entirely from
 * CreateOrEditMeetActivity.isEnterKey; a true result tells the TextView that the action was
 * consumed.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.view.KeyEvent;
import android.widget.TextView;

final class CreateMeetEditorActionListener implements TextView.OnEditorActionListener {
    /**
     * Eagerly created single instance; it has no fields, so one object can serve every text view
     * it is set on.
     */
    private static final CreateMeetEditorActionListener INSTANCE = new CreateMeetEditorActionListener();

    private CreateMeetEditorActionListener() {
    }

    public static TextView.OnEditorActionListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return CreateOrEditMeetActivity.isEnterKey(textView, actionId, keyEvent);
    }
}
