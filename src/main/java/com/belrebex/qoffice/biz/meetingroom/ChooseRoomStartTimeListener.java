package com.belrebex.qoffice.biz.meetingroom;

import com.belrebex.core.widget.timepicker.TimePickerDialog2;

/**
 * Forwards the time string exactly as the dialog delivers it to the activity's applyStartTime. The
 * activity is held strongly.
 */
final class ChooseRoomStartTimeListener implements TimePickerDialog2.OnTimeSelectedListener {
    private final ChooseRoomActivity activity;

    private ChooseRoomStartTimeListener(ChooseRoomActivity activity) {
        this.activity = activity;
    }

    public static TimePickerDialog2.OnTimeSelectedListener create(ChooseRoomActivity activity) {
        return new ChooseRoomStartTimeListener(activity);
    }

    @Override
    public void onTimeSelected(String time) {
        activity.applyStartTime(time);
    }
}
