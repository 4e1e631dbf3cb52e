package com.belrebex.qoffice.biz.workbench.teamschedule;

/**
 * Receives the code and message of a failed remark delete.
 */
interface DeleteRemarkObserver {
    void handleFailure(Integer code, String msg);
}
