/*
 * Click listener that forwards each click, with the clicked view, to
 * RoomDateActivity.onTodayClick.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.view.View;

final class RoomDateFilterClickListener implements View.OnClickListener {
    private final RoomDateActivity activity;

    private RoomDateFilterClickListener(RoomDateActivity activity) {
        this.activity = activity;
    }

    /**
     * The private constructor makes this factory the single entry point.
     */
    public static View.OnClickListener create(RoomDateActivity activity) {
        return new RoomDateFilterClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onTodayClick(view);
    }
}
