/*
 * Turns the team remind delete call into a Completable source. It holds a TeamRemindManager and a
 * remind key, and on each subscribe it hands the emitter to delTeamRemindNow, so any completion or
 * error signal comes from there.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class DeleteRemindSource implements CompletableOnSubscribe {

    private final TeamRemindManager source;
    private final long key;

    private DeleteRemindSource(TeamRemindManager source, long key) {
        this.source = source;
        this.key = key;
    }

    public static CompletableOnSubscribe create(TeamRemindManager source, long key) {
        return new DeleteRemindSource(source, key);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        source.delTeamRemindNow(key, emitter);
    }
}
