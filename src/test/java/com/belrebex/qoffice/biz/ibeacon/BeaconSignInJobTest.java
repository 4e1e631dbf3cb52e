package com.belrebex.qoffice.biz.ibeacon;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;

import com.belrebex.component.aace.result.StringResult;
import com.belrebex.protocol.ibeacon.IBeacon;
import com.belrebex.protocol.ibeacon.SignInIBeaconClient;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.SplashActivity;
import com.belrebex.qoffice.biz.setting.activity.BaseSettingActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.stubserver.facility.SignInIBeaconFacility;
import com.belrebex.uban.R;
import com.privilin.sdk.locate.BleScanService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * iBeacon sign-in from the start: with a beacon registered for everyone, the user turns the
 * attendance assistant on in the settings; the phone's Bluetooth scanner hears the beacon, the
 * SDK's region monitor reports the entry and the app signs the user in, once; when the beacon is
 * no longer heard, the region's exit signs the user out, once.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconSignInJobTest {

    private static final String MAC = "C4:BE:84:01:02:03";

    private StubServer server;
    private SignInIBeaconFacility beacons;
    private ServiceController<BleScanService> scanService;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        beacons = new SignInIBeaconFacility();
        server.register(beacons);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_CONTACTS);
        // The phone: Bluetooth LE present and on.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
        shadowOf(adapter(app)).setEnabled(true);
    }

    @After
    public void tearDown() {
        if (scanService != null) {
            scanService.destroy();
        }
        server.stop();
    }

    private static BluetoothAdapter adapter(Context context) {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** A standard iBeacon advertisement of the UUID, major and minor of an id "uuid_major_minor". */
    static byte[] advertisement(String iBeaconId) {
        String[] parts = iBeaconId.split("_");
        String hex = parts[0].replace("-", "");
        int major = Integer.parseInt(parts[1]);
        int minor = Integer.parseInt(parts[2]);
        byte[] record = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        for (int i = 0; i < 16; i++) {
            record[9 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        record[25] = (byte) (major >> 8);
        record[26] = (byte) major;
        record[27] = (byte) (minor >> 8);
        record[28] = (byte) minor;
        record[29] = (byte) -59;
        return record;
    }

    /** An admin registers the beacon of the device for everyone (over the app's connection). */
    private static String registerBeacon(final long orgId) throws Exception {
        return Executors.newSingleThreadExecutor().submit(new Callable<String>() {
            @Override
            public String call() {
                StringResult id = new StringResult();
                assertEquals(0, SignInIBeaconClient.get().genIBeaconId(orgId, MAC, id));
                IBeacon device = new IBeacon();
                device.setDeviceName("Front door");
                device.setDeviceId(MAC);
                device.setIBeaconId(id.getValue());
                device.setDistance(20);
                device.setTargets("");
                assertEquals(0, SignInIBeaconClient.get().saveDevice(orgId, device));
                return id.getValue();
            }
        }).get();
    }

    @Test
    public void aBeaconHeardInAScanSignsTheUserInOnceAndOutWhenSilent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long orgId = server.store().org.id;
        TestHost.login("13800000001", "chen1234");
        String iBeaconId = registerBeacon(orgId);

        // The app opened again: the launcher finds the user logged in and loads the beacon ids.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity main = TestHost.follow(splash, 5000);
        TestHost.idle(1000);
        main.findViewById(R.id.tab_service).performClick();
        TestHost.idle(300);
        main.findViewById(R.id.setting_btn).performClick();
        Activity settings = TestHost.follow(main, 3000);
        settings.findViewById(R.id.base_setting_layout).performClick();
        Activity base = TestHost.follow(settings, 3000);
        assertTrue(base instanceof BaseSettingActivity);

        // The host's part: binding the scan service reaches the service Android would create.
        scanService = Robolectric.buildService(BleScanService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleScanService.class),
                scanService.get().onBind(null));
        base.findViewById(R.id.switch_btn_attendance).performClick();
        TestHost.idle(300);

        // The beacon advertises near the phone for a while (until the entry, then a pass or so of
        // monitor's passes more): the region is entered once.
        String uid = server.store().userByMobile("13800000001").cyUid;
        BluetoothDevice beacon = ShadowBluetoothDevice.newInstance(MAC);
        byte[] record = advertisement(iBeaconId);
        BluetoothAdapter adapter = adapter(app);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                callback.onLeScan(beacon, -60, record);
            }
            TestHost.idle(50);
            if (end - System.currentTimeMillis() > 4000 && beacons.signCount(uid, 0) > 0) {
                end = System.currentTimeMillis() + 4000;
            }
        }
        TestHost.idle(1000);

        assertEquals(1, beacons.signCount(uid, 0));
        assertEquals(0, beacons.signCount(uid, 1));

        // The phone leaves: the beacon is no longer heard, and the region's exit signs out, once.
        for (long silent = System.currentTimeMillis() + 10000;
                beacons.signCount(uid, 1) == 0 && System.currentTimeMillis() < silent; ) {
            TestHost.idle(500);
        }
        TestHost.idle(1000);
        assertEquals(1, beacons.signCount(uid, 0));
        assertEquals(1, beacons.signCount(uid, 1));
    }
}
