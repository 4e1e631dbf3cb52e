/*
 * Forwards a click to the room choice holder, passing both the view it was created with and the
 * view that was clicked. Instances come only from create, since the constructor is private.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.view.View;

final class RoomChoiceClickListener implements View.OnClickListener {
  private final ChooseRoomAdapter.RoomChoiceViewHolder holder;
  private final View view;

  private RoomChoiceClickListener(ChooseRoomAdapter.RoomChoiceViewHolder holder, View view) {
    this.holder = holder;
    this.view = view;
  }

  @Override public void onClick(View clicked) {
    holder.onItemClick( view, clicked);
  }

  public static View.OnClickListener create(ChooseRoomAdapter.RoomChoiceViewHolder holder,
      View view) {
    return new RoomChoiceClickListener( holder, view);
  }
}
