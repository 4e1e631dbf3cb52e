/*
 * Keeps team reminds in step between the server and the local database. Each write calls
 * TeamRemindManager first and changes the local row only in a callback (doOnNext or doOnComplete),
 * so a request that errors before completing (or, for a create, before emitting an id) leaves
 * local data untouched. The callback classes hold the vo or id and call back into the static
 * helpers here, and several helpers change the caller's vo in place before writing it. Reads
 * concatenate the cached row with a fresh server copy, which is cached again as it passes.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.TeamRemindEntity;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.protocol.teamremind.TeamRemindInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.dao.TeamRemindDataSource;
import com.belrebex.qoffice.biz.workbench.memo.services.TeamRemindManager;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.mapper.TeamRemindMapper;

public class TeamRemindRepository implements TeamRemindDataSource {

    /**
     * Sends the vo in its wire form (vo2Ace) to create the remind; each id the server emits
     * triggers insertTeamRemind on this same vo and is then passed on to the subscriber unchanged.
     */
    @Override
    public io.reactivex.Observable<Long> saveTeamRemind(TeamRemindVo vo) {
        return TeamRemindManager.getInstance()
                .createTeamRemind(
                        TeamRemindMapper.INSTANCE.vo2Ace(vo)
                )
                .doOnNext(
                        TeamRemindSaveConsumer.of(vo)
                );
    }

    /**
     * Example: an emitted id of 42 sets the vo's remindId to 42 and fills the creator name and uid
     * from the current AccountManager account before the mapped entity is saved. These changes
     * land on the caller's vo object.
     */
    static void insertTeamRemind(TeamRemindVo vo, Long remindId) throws Exception {
        vo.setRemindId(remindId);
        vo.setCreatorName(AccountManager.getInstance().getUserName());
        vo.setCreatorUid(AccountManager.getInstance().getUid());
        TeamRemindEntity entity = TeamRemindMapper.INSTANCE.vo2Db(vo);
        DbManager.getInstance()
                .teamRemindDao()
                .save(entity);
    }

    /**
     * Opens the remind on the server; only when that completes does savePersonRemindOn set the
     * vo's personal-remind flag and update its row.
     */
    @Override
    public io.reactivex.Completable updateTeamRemind(TeamRemindVo vo) {
        return TeamRemindManager.getInstance()
                .openRemind(vo.getRemindId())
                .doOnComplete(
                        PersonRemindOnAction.of(vo)
                );
    }

    static void savePersonRemindOn(TeamRemindVo vo) throws Exception {
        vo.setPersonRemind(true);
        DbManager.getInstance()
                .teamRemindDao()
                .update(TeamRemindMapper.INSTANCE.vo2Db(vo));
    }

    /**
     * Mirror of updateTeamRemind: closes the remind on the server, then on completion clears the
     * personal-remind flag locally.
     */
    @Override
    public io.reactivex.Completable finishTeamRemind(TeamRemindVo vo) {
        return TeamRemindManager.getInstance()
                .closeRemind(vo.getRemindId())
                .doOnComplete(
                        PersonRemindOffAction.of(vo)
                );
    }

    static void savePersonRemindOff(TeamRemindVo vo) throws Exception {
        vo.setPersonRemind(false);
        DbManager.getInstance()
                .teamRemindDao()
                .update(TeamRemindMapper.INSTANCE.vo2Db(vo));
    }

    /**
     * After the server cancel completes, saveStatusDone sets status 2 on the vo and updates the
     * stored row.
     */
    @Override
    public io.reactivex.Completable cancelTeamRemind(TeamRemindVo vo) {
        return TeamRemindManager.getInstance()
                .cancelTeamRemind(vo.getRemindId())
                .doOnComplete(
                        TeamRemindStatusDoneAction.of(vo)
                );
    }

    static void saveStatusDone(TeamRemindVo vo) throws Exception {
        vo.setStatus(2);
        DbManager.getInstance()
                .teamRemindDao()
                .update(TeamRemindMapper.INSTANCE.vo2Db(vo));
    }

    /**
     * The local row for remindId is removed only after the server delete completes.
     */
    @Override
    public io.reactivex.Completable deleteTeamRemind(long remindId) {
        return TeamRemindManager.getInstance()
                .delTeamRemind(
                        remindId
                )
                .doOnComplete(
                        TeamRemindDeleteAction.of(remindId)
                );
    }

    static void removeTeamRemind(long remindId) throws Exception {
        DbManager.getInstance()
                .teamRemindDao()
                .deleteRemind(remindId);
    }

    /**
     * A subscriber can receive two items: the cached vo, if a non-null row loads, and then the
     * server's copy, which updateFromInfo has already upserted. The server is asked only after the
     * local load completes.
     */
    @Override
    public io.reactivex.Observable<TeamRemindVo> getTeamRemind(long remindId) {
        return io.reactivex.Observable.concat(
                loadLocalTeamRemind(remindId),
                loadRemoteTeamRemind(remindId)
        );
    }

    private io.reactivex.Observable<TeamRemindVo> loadRemoteTeamRemind(long remindId) {
        return TeamRemindManager.getInstance()
                .getTeamRemindDetail(
                        remindId
                )
                .map(
                        TeamRemindInfoToVo.of(remindId)
                )
                .compose(
                        RxTransformers.observeMainTransformer()
                );
    }

    /**
     * The requested remindId overrides whatever ace2Vo produced. The row is stored with
     * upsert, unlike the plain insert (save) in insertTeamRemind.
     */
    static TeamRemindVo updateFromInfo(long remindId, TeamRemindInfo info) throws Exception {
        TeamRemindVo vo = TeamRemindMapper.INSTANCE.ace2Vo(info);
        vo.setRemindId(remindId);
        DbManager.getInstance()
                .teamRemindDao()
                .upsert(
                        TeamRemindMapper.INSTANCE.vo2Db(vo)
                );
        return vo;
    }

    private io.reactivex.Observable<TeamRemindVo> loadLocalTeamRemind(long remindId) {
        return DbManager.getInstance()
                .teamRemindDao()
                .load(remindId)
                .filter(
                        TeamRemindEntityPredicate.getInstance()
                )
                .map(
                        TeamRemindEntityToVo.getInstance()
                )
                .compose(
                        RxTransformers.observeMainTransformer()
                );
    }

    static boolean isNonNull(TeamRemindEntity teamRemindEntity) throws Exception {
        return teamRemindEntity != null;
    }

    static TeamRemindVo toVo(TeamRemindEntity teamRemindEntity) throws Exception {
        return TeamRemindMapper.INSTANCE.db2Vo(teamRemindEntity);
    }

    /**
     * isDone goes only to the server call; on completion the local row is upserted from the vo as
     * passed, so the stored row holds only what the vo already contains.
     */
    @Override
    public io.reactivex.Completable setTeamRemindDone(TeamRemindVo vo, boolean isDone) {
        return TeamRemindManager.getInstance()
                .modTeamRemindDetail(
                        vo.getRemindId(),
                        TeamRemindMapper.INSTANCE.vo2Ace(vo),
                        isDone
                )
                .doOnComplete(
                        TeamRemindUpdateAction.of(vo)
                );
    }

    static void upsertTeamRemind(TeamRemindVo vo) throws Exception {
        DbManager.getInstance()
                .teamRemindDao()
                .upsert(TeamRemindMapper.INSTANCE.vo2Db(vo));
    }
}
