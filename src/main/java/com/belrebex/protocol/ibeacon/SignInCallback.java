package com.belrebex.protocol.ibeacon;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.IntResult;

/**
 * Reply of SignInIBeaconClient.async_signIn. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class SignInCallback implements ResponseCallback
{
    protected abstract void process(int retcode, int signResult);

    @Override
    public void __process(ResponseNode node)
    {
        IntResult signResult = new IntResult();
        process(SignInIBeaconClient.__unpackSignIn(node, signResult), signResult.getValue());
    }
}
