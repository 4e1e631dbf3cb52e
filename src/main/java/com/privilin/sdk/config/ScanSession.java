package com.privilin.sdk.config;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.privilin.sdk.locate.BeaconDevice;
import com.privilin.sdk.locate.DeviceGroup;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * One GATT session with a beacon, driven from the worker threads of ScanTask and ResultTask. It
 * binds BluetoothLeService, connects to the device, reads its settings and writes a
 * configuration. Each step starts a request while holding lock and waits on it; the service's
 * broadcast ends the wait through a StateSetter posted to the handler, or the step times out.
 * The beacon's settings sit in the characteristics 0xFFF1-0xFFFC of service 0xFFF0: response
 * command 200 + n is read from characteristic 0xFFF0 + n, and packets are written to 0xFFF1
 * (command 201).
 */
final class ScanSession {
    static final UUID CONFIG_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final int CMD_WRITE = 201;
    private static final int CMD_INFO = 202;
    private static final int CMD_UUID = 203;
    private static final int CMD_PERIOD = 209;
    private static final long CONNECT_TIMEOUT = 15000;
    private static final long STEP_TIMEOUT = 5000;

    final Object lock = new Object();
    volatile boolean result = false;

    private final Context context;
    private final Handler handler;
    private LeServiceConnection connection;
    private boolean bound = false;
    private boolean receiverRegistered = false;
    private volatile byte[] readData;
    private BeaconDevice device;
    private DeviceGroup deviceGroup;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_DATA_READ_SUCCESS".equals(action)) {
                readData = toBytes(intent.getStringExtra("EXTRA_DATA"));
            }
            boolean ok = "ACTION_GATT_SERVICES_DISCOVERED".equals(action)
                    || "ACTION_DATA_READ_SUCCESS".equals(action) || "ACTION_DATA_WRITE_SUCCESS".equals(action);
            // The connected notice and pushed values end no step.
            if (ok || "ACTION_GATT_DISCONNECTED".equals(action) || "ACTION_DATA_READ_FAILED".equals(action)
                    || "ACTION_DATA_WRITE_FAILED".equals(action)) {
                handler.post(new StateSetter(ScanSession.this, ok));
            }
        }
    };

    ScanSession(Context context, Handler handler) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = handler;
    }

    /**
     * Connects to the device at target's address and reads its settings into target. Returns 0 or
     * the ScanError code of the failed step. A device that answers as a group (40004) is read
     * into getDeviceGroup() instead.
     */
    int apply(BeaconDevice target) {
        int ret = connect(target.getAddress());
        if (ret != 0) {
            return ret;
        }
        ret = read(CMD_INFO);
        if (ret == 0) {
            ret = ConfigPacket.applyBeaconResponse(readData, readData.length, CMD_INFO, target);
        }
        if (ret == 40004) {
            DeviceGroup group = new DeviceGroup(target.getAddress());
            ret = ConfigPacket.applyConfigResponse(readData, readData.length, CMD_INFO, group);
            if (ret == 0) {
                deviceGroup = group;
            }
            return ret == 0 ? 40004 : ret;
        }
        for (int cmd : new int[]{CMD_UUID, CMD_PERIOD}) {
            if (ret == 0) {
                ret = read(cmd);
            }
            if (ret == 0) {
                ret = ConfigPacket.applyBeaconResponse(readData, readData.length, cmd, target);
            }
        }
        if (ret == 0) {
            device = target;
        }
        return ret;
    }

    /**
     * Writes filter to the device that apply(BeaconDevice) connected: the UUID packet, then the
     * major, minor, interval and power packet, encoded for the device's type. Returns 0 or the
     * ScanError code.
     */
    int apply(ScanFilter filter) {
        if (device == null) {
            return 10000;
        }
        int ret = write(ConfigPacket.buildUuidPacket(filter));
        if (ret == 0) {
            ret = write(ConfigPacket.isCompatibleState(device.getRssi(), device.getMajor())
                    ? ConfigPacket.buildBeaconTypePacket(filter, filter.getPassword())
                    : ConfigPacket.buildBeaconPacket(filter, filter.getPassword()));
        }
        return ret;
    }

    BeaconDevice getDevice() {
        return device;
    }

    DeviceGroup getDeviceGroup() {
        return deviceGroup;
    }

    /**
     * Ends the session: the receiver goes, the GATT is disconnected and the service unbound, and
     * a step still waiting fails at once.
     */
    void stop() {
        if (receiverRegistered) {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        if (connection != null) {
            BluetoothLeService service = connection.getService();
            if (service != null) {
                service.disconnect();
            }
            if (bound) {
                context.unbindService(connection);
                bound = false;
            }
            connection = null;
        }
        device = null;
        deviceGroup = null;
        synchronized (lock) {
            result = false;
            lock.notifyAll();
        }
    }

    private int connect(String address) {
        stop();
        context.registerReceiver(receiver, BluetoothLeService.makeGattUpdateIntentFilter());
        receiverRegistered = true;
        connection = new LeServiceConnection(null, address);
        synchronized (lock) {
            result = false;
            bound = context.bindService(new Intent(context, BluetoothLeService.class), connection, Context.BIND_AUTO_CREATE);
            if (!bound) {
                return 10000;
            }
            waitForState(CONNECT_TIMEOUT);
        }
        if (!result) {
            return connection == null || connection.getService() == null ? 10001 : 10003;
        }
        return 0;
    }

    private int read(int cmd) {
        BluetoothGattCharacteristic characteristic = characteristic(cmd);
        if (characteristic == null) {
            return connection == null || service() == null ? 40001 : 40002;
        }
        synchronized (lock) {
            result = false;
            readData = null;
            if (!connection.getService().readCharacteristic(characteristic)) {
                return 30002;
            }
            waitForState(STEP_TIMEOUT);
        }
        return result && readData != null ? 0 : 30003;
    }

    private int write(byte[] packet) {
        BluetoothGattCharacteristic characteristic = characteristic(CMD_WRITE);
        if (characteristic == null) {
            return 40002;
        }
        characteristic.setValue(packet);
        synchronized (lock) {
            result = false;
            if (!connection.getService().writeCharacteristic(characteristic)) {
                return 20008;
            }
            waitForState(STEP_TIMEOUT);
        }
        return result ? 0 : 20002;
    }

    private void waitForState(long timeout) {
        try {
            lock.wait(timeout);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private BluetoothGattService service() {
        BluetoothLeService service = connection == null ? null : connection.getService();
        BluetoothGatt gatt = service == null ? null : service.getBluetoothGatt();
        return gatt == null ? null : gatt.getService(CONFIG_SERVICE);
    }

    private BluetoothGattCharacteristic characteristic(int cmd) {
        BluetoothGattService service = service();
        return service == null ? null : service.getCharacteristic(characteristicUuid(cmd));
    }

    static UUID characteristicUuid(int cmd) {
        return UUID.fromString(String.format("0000fff%x-0000-1000-8000-00805f9b34fb", cmd - 200));
    }

    private static byte[] toBytes(String value) {
        try {
            return value == null ? null : value.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
