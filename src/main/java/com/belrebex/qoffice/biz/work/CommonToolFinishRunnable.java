/*
 * Runnable that finishes the captured CommonToolActivity when run, so the finish can be handed to
 * any code that accepts a Runnable.
 */
package com.belrebex.qoffice.biz.work;

final class CommonToolFinishRunnable implements java.lang.Runnable {
  private final CommonToolActivity activity;

  private CommonToolFinishRunnable(CommonToolActivity activity) {
    this.activity = activity;
  }

  public static java.lang.Runnable create(CommonToolActivity activity) {
    return new CommonToolFinishRunnable(activity);
  }

  @java.lang.Override
  public void run() {
    activity.finish();
  }
}
