/*
 * Forwards a view's focus gain or loss to CreateOrEditMeetActivity.onAddressFocusChanged with the
 * view and the new flag; it differs from CreateMeetFocusListener only in the activity method it
 * calls.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.view.View;

final class CreateMeetFocusChangeListener implements View.OnFocusChangeListener {
    private final CreateOrEditMeetActivity activity;

    private CreateMeetFocusChangeListener(CreateOrEditMeetActivity createOrEditMeetActivity) {
        this.activity = createOrEditMeetActivity;
    }

    public static View.OnFocusChangeListener create(CreateOrEditMeetActivity createOrEditMeetActivity) {
        return new CreateMeetFocusChangeListener(createOrEditMeetActivity);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.activity.onAddressFocusChanged(view, hasFocus);
    }
}
