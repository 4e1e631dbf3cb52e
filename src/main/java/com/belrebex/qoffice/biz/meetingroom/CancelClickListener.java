/*
 * Click listener that passes each click, with its view, to RoomOrderDetailActivity.onCancelClick;
 * bindListeners attaches it to the cancel-order text view.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
  private final RoomOrderDetailActivity activity;

  private CancelClickListener(RoomOrderDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(RoomOrderDetailActivity activity) {
    return new CancelClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onCancelClick(view);
  }
}
