package com.belrebex.protocol.votesrv;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of VoteSrvClient.async_getVoteInfo. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetVoteInfoCallback implements ResponseCallback
{
    protected abstract void process(int retcode, VoteDetail detail);

    @Override
    public void __process(ResponseNode node)
    {
        VoteDetail detail = new VoteDetail();
        process(VoteSrvClient.__unpackGetVoteInfo(node, detail), detail);
    }
}
