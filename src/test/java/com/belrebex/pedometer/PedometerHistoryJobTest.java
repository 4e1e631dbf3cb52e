/*
 * Tests the sport page's week chart against the stub server. Before the page opens, a step record
 * for yesterday noon is uploaded, as another phone would do. The page then draws seven bars, and
 * the last bar is yesterday. A touch on that bar must reveal its count, formatted with a thousands
 * separator, and the label for yesterday.
 */
package com.belrebex.pedometer;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.pedometer.protocol.ClientInfo;
import com.belrebex.pedometer.protocol.StepClient;
import com.belrebex.pedometer.protocol.StepInfo;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The week's chart: yesterday's steps, which the server holds (counted on another phone), are
 * merged into the week the sport page draws; touching yesterday's bar shows its count.
 */
@RunWith(RobolectricTestRunner.class)
public class PedometerHistoryJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Robolectric grants no runtime permissions by default, so this one is granted for each
        // test.
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void yesterdaysStepsFromTheServerAreInTheWeekChart() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        // Yesterday's start plus 12 hours, 43,200,000 ms with the L keeping it a long, puts the
        // record well inside yesterday.
        final long yesterdayNoon = TimeUtils.getDayStartBefore(1) + 12 * 3600 * 1000L;
        int code = Executors.newSingleThreadExecutor().submit(new Callable<Integer>() {
            @Override
            public Integer call() {
                StepInfo walk = new StepInfo();
                walk.setTime(yesterdayNoon);
                walk.setStep(4321);
                // The upload finishes before the pedometer opens, so the page finds it when it
                // loads the week.
                return StepClient.get().uploadStepByTime(walk, new ClientInfo());
            }
        }).get();
        assertEquals(0, code);

        main.findViewById(R.id.tab_work).performClick();
        TestHost.idle(500);
        PedometerJobTest.tap(main, "Pedometer");
        Activity pedometer = TestHost.follow(main, 3000);
        // Gives the page 2000 ms to load the week from the server and build the bars.
        TestHost.idle(2000);

        View histogram = pedometer.findViewById(R.id.histogram_view);
        ViewGroup bars = histogram.findViewById(R.id.histogram_layout);
        assertEquals(7, bars.getChildCount());
        // The last of the seven days before today is yesterday.
        View yesterday = bars.getChildAt(6);
        // The bar's centre is shifted by 30 dp to give the point where the histogram is touched.
        int offset = DensityUtil.dp2px(pedometer, 30);
        float x = (yesterday.getLeft() + yesterday.getRight()) / 2f + offset;
        float y = (yesterday.getTop() + yesterday.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent; the count is expected to show on touch down alone.
        histogram.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        TextView count = yesterday.findViewById(R.id.tv_step_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        // 4321 is shown with a thousands separator.
        assertEquals("4,321", count.getText().toString());
        assertEquals(pedometer.getString(R.string.yestoday),
                ((TextView) yesterday.findViewById(R.id.tv_week_name)).getText().toString());
    }
}
