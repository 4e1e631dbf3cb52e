/*
 * Receives the result of message 6, the updateMemberInfo request sent by the dialog's hang-up
 * action. Success clears the activity's local host only when that member was the host. Failures go
 * to handleCallError with endCallNow and onSyncError(6), a code onSyncError does not act on.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

class RemoveMemberCallback implements DataListener {
    final GroupPhoneCallActivity.CallSyncHandler handler;
    final PhoneMemberVo member;


    RemoveMemberCallback(GroupPhoneCallActivity.CallSyncHandler handler, PhoneMemberVo member) {
        this.handler = handler;
        this.member = member;
    }

    @Override
    public void onDataReceived(Object result)
    {
        onMemberRemoved((Void) result);
    }

    public void onMemberRemoved(Void v) {
        GroupPhoneCallActivity activity = handler.activityRef.get();
        if(activity != null) {
            activity.unsetHost(this.member);
        }
    }

    @Override
    public void onException(int errCode, String errMsg)
    {
        GroupPhoneCallActivity activity = handler.activityRef.get();
        if(activity != null) {
            PhoneCallUtils.handleCallError(activity, handler.userId, errCode, errMsg,
                    () -> activity.onSyncError(6), activity::endCallNow);
        }
    }
}
