/*
 * Click listener holding one ManagerWorkActivity; every click is forwarded with its view to
 * onBackClick. The constructor is private, so instances come from create.
 */
package com.belrebex.qoffice.biz.work;

import android.view.View;

final class ManagerWorkAltClickListener implements View.OnClickListener {
  private final ManagerWorkActivity activity;

  private ManagerWorkAltClickListener(ManagerWorkActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ManagerWorkActivity activity) {
    return new ManagerWorkAltClickListener(activity);
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    activity.onBackClick(view);
  }
}
