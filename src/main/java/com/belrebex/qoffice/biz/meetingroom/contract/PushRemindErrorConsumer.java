package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.util.ErrorHandler;

/**
 * Passes ErrorHandler's code and message to PushRemindObserver. The code must be an Integer and
 * the message a String.
 */
final class PushRemindErrorConsumer implements ErrorHandler.ResultCallback {
    private final PushRemindObserver target;

    private PushRemindErrorConsumer(PushRemindObserver pushRemindObserver) {
        this.target = pushRemindObserver;
    }

    public static ErrorHandler.ResultCallback of(PushRemindObserver pushRemindObserver) {
        return new PushRemindErrorConsumer(pushRemindObserver);
    }

    @Override
    public void accept(Object obj, Object obj2) {
        this.target.showError((Integer) obj, (String) obj2);
    }
}
