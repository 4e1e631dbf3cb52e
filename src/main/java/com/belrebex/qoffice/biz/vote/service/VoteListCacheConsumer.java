/*
 * A side-effect consumer that passes each fetched list of vote outlines, along with the type fixed
 * at construction, to VoteServiceImpl.cacheVoteList, which refreshes or appends local rows.
 */
package com.belrebex.qoffice.biz.vote.service;

import java.util.ArrayList;

final class VoteListCacheConsumer implements io.reactivex.functions.Consumer {
  private final int type;

  private VoteListCacheConsumer(int type) {
    this.type = type;
  }

  public static io.reactivex.functions.Consumer create(int type) {
    return new VoteListCacheConsumer(type);
  }

  @Override public void accept(Object votes) throws Exception {
    VoteServiceImpl.cacheVoteList(type, (ArrayList) votes);
  }
}
