/*
 * Click listener that forwards every click, with its view, to TimePicker.onConfirmClick. The
 * private constructor leaves create as the only way to build an instance.
 */
package com.belrebex.core.widget.timepicker;

import android.view.View;

final class TimePickerConfirmListener implements View.OnClickListener {
    private final TimePicker picker;

    private TimePickerConfirmListener(TimePicker picker) {
        this.picker = picker;
    }

    public static View.OnClickListener create(TimePicker picker) {
        return new TimePickerConfirmListener(picker);
    }

    @Override
    public void onClick(View view) {
        picker.onConfirmClick(view);
    }
}
