/*
 * The three-argument constructor fills voteId, cid and type; createName and data stay null until
 * assigned directly, as do all fields after the empty constructor.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.vote.model.VoteVo;

/**
 * A vote changed or a vote invitation arrived.
 */
public class EventVote {
    public String voteId;
    public String cid;
    public int type;
    public String createName;
    public VoteVo data;

    public EventVote() {
    }

    public EventVote(String voteId, String cid, int type) {
        this.voteId = voteId;
        this.cid = cid;
        this.type = type;
    }
}
