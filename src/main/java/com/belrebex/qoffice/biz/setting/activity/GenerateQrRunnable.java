package com.belrebex.qoffice.biz.setting.activity;

import java.lang.invoke.LambdaForm$Hidden;

final class GenerateQrRunnable implements Runnable {
  private final ShareActivity activity;

  private GenerateQrRunnable(ShareActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(ShareActivity activity) {
    return new GenerateQrRunnable(activity);
  }

  @LambdaForm$Hidden
  @Override
  public void run() {
    activity.generateQrCode();
  }
}
