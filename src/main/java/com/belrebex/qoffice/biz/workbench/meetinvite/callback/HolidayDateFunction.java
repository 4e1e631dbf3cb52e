package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.core.db.entity.HolidayEntity;

import io.reactivex.functions.Function;

/**
 * Stateless mapper shared through a single instance. It converts each element with
 * HolidayRepository.toVo.
 */
final class HolidayDateFunction implements Function {

    private static final HolidayDateFunction instance = new HolidayDateFunction();

    private HolidayDateFunction() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object o) throws Exception {
        // Elements must be HolidayEntity; anything else throws ClassCastException.
        return HolidayRepository.toVo((HolidayEntity) o);
    }
}
