/*
 * Checked-change listener that forwards each change of a compound button, with its new checked
 * state, to onRemindTypeChanged on the held CreateOrEditOrderPhoneActivity. Because the
 * constructor is private, instances come only from the static of factory.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.widget.CompoundButton;

final class CreateOrEditCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final CreateOrEditOrderPhoneActivity activity;

    private CreateOrEditCheckedListener(CreateOrEditOrderPhoneActivity activity) {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener of(CreateOrEditOrderPhoneActivity activity) {
        return new CreateOrEditCheckedListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.activity.onRemindTypeChanged(button, isChecked);
    }
}
