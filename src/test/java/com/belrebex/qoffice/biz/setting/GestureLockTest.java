/*
 * Tests the gesture lock: it is set up from the security settings by drawing a pattern twice, then
 * asked for when the app comes back from the background. draw turns rows of {row, column} cells
 * into finger events on the pattern view, and cells turns the same rows into the pattern view's
 * cells, so the stored key can be compared. setForeground fakes the process state that the app
 * reads while a fresh MainActivity is stopped and restarted. tearDown resets the stored gesture
 * values, so each test starts with no lock.
 */
package com.belrebex.qoffice.biz.setting;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belrebex.core.util.PrefsStore;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.activity.SecurityActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockPatternView;
import com.belrebex.qoffice.biz.setting.handlock.LockSetupActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gesture lock: set up from the security settings, then asked for when the app comes back. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    /** An L: down the left column, then along the bottom row. */
    private static final int[][] L = {{0, 0}, {1, 0}, {2, 0}, {2, 1}, {2, 2}};
    /**
     * A Z: along the top row, through the centre, to the bottom-left corner. It has five cells
     * like L and shares only the first cell with it.
     */
    private static final int[][] Z = {{0, 0}, {0, 1}, {0, 2}, {1, 1}, {2, 0}};

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        // The gesture key and flag stay stored after a test, so they are reset here for the next
        // one.
        PrefsStore.getInstance().putStringNow("lock_key", "");
        PrefsStore.getInstance().putBooleanNow("HasGesture", false);
        AccountManager.getInstance().clearPushTokens(false);
        server.stop();
    }

    @Test
    public void gestureSetUpInTheSettingsIsAskedForWhenTheAppComesBack() throws Exception {
        MainActivity main = (MainActivity) TestHost.login("13800000001", "chen1234");
        Activity security = SettingTest.openFromSettings(main, R.id.safe_setting_layout);
        assertTrue(security instanceof SecurityActivity);
        security.findViewById(R.id.switch_btn_gesture).performClick();
        Activity setup = TestHost.follow(security, 3000);
        assertTrue(setup instanceof LockSetupActivity);
        // The first drawing sets the pattern and the second confirms it; the idle after each one
        // leaves time for the setup screen to take the drawing.
        draw(setup, L);
        TestHost.idle(1200);
        draw(setup, L);
        TestHost.idle(1200);
        assertTrue(setup.isFinishing());
        assertTrue(PrefsStore.getInstance().getBoolean("HasGesture"));
        // The stored key must equal the view's own string form of the L cells.
        assertEquals(LockPatternView.patternToString(cells(L)), PrefsStore.getInstance().getString("lock_key"));

        // The app goes to the background and comes back: the lock asks for the gesture.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        TestHost.idle(300);
        // The process is marked cached before the pause and stop, and foreground again before the
        // restart, so the screen sees the app leave and come back.
        setForeground(false);
        again.pause().stop();
        setForeground(true);
        again.restart().start().resume();
        Activity lock = TestHost.follow(again.get(), 3000);
        assertTrue(lock instanceof LockActivity);

        draw(lock, Z);
        String title = ((TextView) lock.findViewById(R.id.handlock_title)).getText().toString();
        // A wrong pattern shows the error text followed by 4, and the lock stays open.
        assertTrue(title, title.startsWith(lock.getString(R.string.lockpattern_error) + "4"));
        assertFalse(lock.isFinishing());
        draw(lock, L);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aDifferentSecondDrawingIsNotSaved() throws Exception {
        MainActivity main = (MainActivity) TestHost.login("13800000001", "chen1234");
        Activity security = SettingTest.openFromSettings(main, R.id.safe_setting_layout);
        security.findViewById(R.id.switch_btn_gesture).performClick();
        Activity setup = TestHost.follow(security, 3000);
        draw(setup, L);
        TestHost.idle(1200);
        draw(setup, Z);
        TestHost.idle(1200);
        assertEquals(setup.getString(R.string.different_to_last),
                ((TextView) setup.findViewById(R.id.handlock_title)).getText().toString());
        assertFalse(setup.isFinishing());
        assertFalse(PrefsStore.getInstance().getBoolean("HasGesture"));
    }

    /**
     * Replaces the running-process list with one entry for this package and pid, with foreground
     * or cached importance.
     */
    private static void setForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.singletonList(info));
    }

    /**
     * Each point is {row, column}, given to Cell.of in that order.
     */
    private static java.util.List<LockPatternView.Cell> cells(int[][] points) {
        java.util.List<LockPatternView.Cell> cells = new java.util.ArrayList<>();
        for (int[] p : points) {
            cells.add(LockPatternView.Cell.of(p[0], p[1]));
        }
        return cells;
    }

    /** Draws the cells with a finger on the activity's pattern view. */
    private static void draw(Activity activity, int[][] points) {
        View view = activity.findViewById(R.id.lock_pattern);
        // The view may not be laid out yet; it is then sized to 900×900 so that the touch points
        // fall on real cells.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 900, 900);
        }
        // Each cell is a third of the padded area. With no padding, 900/3 gives 300, and column 2
        // is centred at x = 2×300 + 150 = 750.
        float w = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float h = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = view.getPaddingLeft() + points[i][1] * w + w / 2;
            float y = view.getPaddingTop() + points[i][0] * h + h / 2;
            // One stroke: DOWN on the first cell, MOVE through the rest 10 ms apart, then UP on
            // the last cell 5 ms later.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y, 0));
            if (i == points.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
