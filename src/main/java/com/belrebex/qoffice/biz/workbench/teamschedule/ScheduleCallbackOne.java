/*
 * Adapts ErrorHandler.ResultCallback to ScheduleOneHandler by casting the first argument to
 * Integer and the second to String and forwarding both; arguments of other types raise
 * ClassCastException.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.core.util.ErrorHandler;

final class ScheduleCallbackOne implements ErrorHandler.ResultCallback {
    private final ScheduleOneHandler callback;

    private ScheduleCallbackOne(ScheduleOneHandler callback) {
        this.callback = callback;
    }

    public static ErrorHandler.ResultCallback create(ScheduleOneHandler callback) {
        return new ScheduleCallbackOne(callback);
    }

    @Override
    public void accept(Object o1, Object o2) {
        callback.onResult((Integer) o1, (String) o2);
    }
}
