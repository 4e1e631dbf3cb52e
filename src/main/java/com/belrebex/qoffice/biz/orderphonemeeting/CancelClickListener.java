/*
 * Adapts a view click into a call to the activity's onCancelClick, passing the clicked view along.
 * Instances come only from create, since the constructor is private.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    private final CreateOrEditOrderPhoneActivity activity;

    private CancelClickListener(CreateOrEditOrderPhoneActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(CreateOrEditOrderPhoneActivity activity) {
        return new CancelClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onCancelClick(view);
    }
}
