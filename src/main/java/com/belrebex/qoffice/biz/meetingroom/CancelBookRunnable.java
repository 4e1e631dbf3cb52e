/*
 * Wraps a RoomOrderDetailActivity so that running it calls the activity's cancelBook;
 * onCancelClick hands it to CoreHelper.showTextDialog along with the confirmation text.
 */
package com.belrebex.qoffice.biz.meetingroom;

final class CancelBookRunnable implements Runnable {
  private final RoomOrderDetailActivity activity;

  private CancelBookRunnable(RoomOrderDetailActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(RoomOrderDetailActivity activity) {
    return new CancelBookRunnable(activity);
  }

  @Override
  public void run() {
    activity.cancelBook();
  }
}
