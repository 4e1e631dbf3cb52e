/*
 * Turns the team remind modify call into a Completable source. It holds a TeamRemindManager, the
 * remind key, the new detail and an enabled flag, and on each subscribe it hands the emitter to
 * modTeamRemindDetailNow.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import com.belrebex.protocol.teamremind.TeamRemindDetail;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class TeamRemindSource implements CompletableOnSubscribe {

    private final TeamRemindManager source;
    private final long key;
    private final TeamRemindDetail detail;
    private final boolean enabled;

    private TeamRemindSource(TeamRemindManager source, long key, TeamRemindDetail detail, boolean enabled) {
        this.source = source;
        this.key = key;
        this.detail = detail;
        this.enabled = enabled;
    }

    public static CompletableOnSubscribe create(TeamRemindManager source, long key, TeamRemindDetail detail, boolean enabled) {
        return new TeamRemindSource(source, key, detail, enabled);
    }

    /**
     * Every subscribe passes the same key, detail and enabled flag that were captured at create.
     * The detail is held by reference, so changes made to that object later are seen here.
     */
    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        source.modTeamRemindDetailNow(key, detail, enabled, emitter);
    }
}
