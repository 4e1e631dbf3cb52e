/*
 * Runnable that calls returnSelection on the held ChooseRoomActivity when run; the private
 * constructor leaves create as the only way to build one.
 */
package com.belrebex.qoffice.biz.meetingroom;

final class ChooseRoomFinishRunnable implements Runnable {
  private final ChooseRoomActivity activity;

  private ChooseRoomFinishRunnable(ChooseRoomActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(ChooseRoomActivity activity) {
    return new ChooseRoomFinishRunnable(activity);
  }

  @Override
  public void run() {
    activity.returnSelection();
  }
}
