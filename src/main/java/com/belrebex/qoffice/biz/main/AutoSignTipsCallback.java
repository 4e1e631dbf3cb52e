/*
 * FirstRunGuard callback that, when run, calls showAutoSignTips on the MainActivity it was created
 * with.
 */
package com.belrebex.qoffice.biz.main;

import com.belrebex.core.util.FirstRunGuard;

final class AutoSignTipsCallback implements FirstRunGuard.RunCallback {
  private final MainActivity activity;

  private AutoSignTipsCallback(MainActivity activity) {
    this.activity = activity;
  }

  public static FirstRunGuard.RunCallback create(MainActivity activity) {
    return new AutoSignTipsCallback(activity);
  }

  @Override
  public void onRun() {
    activity.showAutoSignTips();   }
}
