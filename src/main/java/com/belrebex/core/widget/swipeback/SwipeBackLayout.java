/*
 * Wraps an activity's page, taken out of the window's decor view, and moves it sideways with a
 * ViewDragHelper that starts a capture only from the left edge. Each position change stores the
 * page's left edge and the fraction of the width it has moved; onLayout reapplies that left edge
 * so a relayout does not snap the page back, and drawChild darkens the uncovered strip while a
 * drag or settle runs. On release, or through scrollToFinishActivity, the helper settles the page
 * at 0 or at the full width, stepped each frame by mSettle, and reaching the full width finishes
 * the activity without a transition. attachToActivity needs the decor view to hold its page
 * already.
 */
package com.belrebex.core.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's page and lets the user drag it from the left edge. Released past
 * {@link #FINISH_THRESHOLD} of the width (or flung to the right) the page slides out and the
 * activity finishes; otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    /** Fraction of the width past which a released page finishes the activity. */
    static final float FINISH_THRESHOLD = 0.3f;
    /**
     * The scrim's alpha at the start of a drag; it fades linearly to 0 as the page leaves, so at
     * 50% it is 153 * 0.5 = 76.
     */
    private static final int SCRIM_ALPHA = 0x99;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private float mScrollPercent;
    private int mContentLeft;

    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            // Advances the settle by one step and reposts itself each frame until the helper
            // reports it done; false makes the helper report the idle state at once, through
            // onViewDragStateChanged.
            if (mDragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            }
        }
    };

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        float density = getResources().getDisplayMetrics().density;
        // The helper passes releases slower than 400 dp/s to onViewReleased as zero velocity, so
        // slow releases are decided by FINISH_THRESHOLD.
        mDragHelper.setMinVelocity(400 * density);
        setWillNotDraw(false);
    }

    /**
     * Moves the activity's decor child (its page) into this layout and puts this layout in its
     * place.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View page = decor.getChildAt(0);
        // Returns early when the decor has no child or this layout is already in place, so a
        // second call moves nothing.
        if (page == null || page == this) {
            return;
        }
        // The window background is made transparent, so a page without a background would let the
        // page below show through it.
        if (page.getBackground() == null) {
            page.setBackgroundColor(Color.WHITE);
        }
        decor.removeView(page);
        addView(page);
        mContentView = page;
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /** Slides the page out to the right; the activity finishes when it is gone. */
    public void scrollToFinishActivity() {
        // Without a page there is nothing to slide, so the activity finishes at once.
        if (mContentView == null) {
            finishActivity();
            return;
        }
        mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0);
        ViewCompat.postOnAnimation(this, mSettle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            // a pointer index that the helper no longer tracks
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the helper.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // keep a page that is being dragged where the finger left it
        if (mContentView != null && mContentLeft != 0) {
            mContentView.offsetLeftAndRight(mContentLeft - mContentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // The scrim is drawn only while the page is moved and the helper is dragging or settling.
        if (child == mContentView && mScrollPercent > 0
                && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // darken the uncovered strip on the left
            int alpha = (int) (SCRIM_ALPHA * (1 - mScrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            // Shifting the alpha into the top byte gives black with that transparency.
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return result;
    }

    private void finishActivity() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            // The page has already slid away, so the window's own exit animation is turned off.
            mActivity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        private boolean mFromEdge;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            boolean edge = mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (edge) {
                mFromEdge = true;
            }
            // Only the page is captured, and only when the pointer touched the left edge in this
            // gesture, either now or as reported earlier through onEdgeTouched.
            return child == mContentView && mFromEdge;
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            mFromEdge = (edgeFlags & ViewDragHelper.EDGE_LEFT) != 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper take horizontal moves over the page as a drag even
            // when its children take clicks.
            return child == mContentView ? getWidth() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the page between its rest position and the full width, so it cannot be dragged
            // to the left.
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The page never moves vertically.
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            // For example, left 324 on a layout 1080 wide gives 0.3.
            mScrollPercent = getWidth() == 0 ? 0 : Math.abs((float) left / getWidth());
            invalidate();
            // Dragging the page all the way to the right edge finishes the activity at once.
            if (mScrollPercent >= 1f) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Cleared so that the next gesture must start at the edge again.
            mFromEdge = false;
            int width = getWidth();
            // Any rightward velocity closes the page, and a leftward fling brings it back even
            // past the threshold; with zero velocity the position decides, so 0.35 closes and 0.25
            // returns.
            boolean close = xvel > 0 || (xvel == 0 && mScrollPercent > FINISH_THRESHOLD);
            mDragHelper.settleCapturedViewAt(close ? width : 0, 0);
            ViewCompat.postOnAnimation(SwipeBackLayout.this, mSettle);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Finishes the activity when a settle to the full width ends; finishActivity checks
            // isFinishing, so a second call after onViewPositionChanged does nothing.
            if (state == ViewDragHelper.STATE_IDLE && mScrollPercent >= 1f) {
                finishActivity();
            }
        }
    }
}
