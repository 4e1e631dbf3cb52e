/*
 * Click listener that forwards every click, with its view, to TimePicker.onCancelClick. The
 * private constructor leaves create as the only way to build one.
 */
package com.belrebex.core.widget.timepicker;

import android.view.View;

final class TimePickerCancelListener implements View.OnClickListener {
    private final TimePicker picker;

    private TimePickerCancelListener(TimePicker picker) {
        this.picker = picker;
    }

    public static View.OnClickListener create(TimePicker picker) {
        return new TimePickerCancelListener(picker);
    }

    @Override
    public void onClick(View view) {
        picker.onCancelClick(view);
    }
}
