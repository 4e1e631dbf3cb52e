package com.belrebex.qoffice.biz.vote.model;

import java.util.List;

/**
 * The attendees of a vote as its creator sees them: those who voted and those who have not yet.
 */
public class VoteMembers {
    public List<VoteUser> voted;
    public List<VoteUser> notVoted;
}
