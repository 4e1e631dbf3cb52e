/*
 * An Observable source that, on each subscription, asks VoteServiceImpl.fetchVoteList to load
 * votes of its captured type. It emits the raw outline list once and completes, or emits a network
 * or server error.
 */
package com.belrebex.qoffice.biz.vote.service;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class VoteListSource implements ObservableOnSubscribe {
  private final VoteServiceImpl repository;
  private final int type;

  private VoteListSource(VoteServiceImpl repository, int type) {
    this.repository = repository;
    this.type = type;
  }

  public static ObservableOnSubscribe create(VoteServiceImpl repository, int type) {
    return new VoteListSource(repository, type);
  }

  @Override public void subscribe(ObservableEmitter e) throws Exception {
    repository.fetchVoteList(type, e);
  }
}
