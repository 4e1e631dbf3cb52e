/*
 * Process-wide holder of the Bluetooth adapter that starts and stops legacy LE scans through one
 * LeScanListener callback. initialize must run first: it stores the Context that hasBleFeature
 * reads, and it fetches the adapter. Scanning starts only when the BLE feature exists and the
 * adapter is enabled. release stops scanning and drops the adapter.
 */
package com.privilin.sdk.locate;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

public final class BleScanner {
	private static BleScanner instance = null;
	private Context context;
	private BluetoothAdapter adapter = null;
	private BluetoothAdapter.LeScanCallback scanCallback = new LeScanListener(this);

	private BleScanner() {
	}

	public synchronized static BleScanner getInstance() {
		if (instance == null) {
			instance = new BleScanner();
		}

		return instance;
	}

	public final boolean initialize(Context context) {
		synchronized (this) {
	        this.context = context;

	        if (this.hasBleFeature()) {
	            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
	            this.adapter = null;
	            this.adapter = manager.getAdapter();

	            if (this.adapter != null) {
	                return this.adapter.isEnabled();
	            }
	        }

	        return false;
		}
	}

	public final boolean hasBleFeature() {
		// Before initialize the context is null, so this lookup throws, the error is logged and
		// false is returned.
		try {
			boolean feature = context.getPackageManager().
					hasSystemFeature("android.hardware.bluetooth_le");
			return feature;
	    } catch (Exception e) {
	    	Log.e("PriviLinScanUnit", "isSuportBeacon", e);
	    }

		return false;
	}

	public final boolean isEnabled() {
		return this.adapter != null ? this.adapter.isEnabled() : false;
	}

	public final void startScan() {
		if(this.hasBleFeature() && this.isEnabled() && this.adapter != null) {
			this.adapter.startLeScan(this.scanCallback);
		}
	}

	public final void stopScan() {
		if (this.hasBleFeature() && this.adapter != null) {
			// Failures while stopping are ignored, so release still clears the adapter.
			try {
				this.adapter.stopLeScan(this.scanCallback);
			} catch (Exception e) {
				;
			}
		}
	}

	public final void release() {
		if (this.adapter != null) {
			this.stopScan();
			this.adapter = null;
		}
	}
}
