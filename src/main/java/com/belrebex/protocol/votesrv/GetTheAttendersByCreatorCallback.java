package com.belrebex.protocol.votesrv;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of VoteSrvClient.async_getTheAttendersByCreator. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetTheAttendersByCreatorCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<VoteUser> votedUsers, ArrayList<VoteUser> notVotedUsers);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<VoteUser> votedUsers = new ArrayList<VoteUser>();
        ArrayList<VoteUser> notVotedUsers = new ArrayList<VoteUser>();
        process(VoteSrvClient.__unpackGetTheAttendersByCreator(node, votedUsers, notVotedUsers), votedUsers, notVotedUsers);
    }
}
