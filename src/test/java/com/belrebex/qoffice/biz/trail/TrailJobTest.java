/*
 * Records a work trail through the trail app and checks the upload through the record list and the
 * record's detail. setUp grants location and contact permissions and writes the three TRACK points
 * into AMapLocationClient.POSITIONS. Robolectric runs no services by itself, so the static helpers
 * play the host's part: prepareService registers the TrailService binder, confirmSettings delivers
 * the settings screen's result, and runService binds the service, lists it as running and creates
 * it. advance then moves the main looper clock. The expected distance is computed from TRACK with
 * Location.distanceBetween.
 */
package com.belrebex.qoffice.biz.trail;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;
import com.belrebex.qoffice.biz.trail.presenter.TrailSettingActivity;
import com.belrebex.qoffice.biz.trail.presenter.record.TrailRecordActivity;
import com.belrebex.qoffice.biz.trail.presenter.recorddetail.RecordDetailActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Work trail from the start: the trail app opened by its code, a track recorded by TrailService
 * from the positions the location stand-in answers, stopped and uploaded, then my records and
 * the record's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailJobTest {

    /**
     * Each row is latitude, longitude and place name. The first name is expected as the start
     * address and the last as the end address; each leg moves 0.01 degree.
     */
    private static final String[][] TRACK = {
            {"30.000000", "120.000000", "North gate"},
            {"30.010000", "120.000000", "River bridge"},
            {"30.010000", "120.010000", "East depot"}};

    private StubServer server;
    /**
     * Kept in a field so tearDown can destroy it; it stays null until a test reaches
     * confirmSettings.
     */
    private ServiceController<TrailService> service;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_CONTACTS);
        // Builds entries of the form "30.000000,120.000000,North gate;", with a semicolon after
        // each entry.
        StringBuilder positions = new StringBuilder();
        for (String[] p : TRACK) {
            positions.append(p[0]).append(',').append(p[1]).append(',').append(p[2]).append(';');
        }
        System.setProperty(AMapLocationClient.POSITIONS, positions.toString());
    }

    @After
    public void tearDown() {
        // Clears the track so later tests in this process do not read it.
        System.clearProperty(AMapLocationClient.POSITIONS);
        if (service != null) {
            service.destroy();
        }
        server.stop();
    }

    /**
     * The host's part of bindService/startService: Android makes the service, whose binder the
     * activity's connection gets; then (runService) it is created with the activity's intent.
     */
    static ServiceController<TrailService> prepareService(Application app) {
        // buildService makes the TrailService instance without creating it. Its TrailBinder, an
        // inner class and hence service.get().new, is what the shadow application returns for a
        // bindService to this component.
        ServiceController<TrailService> service = Robolectric.buildService(TrailService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TrailService.class), service.get().new TrailBinder());
        return service;
    }

    /** The trail screen of the user logged in with phone and password, opened from the work tools. */
    static TrailActivity openTrail(String phone, String password) throws InterruptedException {
        Activity main = TestHost.login(phone, password);
        CoreHelper.openAppWithArgs(main, "58422111", "", "", 0);
        return (TrailActivity) TestHost.follow(main, 3000);
    }

    /**
     * Confirms the settings screen, which closes; its result reaches trail, whose location service
     * is made first (prepareService).
     */
    static ServiceController<TrailService> confirmSettings(Application app, Activity trail, Activity setting)
            throws InterruptedException {
        setting.findViewById(R.id.btn_confirm).performClick();
        TestHost.idle(200);
        // The settings screen must have finished before its result code and intent are read.
        assertTrue(setting.isFinishing());
        // Prepared before the result is delivered, so a bind made while trail handles that result
        // already finds the binder.
        ServiceController<TrailService> service = prepareService(app);
        shadowOf(trail).receiveResult(new Intent(trail, TrailSettingActivity.class),
                shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        return service;
    }

    static void runService(Application app, ServiceController<TrailService> service) {
        // Takes the next service start the trail screen asked for as the bind intent.
        runService(app, service, shadowOf(app).getNextStartedService());
    }

    /** As above, the service bound with the intent bind (Robolectric keeps no bind intent). */
    static void runService(Application app, ServiceController<TrailService> service, Intent bind) {
        service.get().onBind(bind);
        // The shadow ActivityManager's running list is replaced with this single entry, so a
        // running-services lookup finds TrailService.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, TrailService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        service.create();
    }

    static void advance(long seconds) throws InterruptedException {
        // Moves the main looper clock one second at a time, so advance(25) makes 25 steps, then
        // idles 300 ms through TestHost.
        for (int i = 0; i < seconds; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        TestHost.idle(300);
    }

    @Test
    public void recordedTrackIsUploadedAndItsDetailShowsTheDistance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrailActivity trail = openTrail("13800000001", "chen1234");

        trail.findViewById(R.id.rl_start_locate).performClick();
        Activity setting = TestHost.follow(trail, 3000);
        service = confirmSettings(app, trail, setting);

        // rewind() is called just before the service runs, and the start address checked below is
        // TRACK[0]'s name.
        AMapLocationClient.rewind();
        runService(app, service);
        advance(25);
        assertEquals(TRACK[0][2], ((TextView) trail.findViewById(R.id.txt_start_address)).getText().toString());

        trail.findViewById(R.id.btn_stop_locate).performClick();
        ConfirmDialog stop = (ConfirmDialog) ShadowDialog.getLatestDialog();
        stop.findViewById(R.id.confirm_dialog_confirm).performClick();
        // Confirming the stop must lead to the records screen within 5 s.
        Activity records = TestHost.follow(trail, 5000);
        assertTrue(records instanceof TrailRecordActivity);
        TestHost.idle(1000);

        RecyclerView list = records.findViewById(R.id.rv_record);
        // The RecyclerView is measured and laid out by hand at 1080x1920, so view holders exist
        // for findViewHolderForAdapterPosition.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        String listed = TestHost.texts(records);
        assertTrue(listed, listed.contains(TRACK[0][2]));
        // row 0 is the day's header, row 1 the record
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_record_container).performClick();
        Activity detail = TestHost.follow(records, 3000);
        assertTrue(detail instanceof RecordDetailActivity);
        TestHost.idle(1000);

        // Sums the two legs' lengths in metres, one distanceBetween call per pair of neighbouring
        // points.
        float metres = 0;
        float[] d = new float[1];
        for (int i = 0; i + 1 < TRACK.length; i++) {
            Location.distanceBetween(Double.parseDouble(TRACK[i][0]), Double.parseDouble(TRACK[i][1]),
                    Double.parseDouble(TRACK[i + 1][0]), Double.parseDouble(TRACK[i + 1][1]), d);
            metres += d[0];
        }
        // Metres are rounded, then divided by 1000 and shown with one decimal: about 1109 m plus
        // 965 m gives 2073, so 2.073 shows as 2.1.
        String expected = detail.getString(R.string.trail_distance_des1,
                String.format(Locale.US, "%.1f", Math.round(metres) / 1000f));
        assertEquals(expected, ((TextView) detail.findViewById(R.id.txt_distance)).getText().toString());
        // The detail's end address is the last track point's name.
        assertEquals(TRACK[2][2], ((TextView) detail.findViewById(R.id.txt_end_address)).getText().toString());
    }
}
