/*
 * Walks one trail through the app as a user would. It starts on the trail page, confirms the
 * settings page, runs the bound TrailService over three fed positions, stops and confirms, then
 * opens the first record's detail and reads its map. The stub location client reads the positions
 * from a system property, and rewind() returns its feed to the first entry just before the service
 * runs. The assertions check that the middle position, under 20 m from the first, left no trace:
 * the polyline holds only the first and third points, and the middle position's address is nowhere
 * on the detail page.
 */
package com.belrebex.qoffice.biz.trail;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recording rule: a position less than 20 m from the last recorded one is not part of the
 * track, so the uploaded track (drawn in its detail) runs from the first position to the far one.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailNearFixTest {

    /**
     * Started fresh in each setUp and stopped in tearDown, so no server state carries over between
     * tests.
     */
    private StubServer server;
    /**
     * Stays null until confirmSettings returns it, and tearDown checks for null, so a test that
     * fails earlier still stops the server.
     */
    private ServiceController<TrailService> service;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_CONTACTS);
        // The second position is about 14 m east of the first, the third about 1.1 km north.
        System.setProperty(AMapLocationClient.POSITIONS,
                "30.000000,120.000000,North gate;30.000000,120.000150,Gate kiosk;30.010000,120.000000,River bridge");
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so clearing this keeps later test classes from reading
        // these positions.
        System.clearProperty(AMapLocationClient.POSITIONS);
        if (service != null) {
            service.destroy();
        }
        server.stop();
    }

    @Test
    public void positionNearTheLastOneIsLeftOutOfTheTrack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrailActivity trail = TrailJobTest.openTrail("13800000001", "chen1234");
        trail.findViewById(R.id.rl_start_locate).performClick();
        Activity setting = TestHost.follow(trail, 3000);
        service = TrailJobTest.confirmSettings(app, trail, setting);
        // Comes right before runService, so the first fix the service gets is the property's first
        // entry, North gate.
        AMapLocationClient.rewind();
        TrailJobTest.runService(app, service);
        TrailJobTest.advance(25);

        // The stop button only asks; the confirm button of the ConfirmDialog it shows is what ends
        // the trail.
        trail.findViewById(R.id.btn_stop_locate).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_dialog_confirm).performClick();
        Activity records = TestHost.follow(trail, 5000);
        TestHost.idle(1000);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rv_record);
        // A RecyclerView creates no view holders until it is measured and laid out; without these
        // two calls findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Adapter position 1 is the record; position 0 is the day's header row.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_record_container).performClick();
        Activity detail = TestHost.follow(records, 3000);
        TestHost.idle(1000);

        List<Polyline> lines = ((MapView) detail.findViewById(R.id.map)).getMap().getPolylines();
        assertEquals(1, lines.size());
        List<LatLng> points = lines.get(0).getPoints();
        // Two points, not three: the second position is 0.00015° of longitude east, about 0.00015
        // × 111 320 m × cos 30° ≈ 14.5 m, below 20 m, so only the first and third positions
        // remain.
        assertEquals(2, points.size());
        assertEquals(120.0, points.get(1).longitude, 1e-9);
        assertEquals(30.01, points.get(1).latitude, 1e-9);
        assertEquals("River bridge", ((TextView) detail.findViewById(R.id.txt_end_address)).getText().toString());
        // texts gathers the page's texts into one string, so this fails if the dropped address
        // appears anywhere, not just in the end-address field.
        assertFalse(TestHost.texts(detail).contains("Gate kiosk"));
    }
}
