/*
 * Wraps ViewPager and gates all of its touch handling on one flag that starts true.
 */
package com.belrebex.qoffice.biz.contacts.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off (setScanScroll(false)); pages can then only be
 * changed with setCurrentItem.
 */
public class ScrollViewpager extends ViewPager {
    private boolean scanScroll = true;

    public ScrollViewpager(Context context) {
        super(context);
    }

    public ScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag off, the && short-circuits and super is never called, so the pager neither
        // intercepts nor consumes touches. Those touches stay with the children or go to the
        // parent.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}
