/*
 * Receives the time string chosen in a DateTimeWheelDialog and passes it unchanged to the
 * activity's applyStartTime.
 */
package com.belrebex.qoffice.biz.meetingroom;

import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;

final class ChooseRoomStartTimeListener implements DateTimeWheelDialog.OnTimeSelectedListener {
    private final ChooseRoomActivity activity;

    private ChooseRoomStartTimeListener(ChooseRoomActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so callers obtain instances only through this factory.
     */
    public static DateTimeWheelDialog.OnTimeSelectedListener create(ChooseRoomActivity activity) {
        return new ChooseRoomStartTimeListener(activity);
    }

    @Override
    public void onTimeSelected(String time) {
        activity.applyStartTime(time);
    }
}
