/*
 * Runnable that calls ShareActivity.generateQrCode; ShareActivity.onCreate passes it to submitTask
 * under the task name "code".
 */
package com.belrebex.qoffice.biz.setting.activity;

final class GenerateQrRunnable implements Runnable {
  private final ShareActivity activity;

  private GenerateQrRunnable(ShareActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(ShareActivity activity) {
    return new GenerateQrRunnable(activity);
  }

  @Override
  public void run() {
    activity.generateQrCode();
  }
}
