/*
 * Hands root touch events to ScheduleRemarkDetailActivity.onRootTouch; instances come only from
 * create.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.view.MotionEvent;
import android.view.View;

final class TouchListeners implements View.OnTouchListener {
    private final ScheduleRemarkDetailActivity activity;

    private TouchListeners(ScheduleRemarkDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(ScheduleRemarkDetailActivity activity) {
        return new TouchListeners(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so it is not passed on as handled by others.
        return activity.onRootTouch(v, event);
    }
}
