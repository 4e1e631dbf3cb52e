/*
 * Tests of iBeacon region monitoring. The first drives ScanManager end to end under Robolectric:
 * LE is enabled on the shadow adapter and BleScanService is bound through the shadow application.
 * Ranging of one region starts when the service connects, and an advertisement built by
 * advertisement() is fed to every registered LE scan callback for 10 s. One region-enter report is
 * expected. The second calls RegionMonitor.checkRegions directly with a DeviceGroup holding a
 * matching beacon, and expects nothing on the first pass and STATE_IN on the second.
 */
package com.privilin.sdk.locate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.os.Looper;

import com.privilin.sdk.DeviceCallback;
import com.privilin.sdk.ScanCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Region monitoring over the phone's Bluetooth LE scanner (Robolectric's adapter): a beacon that
 * keeps advertising inside a registered region is reported as entered once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegionMonitoringTest {

    /** A standard iBeacon advertisement: UUID E2C56DB5-DFFB-48D2-B060-D0F5A71096E1, major 10, minor 3. */
    static byte[] advertisement(int major, int minor) {
        // Layout of the 30 bytes: 0 to 8 are the fixed head, 9 to 24 the UUID, 25 and 26 the
        // major, 27 and 28 the minor, and 29 the measured power.
        byte[] record = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        byte[] uuid = {(byte) 0xE2, (byte) 0xC5, 0x6D, (byte) 0xB5, (byte) 0xDF, (byte) 0xFB, 0x48, (byte) 0xD2,
                (byte) 0xB0, 0x60, (byte) 0xD0, (byte) 0xF5, (byte) 0xA7, 0x10, (byte) 0x96, (byte) 0xE1};
        System.arraycopy(head, 0, record, 0, head.length);
        System.arraycopy(uuid, 0, record, 9, uuid.length);
        // Major and minor are written high byte first: 10 becomes 0x00, 0x0A, and 300 would become
        // 0x01, 0x2C, since the byte cast keeps only the low 8 bits.
        record[25] = (byte) (major >> 8);
        record[26] = (byte) major;
        record[27] = (byte) (minor >> 8);
        record[28] = (byte) minor;
        record[29] = (byte) -59;
        return record;
    }

    @Test
    public void aBeaconHeardInItsRegionIsEnteredOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The shadow package manager now reports LE support, and the shadow adapter is switched on
        // below.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService("bluetooth")).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // The host's part: binding the scan service reaches the service Android would create.
        ServiceController<BleScanService> service = Robolectric.buildService(BleScanService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleScanService.class),
                service.get().onBind(null));

        // The UUID, major 10 and minor 3 match advertisement(10, 3) below.
        BeaconRegion region = new BeaconRegion("", null, "E2C56DB5-DFFB-48D2-B060-D0F5A71096E1", 10, 3);
        // The list is synchronized because enter callbacks may arrive on the scan thread while the
        // test thread reads it.
        List<String> entered = Collections.synchronizedList(new ArrayList<String>());
        ScanManager manager = ScanManager.getInstance();
        manager.initialize(app);
        manager.setDeviceCallback(new DeviceCallback() {
            @Override
            public void onRegionEnter(BeaconRegion r, List devices) {
                // The key is UUID_major_minor, the same form as the expected entry in the final
                // assertion.
                entered.add(r.getUuid() + "_" + r.getMajor() + "_" + r.getMinor());
            }

            @Override
            public void onRegionExit(BeaconRegion r, List devices) {
            }
        });
        manager.startMonitoring(new ScanCallback() {
            @Override
            public void onServiceDisconnected() {
            }

            @Override
            public void onServiceConnected() {
                // Ranging starts only after the service connects, so it cannot run before the
                // binding exists.
                manager.startRanging(region);
            }
        });
        // Idling delivers the bind's onServiceConnected, which is posted to the main looper, so
        // ranging starts here.
        shadowOf(Looper.getMainLooper()).idle();

        BluetoothDevice beacon = ShadowBluetoothDevice.newInstance("C4:BE:84:01:02:03");
        byte[] record = advertisement(10, 3);
        // Three passes of the region check (every 3 s): first seen, entered, still inside.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The scan thread restarts its scan beside this loop: a copy taken meanwhile may hold a gap.
            for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                if (callback != null) {
                    // Every pass reports the same device, RSSI -60 and record, about every 50 ms.
                    callback.onLeScan(beacon, -60, record);
                }
            }
            Thread.sleep(50);
        }
        // Cleanup runs before the assertion, so a failed check still leaves the service destroyed
        // and the scan stopped.
        service.destroy();
        manager.stopRanging(region);
        manager.stopScan();

        // Roughly two hundred sightings over about three check passes must produce exactly one
        // enter report.
        assertEquals(Collections.singletonList("E2C56DB5-DFFB-48D2-B060-D0F5A71096E1_10_3"), entered);
    }

    @Test
    public void aBeaconGroupInItsRegionIsEnteredOnTheSamePassAsASingleBeacon() {
        BeaconRegion region = new BeaconRegion("", null, "E2C56DB5-DFFB-48D2-B060-D0F5A71096E1", 10, 3);
        RegionMonitor monitor = new RegionMonitor();
        monitor.addRegion(region);
        BeaconDevice beacon = new BeaconDevice("C4:BE:84:01:02:03");
        beacon.setProximityUuid("E2C56DB5-DFFB-48D2-B060-D0F5A71096E1");
        // The group's beacon carries the region's UUID, with txPower 10 and interval 3 set to the
        // region's major and minor values.
        beacon.setTxPower(10);
        beacon.setInterval(3);
        DeviceGroup group = new DeviceGroup("C4:BE:84:01:02:04");
        group.addDevice(beacon);

        // First pass: the group is first seen; second pass: entered, as a single beacon would be.
        List<BeaconRegion> active = new ArrayList<>();
        // The first list is empty and the group goes in the second. The same active list is passed
        // to both passes and holds the entered region afterwards.
        assertEquals(Collections.emptyList(), monitor.checkRegions(new ArrayList<>(), Collections.singletonList(group), active));
        assertEquals(Collections.singletonList(RegionMonitor.STATE_IN),
                monitor.checkRegions(new ArrayList<>(), Collections.singletonList(group), active));
        assertEquals(Collections.singletonList(region), active);
    }
}
