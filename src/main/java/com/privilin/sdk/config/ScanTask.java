/*
 * Applies one BeaconDevice to the session and records success in lastResultOk. A result of 0 posts
 * code 1 with arg1 4; any other value posts code 2 with a ScanError carrying it.
 */
package com.privilin.sdk.config;

import android.os.Message;

import com.privilin.sdk.locate.BeaconDevice;

/**
 * Applies a device to the connection and posts the outcome to the handler.
 */
final class ScanTask implements Runnable {

    private ScanController controller;
    private final BeaconDevice device;

    ScanTask(final ScanController controller, final BeaconDevice device) {
        super();
        this.controller = controller;
        this.device = device;
    }

    public final void run() {
        int fail = controller.session.apply(device);
        if (fail == 0) {
            // lastResultOk is set before the running check, so it updates even after a stop.
            controller.lastResultOk = true;

            final Message msg = new Message();
            msg.what = 1;
            msg.arg1 = 4;
            // Skipped when stopped; MessageHandler checks running again on delivery.
            if (controller.running) {
                controller.handler.sendMessage(msg);
            }
        } else {
            controller.lastResultOk = false;

            final Message msg = new Message();
            msg.what = 2;
            ScanError ex = new ScanError();
            ex.setErrorCode(fail);
            msg.obj = ex;
            if (controller.running) {
                controller.handler.sendMessage(msg);
            }
        }
    }
}
