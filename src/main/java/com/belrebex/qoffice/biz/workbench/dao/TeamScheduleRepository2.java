package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleList;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

import java.util.ArrayList;
import java.util.Map;

public interface TeamScheduleRepository2 {

    io.reactivex.o<TeamScheduleVo> getTeamSchedule(final long scheduleId);

    /**
     * useOldData is a caller-chosen flag, and checkAllConflicts takes the same two parameters.
     */
    io.reactivex.i<ConflictInfo> checkScheduleConflict(final TeamScheduleVo teamScheduleVo, final boolean useOldData);

    io.reactivex.a_2 saveTeamSchedule(final TeamScheduleVo teamScheduleVo);

    io.reactivex.a_2 deleteTeamSchedule(final long scheduleId);

    /**
     * The range is given by startTime and endTime, plus a startSequence.
     */
    io.reactivex.o<TeamScheduleList> getTeamScheduleList(final long startTime,
                                                          final long endTime,
                                                          final long startSequence);

    /**
     * Synchronous, like getMemberDetailMap and getCurrentMember. These three return without a
     * reactive wrapper.
     */
    void clearCache();

    io.reactivex.o<TeamScheduleList> getTeamScheduleSummary(final long scheduleId,
                                                             final long startTime,
                                                             final long endTime);

    io.reactivex.a_2 saveTeamRemark(TeamRemarkVo teamRemarkVo);

    io.reactivex.a_2 deleteTeamRemark(TeamRemarkVo teamRemarkVo);

    /**
     * The member is identified by team id and uid rather than by a schedule.
     */
    io.reactivex.a_2 removeTeamMember(long teamId, long uid);

    Map<Long, TeamMemberDetailVo> getMemberDetailMap();

    io.reactivex.i<ArrayList<MemberVo>> getTeamMembers(final TeamMemberDetailVo owner);

    io.reactivex.i<ConflictInfo> checkAllConflicts(final TeamScheduleVo teamScheduleVo, final boolean useOldData);

    TeamMemberDetailVo getCurrentMember();

    /**
     * Same time-range parameters as getTeamScheduleList, narrowed by teamId and keyword.
     */
    io.reactivex.o<TeamScheduleList> getTeamScheduleListByKeyword(final long teamId, final String keyword, final long startTime, final long endTime);
}
