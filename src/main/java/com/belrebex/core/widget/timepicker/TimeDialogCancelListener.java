/*
 * Click listener for the cancel button inside TimePickerDialog's picker. Each click calls the
 * dialog's onCancelClick, which dismisses the dialog. Instances are built only through create.
 */
package com.belrebex.core.widget.timepicker;

import android.view.View;

final class TimeDialogCancelListener implements View.OnClickListener {
    private final TimePickerDialog dialog;

    private TimeDialogCancelListener(TimePickerDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(TimePickerDialog dialog) {
        return new TimeDialogCancelListener(dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.onCancelClick(view);
    }
}
