/*
 * Sits in the create stream. It hands the server's create response and the VoteVo captured at
 * construction to VoteServiceImpl.saveCreatedVote, which stores a local row and returns the same
 * response.
 */
package com.belrebex.qoffice.biz.vote.service;

import com.belrebex.qoffice.biz.vote.model.RespCreateVote;
import com.belrebex.qoffice.biz.vote.model.VoteVo;

final class CreateVoteMapFunction implements io.reactivex.functions.Function {
  private final VoteVo vote;

  private CreateVoteMapFunction(VoteVo vote) {
    this.vote = vote;
  }

  public static io.reactivex.functions.Function create(VoteVo vote) {
    return new CreateVoteMapFunction(vote);
  }

  @Override public Object apply(Object response) throws Exception {
    return VoteServiceImpl.saveCreatedVote(vote, (RespCreateVote) response);
  }
}
