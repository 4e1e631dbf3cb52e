/*
 * Click listener that forwards every click, with its view, to HHmmPicker.onConfirmClick. The
 * private constructor leaves create as the only way to build an instance.
 */
package com.belrebex.core.widget.timepicker;

import android.view.View;

final class HHmmPickerConfirmListener implements View.OnClickListener {
    private final HHmmPicker picker;

    private HHmmPickerConfirmListener(HHmmPicker picker) {
        this.picker = picker;
    }

    public static View.OnClickListener create(HHmmPicker picker) {
        return new HHmmPickerConfirmListener(picker);
    }

    @Override
    public void onClick(View view) {
        picker.onConfirmClick(view);
    }
}
