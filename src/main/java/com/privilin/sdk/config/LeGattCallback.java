package com.privilin.sdk.config;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

/**
 * Android Class: LeGattCallback This LeGattCallback is used to handle Bluetooth Gatt callback
 */
final class LeGattCallback extends BluetoothGattCallback {
	// Service of this callback
	private BluetoothLeService service;

	/**
	 * Constructor
	 * 
	 * @param service: the Bluetooth service
	 */
	LeGattCallback(BluetoothLeService service) {
		this.service = service;
	}

	/**
	 * Connection state change event handler
	 * 
	 * @param gatt Bluetooth gatt
	 * @param status success/failure
	 * @param newState new state
	 */
	@Override
	public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		// The value 2 is BluetoothProfile.STATE_CONNECTED; services can only be discovered once
		// connected.
		if (newState == 2) {
			BluetoothLeService.broadcastUpdate(service, "ACTION_GATT_CONNECTED");
			Log.i("ble", "Connected to GATT server.");
			// This uses the service's own gatt field, not the gatt argument, so that field must
			// already be set when the connection completes.
			boolean result = this.service.bluetoothGatt.discoverServices();
			// A false result means no onServicesDiscovered callback follows, so this broadcast is
			// the only failure notice listeners get.
			if (!result) {
				BluetoothLeService.broadcastUpdate(service, "ACTION_GATT_SERVICES_DISCOVERED_FAILED");
			}
			Log.i("ble", "Attempting to start service discovery:" + result);
		} else if (newState == 0) {
			// State change: disconnected
			Log.i(BluetoothLeService.TAG, "Disconnected from GATT server.");
			// The value 0 is STATE_DISCONNECTED; connecting and disconnecting states send no
			// broadcast.
			BluetoothLeService.broadcastUpdate(service, "ACTION_GATT_DISCONNECTED");
		}
	}

	/**
	 * Services discovered event handler
	 * 
	 * @param gatt Bluetooth gatt
	 * @param status success/failure
	 */
	@Override
	public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
		// The value 0 is BluetoothGatt.GATT_SUCCESS; every other status counts as failure.
		if (status == 0) {
			BluetoothLeService.broadcastUpdate(service, "ACTION_GATT_SERVICES_DISCOVERED");
		} else {
			BluetoothLeService.broadcastUpdate(service, "ACTION_GATT_SERVICES_DISCOVERED_FAILED");
			Log.w(BluetoothLeService.TAG, "onServicesDiscovered received: " + status);
		}
	}

	/**
	 * Characteristic read event handler
	 * 
	 * @param gatt Bluetooth gatt
	 * @param characteristic Gatt characteristic
	 * @param status success/failure
	 */
	@Override
	public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		if (status == 0) {
			BluetoothLeService.broadcastUpdate(service, "ACTION_DATA_READ_SUCCESS", characteristic);
		} else {
			// The failure broadcast carries no characteristic, so receivers get no value.
			BluetoothLeService.broadcastUpdate(service, "ACTION_DATA_READ_FAILED");
		}
	}

	/**
	 * Characteristic write event handler
	 * 
	 * @param gatt Bluetooth gatt
	 * @param characteristic Gatt characteristic
	 * @param status success/failure
	 */
	@Override
	public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		if (status == 0) {
			Log.i("beacon", "write ok---");
			BluetoothLeService.broadcastUpdate(service, "ACTION_DATA_WRITE_SUCCESS");
		} else {
			Log.i("beacon", "write ok---");
			BluetoothLeService.broadcastUpdate(service, "ACTION_DATA_WRITE_FAILED");
		}
	}

	/**
	 * Characteristic changed event handler
	 * 
	 * @param gatt Bluetooth gatt
	 * @param characteristic Gatt characteristic
	 */
	@Override
	public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		// Notifications arrive here with no status; a separate action lets receivers tell pushed
		// values from requested reads.
		BluetoothLeService.broadcastUpdate(service, "ACTION_DATA_AVAILABLE", characteristic);
	}
}
