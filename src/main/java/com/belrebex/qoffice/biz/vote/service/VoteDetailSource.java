/*
 * An Observable source that, on each subscription, has VoteServiceImpl.requestVoteDetail fetch the
 * detail for its captured vote id. It emits the raw VoteDetail, which the detail stream then maps
 * to a VoteVo.
 */
package com.belrebex.qoffice.biz.vote.service;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class VoteDetailSource implements ObservableOnSubscribe {
  private final VoteServiceImpl repository;
  private final long voteId;

  private VoteDetailSource(VoteServiceImpl repository, long voteId) {
    this.repository = repository;
    this.voteId = voteId;
  }

  public static ObservableOnSubscribe create(VoteServiceImpl repository, long voteId) {
    return new VoteDetailSource(repository, voteId);
  }

  @Override public void subscribe(ObservableEmitter e) throws Exception {
    repository.requestVoteDetail(voteId, e);
  }
}
