/*
 * Passes the error code that MeetingInviteClient unpacks from the sign-by-code response straight
 * to the subclass's process.
 */
package com.belrebex.protocol.meetinginvite;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class SignMeetingInviteByCodeCallback implements ResponseCallback {

  @Override
  public void __process(ResponseNode __node) {
    process(MeetingInviteClient.__unpackSignMeetingInviteByCode(__node));
  }

  protected abstract void process(int error);
}
