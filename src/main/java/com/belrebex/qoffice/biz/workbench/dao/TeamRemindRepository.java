package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.TeamRemindEntity;
import com.belrebex.core.db.generator.DaoSession2;
import com.belrebex.core.db.generator.TeamRemindEntityDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class TeamRemindRepository {
    public void save(TeamRemindEntity entity) {
        DaoSession2 session2 = DbManager.getInstance().getDaoSession2();
        if (session2 != null) {
            // Plain insert: an already stored key fails instead of being replaced; use upsert to
            // overwrite.
            session2.getTeamRemindEntityDao().insert(entity);
        }
    }

    public Observable<TeamRemindEntity> load(long id) {
        DaoSession2 session2 = DbManager.getInstance().getDaoSession2();
        // The lambda keeps this session; with none, a bare RuntimeException is used in place of
        // the query.
        return session2 != null ? Observable.create((ObservableEmitter<TeamRemindEntity> emitter) -> queryRemind(session2, id, emitter))
                : Observable.error(new RuntimeException());
    }

    // Emits the remind if it exists, then completes.
    private static void queryRemind(DaoSession2 session2, long id,
            ObservableEmitter<TeamRemindEntity> emitter)
            throws Exception {

        TeamRemindEntity remindEntity = session2.getTeamRemindEntityDao().queryBuilder()
                .where(TeamRemindEntityDao.Properties.Id.eq(id)).unique();
        if (remindEntity != null) {
            emitter.onNext(remindEntity);
        }
        emitter.onComplete();
    }

    /**
     * Changes only an existing row; an unknown key stores nothing, unlike upsert.
     */
    public void update(TeamRemindEntity entity) {
        DaoSession2 daoSession2 = DbManager.getInstance().getDaoSession2();
        if(daoSession2 != null) {
            daoSession2.getTeamRemindEntityDao().update(entity);
        }
    }

    public void upsert(TeamRemindEntity entity) {
        DaoSession2 daoSession2 = DbManager.getInstance().getDaoSession2();
        if(daoSession2 != null) {
            daoSession2.getTeamRemindEntityDao().insertOrReplace(entity);
        }
    }

    public void deleteRemind(long id) {
        DaoSession2 session2 = DbManager.getInstance().getDaoSession2();
        if(session2 != null) {
            session2.getTeamRemindEntityDao().deleteByKey(id);
        }
    }
}
