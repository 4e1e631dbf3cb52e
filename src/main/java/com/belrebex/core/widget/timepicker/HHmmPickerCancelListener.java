/*
 * Click listener that forwards every click, with its view, to HHmmPicker.onCancelClick. The
 * private constructor leaves create as the only way to build one.
 */
package com.belrebex.core.widget.timepicker;

import android.view.View;

final class HHmmPickerCancelListener implements View.OnClickListener {
    private final HHmmPicker picker;

    private HHmmPickerCancelListener(HHmmPicker picker) {
        this.picker = picker;
    }

    public static View.OnClickListener create(HHmmPicker picker) {
        return new HHmmPickerCancelListener(picker);
    }

    @Override
    public void onClick(View view) {
        picker.onCancelClick(view);
    }
}
