/*
 * An error callback bound to one vote id. It passes each error from the detail stream to
 * VoteServiceImpl.handleDeleteVoteError, which may delete that vote's local copy.
 */
package com.belrebex.qoffice.biz.vote.service;

final class VoteErrorConsumer implements io.reactivex.functions.Consumer {
  private final long voteId;

  private VoteErrorConsumer(long voteId) {
    this.voteId = voteId;
  }

  public static io.reactivex.functions.Consumer create(long voteId) {
    return new VoteErrorConsumer(voteId);
  }

  @Override public void accept(Object error) throws Exception {
    VoteServiceImpl.handleDeleteVoteError(voteId, (Throwable) error);
  }
}
