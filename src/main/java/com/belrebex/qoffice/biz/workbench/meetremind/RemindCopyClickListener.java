/*
 * Click listener holding one MeetRemindDetailActivity; every click is passed, with its clicked
 * view, to the activity's onCopyClick, and instances are built only through the static create
 * factory.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.view.View;

final class RemindCopyClickListener implements View.OnClickListener {
    private final MeetRemindDetailActivity activity;

    private RemindCopyClickListener(MeetRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MeetRemindDetailActivity activity) {
        return new RemindCopyClickListener(activity);
    }

    @Override
    public void onClick(View v){
        activity.onCopyClick( v);
    }
}
