/*
 * Click listener holding one MeetRemindDetailActivity; every click is passed, with its clicked
 * view, to the activity's onCancelClick, and instances are built only through the static create
 * factory.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.view.View;

final class RemindAccessEditListener implements View.OnClickListener {
    private final MeetRemindDetailActivity activity;

    private RemindAccessEditListener(MeetRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MeetRemindDetailActivity activity) {
        return new RemindAccessEditListener(activity);
    }

    @Override
    public void onClick(View v){
        activity.onCancelClick( v);
    }
}
