/*
 * Forwards the string picked in a TypePickerDialog to the activity's onRemindTimeSelected without
 * change. The listener holds no state beyond the activity reference and is built only through
 * create.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.widget.timepicker.TypePickerDialog;

final class CreateOrEditDateSelectedListener implements TypePickerDialog.OnTypeSelectListener {

    private final CreateOrEditOrderPhoneActivity activity;

    private CreateOrEditDateSelectedListener(CreateOrEditOrderPhoneActivity activity) {
        this.activity = activity;
    }

    public static TypePickerDialog.OnTypeSelectListener create(CreateOrEditOrderPhoneActivity activity) {
        return new CreateOrEditDateSelectedListener(activity);
    }

    @Override
    public void onTypeSelected(String type) {
        activity.onRemindTimeSelected(type);
    }
}
