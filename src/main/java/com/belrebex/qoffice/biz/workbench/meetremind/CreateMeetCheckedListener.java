/*
 * Routes a CompoundButton's checked-state change to CreateOrEditMeetActivity.onPushMailChanged,
 * passing the button and its new state unchanged, so the activity holds all handling of that
 * toggle.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.widget.CompoundButton;

final class CreateMeetCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final CreateOrEditMeetActivity activity;

    private CreateMeetCheckedListener(CreateOrEditMeetActivity createOrEditMeetActivity) {
        this.activity = createOrEditMeetActivity;
    }

    public static CompoundButton.OnCheckedChangeListener create(CreateOrEditMeetActivity createOrEditMeetActivity) {
        return new CreateMeetCheckedListener(createOrEditMeetActivity);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.onPushMailChanged(compoundButton, isChecked);
    }
}
