/*
 * Passes each click and its view to RoomOrderDetailActivity.onInviteClick; bindListeners installs
 * it on the send-meeting text view, so a tap opens the meeting creation screen.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.view.View;

final class InviteClickListener implements View.OnClickListener {
  private final RoomOrderDetailActivity activity;

  private InviteClickListener(RoomOrderDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(RoomOrderDetailActivity activity) {
    return new InviteClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onInviteClick(view);
  }
}
