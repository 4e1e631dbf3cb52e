package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.widget.timepicker.TimePickerDialog2;

/**
 * Forwards the time string chosen in TimePickerDialog2 to activity.onOrderTimeSelected unchanged.
 */
final class CreateOrEditTimeSelectedListener implements TimePickerDialog2.OnTimeSelectedListener {

    private final CreateOrEditOrderPhoneActivity activity;

    private CreateOrEditTimeSelectedListener(CreateOrEditOrderPhoneActivity activity) {
        this.activity = activity;
    }

    public static TimePickerDialog2.OnTimeSelectedListener create(CreateOrEditOrderPhoneActivity activity) {
        return new CreateOrEditTimeSelectedListener(activity);
    }

    @Override
    public void onTimeSelected(String time) {
        activity.onOrderTimeSelected(time);
    }
}
