/*
 * Click listener holding one MeetRemindDetailActivity; every click is passed, with its clicked
 * view, to the activity's onDeleteClick, and instances are built only through the static create
 * factory.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.view.View;

final class RemindAccessDeleteListener implements View.OnClickListener {
    private final MeetRemindDetailActivity activity;

    private RemindAccessDeleteListener(MeetRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MeetRemindDetailActivity activity) {
        return new RemindAccessDeleteListener(activity);
    }

    @Override
    public void onClick(View v){
        activity.onDeleteClick( v);
    }
}
