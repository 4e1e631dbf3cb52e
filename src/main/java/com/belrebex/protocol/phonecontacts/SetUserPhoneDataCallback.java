package com.belrebex.protocol.phonecontacts;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of PhoneContactsClient.async_setUserPhoneData. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class SetUserPhoneDataCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(PhoneContactsClient.__unpackSetUserPhoneData(node));
    }
}
