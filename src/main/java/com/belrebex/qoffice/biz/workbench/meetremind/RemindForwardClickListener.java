/*
 * Click listener holding one MeetRemindDetailActivity; every click is passed, with its clicked
 * view, to the activity's onForwardClick, and instances are built only through the private
 * constructor's static create factory.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.view.View;

final class RemindForwardClickListener implements View.OnClickListener {
    private final MeetRemindDetailActivity activity;

    private RemindForwardClickListener(MeetRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MeetRemindDetailActivity activity) {
        return new RemindForwardClickListener(activity);
    }

    @Override
    public void onClick(View v){
        activity.onForwardClick( v);
    }
}
