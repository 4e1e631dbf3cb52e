/*
 * Wraps ViewPager touch handling so that an IllegalArgumentException from the superclass is caught
 * and its stack trace printed, rather than crashing the app.
 */
package com.belrebex.component.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FixedViewPage extends ViewPager {
    public FixedViewPage(Context context) {
        super(context);
    }

    public FixedViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the event counts as not consumed here.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not intercept, so child views keep receiving
            // the gesture.
            e.printStackTrace();
            return false;
        }
    }
}
