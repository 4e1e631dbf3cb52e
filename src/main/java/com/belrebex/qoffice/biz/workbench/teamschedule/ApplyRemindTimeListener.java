/*
 * Adapts a DateTimeWheelDialog time selection to CreateTeamScheduleActivity by handing the picked
 * string to applyRemindTime; instances come only from create, because the constructor is private.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;

final class ApplyRemindTimeListener implements DateTimeWheelDialog.OnTimeSelectedListener {
    private final CreateTeamScheduleActivity activity;

    private ApplyRemindTimeListener(CreateTeamScheduleActivity activity) {
        this.activity = activity;
    }

    public static DateTimeWheelDialog.OnTimeSelectedListener create(CreateTeamScheduleActivity activity) {
        return new ApplyRemindTimeListener(activity);
    }

    @Override
    public void onTimeSelected(String s) {
        // The selected string is passed through unchanged, without parsing.
        activity.applyRemindTime(s);
    }
}
