/*
 * Forwards the time text chosen in DateTimeWheelDialog to the create/edit activity's
 * onRemindTimeChosen unchanged; the adapter holds only the activity and instances come only from
 * create.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;

final class TimeSelectedAdapter implements DateTimeWheelDialog.OnTimeSelectedListener {

    private final CreateOrEditTeamRemindActivity activity;

    private TimeSelectedAdapter(CreateOrEditTeamRemindActivity activity) {
        this.activity = activity;
    }

    public static DateTimeWheelDialog.OnTimeSelectedListener create(CreateOrEditTeamRemindActivity activity) {
        return new TimeSelectedAdapter(activity);
    }

    @Override
    public void onTimeSelected(String timeText) {
        activity.onRemindTimeChosen(timeText);
    }
}
