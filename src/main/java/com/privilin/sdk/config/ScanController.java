/*
 * Runs a device scan and a result task, each on a new thread, using a ScanSession that reports
 * through a MessageHandler bound to this controller. startScanTask must come first, because it
 * sets both scanning and running, and startResultTask refuses to start unless running is set. Both
 * start methods decide under the lock; stop clears the flags and stops the session without taking
 * it.
 */
package com.privilin.sdk.config;

import android.content.Context;
import android.os.Handler;

import com.privilin.sdk.ResultFilter;
import com.privilin.sdk.ScanListener;
import com.privilin.sdk.locate.BeaconDevice;
import com.privilin.sdk.locate.SdkConfig;

public class ScanController {
    ResultFilter resultFilter;
    ScanListener listener;
    private Object lock = new Object();
    boolean scanning = false;
    boolean running = false;
    boolean lastResultOk = false;
    Handler handler = new MessageHandler(this);
    ScanSession session;

    public ScanController(Context context) {
        SdkConfig.init(context);
        this.session = new ScanSession(context, this.handler);
    }

    /**
     * Sets scanning to false whatever the second argument is.
     */
    static void resetScanning(ScanController controller, boolean scanning) {
        controller.scanning = false;
    }

    public void stop() {
        this.scanning = false;
        if (this.running) {
            this.running = false;
        }
        this.session.stop();
    }

    public boolean startResultTask(ScanFilter filter, ScanListener listener) {
        boolean started;
        synchronized (this.lock) {
            if (this.running) {
                this.listener = listener;
                new Thread(new ResultTask(this, filter)).start();
                started = true;
            } else {
                started = false;
            }
        }
        return started;
    }

    /**
     * Returns false and changes nothing while a scan is already marked as scanning, so only one
     * scan thread starts until stop or resetScanning clears the flag.
     */
    public boolean startScanTask(BeaconDevice device, ResultFilter resultFilter) {
        boolean started;
        synchronized (this.lock) {
            if (this.scanning) {
                started = false;
            } else {
                this.resultFilter = resultFilter;
                this.scanning = true;
                this.running = true;
                new Thread(new ScanTask(this, device)).start();
                started = true;
            }
        }
        return started;
    }
}
