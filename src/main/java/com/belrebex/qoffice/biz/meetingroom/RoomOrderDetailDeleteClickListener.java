/*
 * Click listener that forwards each click, with the clicked view, to
 * RoomOrderDetailActivity.onBackClick.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.view.View;

final class RoomOrderDetailDeleteClickListener implements View.OnClickListener {
    private final RoomOrderDetailActivity activity;

    private RoomOrderDetailDeleteClickListener(RoomOrderDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static View.OnClickListener create(RoomOrderDetailActivity activity) {
        return new RoomOrderDetailDeleteClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClick(view);
    }
}
