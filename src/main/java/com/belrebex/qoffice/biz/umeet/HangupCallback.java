/*
 * Receives the result of message 2, the leave request that CallSyncHandler.loadMembers sends.
 * Success calls hangUp, which moves the call to state 5. Failure goes to handleCallError with
 * endCallNow and onSyncError(2), which shows the failure dialog.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.util.DataListener;

class HangupCallback implements DataListener {
    final GroupPhoneCallActivity.CallSyncHandler handler;

    HangupCallback(GroupPhoneCallActivity.CallSyncHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDataReceived(Object result)
    {
        onHangupDone((Void) result);
    }

    public void onHangupDone(Void v) {
        GroupPhoneCallActivity activity = handler.activityRef.get();
        if(activity != null) {
            activity.hangUp();
        }
    }

    @Override
    public void onException(int errCode, String errMsg)
    {
        GroupPhoneCallActivity activity = handler.activityRef.get();
        if(activity != null) {
            PhoneCallUtils.handleCallError(activity, handler.userId, errCode, errMsg,
                    () -> activity.onSyncError(2), activity::endCallNow);
        }
    }
}
