/*
 * Runs ScanSession.apply on a filter and reports the integer result to the controller's handler: 0
 * becomes code 5, and anything else becomes code 6 with a ScanError holding that value.
 */
package com.privilin.sdk.config;

import android.os.Message;

/**
 * Applies a filter to the connection and posts the outcome to the handler.
 */
final class ResultTask implements Runnable {

    private ScanController controller;
    private final ScanFilter filter;

    ResultTask(final ScanController controller, final ScanFilter filter) {
        super();
        this.controller = controller;
        this.filter = filter;
    }

    public final void run() {
        int result = controller.session.apply(filter);

        if (result == 0) {
            final Message msg = new Message();
            msg.what = 5;
            // Sent even if the controller has stopped, in which case MessageHandler drops it.
            controller.handler.sendMessage(msg);
        } else {
            final Message msg = new Message();
            msg.what = 6;
            ScanError ex = new ScanError();
            ex.setErrorCode(result);
            msg.obj = ex;
            controller.handler.sendMessage(msg);
        }
    }
}
