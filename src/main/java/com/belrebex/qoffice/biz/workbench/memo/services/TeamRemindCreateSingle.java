/*
 * Observable source behind TeamRemindManager.createTeamRemind. Each subscription calls
 * createTeamRemindNow with the stored detail and the emitter. The new team remind's id, or an
 * AceException, comes back through that emitter.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import com.belrebex.protocol.teamremind.TeamRemindDetail;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class TeamRemindCreateSingle implements ObservableOnSubscribe {
    private final TeamRemindManager manager;
    private final TeamRemindDetail detail;

    private TeamRemindCreateSingle(TeamRemindManager manager, TeamRemindDetail detail) {
        this.manager = manager;
        this.detail = detail;
    }

    public static ObservableOnSubscribe create(TeamRemindManager manager, TeamRemindDetail detail) {
        return new TeamRemindCreateSingle(manager, detail);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        try {
            manager.createTeamRemindNow(detail, emitter);
        } catch (Throwable thrown) {
            // rethrow never returns. RxJava's create operator delivers the original throwable to
            // onError.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
