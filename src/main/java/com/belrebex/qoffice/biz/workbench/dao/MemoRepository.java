package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.MemoEntity;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.MemoEntityDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class MemoRepository {
    public void save(MemoEntity entity) {
        BaseDaoSession session2 = DbManager.getInstance().getBaseDaoSession();
        if (session2 != null) {
            // Same effect as upsert: a memo with an existing key is replaced.
            session2.getMemoEntityDao().insertOrReplace(entity);
        }
    }

    public Observable<MemoEntity> load(long id) {
        BaseDaoSession session2 = DbManager.getInstance().getBaseDaoSession();
        // The lambda keeps this session; with none, a bare RuntimeException is used instead. A
        // missing memo passes nothing to the emitter before its final call.
        return session2 != null ? Observable.create((ObservableEmitter<MemoEntity> emitter) -> queryMemo(session2, id, emitter))
                : Observable.error(new RuntimeException());
    }

    // Emits the memo if it exists, then completes.
    private static void queryMemo(BaseDaoSession session2, long id, ObservableEmitter<MemoEntity> emitter)
            throws Exception {

        MemoEntity memoEntity = session2.getMemoEntityDao().queryBuilder()
                .where(MemoEntityDao.Properties.Id.eq(id)).unique();
        if (memoEntity != null) {
            emitter.onNext(memoEntity);
        }
        emitter.onComplete();
    }

    /**
     * update only changes a row that already exists; use upsert to store a new memo.
     */
    public void update(MemoEntity entity) {
        BaseDaoSession daoSession2 = DbManager.getInstance().getBaseDaoSession();
        if(daoSession2 != null) {
            daoSession2.getMemoEntityDao().update(entity);
        }
    }

    public void upsert(MemoEntity entity) {
        BaseDaoSession daoSession2 = DbManager.getInstance().getBaseDaoSession();
        if(daoSession2 != null) {
            daoSession2.getMemoEntityDao().insertOrReplace(entity);
        }
    }

    public void deleteMemo(long id) {
        BaseDaoSession session2 = DbManager.getInstance().getBaseDaoSession();
        if(session2 != null) {
            session2.getMemoEntityDao().deleteByKey(id);
        }
    }
}
