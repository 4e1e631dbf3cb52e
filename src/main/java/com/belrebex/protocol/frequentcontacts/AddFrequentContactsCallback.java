package com.belrebex.protocol.frequentcontacts;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of FrequentContactsClient.async_addFrequentContacts. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class AddFrequentContactsCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(FrequentContactsClient.__unpackAddFrequentContacts(node));
    }
}
