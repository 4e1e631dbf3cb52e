package com.belrebex.core.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.base.R;

/**
 * The weekday names above a calendar, Sunday first; today's weekday is highlighted in the week
 * view.
 */
public class CalendarHeaderView extends View {

    private static final int TODAY_COLOR = 0xFF4778BA;
    private static final int TEXT_COLOR = 0xFF999999;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] names;
    private int dayHeader = -1;
    private boolean weekMode = true;

    public CalendarHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        names = context.getResources().getStringArray(R.array.full_week);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** The weekday to highlight (0 = Sunday). */
    public void setDayHeader(int day) {
        this.dayHeader = day;
        invalidate();
    }

    /** The same as {@link #setDayHeader}. */
    public void setTodayPosition(int day) {
        setDayHeader(day);
    }

    public void showWeekHeader() {
        weekMode = true;
        invalidate();
    }

    public void showMonthHeader() {
        weekMode = false;
        invalidate();
    }

    /** One row of names high; a plain view would take all the height its parent offers. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int row = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(row, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        for (int i = 0; i < 7 && i < names.length; i++) {
            paint.setColor(weekMode && i == dayHeader ? TODAY_COLOR : TEXT_COLOR);
            canvas.drawText(names[i], cellWidth * i + cellWidth / 2, getHeight() / 2f + paint.getTextSize() / 3, paint);
        }
    }
}
