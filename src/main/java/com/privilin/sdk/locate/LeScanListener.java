package com.privilin.sdk.locate;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * BleScanner's scan callback: every advertisement heard goes to the scan cache, which parses it
 * on the next flush.
 */
final class LeScanListener implements BluetoothAdapter.LeScanCallback {
    LeScanListener(BleScanner scanner) {
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device != null && scanRecord != null) {
            ScanCache.getInstance().addPendingScan(device, rssi, scanRecord);
        }
    }
}
