/*
 * Checks the automatic stop chosen on the settings page. The test picks the one-hour close type
 * from the dialog menu, starts the trail with two fed positions and checks the countdown on the
 * trail page. It then moves the main looper's clock past the hour in one-second steps and expects
 * the trail to have stopped, opened the records page and uploaded a record an hour long. Two
 * helpers serve the menu: layout gives a view a real size so lists inside it create their rows,
 * and list finds the first ListView in a view tree.
 */
package com.belrebex.qoffice.biz.trail;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;
import com.belrebex.qoffice.biz.trail.presenter.TrailSettingActivity;
import com.belrebex.qoffice.biz.trail.presenter.record.TrailRecordActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trail settings: "stop after 1 hour" chosen before starting shows the countdown, and the
 * trail stops by itself an hour after its first position and is uploaded, an hour long.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailSettingsJobTest {

    private StubServer server;
    private ServiceController<TrailService> service;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_CONTACTS);
        // Two positions, the second about 1.1 km north of the first.
        System.setProperty(AMapLocationClient.POSITIONS, "30.000000,120.000000,North gate;30.010000,120.000000,River bridge");
    }

    @After
    public void tearDown() {
        System.clearProperty(AMapLocationClient.POSITIONS);
        if (service != null) {
            service.destroy();
        }
        server.stop();
    }

    /**
     * Measures with EXACTLY 1080 × 1920 pixels, not the measure(0, 0) used for RecyclerViews
     * elsewhere, so the dialog's decor view has a real size before any row is looked up.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Depth-first in child order, checking the view itself first; returns the first ListView
     * found, or null when the tree holds none.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void trailSetToStopAfterAnHourStopsByItselfAndIsUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrailActivity trail = TrailJobTest.openTrail("13800000001", "chen1234");
        trail.findViewById(R.id.rl_start_locate).performClick();
        Activity setting = TestHost.follow(trail, 3000);

        setting.findViewById(R.id.txt_close_type).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layout(menu);
        AdapterView<?> types = list(menu);
        // getChildAt takes a child index, which equals the adapter position only while the list
        // shows from its first item, as a freshly laid-out menu does.
        types.performItemClick(types.getChildAt(TrailSettingActivity.CLOSE_TYPE_ONE_HOUR),
                TrailSettingActivity.CLOSE_TYPE_ONE_HOUR, 0);
        // The expected label comes from the same string array and index as the menu, so the check
        // does not depend on the wording of any language.
        String oneHour = setting.getResources().getStringArray(R.array.close_types)[TrailSettingActivity.CLOSE_TYPE_ONE_HOUR];
        assertEquals(oneHour, ((TextView) setting.findViewById(R.id.txt_close_type)).getText().toString());
        TestHost.idle(100);
        service = TrailJobTest.confirmSettings(app, trail, setting);
        AMapLocationClient.rewind();
        TrailJobTest.runService(app, service);
        TrailJobTest.advance(15);

        TextView countdown = (TextView) trail.findViewById(R.id.tv_countdown);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // The expected text is built with the same format resource and formatter, passing 60, so
        // only the value is under test, not the wording.
        assertEquals(trail.getString(R.string.trail_countdown, TrailLocationHelper.formatDuration(60)),
                countdown.getText().toString());

        // An hour later (in one-second steps of the clock) the trail has stopped by itself.
        for (int second = 0; second < 61 * 60; second++) {
            // 61 × 60 = 3660 steps run the clock a minute past the hour; each step moves the main
            // looper's clock one second and runs whatever has come due by then.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        TestHost.idle(300);
        // No stop button is tapped here: the trail stopping on its own is what opens the records
        // page.
        Activity records = TestHost.follow(trail, 5000);
        assertTrue(records instanceof TrailRecordActivity);
        TestHost.idle(1000);
        RecyclerView rows = (RecyclerView) records.findViewById(R.id.rv_record);
        layout(rows);
        // Position 1 is the record; position 0 is the day's header row.
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        // 60 × 60 × 1000 = 3 600 000 ms, formatted by the app's own TimeUtils, is the hour from
        // the first position to the automatic stop.
        assertEquals(TimeUtils.formatDuration(60 * 60 * 1000L),
                ((TextView) row.findViewById(R.id.txt_time)).getText().toString());
    }
}
