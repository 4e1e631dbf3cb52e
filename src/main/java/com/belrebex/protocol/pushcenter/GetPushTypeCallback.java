/*
 * Unpacks a response node through IosTokenClient into an integer holder, then gives the subclass
 * the unpack status and the push type value.
 */
package com.belrebex.protocol.pushcenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.wrapper.IntegerWrapper;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetPushTypeCallback implements ResponseCallback {

   @Override
   public void __process(ResponseNode __rsp) {
     IntegerWrapper backInteger = new IntegerWrapper();
    int __ret = IosTokenClient.__unpackGetPushType(__rsp, backInteger);
    // The status returned by the unpack call is passed through unchanged, alongside whatever the
    // holder holds afterwards.
    this.process(__ret,backInteger.get());
  }

  abstract protected void process(int result, int pushType);

}
