/*
 * Relays a TimeTableView selection to RoomDateActivity.onTimeSelected, passing the view and the
 * start and end values through unchanged, so the activity alone interprets the selected range.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.view.View;

import com.belrebex.qoffice.biz.meetingroom.view.TimeTableView;

final class RoomDateTimeTableListener implements TimeTableView.OnTimeSelectListener {
    private final RoomDateActivity activity;

    private RoomDateTimeTableListener(RoomDateActivity activity) {
        this.activity = activity;
    }

    public static TimeTableView.OnTimeSelectListener create(RoomDateActivity activity) {
        return new RoomDateTimeTableListener(activity);
    }

    @Override
    public void onTimeSelected(View view, long start, long end) {
        activity.onTimeSelected(view, start, end);
    }
}
