/*
 * Touch listener whose whole result comes from the activity's onPopupTouch; in Android, returning
 * true from onTouch marks the event consumed, so the activity's return value decides whether the
 * view's own handling runs.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.view.MotionEvent;
import android.view.View;

final class RemindTouchListener implements View.OnTouchListener {
    private final MeetRemindDetailActivity activity;

    private RemindTouchListener(MeetRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(MeetRemindDetailActivity activity) {
        return new RemindTouchListener(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event){
        return activity.onPopupTouch( v,  event);
    }
}
