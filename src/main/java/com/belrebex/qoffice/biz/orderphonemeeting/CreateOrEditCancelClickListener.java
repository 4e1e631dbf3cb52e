/*
 * Click listener that holds a CreateOrEditOrderPhoneActivity and forwards every click, with the
 * clicked view, to its onCancelClick. The private constructor leaves the static of method as the
 * only way to build one.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.view.View;

final class CreateOrEditCancelClickListener implements View.OnClickListener {
    private final CreateOrEditOrderPhoneActivity activity;

    private CreateOrEditCancelClickListener(CreateOrEditOrderPhoneActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener of(CreateOrEditOrderPhoneActivity activity) {
        return new CreateOrEditCancelClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onCancelClick(view);
    }
}
