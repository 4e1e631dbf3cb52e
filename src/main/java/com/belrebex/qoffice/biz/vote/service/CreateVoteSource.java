/*
 * An Observable source for vote creation. On each subscription it passes its captured VoteVo and
 * the emitter to VoteServiceImpl.requestCreateVote, which ends the stream with the response or an
 * error. Subscribing again repeats the server request.
 */
package com.belrebex.qoffice.biz.vote.service;

import com.belrebex.qoffice.biz.vote.model.VoteVo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class CreateVoteSource implements ObservableOnSubscribe {
  private final VoteServiceImpl repository;
  private final VoteVo vote;

  private CreateVoteSource(VoteServiceImpl repository, VoteVo vote) {
    this.repository = repository;
    this.vote = vote;
  }

  public static ObservableOnSubscribe create(VoteServiceImpl repository, VoteVo vote) {
    return new CreateVoteSource(repository, vote);
  }

  @Override public void subscribe(ObservableEmitter e) throws Exception {
    repository.requestCreateVote(vote, e);
  }
}
