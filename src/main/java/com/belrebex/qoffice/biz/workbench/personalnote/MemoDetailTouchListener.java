/*
 * Forwards each touch event and its view to MemoDetailActivity.onPopupTouch and returns that
 * result, which Android reads as whether the touch was consumed.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.view.MotionEvent;
import android.view.View;

final class MemoDetailTouchListener implements View.OnTouchListener {
    private final MemoDetailActivity activity;

    private MemoDetailTouchListener(MemoDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(MemoDetailActivity activity) {
        return new MemoDetailTouchListener(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onPopupTouch(v, event);
    }

}
