/*
 * Click listener that forwards every click, with the clicked view, to the captured
 * AddWorkActivity's onBackClick; other classes get instances only through create.
 */
package com.belrebex.qoffice.biz.work;

import android.view.View;

final class AddWorkClickListener implements View.OnClickListener {
  private final AddWorkActivity activity;

  private AddWorkClickListener(AddWorkActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AddWorkActivity activity) {
    return new AddWorkClickListener(activity);
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    activity.onBackClick(view);
  }
}
