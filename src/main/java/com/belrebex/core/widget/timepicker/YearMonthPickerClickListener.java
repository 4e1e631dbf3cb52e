/*
 * Sends a click on the view it is set on to YearMonthPicker.onConfirmClick for the picker it
 * holds; the constructor is private, so create is the only way to build one.
 */
package com.belrebex.core.widget.timepicker;

import android.view.View;

/**
 * Forwards clicks on the confirm button to YearMonthPicker.onConfirmClick.
 */
final class YearMonthPickerClickListener implements View.OnClickListener {
    private final YearMonthPicker picker;

    private YearMonthPickerClickListener(YearMonthPicker picker) {
        this.picker = picker;
    }

    public static View.OnClickListener create(YearMonthPicker picker) {
        return new YearMonthPickerClickListener(picker);
    }

    @Override
    public void onClick(View view) {
        picker.onConfirmClick(view);
    }
}
