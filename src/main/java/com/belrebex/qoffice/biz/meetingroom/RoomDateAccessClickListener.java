/*
 * Click listener that forwards each click on its view to RoomDateActivity.onNextWeekClick, passing
 * the clicked view along.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.view.View;

final class RoomDateAccessClickListener implements View.OnClickListener {
    private final RoomDateActivity activity;

    private RoomDateAccessClickListener(RoomDateActivity activity) {
        this.activity = activity;
    }

    /**
     * This is the only way to create one, as the constructor is private.
     */
    public static View.OnClickListener create(RoomDateActivity activity) {
        return new RoomDateAccessClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onNextWeekClick(view);
    }
}
