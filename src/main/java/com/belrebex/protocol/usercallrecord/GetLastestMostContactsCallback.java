package com.belrebex.protocol.usercallrecord;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import com.belrebex.protocol.phonemeeting.CallUser;

import java.util.ArrayList;

/**
 * Reply of UserCallRecordClient.async_getLastestMostContacts. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetLastestMostContactsCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<CallUser> contacts);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<CallUser> contacts = new ArrayList<CallUser>();
        process(UserCallRecordClient.__unpackGetLastestMostContacts(node, contacts), contacts);
    }
}
