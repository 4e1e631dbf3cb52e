package com.belrebex.protocol.votesrv;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of VoteSrvClient.async_getVoteList. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetVoteListCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<VoteOutline> votes);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<VoteOutline> votes = new ArrayList<VoteOutline>();
        process(VoteSrvClient.__unpackGetVoteList(node, votes), votes);
    }
}
