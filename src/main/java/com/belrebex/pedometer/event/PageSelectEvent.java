package com.belrebex.pedometer.event;

/**
 * Asks the rank page to open a tab: pageIndex is "<page>.<tab>", fromUid the user to scroll to
 * (may be empty).
 */
public class PageSelectEvent {
    private final String pageIndex;
    private final String fromUid;

    public PageSelectEvent(String pageIndex, String fromUid) {
        this.pageIndex = pageIndex;
        this.fromUid = fromUid;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getFromUid() {
        return fromUid;
    }
}
