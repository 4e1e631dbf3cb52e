package com.belrebex.protocol.contacts;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.ConnectResult;

import java.util.ArrayList;

/**
 * Reply of ContactsClient.async_getUsersSegment. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetUsersSegmentCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<User> users, boolean error);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<User> users = new ArrayList<User>();
        ConnectResult error = new ConnectResult();
        process(ContactsClient.__unpackGetUsersSegment(node, users, error), users, error.getValue());
    }
}
