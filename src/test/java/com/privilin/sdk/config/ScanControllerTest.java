/*
 * Robolectric test of beacon configuration over GATT. The real BluetoothLeService is built and
 * bound through the shadow application, and a GATT service holding characteristics 201, 202, 203
 * and 209 plays the beacon. ScanController connects to it and reports a BeaconDevice read from
 * those values, then writes a new configuration built from a ScanFilter. The characteristic and
 * ids helpers fill that service. runUntil pumps the main looper until a callback fills its
 * AtomicReference or 10 s pass. The write goes over the same GATT the connection opened, since the
 * last assertion reads the written bytes from it.
 */
package com.privilin.sdk.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.privilin.sdk.ResultFilter;
import com.privilin.sdk.ScanListener;
import com.privilin.sdk.locate.BeaconDevice;
import com.privilin.sdk.locate.DeviceGroup;
import com.privilin.sdk.util.ByteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Setting up a beacon over GATT (Robolectric's Bluetooth stack plays the beacon): its settings
 * are read on connection, and the configuration is written to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanControllerTest {
    /**
     * The same address is given to the BeaconDevice to connect to and to notifyConnection, which
     * announces the connection.
     */
    private static final String ADDRESS = "C4:BE:84:01:02:03";

    /**
     * The characteristic's UUID comes from ScanSession.characteristicUuid for the command number.
     * It is readable and writable, and its value is preset so a read returns it.
     */
    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, int cmd, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(ScanSession.characteristicUuid(cmd),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.setValue(value);
        service.addCharacteristic(c);
        return c;
    }

    /** The beacon's id characteristic: 16 UUID bytes, then major and minor (two bytes each). */
    private static byte[] ids(String uuid, int major, int minor) {
        // Layout: bytes 0 to 15 hold the UUID, 16 and 17 the major, and 18 and 19 the minor. Only
        // the first two bytes of each intToBytes result are copied.
        byte[] value = new byte[20];
        System.arraycopy(ByteUtils.uuidToBytes(uuid), 0, value, 0, 16);
        System.arraycopy(ByteUtils.intToBytes(major), 0, value, 16, 2);
        System.arraycopy(ByteUtils.intToBytes(minor), 0, value, 18, 2);
        return value;
    }

    private static void runUntil(AtomicReference<?> result) throws InterruptedException {
        // The 20 ms sleeps let the SDK's other threads run between looper passes; on timeout the
        // reference stays null and the later cast or assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aBeaconIsReadOnConnectionAndTakesItsConfiguration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothLeService leService = Robolectric.buildService(BluetoothLeService.class).create().get();
        // Binding returns this leService's binder, so the controller drives this instance, and its
        // GATT can be read back below.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                leService.onBind(new Intent()));

        // The beacon: type 7, transmit power 0 dBm, measured power -59, interval 50 (500 ms),
        // UUID E2C56DB5-..., major 10, minor 3, single (not grouped).
        byte[] info = new byte[20];
        info[0] = -122;
        info[1] = 67;
        info[2] = 7;
        info[3] = 1;
        info[13] = 0;
        info[14] = -59;
        info[19] = 50;
        byte[] ids = ids("E2C56DB5-DFFB-48D2-B060-D0F5A71096E1", 10, 3);
        BluetoothGattService service = new BluetoothGattService(ScanSession.CONFIG_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic(service, 201, new byte[0]);
        characteristic(service, 202, info);
        characteristic(service, 203, ids);
        characteristic(service, 209, new byte[]{0});

        ScanController controller = new ScanController(app);
        AtomicReference<Object> connected = new AtomicReference<>();
        controller.startScanTask(new BeaconDevice(ADDRESS), new ResultFilter() {
            @Override
            public void onResult(DeviceGroup group) {
                connected.set(group);
            }

            @Override
            public void onResult(BeaconDevice device) {
                connected.set(device);
            }

            @Override
            public void onError(ScanError error) {
                connected.set(error.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
        // The beacon answers once the service has started connecting to it.
        long end = System.currentTimeMillis() + 5000;
        // The GATT exists only once the service has begun connecting, so the test waits up to 5 s
        // for it before playing the beacon.
        while (leService.getBluetoothGatt() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        BluetoothGatt gatt = leService.getBluetoothGatt();
        assertNotNull(gatt);
        // The service is added before the connection is announced, so service discovery after
        // connecting already finds the config service.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(ADDRESS);
        runUntil(connected);

        // A successful read arrives through onResult(BeaconDevice); an error message or a group
        // would make this cast fail.
        BeaconDevice device = (BeaconDevice) connected.get();
        assertEquals("E2C56DB5-DFFB-48D2-B060-D0F5A71096E1", device.getProximityUuid());
        // The asserted values trace back to the characteristics: getTxPower gives the major 10 and
        // getInterval the minor 3 from ids, while getQuality gives -59 and getBattery the interval
        // byte 50 read as 500 ms, both from info.
        assertEquals(10, device.getTxPower());
        assertEquals(3, device.getInterval());
        assertEquals(-59, device.getQuality());
        assertEquals(500, device.getBattery());

        ScanFilter filter = new ScanFilter();
        filter.setProximityUuid(device.getProximityUuid());
        // Major and minor change from 10 and 3 to 11 and 4, while UUID, measured power and
        // interval are kept from the read.
        filter.setMajor(11);
        filter.setMinor(4);
        filter.setMeasuredPower(device.getQuality());
        filter.setPowerLevel(PowerLevel.fromValue(-20));
        filter.setInterval(device.getBattery());
        // The same password is passed again when building the expected packet below.
        filter.setPassword("057101");
        AtomicReference<Object> written = new AtomicReference<>();
        controller.startResultTask(filter, new ScanListener() {
            @Override
            public void onSuccess() {
                written.set(Boolean.TRUE);
            }

            @Override
            public void onError(ScanError error) {
                written.set(error.getMessage());
            }
        });
        runUntil(written);

        assertEquals(Boolean.TRUE, written.get());
        // The expected bytes are built from the same filter and password, and only the latest
        // write to the GATT is compared.
        assertArrayEquals(ConfigPacket.buildBeaconTypePacket(filter, "057101"), shadowOf(gatt).getLatestWrittenBytes());
        controller.stop();
    }
}
