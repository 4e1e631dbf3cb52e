package com.belrebex.protocol.votesrv;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.MutableLong;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of VoteSrvClient.async_createNewVote. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CreateNewVoteCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long voteId, long createTime);

    @Override
    public void __process(ResponseNode node)
    {
        MutableLong voteId = new MutableLong();
        MutableLong createTime = new MutableLong();
        process(VoteSrvClient.__unpackCreateNewVote(node, voteId, createTime), voteId.get(), createTime.get());
    }
}
