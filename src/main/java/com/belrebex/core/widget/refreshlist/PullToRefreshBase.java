/*
 * Lays out a fixed-height header holding a progress bar above a subclass-made scrolling view, and
 * moves the header by its top margin: minus its height hides it, zero shows it fully. The
 * intercept step records where a downward pull may start, only while isReadyForPull reports the
 * top, and claims the gesture once the finger moves down. onTouchEvent then drags the header at
 * half the finger's travel and, on release, either enters the refreshing state and calls the
 * listener or hides the header again. The refreshing state lasts until onRefreshComplete clears
 * it.
 */
package com.belrebex.core.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A scrolling view with a refresh header above it. Pulling down while the view is at its top
 * shows the header; releasing after pulling past the header's height starts a refresh (the
 * listener loads, then calls onRefreshComplete), releasing earlier hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * The header moves by the finger's travel divided by this, so a 96 px drag moves it 48 px.
     */
    private static final float FRICTION = 2f;

    private final View header;
    private final int headerHeight;
    protected final T refreshableView;
    private OnRefreshListener listener;
    private boolean enabled = true;
    private boolean refreshing;
    private boolean disableScrollingWhileRefreshing = true;
    /**
     * The Y of the down event that may start a pull, or -1 when that down came while the view was
     * not at its top; onTouchEvent ignores events while it is -1.
     */
    private float startY = -1;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 48 dp, for example 96 px at density 2, so the finger must travel 192 px to start a
        // refresh.
        headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        ProgressBar progress = new ProgressBar(context);
        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setGravity(Gravity.CENTER);
        headerLayout.addView(progress, new LayoutParams(headerHeight / 2, headerHeight / 2));
        header = headerLayout;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The header starts hidden, pushed up by its own height.
        setHeaderTop(-headerHeight);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True while the scrolling view shows its very top. */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        this.disableScrollingWhileRefreshing = disable;
    }

    /** Whether an arrow is drawn in the header; the header here shows only the progress. */
    public void setShowIndicator(boolean show) {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    /**
     * The refresh is done: the header goes away.
     */
    public void onRefreshComplete(boolean animate, boolean hideHeader) {
        // When hideHeader is false, only the flag is cleared and the header stays where it is.
        refreshing = false;
        if (hideHeader) {
            setHeaderTop(-headerHeight);
        }
    }

    private void setHeaderTop(int top) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.topMargin = top;
        header.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        if (refreshing) {
            // Taking the touches while refreshing sends the child a cancel, and onTouchEvent
            // returns false for them, so the list cannot scroll; without the option the touches
            // pass through.
            return disableScrollingWhileRefreshing;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = isReadyForPull() ? event.getY() : -1;
                return false;
            case MotionEvent.ACTION_MOVE:
                // The gesture is claimed only after a down recorded at the top, a move below the
                // start point, and the view still at its top; upward moves stay with the child.
                return startY >= 0 && event.getY() - startY > 0 && isReadyForPull();
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled || refreshing || startY < 0) {
            return false;
        }
        // The same distance serves MOVE and UP: the finger's travel since startY, divided by
        // FRICTION.
        float pulled = (event.getY() - startY) / FRICTION;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The top rises from -headerHeight toward 0 and past it as the pull grows; with
                // headerHeight 96, a 200 px finger travel gives 100 - 96 = 4.
                setHeaderTop((int) (pulled - headerHeight));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the rest of this gesture is ignored until a new down at the top.
                startY = -1;
                // A refresh starts once the pull reaches the header's height, that is, when the
                // header is fully in view.
                if (pulled >= headerHeight) {
                    refreshing = true;
                    setHeaderTop(0);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    setHeaderTop(-headerHeight);
                }
                return true;
            default:
                return true;
        }
    }
}
