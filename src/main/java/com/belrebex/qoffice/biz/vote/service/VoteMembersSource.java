/*
 * An Observable source that, on each subscription, asks VoteServiceImpl.requestVoteMembers for its
 * captured vote id. That method emits one VoteMembers holding the voted and not-voted users, or an
 * error.
 */
package com.belrebex.qoffice.biz.vote.service;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class VoteMembersSource implements ObservableOnSubscribe {
  private final VoteServiceImpl repository;
  private final long voteId;

  private VoteMembersSource(VoteServiceImpl repository, long voteId) {
    this.repository = repository;
    this.voteId = voteId;
  }

  public static ObservableOnSubscribe create(VoteServiceImpl repository, long voteId) {
    return new VoteMembersSource(repository, voteId);
  }

  @Override public void subscribe(ObservableEmitter e) throws Exception {
    repository.requestVoteMembers(voteId, e);
  }
}
