package com.belrebex.pedometer;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.pedometer.data.StepDataStore;
import com.belrebex.pedometer.model.DayStartSteps;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Counting steps with the phone's step counter: after login the app sets its repeating alarm;
 * each alarm reaches the step counter receiver, which reads the counter. The first reading of
 * the day is the day's start, a later one gives the day's steps (the reading less that start),
 * which are stored, uploaded and shown by the pedometer.
 */
@RunWith(RobolectricTestRunner.class)
public class StepCounterJobTest {

    private StubServer server;
    private Sensor counter;
    private volatile float reading;
    private volatile boolean feeding = true;
    private Thread feeder;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        // The phone's step counter, which keeps answering its running total to whoever listens.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        final ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(counter);
        feeder = new Thread(new Runnable() {
            @Override
            public void run() {
                while (feeding) {
                    try {
                        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter)
                                .setValues(new float[]{reading}).setTimestamp(System.nanoTime()).build(), counter);
                    } catch (RuntimeException listenersChangedMeanwhile) {
                        // a listener came or went during the delivery: the next one reaches it
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        feeder.setDaemon(true);
    }

    @After
    public void tearDown() throws InterruptedException {
        feeding = false;
        feeder.join(1000);
        // As on a phone without a step counter, for the tests that follow in this process.
        PrefsStore.getCache().edit().remove("step_sensor_type").commit();
        server.stop();
    }

    /** Fires the app's alarm and runs the looper until the receiver's work has done what it waits for. */
    private static void fire(ShadowAlarmManager alarms, Callable<Boolean> done) throws Exception {
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        for (long end = System.currentTimeMillis() + 5000; !done.call() && System.currentTimeMillis() < end; ) {
            TestHost.idle(100);
        }
    }

    @Test
    public void stepsSinceTheDaysFirstReadingAreStoredUploadedAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        reading = 5000;
        feeder.start();
        // The app found the phone's step counter on an earlier start, and keeps that choice.
        PrefsStore.getCache().putIntNow("step_sensor_type", 2);
        Activity main = TestHost.login("13800000001", "chen1234");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (long end = System.currentTimeMillis() + 15000;
                alarms.getScheduledAlarms().isEmpty() && System.currentTimeMillis() < end; ) {
            TestHost.idle(500);
        }
        assertFalse(alarms.getScheduledAlarms().isEmpty());

        // The first alarm: the day's start.
        fire(alarms, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PrefsStore.getInstance().getObject("step_day_start", DayStartSteps.class) != null;
            }
        });
        final long today = TimeUtils.getTodayStart();
        // A moment on (at a walker's pace, no more than 8 steps a second), 6 steps later, the
        // next alarm.
        TestHost.idle(1200);
        reading = 5006;
        fire(alarms, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StepDataStore.getInstance().getStepRecord(today) != null
                        && StepDataStore.getInstance().getStepRecord(today).getSteps() == 6;
            }
        });
        assertEquals(6, (int) StepDataStore.getInstance().getStepRecord(today).getSteps());

        main.findViewById(R.id.tab_work).performClick();
        TestHost.idle(500);
        PedometerJobTest.tap(main, "Pedometer");
        Activity pedometer = TestHost.follow(main, 3000);
        TestHost.idle(1500);
        assertEquals("6", ((TextView) pedometer.findViewById(R.id.tv_step_count)).getText().toString());
        pedometer.findViewById(R.id.tab_rank).performClick();
        TestHost.idle(1500);
        // The ranking's first row: the user (shown as "me"), first, with the uploaded count.
        ListView list = pedometer.findViewById(R.id.listview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.getChildAt(list.getHeaderViewsCount());
        assertEquals(pedometer.getString(R.string.pedometer_myself),
                ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("6", ((TextView) first.findViewById(R.id.tv_step_count)).getText().toString());
    }
}
