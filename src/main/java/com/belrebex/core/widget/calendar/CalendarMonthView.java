package com.belrebex.core.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.belrebex.qoffice.biz.workbench.model.MonthData;

import java.util.Calendar;

/**
 * One month as a grid of weeks. Tapping a day of the month selects it; tapping a day shown from
 * the previous or the next month tells the page listener to turn the page (type 1 back, 2
 * forward) to that day.
 */
public class CalendarMonthView extends CalendarBaseView {

    public interface OnMonthPageChangeListener {
        void onPageDateChanged(int type, Calendar calendar);
    }

    public static final int PAGE_PREVIOUS = 1;
    public static final int PAGE_NEXT = 2;

    private static final int SELECTED_COLOR = 0xFF4778BA;
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int OTHER_COLOR = 0xFFCCCCCC;

    private CalendarMonth cal;
    private MonthData monthData;
    private OnMonthPageChangeListener pageChangeListener;
    private int cellHeight;

    public CalendarMonthView(Context context) {
        super(context);
        cellHeight = (int) (44 * density);
    }

    public void setCal(CalendarMonth cal) {
        this.cal = cal;
    }

    public void setMonthData(MonthData data) {
        this.monthData = data;
        invalidate();
    }

    public void setCellHeight(int height) {
        this.cellHeight = height;
        requestLayout();
    }

    public void setPageChangeListener(OnMonthPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /** Shows the selected day; a month shows all its days, so nothing moves. */
    public void scrollToSelected() {
        invalidate();
    }

    /** The day at this grid cell (before the 1st and after the last day: the neighbour months). */
    private Calendar dayAt(int cell) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(cal.startMillis);
        c.add(Calendar.DAY_OF_MONTH, cell - cal.firstColumn);
        return c;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = cal == null ? 6 : cal.rowCount;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), rows * cellHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cal == null) {
            return;
        }
        float cellWidth = getWidth() / 7f;
        for (int cell = 0; cell < cal.rowCount * 7; cell++) {
            Calendar day = dayAt(cell);
            boolean inMonth = day.get(Calendar.MONTH) == cal.month;
            paint.setColor(sameDay(day, selected) ? SELECTED_COLOR : inMonth ? TEXT_COLOR : OTHER_COLOR);
            float x = cellWidth * (cell % 7) + cellWidth / 2;
            float y = cellHeight * (cell / 7) + cellHeight / 2f + paint.getTextSize() / 3;
            canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cal == null) {
            return false;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        int column = Math.max(0, Math.min(6, (int) (event.getX() / (getWidth() / 7f))));
        int row = Math.max(0, Math.min(cal.rowCount - 1, (int) (event.getY() / cellHeight)));
        Calendar day = dayAt(row * 7 + column);
        if (day.get(Calendar.MONTH) == cal.month) {
            setSelectedDayByCal(day);
        } else if (pageChangeListener != null) {
            pageChangeListener.onPageDateChanged(day.before(dayAt(cal.firstColumn)) ? PAGE_PREVIOUS : PAGE_NEXT, day);
        }
        return true;
    }
}
