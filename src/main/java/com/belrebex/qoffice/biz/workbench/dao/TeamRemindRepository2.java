package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

public interface TeamRemindRepository2 {

    io.reactivex.o<Long> saveTeamRemind(final TeamRemindVo teamRemindVo);

    /**
     * Deletes by id alone, while update, finish and cancel take the full TeamRemindVo.
     */
    io.reactivex.a_2 deleteTeamRemind(final long id);

    io.reactivex.a_2 updateTeamRemind(final TeamRemindVo teamRemindVo);


    io.reactivex.a_2 finishTeamRemind(final TeamRemindVo teamRemindVo);

    /**
     * Takes an explicit status flag, unlike finishTeamRemind, which takes only the reminder.
     */
    io.reactivex.a_2 setTeamRemindDone(final TeamRemindVo teamRemindVo, final boolean status);

    io.reactivex.a_2 cancelTeamRemind(final TeamRemindVo teamRemindVo);

    io.reactivex.o<TeamRemindVo> getTeamRemind(final long serverId);
}
