/*
 * Click listener bound to one CommonToolActivity that hands each click, with its view, to
 * onRightTvClick; the private constructor means callers obtain it through create.
 */
package com.belrebex.qoffice.biz.work;

import android.view.View;

final class CommonToolAltClickListener implements View.OnClickListener {
  private final CommonToolActivity activity;

  private CommonToolAltClickListener(CommonToolActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(CommonToolActivity activity) {
    return new CommonToolAltClickListener(activity);
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    activity.onRightTvClick(view);
  }
}
