/*
 * Turns the team remind detail fetch into an Observable source. It holds a TeamRemindManager and a
 * remind key, and on each subscribe it hands the emitter to getTeamRemindDetailNow, so every
 * value, completion or error comes from there.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class GetTeamRemindSource implements ObservableOnSubscribe {

    private final TeamRemindManager source;
    private final long key;

    private GetTeamRemindSource(TeamRemindManager source, long key) {
        this.source = source;
        this.key = key;
    }

    public static ObservableOnSubscribe create(TeamRemindManager source, long key) {
        return new GetTeamRemindSource(source, key);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        source.getTeamRemindDetailNow(key, emitter);
    }
}
