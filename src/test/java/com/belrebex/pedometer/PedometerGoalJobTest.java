/*
 * Tests the pedometer's info tab against the stub server, which each test starts before and stops
 * after. The goal test drags the goal slider to its middle and checks the goal shown on the goal
 * screen. It then saves the goal, checks the sport tab and reads the stored target back through
 * StepClient. The gender test puts the server's sex value at 0 first, then confirms the gender
 * picker without moving it and checks the text the info tab shows. infoTab is the shared path from
 * the work tab to the info tab.
 */
package com.belrebex.pedometer;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.pedometer.protocol.Result;
import com.belrebex.pedometer.protocol.StepClient;
import com.belrebex.protocol.persondetail.UserProficeCenterClient;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Setting the daily goal: from the pedometer's info tab, the goal slider dragged to its middle
 * gives the goal its rule rounds to (4,000 + half of 16,000, to the thousand), which the server
 * keeps and the sport page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PedometerGoalJobTest {

    /**
     * Set by setUp and stopped by tearDown, so each test gets its own server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Lays the root out at 1080 by 1920 first; before layout the bar has no width and every x
     * would fall at its left edge.
     */
    private static void drag(SeekBar bar, float fraction) {
        View root = bar.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // x is the left padding plus the fraction of the track between the paddings; with a 1000
        // px bar and 20 px of padding on each side, 0.5 gives 20 + 0.5 × 960 = 500.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up at one point, 50 ms apart, work like a tap that lands the thumb at
        // that spot.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void goalDraggedToTheMiddleIsSavedAndShown() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity pedometer = infoTab(main);
        pedometer.findViewById(R.id.ll_goal).performClick();
        Activity goal = TestHost.follow(pedometer, 3000);
        assertTrue(goal instanceof GoalActivity);

        drag((SeekBar) goal.findViewById(R.id.ss_slider), 0.5f);
        // In integer arithmetic 50 × 16000 / 100 is 8000, and adding the 4000 floor gives 12000
        // before roundToStep.
        int expected = DensityUtil.roundToStep(50 * 16000 / 100 + 4000);
        // The goal screen shows the plain number, while the sport tab shows it through
        // formatNumber.
        assertEquals(String.valueOf(expected), ((TextView) goal.findViewById(R.id.tv_goal)).getText().toString());
        TestHost.idle(100);
        goal.findViewById(R.id.btn_ok).performClick();
        TestHost.idle(1000);
        // After OK the goal screen finishes, after the save.
        assertTrue(goal.isFinishing());

        pedometer.findViewById(R.id.tab_sport).performClick();
        TestHost.idle(300);
        assertEquals(DensityUtil.formatNumber(expected),
                ((TextView) pedometer.findViewById(R.id.tv_goal)).getText().toString());
        // The blocking client call runs on its own thread and get waits for its value.
        long kept = Executors.newSingleThreadExecutor().submit(new Callable<Long>() {
            @Override
            public Long call() {
                LongResult target = new LongResult();
                // A return code of 0 means the read succeeded and target holds the stored goal.
                assertEquals(0, StepClient.get().getUserStepTarget(target, new Result()));
                return target.getValue();
            }
        }).get();
        // The server's stored goal must equal the one computed from the slider position.
        assertEquals(expected, kept);
    }

    /** With no gender set yet, confirming the picker unmoved saves the gender its wheel shows. */
    @Test
    public void unmovedGenderPickerSavesTheShownGender() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        // Puts the server's sex value at 0 before the info tab loads it.
        int code = Executors.newSingleThreadExecutor().submit(new Callable<Integer>() {
            @Override
            public Integer call() {
                return UserProficeCenterClient.get().setSex(0);
            }
        }).get();
        assertEquals(0, code);
        Activity pedometer = infoTab(main);
        pedometer.findViewById(R.id.ll_gender).performClick();
        Activity picker = TestHost.follow(pedometer, 3000);
        assertTrue(picker instanceof PickerActivity);
        // The wheel is confirmed unmoved, so whatever entry it shows first is what gets saved.
        picker.findViewById(R.id.btn_confirm).performClick();
        TestHost.idle(1000);
        // The info tab must show the gender the unmoved wheel displayed.
        assertEquals("男", ((TextView) pedometer.findViewById(R.id.gender)).getText().toString());
    }

    /** Opens the pedometer from the work tab and shows its info tab. */
    private static Activity infoTab(Activity main) throws Exception {
        // The pedometer entry is on the work tab; the idle lets that tab draw before its entry is
        // looked up by text.
        main.findViewById(R.id.tab_work).performClick();
        TestHost.idle(500);
        PedometerJobTest.tap(main, "Pedometer");
        Activity pedometer = TestHost.follow(main, 3000);
        pedometer.findViewById(R.id.tab_info).performClick();
        TestHost.idle(500);
        return pedometer;
    }
}
