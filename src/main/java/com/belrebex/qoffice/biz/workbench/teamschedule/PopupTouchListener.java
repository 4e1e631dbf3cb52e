/*
 * Hands touch events to TeamScheduleDetailActivity.onPopupTouch, built through the static create
 * factory.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {
    private final TeamScheduleDetailActivity activity;

    private PopupTouchListener(TeamScheduleDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(TeamScheduleDetailActivity activity) {
        return new PopupTouchListener(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The activity's result decides whether the event is consumed; true stops it here.
        return activity.onPopupTouch(v, event);
    }
}
