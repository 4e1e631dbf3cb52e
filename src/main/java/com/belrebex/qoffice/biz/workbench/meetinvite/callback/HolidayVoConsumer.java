/*
 * A stateless singleton RxJava Consumer that casts each emitted item to HolidayVo and hands it to
 * HolidayRepository.saveHoliday; any other item type fails with ClassCastException.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.qoffice.biz.workbench.model.holiday.HolidayVo;

import io.reactivex.functions.Consumer;

final class HolidayVoConsumer implements Consumer {
    private static final HolidayVoConsumer INSTANCE = new HolidayVoConsumer();

    private HolidayVoConsumer() {

    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
        HolidayRepository.saveHoliday((HolidayVo) o);
    }
}
