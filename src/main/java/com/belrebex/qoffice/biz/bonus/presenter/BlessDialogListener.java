/*
 * Passes the blessing picked in a TypePickerDialog to SendBonusActivity.setBless, which shows it
 * in the form; create is the only way to build one, as the constructor is private.
 */
package com.belrebex.qoffice.biz.bonus.presenter;

import com.belrebex.core.widget.timepicker.TypePickerDialog;

final class BlessDialogListener implements TypePickerDialog.OnTypeSelectListener {

    private final SendBonusActivity activity;

    private BlessDialogListener(SendBonusActivity activity) {
        this.activity = activity;
    }

    public static TypePickerDialog.OnTypeSelectListener create(SendBonusActivity activity) {
        return new BlessDialogListener(activity);
    }
    @Override
    public void onTypeSelected(String selected) {
        activity.setBless(selected);
    }
}
