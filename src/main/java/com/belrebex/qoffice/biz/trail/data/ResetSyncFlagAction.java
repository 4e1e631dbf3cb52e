/*
 * Action run by doOnComplete on the first sync chain in startSync. It calls onSyncComplete to
 * clear the repository's syncing flag, which lets a later startSync run again.
 */
package com.belrebex.qoffice.biz.trail.data;

import io.reactivex.functions.Action;

final class ResetSyncFlagAction implements Action {

    private final TrailRepository repository;

    private ResetSyncFlagAction(TrailRepository repository) {
        this.repository = repository;
    }

    public static Action create(TrailRepository repository) {
        return new ResetSyncFlagAction(repository);
    }

    @Override
    public void run() throws Exception {
        repository.onSyncComplete();
    }
}
