/*
 * Unpacks a response node through IosTokenClient into a ConnectResult, which here holds a boolean,
 * then gives the subclass the unpack status and the sound flag.
 */
package com.belrebex.protocol.pushcenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetSoundTypeCallback implements ResponseCallback {

   @Override
   public void __process(ResponseNode __rsp) {
     ConnectResult backBoolean = new ConnectResult();
    int __ret = IosTokenClient.__unpackGetSoundType(__rsp, backBoolean);
    // ConnectResult.get() supplies the boolean for soundType, and the status is passed through
    // without any check.
    this.process(__ret,backBoolean.get());
  }

  abstract protected void process(int result, boolean soundType);

}
