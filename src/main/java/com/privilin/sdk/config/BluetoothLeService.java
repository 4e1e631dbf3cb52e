/*
 * Wraps one Android GATT connection as a bound service. A client binds, gets the service through
 * the binder, calls initialize to fetch the Bluetooth adapter, then calls connect with a device
 * address. Connection and data events come back through the LeGattCallback built with this service
 * and are passed on as broadcasts whose action names makeGattUpdateIntentFilter lists. The read,
 * write, notify and disconnect methods all act on the single bluetoothGatt field. They only log a
 * warning while initialize has not succeeded or no connection exists. Unbinding closes that
 * connection.
 */
package com.privilin.sdk.config;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class BluetoothLeService extends Service {
    static final String TAG = BluetoothLeService.class.getSimpleName();
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Package-visible; null before the first successful connect and again after onUnbind.
     */
    BluetoothGatt bluetoothGatt;
    private BluetoothManager bluetoothManager;
    private final BluetoothGattCallback gattCallback = new LeGattCallback(this);
    /**
     * Address of the last device that connect opened a connection to; connect compares against it
     * to decide whether the existing connection can be reused.
     */
    private String deviceAddress;
    private final IBinder binder = new LocalBinder(this);

    static void broadcastUpdate(BluetoothLeService service, String action) {
        service.sendBroadcast(new Intent(action));
    }

    // sends the characteristic value as ISO-8859-1 text in EXTRA_DATA
    static void broadcastUpdate(BluetoothLeService service, String action, BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(action);
        byte[] value = characteristic.getValue();
        try {
            // ISO-8859-1 maps each byte to the char of the same unsigned value, so a receiver can
            // recover the exact bytes with getBytes("ISO-8859-1").
            intent.putExtra("EXTRA_DATA", new String(value, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        service.sendBroadcast(intent);
    }

    /**
     * Matches only these eight plain action names, so a broadcast sent with any other action
     * string does not reach receivers registered with this filter.
     */
    public static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GATT_CONNECTED");
        intentFilter.addAction("ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("ACTION_DATA_AVAILABLE");
        intentFilter.addAction("ACTION_DATA_WRITE_SUCCESS");
        intentFilter.addAction("ACTION_DATA_WRITE_FAILED");
        intentFilter.addAction("ACTION_DATA_READ_SUCCESS");
        intentFilter.addAction("ACTION_DATA_READ_FAILED");
        return intentFilter;
    }

    /**
     * Only switches local delivery of change notifications in the Android stack; it writes nothing
     * to the remote device.
     */
    public final void enableNotification(BluetoothGattCharacteristic gattCharacteristic, boolean enable) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
        } else {
            bluetoothGatt.setCharacteristicNotification(gattCharacteristic, enable);
        }
    }

    /**
     * Returns true when a connection attempt was started or resumed, not when the device is
     * connected; that outcome arrives later through gattCallback. A new connection is made when no
     * address is remembered, the address differs, or bluetoothGatt is null. For example, after
     * onUnbind nulls the field, calling connect again with the same address opens a fresh
     * connection instead of reusing the closed one.
     */
    public final boolean connect(String address) {
        boolean started = true;
        if (bluetoothAdapter == null || address == null || address.equals("")) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            started = false;
        } else if (deviceAddress == null || !address.equals(deviceAddress) || bluetoothGatt == null) {
            BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(address);
            if (remoteDevice == null) {
                Log.w(TAG, "Device not found.  Unable to connect.");
                started = false;
            } else {
                // autoConnect false asks for a direct connection attempt now, rather than waiting
                // for the device to come into range.
                bluetoothGatt = remoteDevice.connectGatt(this, false, gattCallback);
                Log.i("ble", "Trying to create a new connection.");
                deviceAddress = address;
            }
        } else {
            Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            if (!bluetoothGatt.connect()) {
                started = false;
            }
        }
        return started;
    }

    /**
     * Must succeed before any other method does work, since each of them checks bluetoothAdapter.
     * The manager is fetched once and kept, while the adapter is read again on every call.
     * Hardware without Bluetooth yields a null adapter and so false.
     */
    public final boolean initialize() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter != null) {
            return true;
        }
        Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
        return false;
    }

    public final BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt == null ? null : bluetoothGatt;
    }

    /**
     * Disconnects but keeps the GATT object, so a later connect with the same address takes the
     * reuse branch and calls bluetoothGatt.connect().
     */
    public final void disconnect() {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
        } else {
            bluetoothGatt.disconnect();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing releases the connection's resources. Nulling the field makes every later call
        // only log a warning until connect builds a new connection.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        return super.onUnbind(intent);
    }

    /**
     * True only means the read request was issued; the value itself arrives later through the
     * callback.
     */
    public final boolean readCharacteristic(BluetoothGattCharacteristic gattCharacteristic) {
        boolean readCharacteristic = false;
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
        } else {
            Log.i("Gatt", "read the charateristic --2");
            readCharacteristic = bluetoothGatt.readCharacteristic(gattCharacteristic);
        }
        return readCharacteristic;
    }

    /**
     * Sends whatever value is already set on the characteristic; true only means the write request
     * was started.
     */
    public final boolean writeCharacteristic(BluetoothGattCharacteristic gattCharacteristic) {
        boolean writeCharacteristic = false;
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
        } else {
            writeCharacteristic = bluetoothGatt.writeCharacteristic(gattCharacteristic);
        }
        return writeCharacteristic;
    }
}
