package com.belrebex.pedometer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pedometer from the start: opened from the work tab, counting resumed, the step service counts
 * a burst of accelerometer samples by the detector's rule, and the ranking shows the user with
 * the count uploaded to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PedometerJobTest {

    private StubServer server;
    private ServiceController<PedometerService> service;
    private Sensor accelerometer;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        // The phone's accelerometer.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        server.stop();
    }

    /** Finds the view showing text and clicks it as a finger would (its list item, or itself). */
    static void tap(Activity activity, String text) {
        TestHost.tap(activity.getWindow().getDecorView(), text);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** One accelerometer sample, half a second after the last one. */
    private void sample(float y) throws InterruptedException {
        Thread.sleep(260);
        ShadowLooper.idleMainLooper(260, TimeUnit.MILLISECONDS);
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0, y, 0}).setTimestamp(System.nanoTime()).build());
        Thread.sleep(260);
        ShadowLooper.idleMainLooper(260, TimeUnit.MILLISECONDS);
    }

    @Test
    public void burstOfSamplesIsCountedUploadedAndRanked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = TestHost.login("13800000001", "chen1234");
        main.findViewById(R.id.tab_work).performClick();
        TestHost.idle(500);
        tap(main, "Pedometer");
        Activity pedometer = TestHost.follow(main, 3000);
        assertTrue(pedometer instanceof PedometerMainActivity);

        // The host's part of startService/bindService: Android makes the step service.
        service = Robolectric.buildService(PedometerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PedometerService.class),
                service.get().new LocalBinder());
        pedometer.findViewById(R.id.round_layout).performClick();
        service.create().startCommand(0, 1);
        TestHost.idle(300);

        // At rest, then ten shakes of 20 (each more than the detector's 15): ten steps.
        sample(10);
        int shakes = 10;
        for (int i = 0; i < shakes; i++) {
            sample(i % 2 == 0 ? 30 : 10);
        }
        TestHost.idle(300);
        assertEquals(shakes, service.get().getStepCount());
        assertEquals(String.valueOf(shakes), ((TextView) pedometer.findViewById(R.id.tv_step_count)).getText().toString());

        pedometer.findViewById(R.id.tab_rank).performClick();
        TestHost.idle(2000);
        // The ranking's first row: the user (shown as "me"), first, with the uploaded count.
        ListView list = pedometer.findViewById(R.id.listview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.getChildAt(list.getHeaderViewsCount());
        assertEquals(pedometer.getString(R.string.pedometer_myself), text(first, R.id.tv_name));
        assertEquals("1", text(first, R.id.tv_rank));
        assertEquals(String.valueOf(shakes), text(first, R.id.tv_step_count));
        String rank = TestHost.texts(pedometer);
        assertTrue(rank, rank.contains("Wang Fang"));
    }
}
