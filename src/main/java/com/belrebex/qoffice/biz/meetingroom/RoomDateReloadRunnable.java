/*
 * Runnable that calls RoomDateActivity.scrollToMiddle when run, so that step can be scheduled
 * wherever a Runnable is accepted.
 */
package com.belrebex.qoffice.biz.meetingroom;

final class RoomDateReloadRunnable implements Runnable {
    private final RoomDateActivity activity;

    private RoomDateReloadRunnable(RoomDateActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(RoomDateActivity activity) {
        return new RoomDateReloadRunnable(activity);
    }

    @Override
    public void run() {
        activity.scrollToMiddle();
    }
}
