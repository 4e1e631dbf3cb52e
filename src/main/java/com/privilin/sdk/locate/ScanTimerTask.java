/*
 * Each run does one 600 ms scan on the timer's thread and flushes pending results, and every
 * eighth counted run purges expired cache entries.
 */
package com.privilin.sdk.locate;

import java.util.TimerTask;

/**
 * Runs one short scan cycle and periodically purges the scan cache.
 */
final class ScanTimerTask extends TimerTask {
    ScanTimerTask(BleScanService s) {
        super();
        this.service = s;
    }

    private BleScanService service;
    private int count = 0;
    private int reset = 7;

    public final void run() {
        boolean initialized = BleScanner.getInstance().initialize(service.getApplicationContext());
        if (initialized) {
            BleScanner.getInstance().startScan();
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            BleScanner.getInstance().stopScan();

            ScanCache.getInstance().flushPending();

            // count runs from 0 to 7. Runs one to seven raise it, and the eighth sees 7, purges
            // and resets it to 0. Runs where initialization fails are not counted.
            if (count >= reset) {
                count = 0;
                ScanCache.getInstance().purgeExpired();
            } else {
                count++;
            }
        }
    }
}
