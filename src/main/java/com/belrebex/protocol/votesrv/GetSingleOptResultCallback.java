package com.belrebex.protocol.votesrv;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of VoteSrvClient.async_getSingleOptResult. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetSingleOptResultCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<VoteUser> users);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<VoteUser> users = new ArrayList<VoteUser>();
        process(VoteSrvClient.__unpackGetSingleOptResult(node, users), users);
    }
}
