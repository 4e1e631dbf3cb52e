/*
 * Sends a click on the view it is set on to YearPicker.onCancelClick for the picker it holds; the
 * constructor is private, so create is the only way to build one.
 */
package com.belrebex.core.widget.timepicker;

import android.view.View;

/**
 * Forwards clicks on the cancel button to YearPicker.onCancelClick.
 */
final class YearPickerDelegateListener implements View.OnClickListener {
    private final YearPicker picker;

    private YearPickerDelegateListener(YearPicker picker) {
        this.picker = picker;
    }

    public static View.OnClickListener create(YearPicker picker) {
        return new YearPickerDelegateListener(picker);
    }

    @Override
    public void onClick(View view) {
        picker.onCancelClick(view);
    }
}
