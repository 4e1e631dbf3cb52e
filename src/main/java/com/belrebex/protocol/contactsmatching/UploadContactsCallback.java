package com.belrebex.protocol.contactsmatching;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of ContactsMatchingClient.async_uploadContacts. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class UploadContactsCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(ContactsMatchingClient.__unpackUploadContacts(node));
    }
}
