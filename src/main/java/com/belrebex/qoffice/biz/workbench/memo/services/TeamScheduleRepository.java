/*
 * Serves team schedules, teams and remarks from the server while keeping local copies in step.
 * Every reactive public method except deleteSchedule wraps an OnSubscribe object that, on each
 * subscription, calls back into the matching package-private ...Remote method with the emitter.
 * Each Remote method runs only when isThereInternetConnection returns true, otherwise it sends
 * nothing to the emitter. It then calls TeamScheduleClient and treats result 0 as success and any
 * other code as an AceException, unless conflict users or a member list come back. On success it
 * updates local state first, either the database through DbManager or the team map held as JSON
 * under the team_list_MAP preference, and signals afterwards. loadSchedules is the exception,
 * because it emits before writing, and loadSchedulesByUser writes nothing.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.component.aace.model.MutableLong;
import com.belrebex.component.util.JsonUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.TeamScheduleEntity;
import com.belrebex.core.eventbus.EventGetTeamDetail;
import com.belrebex.core.eventbus.EventWorkbenchRead;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.protocol.remindstruct.TeamScheduleUser;
import com.belrebex.protocol.remindstruct.WorkBenchDetail;
import com.belrebex.protocol.teamschedule.TeamDataDetail;
import com.belrebex.protocol.teamschedule.TeamRemarkDetail;
import com.belrebex.protocol.teamschedule.TeamScheduleClient;
import com.belrebex.protocol.teamschedule.TeamScheduleInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.dao.TeamRemarkRepository;
import com.belrebex.qoffice.biz.workbench.dao.WorkbenchEntityService;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleList;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.belrebex.uban.UrlConfig;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TeamScheduleRepository extends NetworkChecker {

    private static TeamScheduleRepository instance;

    private TeamScheduleRepository() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TeamScheduleRepository getInstance() {
        if (instance == null) {
            instance = new TeamScheduleRepository();
        }

        return instance;
    }

    /**
     * Success carries the members the server listed, completion means the team was created and
     * cached, and an error carries the result code.
     */
    public io.reactivex.Maybe<ArrayList<MemberVo>> createTeam(final TeamMemberDetailVo teamMemberDetailVo) {
        return io.reactivex.Maybe.create(CreateTeamOnSubscribe.of(this, teamMemberDetailVo));
    }

    void createTeamRemote(TeamMemberDetailVo teamMemberDetailVo,
                          io.reactivex.MaybeEmitter e) throws Exception {
        if (isThereInternetConnection()) {
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            MutableLong id = new MutableLong();
            ArrayList<TeamScheduleUser> teamScheduleUserList = new ArrayList<>();
            // The team data goes up with the current org id and UrlConfig.appCode. Afterwards id
            // and teamScheduleUserList are read back as out-parameters.
            int result = TeamScheduleClient.get().createTeam(WorkbenchMapper.INSTANCE.toTeamDataDetail(teamMemberDetailVo),
                    orgId, UrlConfig.appCode, id, teamScheduleUserList);
            // A non-empty user list wins over the result code: it is emitted as success even when
            // result is 0, and in that case no team id is stored or cached.
            if (teamScheduleUserList != null && teamScheduleUserList.size() > 0) {
                e.onSuccess(WorkbenchMapper.INSTANCE.toMemberVos(teamScheduleUserList));
            } else {
                if (result == 0) {
                    // The caller's vo is mutated to carry the server id before caching, because
                    // cacheTeamDetail keys the map by getTeamId.
                    teamMemberDetailVo.setTeamId(id.get());
                    cacheTeamDetail(teamMemberDetailVo);
                    e.onComplete();
                } else {
                    e.onError(new AceException(result));
                }
            }
        }
    }

    /**
     * The Maybe carries ConflictInfo only when the server refused the add and named conflicting
     * users.
     */
    public io.reactivex.Maybe<ConflictInfo> addSchedule(final TeamScheduleVo teamScheduleVo, final boolean allowConflict) {
        return io.reactivex.Maybe.create(AddScheduleOnSubscribe.of(this, teamScheduleVo, allowConflict));
    }

    final void addScheduleRemote(TeamScheduleVo teamScheduleVo, boolean allowConflict,
                                 io.reactivex.MaybeEmitter e) throws Exception {
        if (isThereInternetConnection()) {
            MutableLong id = new MutableLong();
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            ConflictInfo conflictInfo = new ConflictInfo();
            // After the call, id holds the new schedule id and conflictInfo holds any conflicting
            // users.
            int result = TeamScheduleClient.get().addTeamSchedule(
                    WorkbenchMapper.INSTANCE.toTeamScheduleDetail(teamScheduleVo),
                    allowConflict, orgId, UrlConfig.appCode, id, conflictInfo);
            if (result == 0) {
                // setScheduleId mutates the caller's TeamScheduleVo, so both the saved entity and
                // the caller see the server id.
                teamScheduleVo.setScheduleId(id.get());
                TeamScheduleEntity entity = WorkbenchMapper.INSTANCE.scheduleVo2Db(teamScheduleVo);
                DbManager.getInstance().getTeamScheduleManager().save(entity);
                // Completion without a value means the schedule was added, because success is kept
                // for conflicts.
                e.onComplete();
            } else {
                // A failed add that names users becomes onSuccess(conflictInfo), so subscribers
                // can tell a conflict from other failures. A failed add with an empty user list
                // becomes onError.
                if (!conflictInfo.getUserList().isEmpty()) {
                    e.onSuccess(conflictInfo);
                } else {
                    e.onError(new AceException(result));
                }
            }
        }
    }

    public io.reactivex.Maybe<ConflictInfo> modifySchedule(TeamScheduleVo teamScheduleVo,
                                                       final boolean allowConflict) {
        return io.reactivex.Maybe.create(ModifyScheduleOnSubscribe.of(this, teamScheduleVo, allowConflict));
    }

    void modifyScheduleRemote(TeamScheduleVo teamScheduleVo, boolean allowConflict,
                              io.reactivex.MaybeEmitter e) throws Exception {
        if (isThereInternetConnection()) {
            ConflictInfo conflictInfo = new ConflictInfo();
            // The modifier sent to the server is the signed-in user, built from AccountManager's
            // name and uid, not taken from the schedule.
            MemberVo memberVo = new MemberVo();
            memberVo.setName(AccountManager.getInstance().getUserName());
            memberVo.setUid(AccountManager.getInstance().getUid());
            // Unlike addTeamSchedule, this call sends no org id or app code and reads back no id,
            // so the schedule keeps the id it already holds.
            int result = TeamScheduleClient.get().modTeamSchedule(
                    WorkbenchMapper.INSTANCE.toTeamScheduleUser(memberVo),
                    WorkbenchMapper.INSTANCE.toTeamScheduleDetail(teamScheduleVo),
                    allowConflict,
                    conflictInfo);
            if (result == 0) {
                TeamScheduleEntity entity = WorkbenchMapper.INSTANCE.scheduleVo2Db(teamScheduleVo);
                // Uses upsert where addScheduleRemote uses save. Conflicts are handled the same
                // way as there.
                DbManager.getInstance().getTeamScheduleManager().upsert(entity);
                e.onComplete();
            } else {
                if (!conflictInfo.getUserList().isEmpty()) {
                    e.onSuccess(conflictInfo);
                } else {
                    e.onError(new AceException(result));
                }
            }
        }
    }

    /**
     * Completes once the team cache has been replaced and EventGetTeamDetail has been posted.
     */
    public io.reactivex.Completable syncTeamDetails() {
        return io.reactivex.Completable.create(SyncTeamDetailsOnSubscribe.of(this));
    }

    void syncTeamDetailsRemote(io.reactivex.CompletableEmitter e) throws Exception {
        if (isThereInternetConnection()) {
            ArrayList<TeamDataDetail> teamDataDetails = new ArrayList<>();
            int result = TeamScheduleClient.get().getTeamDetails(teamDataDetails);
            if (result == 0) {
                // The server's list replaces the whole cached team map, so teams missing from the
                // response are dropped from the cache.
                cacheTeamDetails(WorkbenchMapper.INSTANCE.toTeamMemberDetailVos(teamDataDetails));
                // Posted after the cache write, so listeners that call getTeamMap read the new
                // data.
                EventBus.getDefault().post(new EventGetTeamDetail());
                e.onComplete();
            } else {
                // For result 1003 the cached team map is also cleared before the error is sent,
                // while other codes leave the cache as it is.
                if (result == 1003) {
                    PrefsStore.getInstance().remove("team_list_MAP");
                }
                e.onError(new AceException(result));
            }
        }
    }

    /**
     * getTeamMap returns an empty map when nothing is stored. The result is therefore null both
     * when no map is cached and when teamId has no entry.
     */
    public TeamMemberDetailVo getTeamDetail(long teamId) {
        TeamMemberDetailVo teamMemberDetailVo = null;
        Map<Long, TeamMemberDetailVo> teamMap = getTeamMap();
        if (teamMap != null) {
            teamMemberDetailVo = teamMap.get(teamId);
        }
        return teamMemberDetailVo;
    }

    /**
     * Rebuilds the cache from the JSON stored under team_list_MAP. The TypeToken keeps the generic
     * types, so Gson turns object keys such as "12" back into the Long 12 and builds
     * TeamMemberDetailVo values. Missing or empty JSON yields a new empty HashMap. Every call
     * builds a fresh map, so changes to it reach the store only when written back.
     */
    public Map<Long, TeamMemberDetailVo> getTeamMap() {
        String json;
        Map<Long, TeamMemberDetailVo> map = new HashMap<>();
        json = PrefsStore.getInstance().getString("team_list_MAP");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<Long, TeamMemberDetailVo>>() {
            }.getType();
            map = gson.fromJson(json, type);
        }
        return map;
    }

    /**
     * Read-modify-write of the whole cached map: an entry with the same team id is replaced and
     * the others are kept. For example, a cache holding teams 1 and 2 plus a vo with id 2 stores
     * team 1 and the new team 2.
     */
    private void cacheTeamDetail(TeamMemberDetailVo teamDetailVo) {
        Map<Long, TeamMemberDetailVo> map = getTeamMap();
        map.put(teamDetailVo.getTeamId(), teamDetailVo);
        PrefsStore.getInstance().putString("team_list_MAP", JsonUtil.toJson(map));
    }

    /**
     * Builds the cache from scratch; when team ids repeat, the last vo in list order wins. A null
     * or empty list removes the key, so getTeamMap afterwards returns an empty map.
     */
    private void cacheTeamDetails(ArrayList<TeamMemberDetailVo> teamDetailVos) {
        Map<Long, TeamMemberDetailVo> map = new HashMap<>();
        if (teamDetailVos != null && teamDetailVos.size() > 0) {
            for (TeamMemberDetailVo vo : teamDetailVos) {
                map.put(vo.getTeamId(), vo);
            }
            PrefsStore.getInstance().putString("team_list_MAP", JsonUtil.toJson(map));
        } else {
            PrefsStore.getInstance().remove("team_list_MAP");
        }
    }

    /**
     * Each subscription repeats the server query, the emission and the local replacement.
     */
    public io.reactivex.Observable<TeamScheduleList> loadSchedules(final long teamId, final long startTime, final long endTime) {
        return io.reactivex.Observable.create(LoadSchedulesOnSubscribe.of(this, teamId, startTime, endTime));
    }

    void loadSchedulesRemote(long teamId, long startTime, long endTime,
                             io.reactivex.ObservableEmitter e) throws Exception {
        if (isThereInternetConnection()) {
            // The TreeMap keeps the server's Long keys in ascending order, and voMap below mirrors
            // those keys.
            TreeMap<Long, ArrayList<WorkBenchDetail>> scheduleMap = new TreeMap<>();
            ArrayList<TeamRemarkDetail> remarkDetails = new ArrayList<>();
            int result = TeamScheduleClient.get().getSchedules(teamId, startTime, endTime,
                    scheduleMap, remarkDetails);
            if (result == 0) {
                // Unsupported entries are pruned before mapping, so they reach neither the emitted
                // data nor the database.
                WorkbenchHelper.removeUnsupportedTypes(scheduleMap);
                WorkbenchMapper mapper = WorkbenchMapper.INSTANCE;
                ArrayList entities = new ArrayList<>();
                TreeMap voMap = new TreeMap<>();
                // Each key's details become a vo list in voMap, and every vo is also added to one
                // flat entities list used for the database write.
                for (Map.Entry<Long, ArrayList<WorkBenchDetail>> entry : scheduleMap.entrySet()) {
                    ArrayList vos = mapper.aceToVos(entry.getValue());
                    voMap.put(entry.getKey(), vos);
                    entities.addAll(vos);
                }

                List<TeamRemarkVo> remarkVos = mapper.remarkAcesToVos(remarkDetails);

                TeamScheduleList data = new TeamScheduleList(voMap, remarkVos);
                // Emitted before the local writes, so subscribers receive the data even if a write
                // fails. Such a failure then ends the stream with onError instead of onComplete.
                e.onNext(data);

                // save data
                WorkbenchEntityService entityService = DbManager.getInstance().getWorkbenchEntityService();
                // delete old entities
                entityService.deleteEntities(startTime, TimeUtils.toDayEnd(endTime), 1);
                // Old entities from startTime to TimeUtils.toDayEnd(endTime) are deleted before
                // the new ones are written, both with the same argument 1, so the range holds only
                // what this query returned.
                entityService.updateLargeType(mapper.voToDbs(entities), 1);

                TeamRemarkRepository remarkRepository = DbManager.getInstance().getTeamRemarkRepository();
                // delete old remarks
                remarkRepository.deleteByTarget(startTime, TimeUtils.toDayEnd(endTime), teamId);
                // Remarks are replaced the same way, deleted by range and teamId and then saved.
                // onComplete comes only after both replacements.
                remarkRepository.saveAll(mapper.remarkVosToEntities(remarkVos));
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }

    public io.reactivex.Observable<TeamScheduleList> loadSchedulesByUser(long teamId, String uid,
                                                                long startTime, long endTime) {
        return io.reactivex.Observable.create(LoadSchedulesByUserOnSubscribe.of(this, teamId, uid, startTime, endTime));
    }

    final void loadSchedulesByUserRemote(long teamId, String uid, long startTime, long endTime,
                                         io.reactivex.ObservableEmitter e) throws Exception {
        if (isThereInternetConnection()) {
            TreeMap<Long, ArrayList<WorkBenchDetail>> scheduleMap = new TreeMap<>();
            ArrayList<TeamRemarkDetail> remarkDetails = new ArrayList<>();
            int result = TeamScheduleClient.get().getSchedulesByUser(teamId, uid, startTime, endTime,
                    scheduleMap, remarkDetails);
            if (result == 0) {
                WorkbenchMapper mapper = WorkbenchMapper.INSTANCE;

                // Same fetch, pruning and mapping as loadSchedulesRemote, but nothing is written
                // locally, so per-user results never replace the team's cached schedules.
                WorkbenchHelper.removeUnsupportedTypes(scheduleMap);
                List<TeamRemarkVo> remarks = mapper.remarkAcesToVos(remarkDetails);

                TreeMap scheduleVoMap = new TreeMap<>();
                for (Map.Entry<Long, ArrayList<WorkBenchDetail>> entry : scheduleMap.entrySet()) {
                    scheduleVoMap.put(entry.getKey(), mapper.aceToVos(entry.getValue()));
                }
                TeamScheduleList data = new TeamScheduleList(scheduleVoMap, remarks);
                e.onNext(data);
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }

    public io.reactivex.Observable<TeamScheduleVo> loadScheduleDetail(final long scheduleId) {
        return io.reactivex.Observable.create(LoadScheduleDetailOnSubscribe.of(this, scheduleId));
    }

    void loadScheduleDetailRemote(long scheduleId, io.reactivex.ObservableEmitter e) throws Exception {
        if (isThereInternetConnection()) {
            TeamScheduleInfo scheduleInfo = new TeamScheduleInfo();
            int result = TeamScheduleClient.get().getScheduleDetail(scheduleId, scheduleInfo);
            if (result == 0) {
                // The detail is mapped to a vo and upserted into the local database, and only then
                // emitted.
                TeamScheduleVo data = WorkbenchMapper.INSTANCE.scheduleAce2Vo(scheduleInfo);
                TeamScheduleEntity entity = WorkbenchMapper.INSTANCE.scheduleVo2Db(data);
                // save data
                DbManager.getInstance().getTeamScheduleManager().upsert(entity);

                e.onNext(data);
                e.onComplete();
                // EventWorkbenchRead is posted only on success, after onComplete.
                EventBus.getDefault().post(new EventWorkbenchRead());
            } else {
                e.onError(new AceException(result));
            }
        }
    }

    public io.reactivex.Completable deleteSchedule(final long scheduleId) {
        return io.reactivex.Completable.create(DeferredCompletable.create(this, scheduleId));
    }

    void deleteScheduleRemote(long scheduleId, io.reactivex.CompletableEmitter e) throws Exception {
        if (isThereInternetConnection()) {
            int result = TeamScheduleClient.get().delTeamSchedule(scheduleId);
            if (result == 0) {
                // The local row is removed only after the server accepts the delete, so a failure
                // leaves it in place.
                DbManager.getInstance().getTeamScheduleManager().deleteSchedule(scheduleId);
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }

    public io.reactivex.Completable addRemark(final TeamRemarkVo remark) {
        return io.reactivex.Completable.create(AddRemarkOnSubscribe.of(this, remark));
    }

    void addRemarkRemote(TeamRemarkVo remark, io.reactivex.CompletableEmitter e) throws Exception {
        if (isThereInternetConnection()) {
            MutableLong id = new MutableLong();
            // The remark goes up with the current org id and UrlConfig.appCode, and the new remark
            // id comes back through id.
            int result = TeamScheduleClient.get().addTeamRemark(
                    WorkbenchMapper.INSTANCE.remarkVoToAce(remark),
                    AccountManager.getInstance().getCurrentOrgId(),
                    UrlConfig.appCode,
                    id);
            if (result == 0) {
                // The id is set on the caller's remark before mapping, so the saved entity and the
                // caller both carry it.
                remark.setRemarkId(id.get());

                DbManager.getInstance().getTeamRemarkRepository().save(WorkbenchMapper.INSTANCE.remarkVoToEntity(remark));

                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }

    public io.reactivex.Completable modifyRemark(final TeamRemarkVo remark) {
        return io.reactivex.Completable.create(ModifyRemarkOnSubscribe.of(this, remark));
    }

    void modifyRemarkRemote(TeamRemarkVo remark, io.reactivex.CompletableEmitter e) throws Exception {
        if (isThereInternetConnection()) {
            // modTeamRemark returns no id, so the local row is updated from the remark as given.
            int result = TeamScheduleClient.get().modTeamRemark(
                    WorkbenchMapper.INSTANCE.remarkVoToAce(remark));
            if (result == 0) {
                DbManager.getInstance().getTeamRemarkRepository().update(WorkbenchMapper.INSTANCE.remarkVoToEntity(remark));
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }

    public io.reactivex.Completable deleteRemark(final long teamId, final long remarkId) {
        return io.reactivex.Completable.create(DeleteRemarkOnSubscribe.of(this, teamId, remarkId));
    }

    void deleteRemarkRemote(long teamId, long remarkId, io.reactivex.CompletableEmitter e) throws Exception {
        if (isThereInternetConnection()) {
            int result = TeamScheduleClient.get().delTeamRemark(teamId, remarkId);
            if (result == 0) {
                // Local removal uses the team id and remark id together and happens only after the
                // server confirms.
                DbManager.getInstance().getTeamRemarkRepository().deleteByOwner(teamId, remarkId);
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }

}
