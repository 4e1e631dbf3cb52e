/*
 * Runnable that calls RoomDateActivity.returnSelectedRoom when run, so that step can be scheduled
 * wherever a Runnable is accepted.
 */
package com.belrebex.qoffice.biz.meetingroom;

final class RoomDateUpdateRunnable implements Runnable {
    private final RoomDateActivity activity;

    private RoomDateUpdateRunnable(RoomDateActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(RoomDateActivity activity) {
        return new RoomDateUpdateRunnable(activity);
    }

    @Override
    public void run() {
        activity.returnSelectedRoom();
    }
}
