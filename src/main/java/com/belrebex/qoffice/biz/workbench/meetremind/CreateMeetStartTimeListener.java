package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.widget.timepicker.TimePickerDialog2;

/**
 * Hands the picked time string, unparsed, to onStartTimeSelected. The format is whatever
 * TimePickerDialog2 produces.
 */
final class CreateMeetStartTimeListener implements TimePickerDialog2.OnTimeSelectedListener {
    private final CreateOrEditMeetActivity activity;

    private CreateMeetStartTimeListener(CreateOrEditMeetActivity createOrEditMeetActivity) {
        this.activity = createOrEditMeetActivity;
    }

    public static TimePickerDialog2.OnTimeSelectedListener create(CreateOrEditMeetActivity createOrEditMeetActivity) {
        return new CreateMeetStartTimeListener(createOrEditMeetActivity);
    }

    @Override
    public void onTimeSelected(String time) {
        this.activity.onStartTimeSelected(time);
    }
}
