/*
 * Saves, reads, updates and deletes team remind rows by Id through the DbManager session. It skips
 * the work when no session exists, and the Observable from load fails instead.
 */
package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.TeamRemindEntity;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.TeamRemindEntityDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class TeamRemindRepository {
    /**
     * insert adds a new row and does not replace one with the same key; upsert is the call that
     * overwrites.
     */
    public void save(TeamRemindEntity entity) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            session.getTeamRemindEntityDao().insert(entity);
        }
    }

    /**
     * The lookup runs on subscription, not here, and a second subscription queries again. A
     * missing id completes without an item.
     */
    public Observable<TeamRemindEntity> load(long id) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        return session != null ? Observable.create((ObservableEmitter<TeamRemindEntity> emitter) -> queryRemind(session, id, emitter))
                : Observable.error(new RuntimeException());
    }

    // Emits the remind if it exists, then completes.
    private static void queryRemind(BaseDaoSession session, long id,
            ObservableEmitter<TeamRemindEntity> emitter)
            throws Exception {

        TeamRemindEntity remindEntity = session.getTeamRemindEntityDao().queryBuilder()
                .where(TeamRemindEntityDao.Properties.Id.eq(id)).unique();
        if (remindEntity != null) {
            emitter.onNext(remindEntity);
        }
        emitter.onComplete();
    }

    /**
     * update rewrites only a row already present under the entity's key and never creates one.
     */
    public void update(TeamRemindEntity entity) {
        BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if(daoSession != null) {
            daoSession.getTeamRemindEntityDao().update(entity);
        }
    }

    public void upsert(TeamRemindEntity entity) {
        BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if(daoSession != null) {
            daoSession.getTeamRemindEntityDao().insertOrReplace(entity);
        }
    }

    /**
     * Removes by primary key; an unknown id deletes nothing.
     */
    public void deleteRemind(long id) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if(session != null) {
            session.getTeamRemindEntityDao().deleteByKey(id);
        }
    }
}
