/*
 * Adapts ChooseRoomAdapter's room-click callback to ChooseRoomActivity: each onRoomClick passes
 * the clicked view, its adapter position and the RoomChoiceVo unchanged to the activity's
 * onChoiceClicked. create hides the private constructor and returns the adapter's own listener
 * type.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.view.View;

import com.belrebex.qoffice.biz.meetingroom.adapter.ChooseRoomAdapter;
import com.belrebex.qoffice.biz.meetingroom.model.RoomChoiceVo;

final class ChooseRoomItemClickBridge implements ChooseRoomAdapter.OnRoomClickListener {
  private final ChooseRoomActivity activity;

  private ChooseRoomItemClickBridge(ChooseRoomActivity activity) {
    this.activity = activity;
  }

  public static ChooseRoomAdapter.OnRoomClickListener create(ChooseRoomActivity activity) {
    return new ChooseRoomItemClickBridge(activity);
  }

  @Override
  public void onRoomClick(View view, int position, RoomChoiceVo item) {
    activity.onChoiceClicked(view, position, item);
  }
}
