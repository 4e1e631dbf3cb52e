package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.core.db.entity.HolidayEntity;

import io.reactivex.c.e;

/**
 * Stateless mapper shared through a single instance. It converts each element with
 * HolidayRepository.mapHolidayEntity.
 */
final class HolidayDateFunction implements e {

    private static final HolidayDateFunction instance = new HolidayDateFunction();

    private HolidayDateFunction() {
    }

    public static e getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object o) throws Exception {
        // Elements must be HolidayEntity; anything else throws ClassCastException.
        return HolidayRepository.mapHolidayEntity((HolidayEntity) o);
    }
}
