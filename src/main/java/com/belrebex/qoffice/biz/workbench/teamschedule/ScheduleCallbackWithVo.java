/*
 * Bridges a two-argument ErrorHandler.ResultCallback to ScheduleVoHandler and puts the
 * TeamScheduleVo captured at creation in front of the two arguments. The first argument is cast to
 * Integer and the second to String, so arguments of other types raise ClassCastException.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

final class ScheduleCallbackWithVo implements ErrorHandler.ResultCallback {
    private final ScheduleVoHandler callback;
    private final TeamScheduleVo scheduleVo;

    private ScheduleCallbackWithVo(ScheduleVoHandler callback, TeamScheduleVo scheduleVo) {
        this.callback = callback;
        this.scheduleVo = scheduleVo;
    }

    public static ErrorHandler.ResultCallback create(ScheduleVoHandler callback, TeamScheduleVo scheduleVo) {
        return new ScheduleCallbackWithVo(callback, scheduleVo);
    }

    @Override
    public void accept(Object o1, Object o2) {
        callback.onResult(scheduleVo, (Integer) o1, (String) o2);
    }
}
