/*
 * Runnable that calls ShareActivity.showQrCode; generateQrCode posts it with
 * ThreadUtils.runOnMainThread once a QR bitmap exists.
 */
package com.belrebex.qoffice.biz.setting.activity;

final class ShowQrRunnable implements Runnable {
  private final ShareActivity activity;

  private ShowQrRunnable(ShareActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(ShareActivity activity) {
    return new ShowQrRunnable(activity);
  }

  @Override
  public void run() {
    activity.showQrCode();
  }
}
