/*
 * Adapts ErrorHandler.ResultCallback to ScheduleTwoHandler by casting the first argument to
 * Integer and the second to String and forwarding both; arguments of other types raise
 * ClassCastException.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.core.util.ErrorHandler;

final class ScheduleCallbackTwo implements ErrorHandler.ResultCallback {
    private final ScheduleTwoHandler callback;

    private ScheduleCallbackTwo(ScheduleTwoHandler callback) {
        this.callback = callback;
    }

    public static ErrorHandler.ResultCallback create(ScheduleTwoHandler callback) {
        return new ScheduleCallbackTwo(callback);
    }

    @Override
    public void accept(Object o1, Object o2) {
        callback.onResult((Integer) o1, (String) o2);
    }
}
