package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.core.widget.timepicker.TimePickerDialog2;

/**
 * Passes the time string picked in TimePickerDialog2 unchanged to the editor, which applies it as
 * the reminder text.
 */
final class MemoTimeSelectListener implements TimePickerDialog2.OnTimeSelectedListener {
    private final CreateOrEditMemoActivity activity;

    private MemoTimeSelectListener(CreateOrEditMemoActivity activity) {
        this.activity = activity;
    }

    public static TimePickerDialog2.OnTimeSelectedListener create(CreateOrEditMemoActivity activity) {
        return new MemoTimeSelectListener(activity);
    }

    @Override
    public void onTimeSelected(String time) {
        activity.applyRemindTimeText(time);
    }

}
