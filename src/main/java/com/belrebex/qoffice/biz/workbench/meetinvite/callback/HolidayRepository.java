/*
 * Supplies holiday data as one RxJava stream that reads the local database first and then the
 * server. getHoliday concatenates the two sources, so a subscriber gets any cached item before the
 * remote one, and the remote request starts only after the local stream completes. The static
 * helpers here are small steps (null check, entity-to-view mapping, save) that stream callbacks
 * can reference.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.HolidayEntity;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.biz.workbench.dao.HolidayDataSource;
import com.belrebex.qoffice.biz.workbench.model.holiday.HolidayVo;
import com.belrebex.qoffice.biz.workbench.model.holiday.mapper.HolidayMapper;

public class HolidayRepository implements HolidayDataSource {

    @Override
    public io.reactivex.Observable<HolidayVo> getHoliday(long holidayId) {
        return io.reactivex.Observable.concat(
                loadLocalHolidays(holidayId),
                loadRemoteHolidays(holidayId)
        );
    }

    /**
     * Loaded rows pass through HolidayFilter and HolidayDateFunction before they reach the caller;
     * a row the filter rejects leaves this source empty, so only the remote result arrives.
     */
    private io.reactivex.Observable<HolidayVo> loadLocalHolidays(long holidayId) {
        return DbManager.getInstance()
                .holidayDao()
                .load(holidayId)
                .filter(HolidayFilter.getInstance())
                .map(HolidayDateFunction.getInstance())
                .compose(RxTransformers.observeMainTransformer());
    }

    static boolean isNonNull(HolidayEntity holidayEntity) throws Exception {
        return holidayEntity != null;
    }

    static HolidayVo toVo(HolidayEntity holidayEntity) throws Exception {
        return HolidayMapper.INSTANCE.db2Vo(holidayEntity);
    }

    private io.reactivex.Observable<HolidayVo> loadRemoteHolidays(long holidayId) {
        // The name is fully qualified because this class has the same simple name.
        return com.belrebex.qoffice.biz.workbench.memo.services.HolidayRepository.getInstance()
                .getHoliday(holidayId)
                .doOnNext(HolidayVoConsumer.getInstance())
                .compose(RxTransformers.observeMainTransformer());
    }

    // Caches a holiday fetched from the server in the local database.
    static void saveHoliday(HolidayVo vo) throws Exception {
        DbManager.getInstance()
                .holidayDao()
                .save(HolidayMapper.INSTANCE.vo2Db(vo));
    }
}
