/*
 * Supplies week pages to a pager, one recycled CalendarWeekView per CalendarWeek, and tracks the
 * live view for each position in weekViews. Scroll and day-selection requests act on the view at
 * once when it is mapped. Otherwise they are held in pendingScroll, pendingDay and pendingPosition
 * until getView binds that position. selectDay can also start a blink on one cell, run as a chain
 * of delayed runnables that share tipsStep and tipsChain with the adapter. viewMode 1 sets four
 * rows per view and any other value sets one row, and getPageHeight follows the same choice.
 */
package com.belrebex.qoffice.biz.workbench.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.belrebex.base.R;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.recycleadapter.RecyclingPagerAdapter;
import com.belrebex.core.widget.calendar.CalendarBaseView;
import com.belrebex.core.widget.calendar.CalendarWeek;
import com.belrebex.core.widget.calendar.CalendarWeekView;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchEvent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarWeekAdapter extends RecyclingPagerAdapter {
    private Context context;
    private List<CalendarWeek> weeks;
    /**
     * Position targeted by the pending scroll or day; -1 means none, and getView resets it to -1
     * once it applies either one.
     */
    private int pendingPosition = -1;
    /**
     * Counts the steps of the current blink; showTipsStep only acts while it is below 10.
     */
    private int tipsStep = 0;
    /**
     * Generation number of the blink sequence; each runnable copies it when created and does
     * nothing once it has changed.
     */
    private int tipsChain = 0;
    private CalendarBaseView.OnCalendarClickListener calendarClickListener;
    private CalendarWeekView.OnWeekItemClickListener itemClickListener;
    private Calendar pendingDay;
    private Map<Integer, CalendarWeekView> weekViews;
    private float itemHeight;
    private float dateHeight;
    private Map<Integer, WorkbenchEvent> events;
    private boolean pendingScroll;
    private int viewMode = 1;
    /**
     * Set by getView when it applied a pending scroll or day during that call, which is the signal
     * to clear pendingPosition.
     */
    private boolean selectionApplied;

    private CalendarWeek selectedCal;//选中日期

    /**
     * Item index restored in getView only for the page whose CalendarWeek is the same object as
     * selectedCal.
     */
    private int selectedItemIndex;

    private boolean forbidClick = false;

    public void setForbidClick(boolean forbid){
        forbidClick = forbid;
    }

    /**
     * Delayed step of the blink. run hands the view and cell position back to showTipsStep only if
     * no newer sequence has started since this runnable was created, so a stale chain neither
     * draws nor reschedules.
     */
    private static class CalendarWeekRunnable implements Runnable {

        public static Runnable create(CalendarWeekAdapter adapter, CalendarWeekView view, int position) {
            return new CalendarWeekRunnable(adapter, view, position);
        }

        private final CalendarWeekAdapter adapter;
        private final CalendarWeekView view;
        private final int position;
        private final int chain;

        private CalendarWeekRunnable(CalendarWeekAdapter adapter, CalendarWeekView view, int position) {
            this.adapter = adapter;
            this.view = view;
            this.position = position;
            this.chain = adapter.tipsChain;
        }

        @Override
        public void run() {
            if (chain == adapter.tipsChain) {
                adapter.showTipsStep(view, position);
            }
        }
    }

    public CalendarWeekAdapter(Context context,
                               List<CalendarWeek> weeks,
                               CalendarBaseView.OnCalendarClickListener calendarClickListener,
                               CalendarWeekView.OnWeekItemClickListener itemClickListener) {
        this.context = context;
        this.weeks = weeks;
        this.calendarClickListener = calendarClickListener;
        this.itemClickListener = itemClickListener;
        weekViews = new HashMap<Integer, CalendarWeekView>();
        itemHeight = context.getResources().getDimension(R.dimen.calendar_week_item_height);
        dateHeight = context.getResources().getDimension(R.dimen.calendar_week_date_height);
    }

    /**
     * Differs from scrollToWeek only in calling scrollToSelected rather than jumpToSelected on a
     * mapped view; a page not yet bound is scrolled by getView with scrollToSelected in both
     * cases.
     */
    public void smoothScrollToWeek(int position) {
        this.pendingScroll = true;
        this.pendingPosition = position;
        if (weekViews.containsKey(position)) {
            weekViews.get(position).scrollToSelected();
        }
    }

    public void scrollToWeek(int position) {
        this.pendingScroll = true;
        this.pendingPosition = position;
        if (weekViews.containsKey(position)) {
            weekViews.get(position).jumpToSelected();
        }
    }

    public void selectDay(int position, Calendar cal, boolean isSelectTips) {
        this.pendingDay = cal;

        final int hour = cal.get(Calendar.HOUR_OF_DAY);

        this.pendingPosition = position;
        if (weekViews.containsKey(position)) {
            weekViews.get(position).setSelectedDayByCal(cal);

            if (isSelectTips && viewMode == 1) {
                CalendarWeekView view = weekViews.get(position);
                final int date = cal.get(Calendar.DAY_OF_MONTH);

                // The day's place in the week's days list is its column; a day outside this week
                // gives -1 and starts no blink.
                int index = view.getCal().days.indexOf(date);
                if (index != -1) {
                    // Cell index on a grid read as rows of 7 with one row before the hour slots,
                    // e.g. getHourSlot returning 1 for a day in column 2 gives (1 + 1) * 7 + 2 =
                    // 16.
                    int tipsPosition = (TimeUtils.getHourSlot(hour) + 1) * 7 + index;
                    // Restarts the blink sequence. A sequence that is still queued stops at its
                    // next step.
                    tipsChain++;
                    tipsStep = 0;
                    scheduleTips(view, tipsPosition);
                }
            }
        }
    }

    private void scheduleTips(CalendarWeekView view, int tipsPosition) {
        Runnable runnable = CalendarWeekRunnable.create(this, view, tipsPosition);
        ThreadUtils.postDelayed(runnable, 420L);
    }

    /**
     * Each call schedules the next one 420 ms later while tipsStep is below 10, so steps 0 to 9
     * run and an eleventh call only raises the counter, ending the chain. Even steps highlight the
     * cell and odd steps clear it with 0; step 0 turns post-event mode on and step 2 turns it off.
     */
    final void showTipsStep(CalendarWeekView view, int position) {
        if (tipsStep < 10) {
            if (tipsStep % 2 == 0) {//闪
                if (tipsStep == 0) {//第一次闪
                    view.setPostEvent(true);
                } else if (tipsStep == 2) {//取消闪
                    view.setPostEvent(false);
                }
                view.setTipsSelected(position);
            } else {//暗
                view.setTipsSelected(0);
            }

            scheduleTips(view, position);
        }
        tipsStep++;
    }

    public void setEvents(Map<Integer, WorkbenchEvent> events, int position) {
        this.events = events;
        // The map is stored in events and pushed to the view only when that position is mapped.
        // pendingPosition moves only when nothing is pending, so data for another week does not
        // redirect a waiting scroll or selection.
        if (!pendingScroll && pendingDay == null) {
            this.pendingPosition = position;
        }
        if (weekViews.containsKey(position)) {
            weekViews.get(position).setEvents(events);
        }
    }

    /**
     * Ignored when no view is mapped at this position; the range is not stored for a later bind.
     */
    public void setDateRange(long from, long end, int position) {
        if (weekViews.containsKey(position)) {
            weekViews.get(position).setDateRange(from, end);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        CalendarWeekView weekView;
        if (convertView == null) {
            weekView = new CalendarWeekView(context);
        } else {
            weekView = (CalendarWeekView) convertView;
        }

        weekView.setForbidClick(forbidClick);

        // A recycled view is removed from its old key first, so no two positions map to the same
        // view.
        weekViews.values().remove(weekView);
        weekViews.put(position, weekView);
        CalendarWeek cal = weeks.get(position);
        weekView.setCal(cal);
        // Reference comparison: only the exact object given to setSelectedCal gets
        // selectedItemIndex. Every other page is reset to 0, so a recycled view does not keep an
        // old selection.
        if (cal == selectedCal) {
            weekView.setItemCurrentSelected(selectedItemIndex);
        } else {
            weekView.setItemCurrentSelected(0);
        }
        weekView.refresh();
        // Cleared on each bind, so pendingPosition is reset only by a request applied during this
        // call.
        selectionApplied = false;
        if (pendingScroll && pendingPosition == position) {
            pendingScroll = false;
            //滚动定位上一次选择位置
            weekView.scrollToSelected();
            selectionApplied = true;
        }
        if (pendingDay != null && pendingPosition == position) {
            //滚动选择上一次点击的日
            weekView.setSelectedDayByCal(pendingDay);
            pendingDay = null;
            selectionApplied = true;
        }
        if (selectionApplied) {
            pendingPosition = -1;
        }

        weekView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        weekView.setHeights(dateHeight, itemHeight);
        weekView.setOnCalendarClickListener(calendarClickListener);
        weekView.setOnItemClickListener(itemClickListener);

        if (viewMode == 1) {
            weekView.setRows(4);
        } else {
            weekView.setRows(1);
        }

        return weekView;
    }

    @Override
    public int getCount() {
        return weeks.size();
    }

    /**
     * Pixel height truncated to int, e.g. dateHeight 40.5 and itemHeight 60 in mode 1 give (int)
     * 220.5 = 220; other modes use dateHeight alone.
     */
    public int getPageHeight() {
        int height;
        if (viewMode == 1) {
            height = (int) (dateHeight + itemHeight * 3);
        } else {
            height = (int) (dateHeight);
        }

        return height;
    }

    /**
     * Updates every view currently mapped; views bound later get their rows from getView, which
     * reads the same field.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;

        for (CalendarWeekView view : weekViews.values()) {
            if (this.viewMode == 1) {
                view.setRows(4);
            } else {
                view.setRows(1);
            }
        }
    }

    public void setSelectedItemIndex(int index) {
        selectedItemIndex = index;
    }

    public void setSelectedCal(CalendarWeek selectedCal) {
        this.selectedCal = selectedCal;
    }
}
