/*
 * Click listener holding one ManagerWorkActivity; every click is forwarded with its view to
 * onSaveClick. The constructor is private, so instances come from create.
 */
package com.belrebex.qoffice.biz.work;

import android.view.View;

final class ManagerWorkClickListener implements View.OnClickListener {
  private final ManagerWorkActivity activity;

  private ManagerWorkClickListener(ManagerWorkActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ManagerWorkActivity activity) {
    return new ManagerWorkClickListener(activity);
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    activity.onSaveClick(view);
  }
}
