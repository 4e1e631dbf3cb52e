/*
 * A stateless, shared consumer that takes a VoteVo from the detail stream and has
 * VoteServiceImpl.updateLocalVoteStatus update that vote's stored status.
 */
package com.belrebex.qoffice.biz.vote.service;

import com.belrebex.qoffice.biz.vote.model.VoteVo;

final class ClearVoteConsumer implements io.reactivex.functions.Consumer {
  private static final ClearVoteConsumer INSTANCE = new ClearVoteConsumer();

  private ClearVoteConsumer() {
  }

  public static io.reactivex.functions.Consumer getInstance() {
    return INSTANCE;
  }

  @Override public void accept(Object vote) throws Exception {
    VoteServiceImpl.updateLocalVoteStatus((VoteVo) vote);
  }
}
