/*
 * A ViewPager that watches horizontal drags for ones that try to go past the first or last page.
 * It records the x of each touch-down in downX, sets swipingOut on the first move that crosses a
 * bound and calls onSwipeOutStart at that point. It then calls onSwipeOutLimit if the finger lifts
 * while still past the bound. Every event still reaches ViewPager, so normal paging is unchanged.
 */
package com.belrebex.qoffice.biz.meetingroom.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that tells its listener when the user drags past its first or last page: once when
 * such a drag starts, and again when the finger is lifted there.
 */
public class BoundViewPager extends ViewPager {

    public interface OnSwipeOutListener {
        void onSwipeOutStart();

        void onSwipeOutLimit();
    }

    private OnSwipeOutListener onSwipeOutListener;
    private float downX;
    /**
     * True from the move that first crosses a bound until the next down or up, so onSwipeOutStart
     * fires at most once per gesture.
     */
    private boolean swipingOut;

    public BoundViewPager(Context context) {
        super(context);
    }

    public BoundViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        this.onSwipeOutListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Resetting here as well as in onTouchEvent keeps downX at this gesture's start even when
        // a child page takes the down and onTouchEvent only sees the later moves.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            swipingOut = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                swipingOut = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swipingOut && isPastBound(ev.getX() - downX)) {
                    swipingOut = true;
                    if (onSwipeOutListener != null) {
                        onSwipeOutListener.onSwipeOutStart();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Example with more than one page: on page 0, a down at x=100 and an up at x=180
                // give dx 80 > 0, so onSwipeOutLimit fires. Lifting back at x=90 gives dx -10, and
                // nothing fires.
                if (swipingOut && isPastBound(ev.getX() - downX) && onSwipeOutListener != null) {
                    onSwipeOutListener.onSwipeOutLimit();
                }
                swipingOut = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A drag to the right on the first page, or to the left on the last.
     */
    private boolean isPastBound(float dx) {
        PagerAdapter adapter = getAdapter();
        // With no adapter or no pages, there is no bound to cross.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        return (dx > 0 && getCurrentItem() == 0) || (dx < 0 && getCurrentItem() == adapter.getCount() - 1);
    }
}
