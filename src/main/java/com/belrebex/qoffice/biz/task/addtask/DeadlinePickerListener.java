/*
 * Adapts the date wheel dialog's string callback to the add-task screen. Each selected date goes
 * unchanged to setDeadlineFromDate, which turns it into an end-of-day deadline.
 */
package com.belrebex.qoffice.biz.task.addtask;

import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;

final class DeadlinePickerListener implements DateTimeWheelDialog.OnTimeSelectedListener {

    private final AddTaskActivity activity;

    private DeadlinePickerListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    public static DateTimeWheelDialog.OnTimeSelectedListener create(AddTaskActivity activity) {
        return new DeadlinePickerListener(activity);
    }

    @Override
    public void onTimeSelected(String date) {
        activity.setDeadlineFromDate(date);
    }
}
