package com.belrebex.core.widget.calendar;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import java.util.Calendar;

/**
 * Base of the week and month calendar views: the selected day and who is told when the user picks
 * a day.
 */
public abstract class CalendarBaseView extends View {

    public interface OnCalendarClickListener {
        void onDateSelected(Calendar selectedCal);
    }

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    protected OnCalendarClickListener calendarClickListener;
    protected Calendar selected;

    public CalendarBaseView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * density);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.calendarClickListener = listener;
    }

    /** Selects the day of this calendar, if the view shows it, and tells the listener. */
    public void setSelectedDayByCal(Calendar cal) {
        selected = (Calendar) cal.clone();
        invalidate();
        if (calendarClickListener != null) calendarClickListener.onDateSelected(cal);
    }

    /** Redraws after the shown period or data changed. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    protected static boolean sameDay(Calendar a, Calendar b) {
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
