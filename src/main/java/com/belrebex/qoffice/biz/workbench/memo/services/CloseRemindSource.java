/*
 * Turns the team remind close call into a Completable source. It holds a TeamRemindManager and a
 * remind key, and on each subscribe it hands the emitter to closeTeamRemindNow, so any completion
 * or error signal comes from there.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class CloseRemindSource implements CompletableOnSubscribe {

    private final TeamRemindManager source;
    private final long key;

    private CloseRemindSource(TeamRemindManager source, long key) {
        this.source = source;
        this.key = key;
    }

    public static CompletableOnSubscribe create(TeamRemindManager source, long key) {
        return new CloseRemindSource(source, key);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        source.closeTeamRemindNow(key, emitter);
    }
}
