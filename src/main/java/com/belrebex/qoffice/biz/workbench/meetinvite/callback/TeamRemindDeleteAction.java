/*
 * Action bound to a remindId; deleteTeamRemind runs it after the server delete completes, and it
 * then calls TeamRemindRepository.removeTeamRemind to delete that id's row.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import io.reactivex.functions.Action;

final class TeamRemindDeleteAction implements Action {

    private final long remindId;

    private TeamRemindDeleteAction(long remindId) {
        this.remindId = remindId;
    }

    public static Action of(long remindId) {
        return new TeamRemindDeleteAction(
                remindId
        );
    }

    @Override
    public void run() throws Exception {
        TeamRemindRepository.removeTeamRemind(
                remindId
        );
    }
}
