/*
 * Click listener that passes each click and its view to the held ChooseRoomActivity's
 * onBackClicked; the private constructor leaves create as the only way to build one.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.view.View;

final class ChooseRoomBackClickListener implements View.OnClickListener {
  private final ChooseRoomActivity activity;

  private ChooseRoomBackClickListener(ChooseRoomActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ChooseRoomActivity activity) {
    return new ChooseRoomBackClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackClicked(view);
  }
}
