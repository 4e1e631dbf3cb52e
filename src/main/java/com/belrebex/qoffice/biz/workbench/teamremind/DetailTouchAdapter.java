/*
 * Forwards a touch event to the detail activity's onPopupTouch and returns its result, which tells
 * Android whether the touch was consumed; no state is kept between events.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.view.MotionEvent;
import android.view.View;

final class DetailTouchAdapter implements View.OnTouchListener {

    private final TeamRemindDetailActivity activity;

    private DetailTouchAdapter(TeamRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(TeamRemindDetailActivity activity) {
        return new DetailTouchAdapter(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onPopupTouch(v, event);
    }
}
