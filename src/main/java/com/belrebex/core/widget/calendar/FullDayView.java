package com.belrebex.core.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row above the assistant view's day periods, shown while the week view lists periods.
 */
public class FullDayView extends LinearLayout {

    public FullDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
