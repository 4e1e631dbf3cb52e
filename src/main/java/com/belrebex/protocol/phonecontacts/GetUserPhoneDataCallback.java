package com.belrebex.protocol.phonecontacts;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of PhoneContactsClient.async_getUserPhoneData. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetUserPhoneDataCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<UserPhoneInfo> phoneData);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<UserPhoneInfo> phoneData = new ArrayList<UserPhoneInfo>();
        process(PhoneContactsClient.__unpackGetUserPhoneData(node, phoneData), phoneData);
    }
}
