/*
 * Runnable that calls RoomDateActivity.finishWithDelete when run, so that step can be scheduled
 * wherever a Runnable is accepted.
 */
package com.belrebex.qoffice.biz.meetingroom;

final class RoomDateRefreshRunnable implements Runnable {
    private final RoomDateActivity activity;

    private RoomDateRefreshRunnable(RoomDateActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(RoomDateActivity activity) {
        return new RoomDateRefreshRunnable(activity);
    }

    @Override
    public void run() {
        activity.finishWithDelete();
    }
}
