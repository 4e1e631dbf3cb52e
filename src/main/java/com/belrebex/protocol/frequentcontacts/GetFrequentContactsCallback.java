package com.belrebex.protocol.frequentcontacts;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.MutableInteger;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of FrequentContactsClient.async_getFrequentContacts. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetFrequentContactsCallback implements ResponseCallback
{
    protected abstract void process(int retcode, int version, ArrayList<String> uids);

    @Override
    public void __process(ResponseNode node)
    {
        MutableInteger version = new MutableInteger();
        ArrayList<String> uids = new ArrayList<String>();
        process(FrequentContactsClient.__unpackGetFrequentContacts(node, version, uids), version.get(), uids);
    }
}
