/*
 * Runs on the thread whose Looper this Handler was created on, and turns the codes posted by
 * ResultTask, ScanTask and other senders into calls on the controller's resultFilter and listener.
 * A message is acted on only while controller.running is true, so anything that arrives after a
 * stop is dropped.
 */
package com.privilin.sdk.config;

import android.os.Handler;
import android.os.Message;

import com.privilin.sdk.locate.BeaconDevice;
import com.privilin.sdk.locate.DeviceGroup;

/**
 * Delivers the results posted by the worker tasks to the controller's callbacks.
 */
final class MessageHandler extends Handler {

    private ScanController controller;

    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so this must be
     * built on a thread that has one.
     */
    MessageHandler(final ScanController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (controller.running) {
            switch (msg.what) {
                // Code 2 comes from a failed ScanTask with its ScanError in obj. Like code 7, it
                // resets scanning before it notifies the filter.
                case 2:
                    ScanController.resetScanning(controller, false);

                    ScanError scanError = (ScanError) msg.obj;
                    controller.resultFilter.onError(scanError);
                    break;

                case 1:
                    // arg1 picks which session object to read: 3 for the device group, 4 for the
                    // single device (as ScanTask posts). Any other value is ignored.
                    if (msg.arg1==3) {
                        final DeviceGroup group = controller.session.getDeviceGroup();
                        controller.resultFilter.onResult(group);
                    } else if (msg.arg1==4) {
                        final BeaconDevice device = controller.session.getDevice();
                        controller.resultFilter.onResult(device);
                    }
                    break;

                // Codes 5 and 6 are ResultTask's outcomes and go to the listener rather than to
                // the result filter.
                case 5:
                    controller.listener.onSuccess();
                    break;

                case 6:
                    ScanError filterError = (ScanError) msg.obj;
                    controller.listener.onError(filterError);
                    break;

                case 7:
                    ScanController.resetScanning(controller, false);
                    controller.resultFilter.onFinished();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
