package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of IMLoginClient.async_userHasLogin. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class UserHasLoginCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<UserLoginStatus> statuses);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<UserLoginStatus> statuses = new ArrayList<UserLoginStatus>();
        process(IMLoginClient.__unpackUserHasLogin(node, statuses), statuses);
    }
}
