/*
 * Click listener that TypePickerDialog attaches to its picker's cancel_tv view. Each click calls
 * the dialog's onCancelClick, which dismisses the dialog. Instances are built only through create.
 */
package com.belrebex.core.widget.timepicker;

import android.view.View;

final class TypeDialogCancelListener implements View.OnClickListener {
    private final TypePickerDialog dialog;

    private TypeDialogCancelListener(TypePickerDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(TypePickerDialog dialog) {
        return new TypeDialogCancelListener(dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.onCancelClick(view);
    }
}
