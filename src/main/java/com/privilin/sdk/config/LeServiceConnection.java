package com.privilin.sdk.config;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Android Class: LeServiceConnection This LeServiceConnection is used to connect/disconnect to Bluetooth service
 */
public final class LeServiceConnection implements ServiceConnection {
	private BluetoothLeService service = null;
	private String address = null;

	/**
	 * Constructor
	 * 
	 * @param service: the Bluetooth service. It is replaced by the bound service once connected.
	 * @param address: the device bluetooth address to connect to once the service is initialized.
	 */
	public LeServiceConnection(BluetoothLeService service, String address) {
		this.service = service;
		this.address = address;
	}
	
	/**
	 * Get BLE service
	 * 
	 * @return BluetoothLeService Bluetooth service
	 */
	public final BluetoothLeService getService() {
		return this.service;
	}

	/**
	 * 
	 * On service connect event handler
	 *
	 * @param classname The component name
	 * @param rawBinder The binder
	 */
	@Override
	public final void onServiceConnected(ComponentName classname, IBinder rawBinder) {
		// The binder must be a LocalBinder; any other binder type throws ClassCastException here.
		// After this, getService returns the bound service instead of the one given to the
		// constructor.
		this.service = ((LocalBinder) rawBinder).getService();
		// A connect is attempted only after initialize succeeds; on failure nothing is retried.
		if (!this.service.initialize()) {
			Log.e("beacon", "Unable to initialize bluetooth!");
		} else {
			this.service.connect(this.address);
		}
	}

	/**
	 * 
	 * On service disconnect event handler
	 *
	 * @param classname The component name
	 */
	@Override
	public final void onServiceDisconnected(ComponentName classname) {
		// After this, getService returns null until the service is bound again, so callers must
		// check.
		this.service = null;
		Log.i("ble", "onServiceDisconnected--4");
	}

}
