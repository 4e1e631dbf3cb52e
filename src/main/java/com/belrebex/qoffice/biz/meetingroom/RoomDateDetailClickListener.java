/*
 * Click listener that forwards each click, with the clicked view, to RoomDateActivity.onBackClick.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.view.View;

final class RoomDateDetailClickListener implements View.OnClickListener {
    private final RoomDateActivity activity;

    private RoomDateDetailClickListener(RoomDateActivity activity) {
        this.activity = activity;
    }

    /**
     * The private constructor makes this factory the single entry point.
     */
    public static View.OnClickListener create(RoomDateActivity activity) {
        return new RoomDateDetailClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClick(view);
    }
}
