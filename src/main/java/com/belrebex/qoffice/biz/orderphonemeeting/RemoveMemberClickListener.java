/*
 * Routes each click to the activity's onRemoveMemberClick, passing the clicked view unchanged. The
 * listener holds only the activity reference, set through create.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.view.View;

final class RemoveMemberClickListener implements View.OnClickListener {

    private final CreateOrEditOrderPhoneActivity activity;

    private RemoveMemberClickListener(CreateOrEditOrderPhoneActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(CreateOrEditOrderPhoneActivity activity) {
        return new RemoveMemberClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onRemoveMemberClick(view);
    }
}
