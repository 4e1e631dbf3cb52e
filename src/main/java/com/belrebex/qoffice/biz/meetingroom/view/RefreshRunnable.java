/*
 * Wraps a TimeTableView in a Runnable so refresh can post a delayed retry that rebuilds booking
 * state through updateBookings.
 */
package com.belrebex.qoffice.biz.meetingroom.view;

/**
 * 定时更新预定信息
 */
final class RefreshRunnable implements Runnable {

    private final TimeTableView view;

    private RefreshRunnable(TimeTableView view) {
        this.view = view;
    }

    public static Runnable create(TimeTableView view) {
        return new RefreshRunnable(view);
    }

    @Override
    public void run() {
        view.updateBookings();
    }
}
