/*
 * Receives the time string chosen in a DateTimeWheelDialog and passes it unchanged to the
 * activity's applyEndTime.
 */
package com.belrebex.qoffice.biz.meetingroom;

import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;

final class ChooseRoomEndTimeListener implements DateTimeWheelDialog.OnTimeSelectedListener {
    private final ChooseRoomActivity activity;

    private ChooseRoomEndTimeListener(ChooseRoomActivity activity) {
        this.activity = activity;
    }

    /**
     * This is the only way to build one, since the constructor is private; the result is typed as
     * the dialog's callback interface.
     */
    public static DateTimeWheelDialog.OnTimeSelectedListener create(ChooseRoomActivity activity) {
        return new ChooseRoomEndTimeListener(activity);
    }

    @Override
    public void onTimeSelected(String time) {
        activity.applyEndTime(time);
    }
}
