package com.privilin.sdk.locate;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Timer;

/**
 * The bound service that scans while ScanManager monitors: from creation until destruction a
 * ScanTimerTask runs one short Bluetooth LE scan cycle every second.
 */
public class BleScanService extends Service {
    private static final long SCAN_PERIOD = 1000;

    private final IBinder binder = new Binder();
    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        timer = new Timer();
        timer.scheduleAtFixedRate(new ScanTimerTask(this), 0, SCAN_PERIOD);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        BleScanner.getInstance().stopScan();
        BleScanner.getInstance().release();
        super.onDestroy();
    }
}
