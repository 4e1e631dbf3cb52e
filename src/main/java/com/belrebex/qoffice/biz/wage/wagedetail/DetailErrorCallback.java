/*
 * Adapter that lets ErrorHandler report a failed detail load back to a DetailSubscriber.
 */
package com.belrebex.qoffice.biz.wage.wagedetail;

import com.belrebex.core.util.ErrorHandler;

final class DetailErrorCallback implements ErrorHandler.ResultCallback {
    private final DetailSubscriber subscriber;

    private DetailErrorCallback(DetailSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static ErrorHandler.ResultCallback of(DetailSubscriber subscriber) {
        return new DetailErrorCallback(subscriber);
    }

    @Override
    public void accept(Object code, Object reason) {
        // Assumes ErrorHandler passes an Integer code and a String reason; other types throw
        // ClassCastException.
        subscriber.onDetailError((Integer) code, (String) reason);
    }
}
