/*
 * Checks SwipeBackLayout's edge-swipe gesture on a small activity that attaches the layout the way
 * a swipe-back page does. drag() sends a full down, move and up sequence and then idles long
 * enough for any settle animation to run. The tests cover a long edge drag finishing the activity,
 * a short edge drag sliding back, a drag starting mid-screen doing nothing, and a disabled gesture
 * keeping the page.
 */
package com.belrebex.core.widget.swipeback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeBackLayoutTest {

    /** A page that can be swiped away, as SwipeBackActivity sets it up. */
    public static class PageActivity extends Activity {
        /**
         * Created in onCreate after the content view is set, and attached in onPostCreate, once
         * the activity's views exist.
         */
        SwipeBackLayout layout;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
            layout = new SwipeBackLayout(this);
        }

        @Override
        protected void onPostCreate(Bundle savedInstanceState) {
            super.onPostCreate(savedInstanceState);
            layout.attachToActivity(this);
        }
    }

    private static void drag(SwipeBackLayout layout, float fromX, float toX) {
        // Drags at mid-height. Ten equal moves spaced 200 ms apart keep the gesture slow, and the
        // up event lands exactly at toX.
        long t = SystemClock.uptimeMillis();
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            // The i-th step covers i tenths of the distance. For example, from 2 to 322 it moves
            // 32 px per step.
            float x = fromX + (toX - fromX) * i / steps;
            t += 200;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        t += 200;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, y, 0));
        // Two seconds of looper time let a settle animation finish before the test checks the
        // result.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static PageActivity start() {
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        // Lets layout run so the layout has a non-zero width before any drag is computed from it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void dragFromLeftEdgePastThresholdFinishesActivity() {
        PageActivity activity = start();
        SwipeBackLayout layout = activity.layout;
        assertTrue(layout.getWidth() > 0);
        // Starting 2 px from the left edge counts as an edge drag. Ending at 80% of the width is
        // expected to finish the activity.
        drag(layout, 2, layout.getWidth() * 0.8f);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortDragFromEdgeSlidesBack() {
        PageActivity activity = start();
        SwipeBackLayout layout = activity.layout;
        drag(layout, 2, layout.getWidth() * 0.15f);
        assertFalse(activity.isFinishing());
        // After sliding back, the page's first child is expected at its original left position of
        // 0.
        assertTrue(layout.getChildAt(0).getLeft() == 0);
    }

    @Test
    public void dragStartingAwayFromEdgeDoesNothing() {
        PageActivity activity = start();
        SwipeBackLayout layout = activity.layout;
        // Starting at half the width is not an edge start, so even a long drag to 95% leaves the
        // page open.
        drag(layout, layout.getWidth() * 0.5f, layout.getWidth() * 0.95f);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void disabledGestureKeepsPage() {
        PageActivity activity = start();
        SwipeBackLayout layout = activity.layout;
        // With the gesture disabled, the same drag that finishes the activity in the first test
        // leaves it open.
        layout.setEnableGesture(false);
        drag(layout, 2, layout.getWidth() * 0.8f);
        assertFalse(activity.isFinishing());
    }
}
