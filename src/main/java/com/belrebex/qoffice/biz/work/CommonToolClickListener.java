/*
 * Click listener bound to one CommonToolActivity that hands each click, with its view, to
 * onBackClick; callers obtain it through the static create method.
 */
package com.belrebex.qoffice.biz.work;

import android.view.View;

final class CommonToolClickListener implements View.OnClickListener {
  private final CommonToolActivity activity;

  private CommonToolClickListener(CommonToolActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(CommonToolActivity activity) {
    return new CommonToolClickListener(activity);
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    activity.onBackClick(view);
  }
}
