/*
 * Receives the result of message 7, the meeting-status query that
 * CallSyncHandler.fetchMeetingStatus sends. A result of 0 makes the activity report the meeting
 * finished and end the call. Failures go to handleCallError with endCallNow and onSyncError(7), a
 * code onSyncError does not act on.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.util.DataListener;

class FinishCallback implements DataListener {
    final GroupPhoneCallActivity.CallSyncHandler handler;

    FinishCallback(GroupPhoneCallActivity.CallSyncHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDataReceived(Object result)
    {
        onFinishCode((Integer) result);
    }

    public void onFinishCode(Integer resultCode) {
        GroupPhoneCallActivity activity = handler.activityRef.get();
        if(activity != null) {
            activity.onMeetingFinished(resultCode);
        }
    }

    @Override
    public void onException(int errCode, String errMsg)
    {
        GroupPhoneCallActivity activity = handler.activityRef.get();
        if(activity != null) {
            PhoneCallUtils.handleCallError(activity, handler.userId, errCode, errMsg,
                    () -> activity.onSyncError(7), activity::endCallNow);
        }
    }
}
