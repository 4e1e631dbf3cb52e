/*
 * An Observable source that, on each subscription, calls VoteServiceImpl.requestVoteUsers with its
 * captured type and vote id. A type of -1 fetches the attender list; any other value is passed to
 * getSingleOptResult. The mapped user list is emitted once.
 */
package com.belrebex.qoffice.biz.vote.service;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class VoteUsersSource implements ObservableOnSubscribe {
  private final VoteServiceImpl repository;
  private final int type;
  private final long voteId;

  private VoteUsersSource(VoteServiceImpl repository, int type, long voteId) {
    this.repository = repository;
    this.type = type;
    this.voteId = voteId;
  }

  public static ObservableOnSubscribe create(VoteServiceImpl repository, int type, long voteId) {
    return new VoteUsersSource(repository, type, voteId);
  }

  @Override public void subscribe(ObservableEmitter e) throws Exception {
    repository.requestVoteUsers(type, voteId, e);
  }
}
