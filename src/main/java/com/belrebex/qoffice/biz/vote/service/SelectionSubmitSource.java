/*
 * A Completable source that, on each subscription, passes a vote id, the selected options and the
 * emitter to VoteServiceImpl.requestSubmitSelection. The list is kept by reference, so the
 * contents it holds when a subscription happens are what get sent to the server.
 */
package com.belrebex.qoffice.biz.vote.service;

import java.util.ArrayList;

final class SelectionSubmitSource implements io.reactivex.CompletableOnSubscribe {
  private final VoteServiceImpl repository;
  private final long voteId;
  private final ArrayList selectedOptions;

  private SelectionSubmitSource(VoteServiceImpl repository, long voteId, ArrayList selectedOptions) {
    this.repository = repository;
    this.voteId = voteId;
    this.selectedOptions = selectedOptions;
  }

  public static io.reactivex.CompletableOnSubscribe create(VoteServiceImpl repository, long voteId,
      ArrayList selectedOptions) {
    return new SelectionSubmitSource(repository, voteId, selectedOptions);
  }

  @Override public void subscribe(io.reactivex.CompletableEmitter b) throws Exception {
    repository.requestSubmitSelection(voteId, selectedOptions, b);
  }
}
