package com.privilin.sdk.locate;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * ScanManager's binding to BleScanService: passes the connection events on to the scan callback
 * given to startMonitoring.
 */
final class ScanServiceConnection implements ServiceConnection {
    private final ScanManager manager;

    ScanServiceConnection(ScanManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (manager.scanCallback != null) {
            manager.scanCallback.onServiceConnected();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (manager.scanCallback != null) {
            manager.scanCallback.onServiceDisconnected();
        }
    }
}
