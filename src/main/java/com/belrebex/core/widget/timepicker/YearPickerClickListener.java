/*
 * Sends a click on the view it is set on to YearPicker.onConfirmClick for the picker it holds; the
 * constructor is private, so create is the only way to build one.
 */
package com.belrebex.core.widget.timepicker;

import android.view.View;

/**
 * Forwards clicks on the confirm button to YearPicker.onConfirmClick.
 */
final class YearPickerClickListener implements View.OnClickListener {
    private final YearPicker picker;

    private YearPickerClickListener(YearPicker picker) {
        this.picker = picker;
    }

    public static View.OnClickListener create(YearPicker picker) {
        return new YearPickerClickListener(picker);
    }

    @Override
    public void onClick(View view) {
        picker.onConfirmClick(view);
    }
}
