/*
 * Declares the data operations for team schedules: loading one schedule, time-bounded lists, a
 * summary and a keyword search, saving and deleting schedules and remarks, removing members and
 * checking conflicts. Conflict checks and member lists return Maybe, which may complete with no
 * value. The list calls emit TeamScheduleList through Observable. clearCache, getMemberDetailMap
 * and getCurrentMember return directly, with no RxJava type.
 */
package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleList;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

import java.util.ArrayList;
import java.util.Map;

public interface TeamScheduleDataSource {

    io.reactivex.Observable<TeamScheduleVo> getTeamSchedule(final long scheduleId);

    /**
     * useOldData travels with the schedule, and checkAllConflicts takes the same pair.
     */
    io.reactivex.Maybe<ConflictInfo> checkScheduleConflict(final TeamScheduleVo teamScheduleVo, final boolean useOldData);

    io.reactivex.Completable saveTeamSchedule(final TeamScheduleVo teamScheduleVo);

    io.reactivex.Completable deleteTeamSchedule(final long scheduleId);

    io.reactivex.Observable<TeamScheduleList> getTeamScheduleList(final long startTime,
                                                          final long endTime,
                                                          final long startSequence);

    void clearCache();

    io.reactivex.Observable<TeamScheduleList> getTeamScheduleSummary(final long scheduleId,
                                                             final long startTime,
                                                             final long endTime);

    io.reactivex.Completable saveTeamRemark(TeamRemarkVo teamRemarkVo);

    io.reactivex.Completable deleteTeamRemark(TeamRemarkVo teamRemarkVo);

    io.reactivex.Completable removeTeamMember(long teamId, long uid);

    Map<Long, TeamMemberDetailVo> getMemberDetailMap();

    /**
     * Takes the owner's TeamMemberDetailVo instead of an id.
     */
    io.reactivex.Maybe<ArrayList<MemberVo>> getTeamMembers(final TeamMemberDetailVo owner);

    io.reactivex.Maybe<ConflictInfo> checkAllConflicts(final TeamScheduleVo teamScheduleVo, final boolean useOldData);

    TeamMemberDetailVo getCurrentMember();

    /**
     * Scoped by team id and keyword, and unlike getTeamScheduleList it takes no startSequence.
     */
    io.reactivex.Observable<TeamScheduleList> getTeamScheduleListByKeyword(final long teamId, final String keyword, final long startTime, final long endTime);
}
