/*
 * Runnable that, when run, calls the adapter's showTipsStep with the week view and position
 * captured at creation, so that step can be handed to anything that accepts a Runnable.
 */
package com.belrebex.qoffice.biz.workbench.adapter;

import com.belrebex.core.widget.calendar.CalendarWeekView;

final class CalendarWeekRunnable implements Runnable {
    private final CalendarWeekAdapter adapter;
    private final CalendarWeekView view;
    /**
     * Fixed at creation; run always passes this value, whatever the adapter shows by then.
     */
    private final int position;

    private CalendarWeekRunnable(CalendarWeekAdapter adapter, CalendarWeekView view, int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }

    public static Runnable create(CalendarWeekAdapter adapter, CalendarWeekView view, int position) {
        return new CalendarWeekRunnable(adapter, view, position);
    }

    @Override public void run() {
        adapter.showTipsStep(view, position);
    }
}
