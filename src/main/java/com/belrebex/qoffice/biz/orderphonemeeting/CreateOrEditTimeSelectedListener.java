/*
 * Holds only the activity reference, set once through the private constructor, so every time
 * callback reaches the same activity. The static create is the only way to make an instance.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;

/**
 * Forwards the time string chosen in DateTimeWheelDialog to activity.onOrderTimeSelected unchanged.
 */
final class CreateOrEditTimeSelectedListener implements DateTimeWheelDialog.OnTimeSelectedListener {

    /**
     * Final and never reassigned, so the listener cannot be pointed at another activity after
     * creation.
     */
    private final CreateOrEditOrderPhoneActivity activity;

    private CreateOrEditTimeSelectedListener(CreateOrEditOrderPhoneActivity activity) {
        this.activity = activity;
    }

    public static DateTimeWheelDialog.OnTimeSelectedListener create(CreateOrEditOrderPhoneActivity activity) {
        return new CreateOrEditTimeSelectedListener(activity);
    }

    @Override
    public void onTimeSelected(String time) {
        activity.onOrderTimeSelected(time);
    }
}
