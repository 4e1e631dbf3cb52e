/*
 * Stores one holiday record as a mutable bean; the four-argument constructor fills every field in
 * declared order, and the no-argument one leaves id null and holidayTime zero for setters to fill.
 */
package com.belrebex.core.db.entity;

/**
 * A holiday of the calendar, keyed by its day.
 */
public class HolidayEntity {

    private Long id;
    /**
     * A primitive long, never null; nothing here checks or normalises it.
     */
    private long holidayTime;
    private String holidayName;
    private String holidayDesc;

    public HolidayEntity() {
    }

    /**
     * holidayName and holidayDesc are adjacent Strings, so passing them reversed still compiles.
     */
    public HolidayEntity(Long id, long holidayTime, String holidayName, String holidayDesc) {
        this.id = id;
        this.holidayTime = holidayTime;
        this.holidayName = holidayName;
        this.holidayDesc = holidayDesc;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
