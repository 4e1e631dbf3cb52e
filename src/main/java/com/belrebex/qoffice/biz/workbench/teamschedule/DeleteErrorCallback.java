package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

/**
 * Binds the schedule to the error callback so handleFailure can drop its local copy on code 1003;
 * code is the Integer code, message the String message.
 */
final class DeleteErrorCallback implements ErrorHandler.ResultCallback {
    private final DeleteScheduleObserver observer;
    private final TeamScheduleVo schedule;

    private DeleteErrorCallback(DeleteScheduleObserver observer, TeamScheduleVo schedule) {
        this.observer = observer;
        this.schedule = schedule;
    }

    public static ErrorHandler.ResultCallback create(DeleteScheduleObserver observer, TeamScheduleVo param) {
        return new DeleteErrorCallback(observer, param);
    }

    @Override
    public void accept(Object code, Object message) {
        observer.handleFailure(schedule, (Integer) code, (String) message);
    }
}
