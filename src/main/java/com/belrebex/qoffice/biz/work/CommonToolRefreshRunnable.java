/*
 * Runnable whose run calls cancelEdit on the captured CommonToolActivity; it is built through
 * create and keeps a reference to that activity.
 */
package com.belrebex.qoffice.biz.work;

final class CommonToolRefreshRunnable implements java.lang.Runnable {
  private final CommonToolActivity activity;

  private CommonToolRefreshRunnable(CommonToolActivity activity) {
    this.activity = activity;
  }

  public static java.lang.Runnable create(CommonToolActivity activity) {
    return new CommonToolRefreshRunnable(activity);
  }

  @java.lang.Override
  public void run() {
    activity.cancelEdit();
  }
}
