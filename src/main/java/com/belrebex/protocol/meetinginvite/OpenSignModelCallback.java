/*
 * Unpacks the response through MeetingInviteClient into an error code and a StringResult, then
 * calls process; Java's left-to-right argument order makes result.get() run after the unpack.
 */
package com.belrebex.protocol.meetinginvite;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.result.StringResult;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class OpenSignModelCallback implements ResponseCallback {

  @Override
  public void __process(ResponseNode __node) {
    StringResult result = new StringResult("");
    process(MeetingInviteClient.__unpackOpenSignModel(__node, result), result.get());
  }

  protected abstract void process(int error, String qrString);
}
