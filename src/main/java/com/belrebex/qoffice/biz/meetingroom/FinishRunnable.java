/*
 * Runnable that calls finishWithDeletedBook on the held RoomOrderDetailActivity; onFinishActivity
 * posts it on a Handler so it runs one second later.
 */
package com.belrebex.qoffice.biz.meetingroom;

final class FinishRunnable implements Runnable {
  private final RoomOrderDetailActivity activity;

  private FinishRunnable(RoomOrderDetailActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(RoomOrderDetailActivity activity) {
    return new FinishRunnable(activity);
  }

  @Override
  public void run() {
    activity.finishWithDeletedBook();
  }
}
