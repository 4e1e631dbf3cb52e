package com.privilin.sdk;

/**
 * Told when the scan service that ScanManager.startMonitoring binds is connected or lost.
 */
public interface ScanCallback {
    void onServiceDisconnected();

    void onServiceConnected();
}
