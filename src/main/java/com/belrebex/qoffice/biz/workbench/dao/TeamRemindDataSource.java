/*
 * Declares RxJava operations on team reminders. Saving yields a Long and a lookup by server id
 * yields TeamRemindVo, while every deletion, update or status change returns a Completable that
 * signals only completion or an error.
 */
package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

public interface TeamRemindDataSource {

    io.reactivex.Observable<Long> saveTeamRemind(final TeamRemindVo teamRemindVo);

    io.reactivex.Completable deleteTeamRemind(final long id);

    io.reactivex.Completable updateTeamRemind(final TeamRemindVo teamRemindVo);


    io.reactivex.Completable finishTeamRemind(final TeamRemindVo teamRemindVo);

    /**
     * The boolean sets the done state either way.
     */
    io.reactivex.Completable setTeamRemindDone(final TeamRemindVo teamRemindVo, final boolean status);

    io.reactivex.Completable cancelTeamRemind(final TeamRemindVo teamRemindVo);

    io.reactivex.Observable<TeamRemindVo> getTeamRemind(final long serverId);

    /** The main screen's start-up hook; there is nothing to prepare ahead. */
    default void init() {
    }
}
