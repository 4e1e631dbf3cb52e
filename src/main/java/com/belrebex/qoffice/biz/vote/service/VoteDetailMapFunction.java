/*
 * A stateless, shared function that turns a protocol VoteDetail into a VoteVo through
 * VoteServiceImpl.convertDetail. In the detail stream it runs before the local status update and
 * the error handling.
 */
package com.belrebex.qoffice.biz.vote.service;

import com.belrebex.protocol.votesrv.VoteDetail;

final class VoteDetailMapFunction implements io.reactivex.functions.Function {
  private static final VoteDetailMapFunction INSTANCE = new VoteDetailMapFunction();

  private VoteDetailMapFunction() {
  }

  public static io.reactivex.functions.Function getInstance() {
    return INSTANCE;
  }

  @Override public Object apply(Object detail) throws Exception {
    return VoteServiceImpl.convertDetail((VoteDetail) detail);
  }
}
