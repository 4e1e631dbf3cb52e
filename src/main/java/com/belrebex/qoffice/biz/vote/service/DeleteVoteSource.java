/*
 * A Completable source for deletion. On each subscription it passes its captured creator flag,
 * vote id and emitter to VoteServiceImpl.requestDeleteVote. The flag chooses between the creator
 * and attender delete calls, and that method then completes or errors the emitter.
 */
package com.belrebex.qoffice.biz.vote.service;

final class DeleteVoteSource implements io.reactivex.CompletableOnSubscribe {
  private final VoteServiceImpl repository;
  private final boolean isCreator;
  private final long voteId;

  private DeleteVoteSource(VoteServiceImpl repository, boolean isCreator, long voteId) {
    this.repository = repository;
    this.isCreator = isCreator;
    this.voteId = voteId;
  }

  public static io.reactivex.CompletableOnSubscribe create(VoteServiceImpl repository,
      boolean isCreator, long voteId) {
    return new DeleteVoteSource(repository, isCreator, voteId);
  }

  @Override public void subscribe(io.reactivex.CompletableEmitter b) throws Exception {
    repository.requestDeleteVote(isCreator, voteId, b);
  }
}
