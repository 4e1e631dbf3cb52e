/*
 * Covers two paths for a stub location client with no positions, since this class sets no
 * POSITIONS property. The first test drives the full start, run and stop flow and then looks for
 * any record row on the records page. The second subscribes directly to
 * TrailLocationHelper.requestLocation and checks that the single request ends in an error rather
 * than a value.
 */
package com.belrebex.qoffice.biz.trail;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;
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

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A trail without a position (the location service answers no fix): stopping it uploads nothing,
 * and the records page it opens holds no record; a single fix asked for ends with the service's error.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailNoFixTest {

    private StubServer server;
    /**
     * Null until confirmSettings returns; only the first test sets it, so tearDown checks for
     * null.
     */
    private ServiceController<TrailService> service;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        server.stop();
    }

    @Test
    public void trailWithoutAFixUploadsNoRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrailActivity trail = TrailJobTest.openTrail("13800000001", "chen1234");
        trail.findViewById(R.id.rl_start_locate).performClick();
        Activity setting = TestHost.follow(trail, 3000);
        service = TrailJobTest.confirmSettings(app, trail, setting);
        TrailJobTest.runService(app, service);
        TrailJobTest.advance(25);

        trail.findViewById(R.id.btn_stop_locate).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_dialog_confirm).performClick();
        Activity records = TestHost.follow(trail, 5000);
        // A trail with no positions still leads from stop to the records page.
        assertTrue(records instanceof TrailRecordActivity);
        TestHost.idle(1000);
        RecyclerView list = records.findViewById(R.id.rv_record);
        list.measure(0, 0);
        // Laying out makes the RecyclerView create its rows, so a failed search below means the
        // adapter holds no record, not that nothing was drawn.
        list.layout(0, 0, 1080, 1920);
        // The page's texts are the failure message, so a failing run shows what the records page
        // held instead of a bare null.
        assertNull(TestHost.texts(records), list.findViewById(R.id.rl_record_container));
    }

    @Test
    public void aFailedFixReachesItsSubscriberAsTheLocationError() throws Exception {
        TrailActivity trail = TrailJobTest.openTrail("13800000001", "chen1234");
        // test() subscribes at once; the idle lets the request finish on the main looper before
        // the observer is inspected.
        TestObserver<AMapLocation> fix = TrailLocationHelper.requestLocation(trail).test();
        TestHost.idle(500);
        fix.assertNoValues();
        // The error must carry exactly the message "no position"; an error with any other message
        // fails this check.
        fix.assertError(e -> "no position".equals(e.getMessage()));
    }
}
