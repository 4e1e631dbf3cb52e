/*
 * Adapts a SingleRankActivity to View.OnClickListener, passing each click and its view to the
 * activity's onEmptyButtonClick; instances are made only through create.
 */
package com.belrebex.pedometer.rank;

import android.view.View;

/**
 * @Lambda
 */
final class SingleRankClickListener implements View.OnClickListener {
    private final SingleRankActivity activity;

    private SingleRankClickListener(SingleRankActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SingleRankActivity activity) {
        return new SingleRankClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onEmptyButtonClick(v);
    }
}
