/*
 * Adapts TrailRepository.onSyncError to an RxJava Action, so each run of the action calls it on
 * the stored repository.
 */
package com.belrebex.qoffice.biz.trail.data;

final class SyncErrorAction implements io.reactivex.functions.Action {
  private final TrailRepository repository;

  private SyncErrorAction(TrailRepository repository) {
    this.repository = repository;
  }

  public static io.reactivex.functions.Action create(TrailRepository repository) {
    return new SyncErrorAction(repository);
  }

  @Override
  public void run() throws Exception {
    repository.onSyncError();
  }
}
