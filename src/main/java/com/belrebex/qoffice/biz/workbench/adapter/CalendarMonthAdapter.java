/*
 * Supplies month pages to a pager, building a new CalendarMonthView per position or reusing a
 * recycled one, and binding it to the matching CalendarMonth. It keeps a map from position to the
 * live view, so selectDay, scrollToPage and setMonthData act at once on a page already shown.
 * Requests for pages not yet bound are held in pendingSelectedDay and pendingScroll. getView
 * applies them when that position is bound, then clears them. Page height is the month's row count
 * times a fixed cell height read from resources.
 */
package com.belrebex.qoffice.biz.workbench.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.belrebex.base.R;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.recycleadapter.RecyclingPagerAdapter;
import com.belrebex.core.widget.calendar.CalendarBaseView;
import com.belrebex.core.widget.calendar.CalendarMonth;
import com.belrebex.core.widget.calendar.CalendarMonthView;
import com.belrebex.qoffice.biz.workbench.model.MonthData;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarMonthAdapter extends RecyclingPagerAdapter {


    private Context context;
    private List<CalendarMonth> calendars;
    private Calendar today;
    private CalendarBaseView.OnCalendarClickListener calendarClickListener;
    private CalendarMonthView.OnMonthPageChangeListener pageChangeListener;
    /**
     * Day to select once the page at selectedPosition is bound; getView applies it and sets it
     * back to null.
     */
    private Calendar pendingSelectedDay;
    /**
     * Set by scrollToPage and cleared by getView after it scrolls the page at selectedPosition.
     */
    private boolean pendingScroll;
    private int selectedPosition;
    /**
     * Maps each bound position to its view, so a lookup by position reaches only the view
     * currently showing that page.
     */
    private Map<Integer, CalendarMonthView> pageViews;
    private int cellHeight;


    public CalendarMonthAdapter(Context context, List<CalendarMonth> calendars, CalendarBaseView.OnCalendarClickListener calendarClickListener, CalendarMonthView.OnMonthPageChangeListener pageChangeListener) {
        this.context = context;
        this.calendars = calendars;
        this.today = TimeUtils.getCalendar();
        this.today.setTimeInMillis(System.currentTimeMillis());
        this.calendarClickListener = calendarClickListener;
        this.pageChangeListener = pageChangeListener;
        pageViews = new HashMap<Integer, CalendarMonthView>();

        cellHeight = context.getResources().getDimensionPixelSize(R.dimen.calendar_cell_height);
    }


    /**
     * Records the request before touching the view, so the day is applied again if the page is
     * rebuilt later; the pending value stays set until getView binds this position.
     */
    public void selectDay(int position, Calendar cal) {
        this.pendingSelectedDay = cal;
        this.selectedPosition = position;
        if(pageViews.containsKey(position)){
            pageViews.get(position).setSelectedDayByCal(cal);
        }
    }

    public void scrollToPage(int position){
        this.pendingScroll = true;
        this.selectedPosition = position;
        if(pageViews.containsKey(position)){
            pageViews.get(position).scrollToSelected();
        }
    }

    /**
     * Moves selectedPosition only when no day or scroll is pending, so a data load does not
     * retarget a request that has not been applied yet.
     */
    public void setMonthData(MonthData data, int position){
        if (pendingSelectedDay == null && !pendingScroll) {
            this.selectedPosition = position;
        }
        if(pageViews.containsKey(position)){
            pageViews.get(position).setMonthData(data);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        CalendarMonthView monthView;
        if(convertView == null){
            monthView = new CalendarMonthView(context);
        }else{
            monthView = (CalendarMonthView) convertView;
        }

        // A recycled view is dropped from its earlier position before it is mapped under this
        // one.
        pageViews.values().remove(monthView);
        pageViews.put(position, monthView);

        monthView.setCal(calendars.get(position));
        monthView.refresh();

        // Runs after setCal and refresh, so the scroll and the selection act on the month just
        // bound to this view.
        if (pendingScroll && selectedPosition == position) {
            //滚动定位上一次选择位置
            monthView.scrollToSelected();
            pendingScroll = false;
        }
        if (pendingSelectedDay != null && selectedPosition == position) {
            //滚动选择上一次点击的日
            monthView.setSelectedDayByCal(pendingSelectedDay);
            pendingSelectedDay = null;
        }

        monthView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        monthView.setCellHeight(cellHeight);
        monthView.setOnCalendarClickListener(calendarClickListener);
        monthView.setPageChangeListener(pageChangeListener);

        return monthView;
    }

    @Override
    public int getCount() {
        return calendars.size();
    }

    /**
     * Height in pixels, e.g. a month with rowCount 6 and a cell height of 120 px gives 720.
     */
    public int getPageHeight(int position){
        return calendars.get(position).rowCount * cellHeight;
    }
}
