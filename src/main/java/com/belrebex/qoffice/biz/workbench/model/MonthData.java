package com.belrebex.qoffice.biz.workbench.model;

import android.support.v4.util.ArrayMap;

import java.util.Set;

/**
 * What the month calendar marks: the days of the month that hold an active item, and the
 * memorial (holiday) title of a day by its day of month.
 */
public class MonthData {

    public final Set<Integer> eventDays;
    public final ArrayMap<Integer, String> memorialDays;

    public MonthData(Set<Integer> eventDays, ArrayMap<Integer, String> memorialDays) {
        this.eventDays = eventDays;
        this.memorialDays = memorialDays;
    }
}
