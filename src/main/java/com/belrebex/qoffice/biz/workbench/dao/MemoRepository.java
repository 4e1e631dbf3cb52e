/*
 * Saves, reads, updates and deletes memo rows by Id through the DbManager session. When no session
 * is available it does nothing, or the Observable from load fails.
 */
package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.MemoEntity;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.MemoEntityDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class MemoRepository {
    public void save(MemoEntity entity) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            session.getMemoEntityDao().insertOrReplace(entity);
        }
    }

    /**
     * The query is deferred until subscription and reruns on each one. A missing memo yields a
     * completion with no item rather than an error.
     */
    public Observable<MemoEntity> load(long id) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        return session != null ? Observable.create((ObservableEmitter<MemoEntity> emitter) -> queryMemo(session, id, emitter))
                : Observable.error(new RuntimeException());
    }

    // Emits the memo if it exists, then completes.
    private static void queryMemo(BaseDaoSession session, long id, ObservableEmitter<MemoEntity> emitter)
            throws Exception {

        MemoEntity memoEntity = session.getMemoEntityDao().queryBuilder()
                .where(MemoEntityDao.Properties.Id.eq(id)).unique();
        if (memoEntity != null) {
            emitter.onNext(memoEntity);
        }
        emitter.onComplete();
    }

    /**
     * update only rewrites a row that already exists under the entity's key, while save and upsert
     * both use insertOrReplace and create the row when it is absent.
     */
    public void update(MemoEntity entity) {
        BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if(daoSession != null) {
            daoSession.getMemoEntityDao().update(entity);
        }
    }

    public void upsert(MemoEntity entity) {
        BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if(daoSession != null) {
            daoSession.getMemoEntityDao().insertOrReplace(entity);
        }
    }

    /**
     * Deleting an id that has no row changes nothing.
     */
    public void deleteMemo(long id) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if(session != null) {
            session.getMemoEntityDao().deleteByKey(id);
        }
    }
}
