/*
 * Process-wide entry point for scanning. It binds BleScanService, holds the callbacks, and keeps
 * the monitoring and ranging flags and regions. Creating the single instance starts two timers at
 * once: one runs DispatchTask every scanInterval ms and one runs LocateTask every 3000 ms, each
 * after a 10 ms delay. initialize must come before startMonitoring, which needs the context.
 */
package com.privilin.sdk.locate;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.privilin.sdk.DeviceCallback;
import com.privilin.sdk.ResultCallback;
import com.privilin.sdk.ScanCallback;

import java.util.Timer;

public class ScanManager {
    private static ScanManager instance = null;

    /**
     * Synchronized so that concurrent first calls create, and start timers for, only one instance.
     */
    public static synchronized ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    private Context context = null;

    ScanCallback scanCallback;
    ResultCallback resultCallback;
    DeviceCallback deviceCallback;

    private boolean serviceBound = false;

    BeaconRegion activeRegion;
    boolean monitoring = false;
    boolean ranging = false;

    private int scanDuration = 5000;
    private int scanInterval = 1200;

    private ServiceConnection serviceConnection = new ScanServiceConnection(this);

    private Timer scanTimer = new Timer();
    private ScanManager() {
        scanTimer.scheduleAtFixedRate(new DispatchTask(this), 10, scanInterval);

        regionMonitor = new RegionMonitor();
        monitorTimer = new Timer();
        monitorTimer.scheduleAtFixedRate(new LocateTask(this), 10, 3000);

        tracker = new BeaconRanker();
    }

    public void setScanInterval(int interval) {
        scanInterval = interval;
        // A cancelled Timer cannot take new tasks, so a fresh one is built. The interval must be
        // positive, or scheduleAtFixedRate throws.
        scanTimer.cancel();

        scanTimer = new Timer();
        scanTimer.scheduleAtFixedRate(new DispatchTask(this), 10, scanInterval);
    }
    public void initialize(Context c) {
        context = c;
        SdkConfig.init(c);
    }

    public void setDeviceCallback(DeviceCallback callback) {
        deviceCallback = callback;
    }

    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    public void startMonitoring(ScanCallback callback) {
        System.out.println("Start Scan Service!");
        scanCallback = callback;
        Intent intent = new Intent(context, BleScanService.class);
        // BIND_AUTO_CREATE starts the service if needed. serviceBound keeps the result of
        // bindService so that stopScan unbinds only a successful binding.
        serviceBound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Setting a region turns monitoring on; stopMonitoring clears both.
     */
    public void setActiveRegion(BeaconRegion region) {
        activeRegion = region;
        monitoring = true;
    }

    public void stopScan() {
        System.out.println("Stop Scan Service!");
        if(serviceBound) {
            context.unbindService(serviceConnection);
            serviceBound = false;
            System.out.println("isScanServiceBind!");
        }
    }

    public void stopMonitoring(BeaconRegion region) {
        activeRegion = null;
        monitoring = false;
    }

    public void startRanging(BeaconRegion region) {
        ranging = true;
        regionMonitor.addRegion(region);
    }

    /**
     * ranging stays true while other regions remain registered.
     */
    public void stopRanging(BeaconRegion region) {
        regionMonitor.removeRegion(region);

        if (regionMonitor.regionCount() == 0) {
            ranging = false;
        }
    }

    /**
     * Package-private so that other classes in this package can reach the monitor and the ranker.
     */
    RegionMonitor regionMonitor;
    private Timer monitorTimer;

    BeaconRanker tracker;
}
