/*
 * Hands the time string picked in a DateTimeWheelDialog, unparsed, to
 * CreateOrEditMeetActivity.onEndTimeSelected; its format is whatever the dialog produces and is
 * not checked here.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;

final class CreateMeetEndTimeListener implements DateTimeWheelDialog.OnTimeSelectedListener {
    private final CreateOrEditMeetActivity activity;

    private CreateMeetEndTimeListener(CreateOrEditMeetActivity createOrEditMeetActivity) {
        this.activity = createOrEditMeetActivity;
    }

    public static DateTimeWheelDialog.OnTimeSelectedListener create(CreateOrEditMeetActivity createOrEditMeetActivity) {
        return new CreateMeetEndTimeListener(createOrEditMeetActivity);
    }

    @Override
    public void onTimeSelected(String time) {
        this.activity.onEndTimeSelected(time);
    }
}
