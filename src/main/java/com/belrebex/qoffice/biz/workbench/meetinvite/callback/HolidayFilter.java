/*
 * Stateless predicate used through one shared instance. It casts each element to HolidayEntity, so
 * other types fail, and keeps it only when HolidayRepository.isNonNull accepts it.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.core.db.entity.HolidayEntity;

import io.reactivex.functions.Predicate;

final class HolidayFilter implements Predicate {

    private static final HolidayFilter instance = new HolidayFilter();

    private HolidayFilter() {
    }

    public static Predicate getInstance() {
        return instance;
    }

    @Override
    public boolean test(Object o) throws Exception {
        return HolidayRepository.isNonNull((HolidayEntity) o);
    }
}
