/*
 * Unpacks a response node through IosTokenClient into a short holder, then gives the subclass the
 * unpack status and the language type value.
 */
package com.belrebex.protocol.pushcenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.wrapper.ShortWrapper;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetLanguageTypeCallback implements ResponseCallback {

   @Override
   public void __process(ResponseNode __rsp) {
     ShortWrapper backShort = new ShortWrapper();
    int __ret = IosTokenClient.__unpackGetLanguageType(__rsp, backShort);
    // The subclass receives the status unchanged and must decide itself whether the short value
    // can be used.
    this.process(__ret,backShort.get());
  }

  abstract protected void process(int result, short languageType);

}
