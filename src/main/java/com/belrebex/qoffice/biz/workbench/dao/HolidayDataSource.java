/*
 * Declares one lookup that emits HolidayVo values for a long time.
 */
package com.belrebex.qoffice.biz.workbench.dao;

import com.belrebex.qoffice.biz.workbench.model.holiday.HolidayVo;

public interface HolidayDataSource {
    io.reactivex.Observable<HolidayVo> getHoliday(long time);
}
