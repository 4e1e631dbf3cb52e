package com.belrebex.protocol.votesrv;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of VoteSrvClient.async_makeASelection. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class MakeASelectionCallback implements ResponseCallback
{
    protected abstract void process(int retcode);

    @Override
    public void __process(ResponseNode node)
    {
        process(VoteSrvClient.__unpackMakeASelection(node));
    }
}
