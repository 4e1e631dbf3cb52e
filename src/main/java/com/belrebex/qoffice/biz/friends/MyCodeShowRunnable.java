/*
 * Runnable that, when run, passes the content string given to create() to generateQrCode() on the
 * given MyCodeActivity, holding both values until the call runs.
 */
package com.belrebex.qoffice.biz.friends;

final class MyCodeShowRunnable implements Runnable {
  private final MyCodeActivity activity;
  private final String content;

  private MyCodeShowRunnable(MyCodeActivity activity, String content) {
    this.activity = activity;
    this.content = content;
  }

  public static Runnable create(MyCodeActivity activity, String content) {
    return new MyCodeShowRunnable(activity, content);
  }

  @java.lang.Override
  public void run() {
    activity.generateQrCode(content);
  }
}
