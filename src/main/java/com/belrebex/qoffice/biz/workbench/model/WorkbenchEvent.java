package com.belrebex.qoffice.biz.workbench.model;

/**
 * Counters of one day in the week calendar, by period of the day (morning, afternoon, evening):
 * all items, active items, and whether an active item is unread; plus the day's memorial title.
 */
public class WorkbenchEvent {

    public final int[] counts;
    public final int[] activeCounts;
    public final boolean[] unread;
    public final String memorial;

    public WorkbenchEvent(int[] counts, int[] activeCounts, boolean[] unread, String memorial) {
        this.counts = counts;
        this.activeCounts = activeCounts;
        this.unread = unread;
        this.memorial = memorial;
    }
}
