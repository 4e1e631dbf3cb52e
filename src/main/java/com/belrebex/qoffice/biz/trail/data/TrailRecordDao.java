package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.TrailRecordEntity;
import com.belrebex.core.db.generator.DaoSession2;
import com.belrebex.core.db.generator.TrailRecordEntityDao;

import io.reactivex.o;

import java.util.ArrayList;
import java.util.List;

/**
 * greenDAO access for trail records. Each method asks DbManager for a session and returns 0, does
 * nothing or falls back to a RuntimeException when there is none.
 */
public class TrailRecordDao {

    /**
     * Status value the pending queries filter on, documented on getPendingRecords as status 0.
     */
    private static final int STATUS_PENDING = 0;

    /**
     * Returns the row id from insertOrReplace, or 0 without a session. An entity whose key already
     * exists replaces that row.
     */
    public long saveRecord(TrailRecordEntity entity) {
        DaoSession2 daoSession = DbManager.getInstance().getDaoSession();
        return daoSession == null ? 0 : daoSession.getTrailRecordEntityDao().insertOrReplace(entity);
    }

    /**
     * Skips entries already stored with the same RecordId and StartTime, running one query per
     * entry, then inserts the rest in one transaction. Duplicates inside the input are not checked
     * against each other. A null list throws.
     */
    public void insertNewRecords(List<TrailRecordEntity> records) {
        DaoSession2 daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return;
        }
        List<TrailRecordEntity> newRecords = new ArrayList<>();
        for (TrailRecordEntity entity : records) {
            List<TrailRecordEntity> list = daoSession.getTrailRecordEntityDao().queryBuilder()
                    .a(TrailRecordEntityDao.Properties.RecordId.a(entity.getRecordId()),
                            TrailRecordEntityDao.Properties.StartTime.a(entity.getStartTime()),
                            new org.greenrobot.greendao.d.j[0])
                    .d();
            if (CollectionUtils.isEmpty(list)) {
                newRecords.add(entity);
            }
        }
        daoSession.getTrailRecordEntityDao().insertInTx(newRecords);
    }

    /**
     * The session is looked up when this method is called, but the query runs later inside the
     * lambda. When no record is found, no value is emitted.
     */
    public o<TrailRecordEntity> getFirstRecord() {
        DaoSession2 daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return o.a(new RuntimeException());
        }
        return o.a(emitter -> {
            TrailRecordEntity record = daoSession.getTrailRecordEntityDao().queryBuilder()
                    .b(TrailRecordEntityDao.Properties.StartTime)
                    .a(1)
                    .e();
            if (record != null) {
                emitter.a(record);
            }
            emitter.a();
        });
    }

    /**
     * 获取一页数据
     */
    public o<List<TrailRecordEntity>> getRecordsPage(long startTime, int limit) {
        DaoSession2 daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return o.a(new RuntimeException());
        }
        return o.a(emitter -> {
            List<TrailRecordEntity> list = daoSession.getTrailRecordEntityDao().queryBuilder()
                    .where(TrailRecordEntityDao.Properties.StartTime.f(startTime),
                            TrailRecordEntityDao.Properties.Status.b(STATUS_PENDING))
                    .b(TrailRecordEntityDao.Properties.StartTime)
                    .a(limit)
                    .d();
            if (list != null) {
                emitter.a(list);
            }
            emitter.a();
        });
    }


    public o<TrailRecordEntity> getRecordById(long recordId) {
        DaoSession2 daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return o.a(new RuntimeException());
        }
        return o.a(emitter -> {
            TrailRecordEntity entity = daoSession.getTrailRecordEntityDao().queryBuilder()
                    .where(TrailRecordEntityDao.Properties.Id.a(recordId))
                    .e();
            if (entity != null) {
                emitter.a(entity);
            }
            emitter.a();
        });
    }

    /**
     * @return 状态为0的记录
     */
    public o<List<TrailRecordEntity>> getPendingRecords() {
        DaoSession2 daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return o.a(new RuntimeException());
        }
        return o.a(emitter -> {
            List<TrailRecordEntity> list = daoSession.getTrailRecordEntityDao().queryBuilder()
                    .where(TrailRecordEntityDao.Properties.Status.a(STATUS_PENDING))
                    .d();
            if (list != null) {
                emitter.a(list);
            }
            emitter.a();
        });
    }

    /**
     * Selects by RecordId compared with 0, unlike getPendingRecords, which selects by Status.
     */
    public o<List<TrailRecordEntity>> getUnuploadedRecords() {
        DaoSession2 daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return o.a(new RuntimeException());
        }
        return o.a(emitter -> {
            List<TrailRecordEntity> list = daoSession.getTrailRecordEntityDao().queryBuilder()
                    .where(TrailRecordEntityDao.Properties.RecordId.a(0))
                    .d();
            if (list != null) {
                emitter.a(list);
            }
            emitter.a();
        });
    }
}
