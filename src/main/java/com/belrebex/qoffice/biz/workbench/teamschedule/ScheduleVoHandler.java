package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

/**
 * Receives the code and message of a failed request together with the schedule it was about.
 */
interface ScheduleVoHandler {
    void onResult(TeamScheduleVo scheduleVo, Integer code, String msg);
}
