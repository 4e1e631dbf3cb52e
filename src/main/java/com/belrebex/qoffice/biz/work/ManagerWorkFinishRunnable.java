/*
 * Runnable that calls finish on the captured ManagerWorkActivity when run, letting the close be
 * handed to code that accepts a Runnable.
 */
package com.belrebex.qoffice.biz.work;

final class ManagerWorkFinishRunnable implements java.lang.Runnable {
  private final ManagerWorkActivity activity;

  private ManagerWorkFinishRunnable(ManagerWorkActivity activity) {
    this.activity = activity;
  }

  public static java.lang.Runnable create(ManagerWorkActivity activity) {
    return new ManagerWorkFinishRunnable(activity);
  }

  @java.lang.Override
  public void run() {
    activity.finish();
  }
}
