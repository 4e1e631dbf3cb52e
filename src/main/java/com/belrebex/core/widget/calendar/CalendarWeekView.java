package com.belrebex.core.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.belrebex.qoffice.biz.workbench.model.WorkbenchEvent;

import java.util.Calendar;
import java.util.Map;

/**
 * One week: a row of dates and, in the assistant view, rows of day periods below it. Cells are
 * numbered row by row, seven per row (the dates are 0..6). Tapping a date selects the day;
 * tapping a period cell tells the item listener. Cells with an event get a dot; the tip cell
 * blinks.
 */
public class CalendarWeekView extends CalendarBaseView {

    public interface OnWeekItemClickListener {
        void onWeekItemClick(Calendar selectedCal, int index, int position, int itemIndex, CalendarWeek week);
    }

    private static final int SELECTED_COLOR = 0xFF4778BA;
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int TIP_COLOR = 0x334778BA;

    private CalendarWeek cal;
    private OnWeekItemClickListener itemClickListener;
    private Map<Integer, WorkbenchEvent> events;
    private int rows = 1;
    private float dateHeight;
    private float itemHeight;
    private int tipsSelected;
    private int itemCurrentSelected;
    private boolean postEvent;
    private boolean forbidClick;
    private long rangeFrom;
    private long rangeEnd = Long.MAX_VALUE;

    public CalendarWeekView(Context context) {
        super(context);
        dateHeight = 40 * density;
        itemHeight = 40 * density;
    }

    public void setCal(CalendarWeek cal) {
        this.cal = cal;
    }

    public CalendarWeek getCal() {
        return cal;
    }

    public void setOnItemClickListener(OnWeekItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setEvents(Map<Integer, WorkbenchEvent> events) {
        this.events = events;
        invalidate();
    }

    /** 1: dates only; more: dates and rows-1 rows of day periods. */
    public void setRows(int rows) {
        this.rows = rows;
        requestLayout();
    }

    public void setHeights(float dateHeight, float itemHeight) {
        this.dateHeight = dateHeight;
        this.itemHeight = itemHeight;
        requestLayout();
    }

    /** The cell that blinks as a tip (0 for none). */
    public void setTipsSelected(int cell) {
        this.tipsSelected = cell;
        invalidate();
    }

    /** While set, the tip cell is drawn as if it held an event. */
    public void setPostEvent(boolean postEvent) {
        this.postEvent = postEvent;
        invalidate();
    }

    public void setItemCurrentSelected(int cell) {
        this.itemCurrentSelected = cell;
        invalidate();
    }

    public void setForbidClick(boolean forbid) {
        this.forbidClick = forbid;
    }

    /** Only days within this range can be picked. */
    public void setDateRange(long from, long end) {
        this.rangeFrom = from;
        this.rangeEnd = end;
    }

    /** Shows the selected day; a week shows all its days, so nothing moves. */
    public void scrollToSelected() {
        invalidate();
    }

    /** The same as {@link #scrollToSelected()}. */
    public void jumpToSelected() {
        scrollToSelected();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (dateHeight + itemHeight * (rows - 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cal == null) {
            return;
        }
        float cellWidth = getWidth() / 7f;
        for (int column = 0; column < 7; column++) {
            Calendar day = cal.dayAt(column);
            float x = cellWidth * column + cellWidth / 2;
            boolean isSelected = sameDay(day, selected);
            paint.setColor(isSelected ? SELECTED_COLOR : TEXT_COLOR);
            canvas.drawText(String.valueOf(cal.dayList.get(column)), x, dateHeight / 2 + paint.getTextSize() / 3, paint);
        }
        for (int cell = 7; cell < rows * 7; cell++) {
            int row = cell / 7;
            int column = cell % 7;
            float left = cellWidth * column;
            float top = dateHeight + itemHeight * (row - 1);
            if (cell == tipsSelected || cell == itemCurrentSelected) {
                paint.setColor(TIP_COLOR);
                canvas.drawRect(left, top, left + cellWidth, top + itemHeight, paint);
            }
            boolean hasEvent = (events != null && events.containsKey(cell)) || (postEvent && cell == tipsSelected);
            if (hasEvent) {
                paint.setColor(SELECTED_COLOR);
                canvas.drawCircle(left + cellWidth / 2, top + itemHeight / 2, 3 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (forbidClick || cal == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        int column = Math.max(0, Math.min(6, (int) (event.getX() / (getWidth() / 7f))));
        Calendar day = cal.dayAt(column);
        if (day.getTimeInMillis() < rangeFrom - 86400000L || day.getTimeInMillis() > rangeEnd) {
            return true;
        }
        if (event.getY() < dateHeight) {
            setSelectedDayByCal(day);
        } else {
            int row = 1 + (int) ((event.getY() - dateHeight) / itemHeight);
            int cell = row * 7 + column;
            itemCurrentSelected = cell;
            setSelectedDayByCal(day);
            if (itemClickListener != null) {
                itemClickListener.onWeekItemClick(day, column, row - 1, cell, cal);
            }
        }
        return true;
    }
}
