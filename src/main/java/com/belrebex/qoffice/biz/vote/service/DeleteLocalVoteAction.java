/*
 * A completion action bound to one vote id. When run, it removes that vote from the local database
 * through VoteServiceImpl.deleteLocalVote.
 */
package com.belrebex.qoffice.biz.vote.service;

final class DeleteLocalVoteAction implements io.reactivex.functions.Action {
  private final long voteId;

  private DeleteLocalVoteAction(long voteId) {
    this.voteId = voteId;
  }

  public static io.reactivex.functions.Action create(long voteId) {
    return new DeleteLocalVoteAction(voteId);
  }

  @Override public void run() throws Exception {
    VoteServiceImpl.deleteLocalVote(voteId);
  }
}
