/*
 * Decodes an async getEmailUrl reply through DjhZhrdClient's unpack routine and passes the retcode
 * and the URL string to the subclass's process.
 */
package com.belrebex.protocol.djh;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.result.StringResult;
import com.belrebex.component.aace.model.ResponseNode;

/** 
 * get email url
 */
public abstract class GetEmailUrlCallback implements ResponseCallback {

    protected abstract void process(int retcode, String emailUrl);

    @Override
    public void __process(ResponseNode __response) {

        StringResult emailUrl = new StringResult();
        // The value is set only when the reply body decodes; otherwise process gets whatever the
        // fresh StringResult holds.
        process(DjhZhrdClient.__unpackGetEmailUrl(__response, emailUrl), emailUrl.getValue());
    }
}
