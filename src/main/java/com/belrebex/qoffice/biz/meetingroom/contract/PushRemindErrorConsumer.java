/*
 * Connects ErrorHandler's result callback to a PushRemindObserver, so a failed reminder push
 * reports its code and message through that observer.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;

final class PushRemindErrorConsumer implements ErrorHandler.ResultCallback {
    private final PushRemindObserver target;

    private PushRemindErrorConsumer(PushRemindObserver pushRemindObserver) {
        this.target = pushRemindObserver;
    }

    public static ErrorHandler.ResultCallback of(PushRemindObserver pushRemindObserver) {
        return new PushRemindErrorConsumer(pushRemindObserver);
    }

    @Override
    public void accept(Object code, Object message) {
        // Casts directly; other argument types throw ClassCastException.
        this.target.showError((Integer) code, (String) message);
    }
}
