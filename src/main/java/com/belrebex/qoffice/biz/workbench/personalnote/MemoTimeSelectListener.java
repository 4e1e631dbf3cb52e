package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;

/**
 * Passes the time string picked in DateTimeWheelDialog unchanged to the editor, which applies it as
 * the reminder text.
 */
final class MemoTimeSelectListener implements DateTimeWheelDialog.OnTimeSelectedListener {
    private final CreateOrEditMemoActivity activity;

    private MemoTimeSelectListener(CreateOrEditMemoActivity activity) {
        this.activity = activity;
    }

    public static DateTimeWheelDialog.OnTimeSelectedListener create(CreateOrEditMemoActivity activity) {
        return new MemoTimeSelectListener(activity);
    }

    @Override
    public void onTimeSelected(String time) {
        activity.applyRemindTimeText(time);
    }

}
