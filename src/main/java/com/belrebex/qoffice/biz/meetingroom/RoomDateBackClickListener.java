/*
 * Click listener that forwards each click, with the clicked view, to
 * RoomDateActivity.onPreWeekClick.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.view.View;

final class RoomDateBackClickListener implements View.OnClickListener {
    private final RoomDateActivity activity;

    private RoomDateBackClickListener(RoomDateActivity activity) {
        this.activity = activity;
    }

    /**
     * The private constructor makes this factory the single entry point.
     */
    public static View.OnClickListener create(RoomDateActivity activity) {
        return new RoomDateBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onPreWeekClick(view);
    }
}
