/*
 * Unpacks the add-room response through MeetingRoomClient into an error code and a LongResult,
 * then calls process; argument order guarantees result.get() is read after the unpack returns.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.model.ResponseNode;

/**
* @Description 会议室管理
**/
public abstract class AddMeetingRoomCallback implements ResponseCallback {

  @Override
  public void __process(ResponseNode __node) {
    LongResult result = new LongResult();
    process(MeetingRoomClient.__unpackAddMeetingRoom(__node, result), result.get());
  }

  protected abstract void process(int error, long roomId);
}
