/*
 * Sends a click on the view it is set on to YearMonthPicker.onCancelClick for the picker it holds;
 * the constructor is private, so create is the only way to build one.
 */
package com.belrebex.core.widget.timepicker;

import android.view.View;

/**
 * Forwards clicks on the cancel button to YearMonthPicker.onCancelClick.
 */
final class YearMonthPickerDelegateListener implements View.OnClickListener {
    private final YearMonthPicker picker;

    private YearMonthPickerDelegateListener(YearMonthPicker picker) {
        this.picker = picker;
    }

    public static View.OnClickListener create(YearMonthPicker picker) {
        return new YearMonthPickerDelegateListener(picker);
    }

    @Override
    public void onClick(View view) {
        picker.onCancelClick(view);
    }
}
