/*
 * Decodes an async getOutUidByMobile reply through DjhZhrdClient's unpack routine and passes the
 * retcode and uid to the subclass's process.
 */
package com.belrebex.protocol.djh;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.model.ResponseNode;

/** 
 * get uid in mobile
 */
public abstract class GetOutUidByMobileCallback implements ResponseCallback {

    protected abstract void process(int retcode, long outUid);

    @Override
    public void __process(ResponseNode __response) {

        LongResult outUid = new LongResult();
        // The value is set only when the reply body decodes; otherwise process gets the fresh
        // LongResult's initial value.
        process(DjhZhrdClient.__unpackGetOutUidByMobile(__response, outUid), outUid.getValue());
    }
}
