/*
 * Adapts a TypePickerDialog to CustomTypePicker's type-select callback. Each selected type string
 * goes to the dialog's package-private onItemSelected, which dismisses the dialog and notifies its
 * listener.
 */
package com.belrebex.core.widget.timepicker;

final class DialogTypeSelectListener implements CustomTypePicker.OnTypeSelectListener {
    private final TypePickerDialog dialog;

    private DialogTypeSelectListener(TypePickerDialog dialog) {
        this.dialog = dialog;
    }

    public static CustomTypePicker.OnTypeSelectListener create(TypePickerDialog dialog) {
        return new DialogTypeSelectListener(dialog);
    }

    @Override
    public void onTypeSelected(String type) {
        dialog.onItemSelected(type);
    }
}
