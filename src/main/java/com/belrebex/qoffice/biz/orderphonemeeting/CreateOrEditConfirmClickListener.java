/*
 * Click listener that holds a CreateOrEditOrderPhoneActivity and forwards every click, with the
 * clicked view, to its onConfirmClick. The private constructor leaves the static of method as the
 * only way to build one.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.view.View;

final class CreateOrEditConfirmClickListener implements View.OnClickListener {
    private final CreateOrEditOrderPhoneActivity activity;

    private CreateOrEditConfirmClickListener(CreateOrEditOrderPhoneActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener of(CreateOrEditOrderPhoneActivity activity) {
        return new CreateOrEditConfirmClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onConfirmClick(view);
    }
}
