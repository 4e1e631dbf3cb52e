package com.belrebex.qoffice.biz.workbench.teamschedule;

/**
 * Receives the code and message of a failed team schedule request.
 */
interface ScheduleTwoHandler {
    void onResult(Integer code, String msg);
}
