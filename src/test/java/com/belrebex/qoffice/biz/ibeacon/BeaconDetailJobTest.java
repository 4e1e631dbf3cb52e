/*
 * Checks the beacon detail screen end to end against a stub server that is started fresh before
 * each test and stopped after it. The test first registers one beacon through the protocol client
 * on a worker thread. It then feeds a deep link to the common redirect activity and checks that
 * the detail screen it opens shows the saved name and range. Finally it renames the beacon, saves,
 * and reads the beacon back from the server. The id in the link is FIRST_BEACON, which matches
 * only because this test registers exactly one beacon on an empty store.
 */
package com.belrebex.qoffice.biz.ibeacon;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.component.aace.result.StringResult;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.protocol.ibeacon.IBeacon;
import com.belrebex.protocol.ibeacon.SignInIBeaconClient;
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

import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The beacon detail, opened as the attendance page opens it (its "ibeacondetail" link with the
 * beacon's id and organisation): the registered beacon is loaded from the server and shown, and
 * a new name saved from it is what the server then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconDetailJobTest {

    /**
     * The same address is used to generate the beacon id and is stored as the device id, and the
     * final check shows that the rename left it unchanged.
     */
    private static final String MAC = "C4:BE:84:01:02:03";
    /** The server numbers beacons from 1: the first one registered. */
    private static final long FIRST_BEACON = 1;

    /**
     * A new server is made in setUp, so its store holds only what this test registers.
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
     * Runs the call on a new single-thread executor and blocks on get. This keeps the blocking
     * client calls off the main looper thread. An assertion that fails inside the call comes back
     * as an ExecutionException and still fails the test.
     */
    private static <T> T offMain(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Test
    public void beaconDetailIsLoadedAndItsNewNameSaved() throws Exception {
        // Declared final so that the anonymous Callable below can capture it.
        final long orgId = server.store().org.id;
        Activity main = TestHost.login("13800000001", "chen1234");
        // An admin registered the beacon "Front door" for everyone, within 20 m.
        offMain(new Callable<Void>() {
            @Override
            public Void call() {
                StringResult id = new StringResult();
                // A return of 0 means success, and the generated id is written into the
                // StringResult, whose value becomes the beacon's iBeaconId.
                assertEquals(0, SignInIBeaconClient.get().genIBeaconId(orgId, MAC, id));
                IBeacon device = new IBeacon();
                device.setDeviceName("Frontdoor");
                device.setDeviceId(MAC);
                device.setIBeaconId(id.getValue());
                // The distance of 20 is what the range text on the detail screen is later compared
                // against.
                device.setDistance(20);
                device.setTargets("");
                assertEquals(0, SignInIBeaconClient.get().saveDevice(orgId, device));
                return null;
            }
        });

        // Hand-built JSON; for an organisation id of 7 it reads {"id":1,"orgId":7}.
        String data = "{\"id\":" + FIRST_BEACON + ",\"orgId\":" + orgId + "}";
        // The JSON is URL-encoded because its braces, quotes and colons would otherwise break the
        // query string.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("native://ibeacondetail?callback=cb1&data=" + URLEncoder.encode(data, "UTF-8")));
        // setup() takes the redirect through create, start and resume, so it reads the link and
        // starts the screen the link names.
        Activity redirect = Robolectric.buildActivity(CommonRedirectActivity.class, link).setup().get();
        Activity detail = TestHost.follow(redirect, 3000);
        // The link's "ibeacondetail" host must lead to this activity for the rest of the test to
        // mean anything.
        assertTrue(detail instanceof IBeaconDetailActivity);
        // Gives the detail load time to reach the server and fill the form before the fields are
        // read.
        TestHost.idle(1000);

        EditText name = (EditText) detail.findViewById(R.id.edt_name);
        assertEquals("Frontdoor", name.getText().toString());
        // The expected text is the same format string filled with the registered distance of 20,
        // so a change to the format string does not break the test.
        assertEquals(detail.getString(R.string.work_distance, 20),
                ((TextView) detail.findViewById(R.id.txt_work_scope)).getText().toString());

        name.setText("Backdoor");
        // Pressing the completion control saves the form, and the activity finishing afterwards is
        // taken as the sign that the save returned.
        detail.findViewById(R.id.txt_complete).performClick();
        TestHost.idle(1000);
        assertTrue(detail.isFinishing());
        // Reads the beacon straight from the server through the client rather than from the
        // screen, so the check covers what was actually stored.
        IBeacon kept = offMain(new Callable<IBeacon>() {
            @Override
            public IBeacon call() {
                IBeacon device = new IBeacon();
                assertEquals(0, SignInIBeaconClient.get().getDevice(orgId, FIRST_BEACON, device));
                return device;
            }
        });
        assertEquals("Backdoor", kept.getDeviceName());
        assertEquals(MAC, kept.getDeviceId());
    }
}
