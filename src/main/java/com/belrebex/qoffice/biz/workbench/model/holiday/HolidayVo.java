/*
 * Plain bean for one holiday. HolidayMapper fills it from a local row or a server HolidayDetail
 * and turns it back into a row.
 */
package com.belrebex.qoffice.biz.workbench.model.holiday;

/**
 * A holiday or memorial day shown in the agenda, with its description.
 */
public class HolidayVo {

    /**
     * This is a primitive, so when a row's id is null the value stays 0.
     */
    private long holidayId;
    /**
     * Copied unchanged between row, server detail and view, with no unit conversion on the way.
     */
    private long holidayTime;
    private String holidayName;
    private String holidayDesc;

    public long getHolidayId() {
        return holidayId;
    }

    public void setHolidayId(long holidayId) {
        this.holidayId = holidayId;
    }

    public long getHolidayTime() {
        return holidayTime;
    }

    public void setHolidayTime(long holidayTime) {
        this.holidayTime = holidayTime;
    }

    public String getHolidayName() {
        return holidayName;
    }

    public void setHolidayName(String holidayName) {
        this.holidayName = holidayName;
    }

    public String getHolidayDesc() {
        return holidayDesc;
    }

    public void setHolidayDesc(String holidayDesc) {
        this.holidayDesc = holidayDesc;
    }
}
