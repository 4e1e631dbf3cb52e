package com.belrebex.qoffice.biz.vote.data;

import com.belrebex.qoffice.biz.vote.model.RespCreateVote;
import com.belrebex.qoffice.biz.vote.model.VoteMembers;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.vote.model.VoteVo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * The votes of the current user, on the server with a local copy. Nothing runs until subscription.
 */
public interface VoteRepository {

    /**
     * One page of votes starting at the given offset (0 replaces the local copy, any other offset
     * adds to it).
     */
    Observable<List<VoteVo>> loadVoteList(int offset);

    Observable<RespCreateVote> createVote(VoteVo vote);

    /**
     * The creator deletes the vote for everyone; an attendee only leaves it.
     */
    Completable deleteVote(boolean isCreator, long voteId);

    Observable<VoteVo> getVoteDetail(long voteId);

    /**
     * Who chose the given option; -1 asks for all the attendees.
     */
    Observable<List<VoteUser>> getVoteUsers(long voteId, int optionId);

    /**
     * For the creator: who voted and who has not yet.
     */
    Observable<VoteMembers> getVoteMembers(long voteId);

    Completable submitSelection(long voteId, ArrayList<Integer> optionIds);
}
