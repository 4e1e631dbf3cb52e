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
        BaseDaoSession session2 = DbManager.getInstance().getBaseDaoSession();
        if (session2 != null) {
            observable = Observable.create((ObservableEmitter<List<TeamRemarkEntity>> emitter) ->
                    queryRemarks(session2, endTime, startTime, orgId, emitter))
                    .map((List<TeamRemarkEntity> remarkEntities) -> toVos(remarkEntities));
        } else {
            observable = Observable.error(new RuntimeException());
        }
        return observable;
    }

    // Always emits a list (empty when nothing matches), then completes.
    private static void queryRemarks(BaseDaoSession session2, long endTime,
            long startTime, long orgId, ObservableEmitter<List<TeamRemarkEntity>> emitter)
            throws Exception {

        List<TeamRemarkEntity> remarkEntities = session2.getTeamRemarkEntityDao().queryBuilder()
                .where(TeamRemarkEntityDao.Properties.Time.le(endTime),
                        TeamRemarkEntityDao.Properties.Time.ge(startTime),
                        TeamRemarkEntityDao.Properties.OrgId.eq(orgId))
                .orderAsc(TeamRemarkEntityDao.Properties.Sequence).list();
        // A null query result becomes an empty list, so toVos always receives a list and exactly
        // one list is passed on.
        if (remarkEntities != null) {
            emitter.onNext(remarkEntities);
        } else {
            emitter.onNext(new ArrayList<>());
        }
        emitter.onComplete();
    }

    static List<TeamRemarkVo> toVos(List<TeamRemarkEntity> remarkEntities)
            throws Exception {

        return WorkbenchMapper.INSTANCE.remarkEntityToVos(remarkEntities);
    }
    
    public void save(TeamRemarkEntity entity) {
        BaseDaoSession session2 = DbManager.getInstance().getBaseDaoSession();
        if (session2 != null) {
            // Plain insert: a remark whose key is already stored fails rather than being replaced;
            // saveAll replaces instead.
            session2.getTeamRemarkEntityDao().insert(entity);
        }
    }

    public void saveAll(List<TeamRemarkEntity> entities) {
        BaseDaoSession session2 = DbManager.getInstance().getBaseDaoSession();
        if (session2 != null) {
            // All entities are written in one transaction, replacing rows with matching keys.
            session2.getTeamRemarkEntityDao().insertOrReplaceInTx(entities);
        }
    }

    public void update(TeamRemarkEntity entity) {
        BaseDaoSession daoSession2 = DbManager.getInstance().getBaseDaoSession();
        if(daoSession2 != null) {
            daoSession2.getTeamRemarkEntityDao().update(entity);
        }
    }
    
    /**
     * Removes every remark of this owner within the org in one bulk query; does nothing without a
     * session.
     */
    public void deleteByOwner(long ownerId, long orgId) {
        BaseDaoSession session2 = DbManager.getInstance().getBaseDaoSession();
        if (session2 != null) {
            session2.getTeamRemarkEntityDao().queryBuilder()
                    .where(TeamRemarkEntityDao.Properties.OwnerId.eq(ownerId),
                            TeamRemarkEntityDao.Properties.OrgId.eq(orgId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Same argument order and the same three filter conditions as findRemarks, so this deletes
     * what findRemarks would list for the same arguments.
     */
    public void deleteByTarget(long startTime, long endTime, long orgId) {
        BaseDaoSession session2 = DbManager.getInstance().getBaseDaoSession();
        if (session2 != null) {
            session2.getTeamRemarkEntityDao().queryBuilder()
                    .where(TeamRemarkEntityDao.Properties.OrgId.eq(orgId),
                            TeamRemarkEntityDao.Properties.Time.ge(startTime),
                            TeamRemarkEntityDao.Properties.Time.le(endTime))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }
}
