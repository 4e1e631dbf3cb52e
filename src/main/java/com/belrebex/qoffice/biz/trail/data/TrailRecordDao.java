/*
 * Reads and writes TrailRecordEntity rows through the greenDAO session that DbManager holds. Each
 * method fetches the session when it is called. When the session is missing, the write methods
 * return 0 or do nothing, and the query methods return an Observable that fails at once with a
 * RuntimeException. Otherwise each query method returns a cold Observable that runs its query on
 * subscription, emits at most one value and completes, emitting nothing when a single-row query
 * finds no row.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.TrailRecordEntity;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.TrailRecordEntityDao;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class TrailRecordDao {

    /**
     * The end time of a record that is still open (its trail never stopped): the pending queries
     * filter on it.
     */
    private static final int STATUS_PENDING = 0;

    /**
     * Inserts or overwrites by primary key and returns the row id greenDAO reports, or 0 when
     * there is no session.
     */
    public long saveRecord(TrailRecordEntity entity) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        return daoSession == null ? 0 : daoSession.getTrailRecordEntityDao().insertOrReplace(entity);
    }

    /**
     * Skips each record that already has a stored row with the same RecordId or the same
     * StartTime, then inserts the rest in one transaction. The check runs one query per record
     * against the database only, so records within the same list are not compared with each other.
     */
    public void insertNewRecords(List<TrailRecordEntity> records) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return;
        }
        List<TrailRecordEntity> newRecords = new ArrayList<>();
        for (TrailRecordEntity entity : records) {
            List<TrailRecordEntity> list = daoSession.getTrailRecordEntityDao().queryBuilder()
                    .whereOr(TrailRecordEntityDao.Properties.RecordId.eq(entity.getRecordId()),
                            TrailRecordEntityDao.Properties.StartTime.eq(entity.getStartTime()),
                            new org.greenrobot.greendao.query.WhereCondition[0])
                    .list();
            if (CollectionUtils.isEmpty(list)) {
                newRecords.add(entity);
            }
        }
        daoSession.getTrailRecordEntityDao().insertInTx(newRecords);
    }

    /**
     * Orders by StartTime descending, so the emitted record is the one with the latest start; an
     * empty table completes with no item.
     */
    public Observable<TrailRecordEntity> getFirstRecord() {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            // The session is read at call time, not at subscription, so this error stays even if a
            // session exists by the time the caller subscribes.
            return Observable.error(new RuntimeException());
        }
        return Observable.create(emitter -> {
            TrailRecordEntity record = daoSession.getTrailRecordEntityDao().queryBuilder()
                    .orderDesc(TrailRecordEntityDao.Properties.StartTime)
                    .limit(1)
                    .unique();
            if (record != null) {
                emitter.onNext(record);
            }
            emitter.onComplete();
        });
    }

    /**
     * 获取一页数据
     */
    public Observable<List<TrailRecordEntity>> getRecordsPage(long startTime, int limit) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return Observable.error(new RuntimeException());
        }
        return Observable.create(emitter -> {
            // A page holds at most limit finished records (EndTime not pending) whose StartTime is
            // at or before startTime, newest first. The le comparison is inclusive, so a record
            // starting exactly at startTime is included.
            List<TrailRecordEntity> list = daoSession.getTrailRecordEntityDao().queryBuilder()
                    .where(TrailRecordEntityDao.Properties.StartTime.le(startTime),
                            TrailRecordEntityDao.Properties.EndTime.notEq(STATUS_PENDING))
                    .orderDesc(TrailRecordEntityDao.Properties.StartTime)
                    .limit(limit)
                    .list();
            if (list != null) {
                emitter.onNext(list);
            }
            emitter.onComplete();
        });
    }


    public Observable<TrailRecordEntity> getRecordById(long recordId) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return Observable.error(new RuntimeException());
        }
        return Observable.create(emitter -> {
            // Matches the local Id key, not the RecordId column that insertNewRecords and
            // getUnuploadedRecords use.
            TrailRecordEntity entity = daoSession.getTrailRecordEntityDao().queryBuilder()
                    .where(TrailRecordEntityDao.Properties.Id.eq(recordId))
                    .unique();
            if (entity != null) {
                emitter.onNext(entity);
            }
            emitter.onComplete();
        });
    }

    /**
     * @return 结束时间为0 (未结束) 的记录
     */
    public Observable<List<TrailRecordEntity>> getPendingRecords() {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return Observable.error(new RuntimeException());
        }
        return Observable.create(emitter -> {
            List<TrailRecordEntity> list = daoSession.getTrailRecordEntityDao().queryBuilder()
                    .where(TrailRecordEntityDao.Properties.EndTime.eq(STATUS_PENDING))
                    .list();
            if (list != null) {
                emitter.onNext(list);
            }
            emitter.onComplete();
        });
    }

    /**
     * Selects by RecordId compared with 0, unlike getPendingRecords, which selects by EndTime.
     */
    public Observable<List<TrailRecordEntity>> getUnuploadedRecords() {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return Observable.error(new RuntimeException());
        }
        return Observable.create(emitter -> {
            List<TrailRecordEntity> list = daoSession.getTrailRecordEntityDao().queryBuilder()
                    .where(TrailRecordEntityDao.Properties.RecordId.eq(0))
                    .list();
            if (list != null) {
                emitter.onNext(list);
            }
            emitter.onComplete();
        });
    }
}
