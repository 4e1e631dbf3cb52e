package com.belrebex.qoffice.biz.workbench.teamschedule;

/**
 * Receives the code and message of a failed team schedule request.
 */
interface ScheduleOneHandler {
    void onResult(Integer code, String msg);
}
