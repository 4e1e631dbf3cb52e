/*
 * Stores per-organization team remarks stamped with a time and reads them back as view objects for
 * a time window. findRemarks defers a query to subscription, filters by organization and an
 * inclusive Time range ordered by Sequence, then maps the entity list through WorkbenchMapper into
 * TeamRemarkVo objects. Writes come as a single insert, a batched insertOrReplace, an update by
 * key, and two bulk deletes: by owner within an organization, or by organization and time window.
 * Each call fetches the session from DbManager and skips the work when none exists.
 */
package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.TeamRemarkEntity;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.TeamRemarkEntityDao;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class TeamRemarkRepository {

    /**
     * Parameters come as startTime, endTime, orgId, but queryRemarks takes endTime before startTime;
     * keep both orders in step when editing.
     */
    public Observable<List<TeamRemarkVo>> findRemarks(long startTime, long endTime,
            long orgId) {
        Observable<List<TeamRemarkVo>> observable;
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            observable = Observable.create((ObservableEmitter<List<TeamRemarkEntity>> emitter) ->
                    queryRemarks(session, endTime, startTime, orgId, emitter))
                    .map((List<TeamRemarkEntity> remarkEntities) -> toVos(remarkEntities));
        } else {
            observable = Observable.error(new RuntimeException());
        }
        return observable;
    }

    // Always emits a list (empty when nothing matches), then completes.
    private static void queryRemarks(BaseDaoSession session, long endTime,
            long startTime, long orgId, ObservableEmitter<List<TeamRemarkEntity>> emitter)
            throws Exception {

        // Both bounds are inclusive: with startTime 100 and endTime 200, remarks at Time 100, 150
        // and 200 match and one at 201 does not. Results come in ascending Sequence order.
        List<TeamRemarkEntity> remarkEntities = session.getTeamRemarkEntityDao().queryBuilder()
                .where(TeamRemarkEntityDao.Properties.Time.le(endTime),
                        TeamRemarkEntityDao.Properties.Time.ge(startTime),
                        TeamRemarkEntityDao.Properties.OrgId.eq(orgId))
                .orderAsc(TeamRemarkEntityDao.Properties.Sequence).list();
        if (remarkEntities != null) {
            emitter.onNext(remarkEntities);
        } else {
            emitter.onNext(new ArrayList<>());
        }
        emitter.onComplete();
    }

    /**
     * Declared to throw Exception so it fits the RxJava map function. If the mapper returns null,
     * map turns that into an error for the subscriber.
     */
    static List<TeamRemarkVo> toVos(List<TeamRemarkEntity> remarkEntities)
            throws Exception {

        return WorkbenchMapper.INSTANCE.remarkEntityToVos(remarkEntities);
    }
    
    public void save(TeamRemarkEntity entity) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            session.getTeamRemarkEntityDao().insert(entity);
        }
    }

    /**
     * All entities are written in one transaction, each replacing any row with the same key.
     */
    public void saveAll(List<TeamRemarkEntity> entities) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            session.getTeamRemarkEntityDao().insertOrReplaceInTx(entities);
        }
    }

    public void update(TeamRemarkEntity entity) {
        BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if(daoSession != null) {
            daoSession.getTeamRemarkEntityDao().update(entity);
        }
    }
    
    /**
     * The delete runs as one SQL statement. Entities already cached in the DAO's identity scope
     * are not detached and can still be returned from it.
     */
    public void deleteByOwner(long ownerId, long orgId) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            session.getTeamRemarkEntityDao().queryBuilder()
                    .where(TeamRemarkEntityDao.Properties.OwnerId.eq(ownerId),
                            TeamRemarkEntityDao.Properties.OrgId.eq(orgId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Uses the same inclusive range as findRemarks, so clearing a window removes exactly the
     * remarks that query would return for that organization.
     */
    public void deleteByTarget(long startTime, long endTime, long orgId) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            session.getTeamRemarkEntityDao().queryBuilder()
                    .where(TeamRemarkEntityDao.Properties.OrgId.eq(orgId),
                            TeamRemarkEntityDao.Properties.Time.ge(startTime),
                            TeamRemarkEntityDao.Properties.Time.le(endTime))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }
}
