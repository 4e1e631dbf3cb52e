/*
 * Serves team schedule data. Membership, conflict checks, schedule edits and remarks are handed
 * straight to the TeamScheduleRepository singleton. The list queries return Observables that may
 * emit a local database snapshot before the remote result. Each emitted list has every day's items
 * re-typed by WorkbenchHelper.updateTimeTypes and then sorted in place by one shared comparator.
 * That comparator reads the currentMember field, which getTeamScheduleList and
 * getTeamScheduleSummary refresh from the member map before they build their streams.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.dao.TeamRemarkRepository;
import com.belrebex.qoffice.biz.workbench.dao.TeamScheduleDataSource;
import com.belrebex.qoffice.biz.workbench.dao.WorkbenchEntityService;
import com.belrebex.qoffice.biz.workbench.memo.services.TeamScheduleRepository;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.ScheduleOrder;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleList;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TeamScheduleProvider implements TeamScheduleDataSource {

    /**
     * Supplies the member list for the type-7 tie-break in compareWorkbench. It is written when a
     * list call is made but read later, when each emission is sorted, and it stays null while no
     * member map is available.
     */
    private TeamMemberDetailVo currentMember ;
    @Override
    public Maybe<ArrayList<MemberVo>> getTeamMembers(TeamMemberDetailVo teamMemberDetailVo) {
        // Delegates to the repository's createTeam with the given detail, and the member list
        // comes back from that call.
        return TeamScheduleRepository.getInstance().createTeam(teamMemberDetailVo);
    }

    @Override
    public Maybe<ConflictInfo> checkScheduleConflict(TeamScheduleVo teamScheduleVo, boolean checkConflict) {
        // Delegates to the repository's addSchedule with the flag, and any ConflictInfo it emits
        // is passed on unchanged.
        return TeamScheduleRepository.getInstance().addSchedule(teamScheduleVo, checkConflict);
    }

    @Override
    public Maybe<ConflictInfo> checkAllConflicts(TeamScheduleVo teamScheduleVo, boolean checkAllConflict) {
        // Delegates to modifySchedule, the same repository call that saveTeamSchedule makes with
        // the flag set to true.
        return TeamScheduleRepository.getInstance().modifySchedule(teamScheduleVo, checkAllConflict);
    }

    @Override
    public void clearCache() {
        // Starts the team sync at once and subscribes with empty callbacks. The caller gets no
        // completion or error signal, and the method returns before the sync ends. The Disposable
        // is not kept.
        TeamScheduleRepository.getInstance().syncTeamDetails()
                .compose(RxTransformers.completableTransformer())
                .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    @Override
    public Map<Long, TeamMemberDetailVo> getMemberDetailMap() {
        // Each call reads the repository's map again, and this class keeps no copy of it.
        return TeamScheduleRepository.getInstance().getTeamMap();
    }

    @Override
    public TeamMemberDetailVo getCurrentMember() {
        Map<Long, TeamMemberDetailVo> map = getMemberDetailMap();
        List<TeamMemberDetailVo> members = null;
        if (map != null) {
            // Copies the values so the first one can be taken, and which member that is follows
            // the map's own iteration order. A null or empty map returns null, which turns off the
            // member-order tie-break.
            members = new ArrayList<>(map.values());
            if (members.size() > 0) {
                return members.get(0);
            }
        }
        return null;
    }

    @Override
    public Observable<TeamScheduleList> getTeamScheduleList(final long orgId, final long dateStart, final long dateEnd) {
        // Refreshed before the streams are built, because the comparator reads this field later,
        // on each emission.
        currentMember = getCurrentMember();
        TeamScheduleRepository remoteRepo = TeamScheduleRepository.getInstance();
        // Built now but subscribed only after the local stream completes, because concat runs its
        // sources one after another.
        Observable<TeamScheduleList> scheduleListObservable =
                remoteRepo.loadSchedules(orgId, dateStart, dateEnd).compose(RxTransformers.observeMainTransformer());
        // Local data is read up to the end of dateEnd's day with isFirstAll 1 and emitted first,
        // then the remote load starts. A subscriber normally receives two sorted lists, and a
        // local error ends the stream before the remote load runs.
        return Observable.concat(loadScheduleData(dateStart, TimeUtils.getDayEndTime(dateEnd), 1, orgId), scheduleListObservable)
                .map(new io.reactivex.functions.Function<TeamScheduleList, TeamScheduleList>() {
                    @Override
                    public TeamScheduleList apply(TeamScheduleList teamScheduleList) throws Exception {
                        return sortSchedules(teamScheduleList);
                    }
                });
    }

    private Observable<TeamScheduleList> loadScheduleData(long startTime, long endTime, int isFirstAll, long orgId) {
        WorkbenchEntityService dbService = DbManager.getInstance().getWorkbenchEntityService();
        TeamRemarkRepository remarkService = DbManager.getInstance().getTeamRemarkRepository();
        // The detail query rounds endTime to its day end once more, while the remark query below
        // uses endTime as it was passed.
        Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> loadDbObservable = dbService.loadDetailMapFiltered(startTime, TimeUtils.getDayEndTime(endTime), isFirstAll, orgId);
        Observable<List<TeamRemarkVo>> remarkObservable = remarkService.findRemarks(startTime, endTime, orgId);
        // zip pairs the emissions of the two sources in order, so a TeamScheduleList is built only
        // when both the detail map and the remark list have produced a value.
        return Observable.zip(loadDbObservable, remarkObservable, new io.reactivex.functions.BiFunction<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, List<TeamRemarkVo>, TeamScheduleList>() {
            @Override
            public TeamScheduleList apply(TreeMap<Long, ArrayList<WorkbenchDetailVo>> longArrayListTreeMap, List<TeamRemarkVo> teamRemarkVos) throws Exception {
                return new TeamScheduleList(longArrayListTreeMap, teamRemarkVos);
            }
        }).compose(RxTransformers.observeMainTransformer());
    }

    @Override
    public Observable<TeamScheduleList> getTeamScheduleSummary(long orgId, long startTime, long endTime) {
        // Refreshed here for the same reason as in getTeamScheduleList, because sortAllSchedules
        // uses the same comparator.
        currentMember = getCurrentMember();
        // Remote data only, so no local snapshot is emitted before it.
        return TeamScheduleRepository.getInstance()
                .loadSchedules(orgId, startTime, endTime)
                .compose(RxTransformers.observeMainTransformer())
                .map(new io.reactivex.functions.Function<TeamScheduleList, TeamScheduleList>() {
                    @Override
                    public TeamScheduleList apply(TeamScheduleList teamScheduleList) throws Exception {
                        return sortAllSchedules(teamScheduleList);
                    }
                });
    }

    /**
     * Re-types and then sorts each day's list in place and returns the same object. Callers
     * therefore receive the instance the source produced, now reordered.
     */
    private TeamScheduleList sortSchedules(TeamScheduleList data) throws Exception {

        for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry : data.getSchedules().entrySet()) {

            WorkbenchHelper.updateTimeTypes(entry.getValue());
            Collections.sort(entry.getValue(), comparator);
        }
        return data;
    }

    /**
     * Does the same steps as sortSchedules. It is kept separate only for the summary stream and
     * does not declare a checked exception.
     */
    private TeamScheduleList sortAllSchedules(TeamScheduleList data) {
        for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry : data.getSchedules().entrySet()) {
            WorkbenchHelper.updateTimeTypes(entry.getValue());
            Collections.sort(entry.getValue(), comparator);
        }
        return data;
    }

    /**
     * Shared by all three sort methods. Its result depends on currentMember at the moment a list
     * is sorted, not when the stream was built.
     */
    private Comparator<WorkbenchDetailVo> comparator = new Comparator<WorkbenchDetailVo>() {
        @Override
        public int compare(WorkbenchDetailVo o1, WorkbenchDetailVo o2) {
            return compareWorkbench(o1, o2);
        }
    };

    /**
     * Orders type-6 items first, then by getSortTime, then by member order for two type-7 items,
     * and last by title. Pairs it cannot separate compare as 0.
     */
    private int compareWorkbench(WorkbenchDetailVo vo1, WorkbenchDetailVo vo2) {

        // Two type-6 items compare equal, and because Collections.sort on a list is stable they
        // keep their input order.
        if (vo1.getWorkbenchType() == 6 && vo2.getWorkbenchType() == 6) {
            return 0;
        } else if (vo1.getWorkbenchType() == 6) { //放到0点
            return -1;
        } else if (vo2.getWorkbenchType() == 6) {
            return 1;
        }

        // Example: a type 3 starting at 1000 and a type 7 with time type 0 starting at 1000 both
        // get key 1001. They tie and move on to the tie-breaks below.
        long time1 = getSortTime(vo1);
        long time2 = getSortTime(vo2);
        if (time1 != time2) {
            return (int) (time1 - time2);
        } else {
            // Used only when both items are type 7 and a current member is known. getScheduleOrder
            // ranks each item against that member's member list.
            if (currentMember != null && vo1.getWorkbenchType() == 7 && vo2.getWorkbenchType() == 7) {
                ScheduleOrder scheduleOrder1 = WorkbenchHelper.getScheduleOrder(vo1, currentMember.getMembers());
                ScheduleOrder scheduleOrder2 = WorkbenchHelper.getScheduleOrder(vo2, currentMember.getMembers());
                if (scheduleOrder1.getFirstOrder() != scheduleOrder2.getFirstOrder()) {
                    return scheduleOrder1.getFirstOrder() - scheduleOrder2.getFirstOrder();
                } else if (!scheduleOrder1.isAllIn()) {
                    return scheduleOrder1.getSecondOrder() - scheduleOrder2.getSecondOrder();
                }
            }

            // A missing title on either side makes the pair equal, so their input order is kept.
            if (vo1.getTitle() == null || vo2.getTitle() == null) {
                return 0;
            }
            return vo1.getTitle().compareTo(vo2.getTitle());
        }

    }

    // Sort key: time type 5 sorts at the day start, 2 at noon, other timed types at the day end
    private long getSortTime(WorkbenchDetailVo workbenchDetailVo) {

        // Type 3 items and type-7 items with time type 0 use start plus one, and other types use
        // remind plus one. The day-start key has no offset. For day start D, a type-5 item keys at
        // D while a type 3 starting at D keys at D+1, so the type-5 item comes first.
        if (workbenchDetailVo.getWorkbenchType() == 3) {
            return workbenchDetailVo.getStartTime() + 1;
        } else if (workbenchDetailVo.getWorkbenchType() == 7) {
            if (workbenchDetailVo.getTimeType() == 0) {
                return workbenchDetailVo.getStartTime() + 1;
            } else if (workbenchDetailVo.getTimeType() == 5) {
                return TimeUtils.getDayStartTime(workbenchDetailVo.getStartTime());
            } else if (workbenchDetailVo.getTimeType() == 2) {
                return WorkbenchHelper.getNoonTime(workbenchDetailVo.getStartTime());
            }
            return TimeUtils.getDayEndTime(workbenchDetailVo.getStartTime());
        } else {
            // Any type other than 3 or 7 is placed by its remind time.
            return workbenchDetailVo.getRemindTime() + 1;
        }
    }

    @Override
    public Observable<TeamScheduleList> getTeamScheduleListByKeyword(long orgId, String keyword, long dateStart, long dateEnd) {

        // Remote only, and here sorting runs before the main-thread transformer. currentMember is
        // not refreshed, so the tie-break uses whatever an earlier list call stored, or is skipped
        // while that value is null.
        return TeamScheduleRepository.getInstance()
                .loadSchedulesByUser(orgId, keyword, dateStart, dateEnd)
                .map(new io.reactivex.functions.Function<TeamScheduleList, TeamScheduleList>() {
                    @Override
                    public TeamScheduleList apply(TeamScheduleList teamScheduleList) throws Exception {
                        return sortByOrder(teamScheduleList);
                    }
                })
                .compose(RxTransformers.observeMainTransformer());
    }

    /**
     * Does the same steps as sortSchedules, applied to the keyword search result.
     */
    private TeamScheduleList sortByOrder(TeamScheduleList data) throws Exception {
        for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry : data.getSchedules().entrySet()) {
            WorkbenchHelper.updateTimeTypes(entry.getValue());
            Collections.sort(entry.getValue(), comparator);
        }
        return data;
    }

    @Override
    public Observable<TeamScheduleVo> getTeamSchedule(long scheduleId) {

        // Both the local copy and the cloud detail go through the main-thread transformer before
        // being passed to Observable.concat.
        Observable<TeamScheduleVo> dbObservable = DbManager.getInstance().getTeamScheduleService().load(scheduleId);
        Observable<TeamScheduleVo> cloudObservable = TeamScheduleRepository.getInstance().loadScheduleDetail(scheduleId);
        // The local copy is emitted first and the cloud detail is subscribed only after it
        // completes. A local error ends the stream before the cloud load starts.
        return Observable.concat(dbObservable.compose(RxTransformers.observeMainTransformer()),
                cloudObservable.compose(RxTransformers.observeMainTransformer())
        );
    }

    @Override
    public Completable saveTeamSchedule(TeamScheduleVo scheduleVo) {

        // Stores the changed schedule even where it clashes with others. modifySchedule answers a
        // clash with a ConflictInfo item, which ends the save with an error, and any other refusal
        // with its error.
        return TeamScheduleRepository.getInstance().modifySchedule(scheduleVo, true)
                .flatMapCompletable(conflictInfo -> Completable.error(new AceException(AceException.UNKNOWN_CODE)));
    }

    @Override
    public Completable deleteTeamSchedule(long scheduleId) {
        // Delegates deletion to the repository by schedule id.
        return TeamScheduleRepository.getInstance().deleteSchedule(scheduleId);
    }

    @Override
    public Completable saveTeamRemark(TeamRemarkVo remarkVo) {
        // Saving a remark is passed to the repository's addRemark.
        return TeamScheduleRepository.getInstance().addRemark(remarkVo);
    }

    @Override
    public Completable deleteTeamRemark(TeamRemarkVo remarkVo) {
        // Deleting a remark is sent through the repository's modifyRemark with the given remark.
        return TeamScheduleRepository.getInstance().modifyRemark(remarkVo);
    }

    @Override
    public Completable removeTeamMember(long scheduleId, long userId) {
        // Removing a member is sent through the repository's deleteRemark with the schedule id and
        // the user id.
        return TeamScheduleRepository.getInstance().deleteRemark(scheduleId, userId);
    }
}
