/*
 * Drives the beacon-adding flow end to end against a stub server, with Robolectric standing in for
 * Bluetooth. Setup grants permissions and turns on an LE-capable adapter. The test then creates
 * the scan and GATT services itself and registers them for binding, opens the addibeacon link with
 * the org id, and feeds a factory-fresh beacon's advertisement to the app's scan callbacks until
 * the result list appears. After the form is saved, it gives the app's GATT connection the
 * beacon's configuration service and waits for the form to finish. Finally it asks the server, off
 * the main thread, for the beacon's id and registration, and checks that the bytes last written
 * over GATT carry that id's major and minor.
 */
package com.belrebex.qoffice.biz.ibeacon;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.belrebex.component.aace.result.StringResult;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.protocol.ibeacon.SignInIBeaconClient;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.privilin.sdk.config.BluetoothLeService;
import com.privilin.sdk.locate.BleScanService;
import com.privilin.sdk.util.ByteUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a beacon, opened by the attendance page's "addibeacon" link: the scan lists the beacon
 * the phone hears (not yet registered), the form saves it, the app writes the id the server gave
 * it into the beacon over GATT and registers it; the server then signs people in at it.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconAddJobTest {

    /**
     * MAC and UUID_TEXT are shared by the advertisement the phone hears, the beacon's GATT data
     * and the server calls, so they must stay in step.
     */
    private static final String MAC = "C4:BE:84:0A:0B:0C";
    private static final String UUID_TEXT = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E1";

    private StubServer server;
    /**
     * Kept so tearDown can destroy the services; they stay null if the test fails before creating
     * them.
     */
    private ServiceController<BleScanService> scanService;
    private ServiceController<BluetoothLeService> leService;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Grants the scan, connect, location and contacts permissions so the app's checks for them
        // succeed.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_CONTACTS);
        // The LE feature flag and the enabled adapter make the phone look able to do Bluetooth LE.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
        shadowOf(adapter(app)).setEnabled(true);
    }

    @After
    public void tearDown() {
        // Guarded because the services are created in the test, not in setUp.
        if (scanService != null) {
            scanService.destroy();
        }
        if (leService != null) {
            leService.destroy();
        }
        server.stop();
    }

    /**
     * Reaches the adapter through BluetoothManager; its shadow holds the enabled state and the
     * registered scan callbacks.
     */
    private static BluetoothAdapter adapter(Context context) {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, int cmd, byte[] value) {
        // The UUID's last digit is cmd - 200 in hex, so 201 gives 0000fff1-… and 209 gives
        // 0000fff9-…. Each characteristic can be both read and written.
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(
                UUID.fromString(String.format("0000fff%x-0000-1000-8000-00805f9b34fb", cmd - 200)),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.setValue(value);
        service.addCharacteristic(c);
        return c;
    }

    /** The beacon's configuration service as it leaves the factory: major 10, minor 3. */
    private static BluetoothGattService factoryBeacon() {
        byte[] info = new byte[20];
        info[0] = -122;
        info[1] = 67;
        info[2] = 7;
        info[3] = 1;
        info[14] = -59;
        info[19] = 50;
        // The id block is 20 bytes: the 16 bytes of UUID_TEXT, then major 10 at offsets 16–17 and
        // minor 3 at offsets 18–19, each taken as the first two bytes ByteUtils.intToBytes gives.
        byte[] ids = new byte[20];
        System.arraycopy(ByteUtils.uuidToBytes(UUID_TEXT), 0, ids, 0, 16);
        System.arraycopy(ByteUtils.intToBytes(10), 0, ids, 16, 2);
        System.arraycopy(ByteUtils.intToBytes(3), 0, ids, 18, 2);
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Characteristic 201 starts empty, and 209 holds a single zero byte.
        characteristic(service, 201, new byte[0]);
        characteristic(service, 202, info);
        characteristic(service, 203, ids);
        characteristic(service, 209, new byte[]{0});
        return service;
    }

    private static <T> T offMain(Callable<T> call) throws Exception {
        // Runs the call on a new single-thread executor and blocks on get, so the protocol calls
        // are made off the test thread. An exception or failed assertion inside comes back wrapped
        // in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Test
    public void heardBeaconIsConfiguredAndRegistered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The org id is used both in the link data and in the later server queries.
        final long orgId = server.store().org.id;
        TestHost.login("13800000001", "chen1234");

        // The host's part: the scan and the GATT services Android would create when bound.
        scanService = Robolectric.buildService(BleScanService.class).create();
        // A bindService to either component now gets the binder of these created instances, in
        // place of what Android would bind.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleScanService.class),
                scanService.get().onBind(null));
        leService = Robolectric.buildService(BluetoothLeService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                leService.get().onBind(new Intent()));

        // For example, org id 7 gives {"orgId":7}, which is URL-encoded into the link's data
        // parameter.
        String data = "{\"orgId\":" + orgId + "}";
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("native://addibeacon?callback=cb1&data=" + URLEncoder.encode(data, "UTF-8")));
        Activity redirect = Robolectric.buildActivity(CommonRedirectActivity.class, link).setup().get();
        Activity scan = TestHost.follow(redirect, 3000);
        assertTrue(scan instanceof AddIBeaconActivity);

        // The factory-fresh beacon advertises near the phone while the app scans.
        BluetoothDevice beacon = ShadowBluetoothDevice.newInstance(MAC);
        byte[] record = BeaconSignInJobTest.advertisement(UUID_TEXT + "_10_3");
        RecyclerView found = (RecyclerView) scan.findViewById(R.id.rv_result);
        long end = System.currentTimeMillis() + 15000;
        // Repeats the advertisement every 100 ms until the result list gets an adapter, giving up
        // after 15 s. The callbacks are copied first, so the loop is not disturbed if a callback
        // adds or removes one.
        while (found.getAdapter() == null && System.currentTimeMillis() < end) {
            for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter(app)).getLeScanCallbacks())) {
                // -60 is the signal strength passed in. The record advertises UUID_TEXT with major
                // 10 and minor 3, the same factory values the beacon's GATT id block holds.
                callback.onLeScan(beacon, -60, record);
            }
            TestHost.idle(100);
        }
        assertNotNull("nothing found", found.getAdapter());
        // One item means the single beacon heard, not yet registered, is listed.
        assertEquals(1, found.getAdapter().getItemCount());
        // Without measure and layout the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition returns null.
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_connect).performClick();
        Activity form = TestHost.follow(scan, 3000);
        assertTrue(form instanceof IBeaconDetailActivity);
        ((EditText) form.findViewById(R.id.edt_name)).setText("Frontdoor");
        form.findViewById(R.id.txt_complete).performClick();

        // The beacon answers once the app has started connecting to it.
        end = System.currentTimeMillis() + 10000;
        // The gatt appears only once the app has started connecting after the form's complete tap;
        // it is polled every 50 ms for up to 10 s.
        while (leService.get().getBluetoothGatt() == null && System.currentTimeMillis() < end) {
            TestHost.idle(50);
        }
        BluetoothGatt gatt = leService.get().getBluetoothGatt();
        assertNotNull("no connection", gatt);
        // The service must be added before notifyConnection so that discovery after connecting
        // finds it.
        shadowOf(gatt).addDiscoverableService(factoryBeacon());
        shadowOf(gatt).notifyConnection(MAC);
        end = System.currentTimeMillis() + 10000;
        // The form finishes once the write and the registration are done; it is polled for up to
        // 10 s.
        while (!form.isFinishing() && System.currentTimeMillis() < end) {
            TestHost.idle(100);
        }
        assertTrue(form.isFinishing());

        // The server registered it with the id it gave the device, and the beacon carries that id.
        String given = offMain(new Callable<String>() {
            @Override
            public String call() {
                StringResult id = new StringResult();
                assertEquals(0, SignInIBeaconClient.get().genIBeaconId(orgId, MAC, id));
                return id.getValue();
            }
        });
        List<String> registered = offMain(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                ArrayList<String> devices = new ArrayList<>();
                ArrayList<String> out = new ArrayList<>();
                devices.add(MAC);
                // verifyDevice fills out with those of the given MACs the server holds for the
                // org; exactly MAC is expected.
                assertEquals(0, SignInIBeaconClient.get().verifyDevice(orgId, devices, out));
                return out;
            }
        });
        assertEquals(Collections.singletonList(MAC), registered);
        byte[] written = shadowOf(gatt).getLatestWrittenBytes();
        assertNotNull(written);
        // The id splits on underscores, so an id of the form X_12_5 gives major parts[1] = 12 and
        // minor parts[2] = 5.
        String[] parts = given.split("_");
        // The failure message shows the written bytes as ISO-8859-1, which maps each byte to one
        // character, beside the given id.
        assertTrue(new String(written, "ISO-8859-1") + " / " + given,
                containsIds(written, Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
    }

    /** Whether the written packet carries major then minor, two bytes each. */
    private static boolean containsIds(byte[] packet, int major, int minor) {
        // Builds the 4-byte pattern from major's first two intToBytes bytes and then minor's, the
        // same layout as the factory id block.
        byte[] ids = new byte[4];
        System.arraycopy(ByteUtils.intToBytes(major), 0, ids, 0, 2);
        System.arraycopy(ByteUtils.intToBytes(minor), 0, ids, 2, 2);
        // Slides over every start offset where four bytes fit: a 6-byte packet checks offsets 0, 1
        // and 2, and a packet under 4 bytes yields false.
        for (int i = 0; i + 4 <= packet.length; i++) {
            if (packet[i] == ids[0] && packet[i + 1] == ids[1] && packet[i + 2] == ids[2] && packet[i + 3] == ids[3]) {
                return true;
            }
        }
        return false;
    }
}
