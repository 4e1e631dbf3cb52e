/*
 * Reads, deletes and writes WorkbenchEntity rows through the DaoSession that DbManager returns on
 * each call. The load methods wrap a query in Observable.create: the OnSubscribe helpers call back
 * into emitEntities or emitFilteredEntities per subscription, and the map helpers hand the list to
 * WorkbenchMapper.dbToMapVos to build the TreeMap. ownerId and schoolId act as inclusive lower and
 * upper bounds on the Time column. The write methods skip their work when there is no session.
 */
package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.WorkbenchEntity;
import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.core.db.generator.WorkbenchEntityDao;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class WorkbenchEntityService {

    /**
     * Nothing is queried until subscription, and each subscription queries again. For example,
     * ownerId 100, schoolId 200 and largeType 3 select rows with Time from 100 to 200 inclusive
     * and LargeType 3.
     */
    public io.reactivex.Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> loadDetailMap(long ownerId, long schoolId, int largeType) {
        DaoSession daoSession = DbManager.getInstance().getDaoSession();
        // With no session, a new RuntimeException is passed to io.reactivex.Observable.error instead of
        // building the query, so the caller gets a failure rather than an empty map.
        return daoSession != null ?
                io.reactivex.Observable.create(EntityQueryOnSubscribe.create(daoSession, ownerId, schoolId, largeType))
                .map(DetailMapFunction.getInstance())
                : io.reactivex.Observable.error(new RuntimeException());
    }

    /**
     * No scheduler is set here, so the query runs on the subscribing thread and emits the whole
     * list as one item, an empty list included.
     */
    static void emitEntities(
            final DaoSession daoSession,
            final long ownerId,
            final long schoolId,
            final int largeType,
            final io.reactivex.ObservableEmitter emitter) throws Exception {
        // When ownerId is above schoolId, ge and le can never both hold, so the list is empty.
        final List<WorkbenchEntity> entities = daoSession.getWorkbenchEntityDao().queryBuilder()
                .where(WorkbenchEntityDao.Properties.Time.ge(ownerId),
                        WorkbenchEntityDao.Properties.Time.le(schoolId),
                        WorkbenchEntityDao.Properties.LargeType.eq(largeType))
                .list();
        // A null query result is not forwarded, but emitter.onComplete() below is still called in both
        // cases.
        if (entities != null) {
            emitter.onNext(entities);
        }
        emitter.onComplete();
    }

    /**
     * The raw TreeMap travels through raw Observable types, so the compiler does not check the
     * load methods' declared key and value types; they rest on what dbToMapVos builds.
     */
    static TreeMap toDetailMap(final List collection) throws Exception {
        return WorkbenchMapper.INSTANCE.dbToMapVos(collection);
    }

    /**
     * Works like loadDetailMap, except that SmallType must also equal smallType: largeType 3 with
     * smallType 7 keeps only rows matching both.
     */
    public io.reactivex.Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> loadDetailMapFiltered(long ownerId, long schoolId, int largeType, long smallType) {
        DaoSession daoSession = DbManager.getInstance().getDaoSession();
        return daoSession != null ?
                io.reactivex.Observable.create(FilteredEntityQueryOnSubscribe.create(daoSession, ownerId, schoolId, largeType, smallType))
                        .map(FilteredDetailMapFunction.getInstance())
                : io.reactivex.Observable.error(new RuntimeException());
    }

    static void emitFilteredEntities(
            final DaoSession daoSession,
            final long ownerId,
            final long schoolId,
            final int largeType,
            final long smallType,
            final io.reactivex.ObservableEmitter emitter) throws Exception {
        final List<WorkbenchEntity> entities = daoSession.getWorkbenchEntityDao().queryBuilder()
                .where(WorkbenchEntityDao.Properties.Time.ge(ownerId),
                        WorkbenchEntityDao.Properties.Time.le(schoolId),
                        WorkbenchEntityDao.Properties.LargeType.eq(largeType),
                        WorkbenchEntityDao.Properties.SmallType.eq(smallType))
                .list();
        if (entities != null) {
            emitter.onNext(entities);
        }
        emitter.onComplete();
    }

    static TreeMap toFilteredDetailMap(final List collection) throws Exception {
        return WorkbenchMapper.INSTANCE.dbToMapVos(collection);
    }

    /**
     * Runs synchronously on the caller's thread with the same conditions as loadDetailMap, and
     * matching objects already loaded stay in the session's identity scope.
     */
    public void deleteEntities(long ownerId, long schoolId, int largeType) {
        DaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getWorkbenchEntityDao().queryBuilder()
                    .where(WorkbenchEntityDao.Properties.Time.ge(ownerId),
                            WorkbenchEntityDao.Properties.Time.le(schoolId),
                            WorkbenchEntityDao.Properties.LargeType.eq(largeType))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Changes the caller's objects only when a session exists, then writes all of them in one
     * transaction. insertOrReplace overwrites rows whose key matches and inserts the rest.
     */
    public void updateLargeType(List<WorkbenchEntity> list, int largeType) {
        DaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            for (WorkbenchEntity entity : list) {
                entity.setLargeType(largeType);
            }
            daoSession.getWorkbenchEntityDao().insertOrReplaceInTx(list);
        }
    }

    public void saveEntity(WorkbenchEntity e) {
        DaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            // Replaces the stored row of the same item on the same day (bid and remind time).
            // Without a session the entity is dropped silently.
            if (e.getId() == null && e.getBid() != null && e.getRemindTime() != null) {
                daoSession.getWorkbenchEntityDao().queryBuilder()
                        .where(WorkbenchEntityDao.Properties.Bid.eq(e.getBid()),
                                WorkbenchEntityDao.Properties.Time.eq(e.getRemindTime()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
            }
            daoSession.getWorkbenchEntityDao().insertOrReplace(e);
        }
    }
}
