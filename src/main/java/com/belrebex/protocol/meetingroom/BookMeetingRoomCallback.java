/*
 * Follows the same pattern for booking: the error code and the LongResult value, read after
 * MeetingRoomClient's unpack runs, go to process as bid.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class BookMeetingRoomCallback implements ResponseCallback {

  @Override
  public void __process(ResponseNode __node) {
    LongResult result = new LongResult();
    process(MeetingRoomClient.__unpackBookMeetingRoom(__node, result), result.get());
  }

  protected abstract void process(int error, long bid);
}
