/*
 * Unpacks a response node through IosTokenClient into a short holder, then gives the subclass the
 * unpack status and the app type value.
 */
package com.belrebex.protocol.pushcenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.wrapper.ShortWrapper;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetAppTypeCallback implements ResponseCallback {

   @Override
   public void __process(ResponseNode __rsp) {
     ShortWrapper backShort = new ShortWrapper();
    int __ret = IosTokenClient.__unpackGetAppType(__rsp, backShort);
    // The holder is read only after unpacking, and the status is passed on without any check.
    this.process(__ret,backShort.get());
  }

  abstract protected void process(int result, short appType);

}
