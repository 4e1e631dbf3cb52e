/*
 * Runnable that, when run, calls showQrCode() on the MyCodeActivity given to create(), so that
 * call can be posted or scheduled later.
 */
package com.belrebex.qoffice.biz.friends;

final class MyCodeRefreshRunnable implements Runnable {
  private final MyCodeActivity activity;

  private MyCodeRefreshRunnable(MyCodeActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(MyCodeActivity activity) {
    return new MyCodeRefreshRunnable(activity);
  }

  @java.lang.Override
  public void run() {
    activity.showQrCode();
  }
}
