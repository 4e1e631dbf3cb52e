/*
 * Stores team schedule rows and loads one by Id, converting it to a TeamScheduleVo through
 * WorkbenchMapper on the way out. Saving uses insert for new rows and upsert for
 * insert-or-replace. Every call fetches the DbManager session and, when none exists, skips the
 * work or fails the Observable.
 */
package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.TeamScheduleEntity;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.TeamScheduleEntityDao;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class TeamScheduleRepository {

    public void save(TeamScheduleEntity entity) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            session.getTeamScheduleEntityDao().insert(entity);
        }
    }

    public Observable<TeamScheduleVo> load(long id) {
        Observable<TeamScheduleVo> observable;
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            // The query runs per subscription. When no row matches, nothing reaches map, so toVo
            // is never called and the subscriber sees completion with no TeamScheduleVo.
            observable = Observable.create((ObservableEmitter<TeamScheduleEntity> emitter) -> querySchedule(session, id, emitter))
                    .map((TeamScheduleEntity scheduleEntity) -> toVo(scheduleEntity));
        } else {
            observable = Observable.error(new RuntimeException());
        }
        return observable;
    }

    // Emits the schedule if it exists, then completes.
    private static void querySchedule(BaseDaoSession session, long id,
            ObservableEmitter<TeamScheduleEntity> emitter)
            throws Exception {
        TeamScheduleEntity scheduleEntity = session.getTeamScheduleEntityDao().queryBuilder()
                .where(TeamScheduleEntityDao.Properties.Id.eq(id)).unique();
        if (scheduleEntity != null) {
            emitter.onNext(scheduleEntity);
        }
        emitter.onComplete();
    }

    /**
     * Package-private and declared to throw Exception to match the RxJava mapping function. A null
     * result from the mapper becomes an error for the subscriber.
     */
    static TeamScheduleVo toVo(TeamScheduleEntity scheduleEntity) throws Exception {
        return WorkbenchMapper.INSTANCE.scheduleDb2Vo(scheduleEntity);
    }

    public void upsert(TeamScheduleEntity entity) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            session.getTeamScheduleEntityDao().insertOrReplace(entity);
        }
    }

    /**
     * Deletes by primary key; an id with no row leaves the table unchanged.
     */
    public void deleteSchedule(long id) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            session.getTeamScheduleEntityDao().deleteByKey(id);
        }
    }
}
