package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

/**
 * Binds the schedule to the error callback so handleFailure can drop its local copy on code 1003;
 * code is the Integer code, message the String message.
 */
final class DetailErrorCallback implements ErrorHandler.ResultCallback {
    private final GetDetailObserver observer;
    private final TeamScheduleVo schedule;

    private DetailErrorCallback(GetDetailObserver observer, TeamScheduleVo schedule) {
        this.observer = observer;
        this.schedule = schedule;
    }

    public static ErrorHandler.ResultCallback create(GetDetailObserver observer, TeamScheduleVo schedule) {
        return new DetailErrorCallback(observer, schedule);
    }

    @Override
    public void accept(Object code, Object message) {
        observer.handleFailure(schedule, (Integer) code, (String) message);
    }
}
