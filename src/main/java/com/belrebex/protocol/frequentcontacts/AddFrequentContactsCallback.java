package com.belrebex.protocol.frequentcontacts;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of FrequentContactsClient.async_addFrequentContacts: the status and the values are handed to process, whatever the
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
