package com.belrebex.protocol.contacts;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of ContactsClient.async_modifyUserEmail. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class ModifyUserEmailCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(ContactsClient.__unpackModifyUserEmail(node));
    }
}
