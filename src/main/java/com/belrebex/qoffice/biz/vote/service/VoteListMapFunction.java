/*
 * A stateless, shared function that turns a raw outline list into VoteVo objects through
 * VoteServiceImpl.convertToVos. In the list stream it runs after caching.
 */
package com.belrebex.qoffice.biz.vote.service;

import java.util.ArrayList;

final class VoteListMapFunction implements io.reactivex.functions.Function {
  private static final VoteListMapFunction INSTANCE = new VoteListMapFunction();

  private VoteListMapFunction() {
  }

  public static io.reactivex.functions.Function getInstance() {
    return INSTANCE;
  }

  @Override public Object apply(Object votes) throws Exception {
    return VoteServiceImpl.convertToVos((ArrayList) votes);
  }
}
