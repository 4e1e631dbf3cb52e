/*
 * Saves holiday rows and reads one back by Id through the session that DbManager hands out,
 * fetched again on every call. When no session is available, save does nothing and load returns an
 * Observable that fails at once.
 */
package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.HolidayEntity;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.HolidayEntityDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class HolidayRepository {

    public void save(HolidayEntity entity) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            session.getHolidayEntityDao().insertOrReplace(entity);
        }
    }

    /**
     * The session is captured now, but the query runs only when the Observable is subscribed, and
     * again on each subscription. An exception thrown by the query reaches the subscriber as
     * onError.
     */
    public Observable<HolidayEntity> load(long id) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        return session != null ? Observable.create((ObservableEmitter<HolidayEntity> emitter) -> queryHoliday(session, id, emitter))
                : Observable.error(new RuntimeException());
    }

    // Emits the holiday if it exists, then completes.
    private static void queryHoliday(BaseDaoSession session, long id, ObservableEmitter<HolidayEntity> emitter)
            throws Exception {

        HolidayEntity holidayEntity = session.getHolidayEntityDao().queryBuilder()
                .where(HolidayEntityDao.Properties.Id.eq(id)).unique();
        if (holidayEntity != null) {
            emitter.onNext(holidayEntity);
        }
        emitter.onComplete();
    }
}
