package com.belrebex.qoffice.biz.workbench.holiday;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.workbench.model.holiday.HolidayVo;

/**
 * The holiday detail screen as its presenter sees it.
 */
public interface HolidayDetailView extends BaseView {

    void onGetDetailSuccess(HolidayVo holidayVo);
}
