/*
 * Decodes an async getBannerList reply through DjhZhrdClient's unpack routine and passes the
 * retcode and banner list to the subclass's process.
 */
package com.belrebex.protocol.djh;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/** 
 * get banner infos
 */
public abstract class GetBannerListCallback implements ResponseCallback {

    protected abstract void process(int retcode, ArrayList<BannerInfo> infos);

    @Override
    public void __process(ResponseNode __response) {

        // This list may stay empty, or hold the items read before a decode error.
        ArrayList<BannerInfo> infos = new ArrayList<BannerInfo>();
        process(DjhZhrdClient.__unpackGetBannerList(__response, infos), infos);
    }
}
