/*
 * Click listener holding one MeetRemindDetailActivity; every click is passed, with its clicked
 * view, to the activity's onEditClick, and instances are built only through the static create
 * factory.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.view.View;

final class RemindEditClickListener implements View.OnClickListener {
    private final MeetRemindDetailActivity activity;

    private RemindEditClickListener(MeetRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MeetRemindDetailActivity activity) {
        return new RemindEditClickListener(activity);
    }

    @Override
    public void onClick(View v){
        activity.onEditClick( v);
    }
}
