/*
 * Connects the start-time DateTimeWheelDialog to CreateOrEditMeetActivity, turning each selection
 * into one onStartTimeSelected call; CreateMeetEndTimeListener does the same for the end time.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;

/**
 * Hands the picked time string, unparsed, to onStartTimeSelected. The format is whatever
 * DateTimeWheelDialog produces.
 */
final class CreateMeetStartTimeListener implements DateTimeWheelDialog.OnTimeSelectedListener {
    /**
     * The activity stays strongly referenced for as long as the dialog keeps this listener.
     */
    private final CreateOrEditMeetActivity activity;

    private CreateMeetStartTimeListener(CreateOrEditMeetActivity createOrEditMeetActivity) {
        this.activity = createOrEditMeetActivity;
    }

    public static DateTimeWheelDialog.OnTimeSelectedListener create(CreateOrEditMeetActivity createOrEditMeetActivity) {
        return new CreateMeetStartTimeListener(createOrEditMeetActivity);
    }

    @Override
    public void onTimeSelected(String time) {
        this.activity.onStartTimeSelected(time);
    }
}
