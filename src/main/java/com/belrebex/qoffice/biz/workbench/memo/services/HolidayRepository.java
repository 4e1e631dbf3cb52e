/*
 * Fetches one holiday's detail from the holiday SDK client and delivers it as an Observable of
 * HolidayVo, guarded by the network check inherited from NetworkChecker. One shared instance is
 * created lazily on the first getInstance call and reused after that.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import com.belrebex.core.NetworkChecker;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.holiday.HolidayDetail;
import com.belrebex.protocol.holiday.HolidayInfoClient;
import com.belrebex.qoffice.biz.workbench.model.holiday.HolidayVo;
import com.belrebex.qoffice.biz.workbench.model.holiday.mapper.HolidayMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class HolidayRepository extends NetworkChecker {
    private static HolidayRepository instance;

    private HolidayRepository() {
        super();
    }

    public static HolidayRepository getInstance() {
        if (instance == null)
            instance = new HolidayRepository();
        return instance;
    }

    public Observable<HolidayVo> getHoliday(long id) {
        return Observable.create(DeferredObservable.create(this, id));
    }

    /**
     * When the network check returns false, this method emits nothing itself. A bizCode of 0 means
     * success and yields exactly one mapped value followed by completion. Any other code ends the
     * stream with an AceException carrying that code.
     */
    final void fetchHoliday(long id, ObservableEmitter<HolidayVo> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) { //only when have internet we do the request
            HolidayDetail holidayDetail = new HolidayDetail();
            int bizCode = HolidayInfoClient.get().getHolidayDetail(id, holidayDetail);//request data from sdk
            if (bizCode == 0) {
                emitter.onNext(HolidayMapper.INSTANCE.ace2Vo(holidayDetail));//convert ace data to vo
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(bizCode));
            }
        }
    }
}
