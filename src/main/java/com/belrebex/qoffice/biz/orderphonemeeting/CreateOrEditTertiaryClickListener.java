package com.belrebex.qoffice.biz.orderphonemeeting;

import android.view.View;

/**
 * Sends every click, with its view, to onConfirmClick on the activity given to of.
 */
final class CreateOrEditTertiaryClickListener implements View.OnClickListener {
    private final CreateOrEditOrderPhoneActivity activity;

    private CreateOrEditTertiaryClickListener(CreateOrEditOrderPhoneActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener of(CreateOrEditOrderPhoneActivity activity) {
        return new CreateOrEditTertiaryClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onConfirmClick(view);
    }
}
