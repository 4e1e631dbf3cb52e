/*
 * Forwards focus changes to CreateOrEditMeetActivity.onInputFocusChanged with the view and whether
 * it now has focus; the activity method decides what a change does.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.view.View;

final class CreateMeetFocusListener implements View.OnFocusChangeListener {
    private final CreateOrEditMeetActivity activity;

    private CreateMeetFocusListener(CreateOrEditMeetActivity createOrEditMeetActivity) {
        this.activity = createOrEditMeetActivity;
    }

    public static View.OnFocusChangeListener create(CreateOrEditMeetActivity createOrEditMeetActivity) {
        return new CreateMeetFocusListener(createOrEditMeetActivity);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.activity.onInputFocusChanged(view, hasFocus);
    }
}
