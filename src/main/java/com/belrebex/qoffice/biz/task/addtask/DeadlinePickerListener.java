package com.belrebex.qoffice.biz.task.addtask;

import com.belrebex.core.widget.timepicker.TimePickerDialog2;

/**
 * Passes the picked date string to setDeadlineFromDate. It holds the activity for as long as the
 * picker holds this listener.
 */
final class DeadlinePickerListener implements TimePickerDialog2.OnTimeSelectedListener {

    private final AddTaskActivity activity;

    private DeadlinePickerListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    public static TimePickerDialog2.OnTimeSelectedListener create(AddTaskActivity activity) {
        return new DeadlinePickerListener(activity);
    }

    @Override
    public void onTimeSelected(String date) {
        activity.setDeadlineFromDate(date);
    }
}
