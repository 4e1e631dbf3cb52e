package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.widget.timepicker.TimePickerDialog2;

/**
 * Hands the picker's chosen time text, unparsed, to the activity's onRemindTimeChosen.
 */
final class TimeSelectedAdapter implements TimePickerDialog2.OnTimeSelectedListener {

    private final CreateOrEditTeamRemindActivity activity;

    private TimeSelectedAdapter(CreateOrEditTeamRemindActivity activity) {
        this.activity = activity;
    }

    public static TimePickerDialog2.OnTimeSelectedListener create(CreateOrEditTeamRemindActivity activity) {
        return new TimeSelectedAdapter(activity);
    }

    @Override
    public void onTimeSelected(String timeText) {
        activity.onRemindTimeChosen(timeText);
    }
}
