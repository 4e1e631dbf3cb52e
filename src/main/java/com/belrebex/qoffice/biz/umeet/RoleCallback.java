/*
 * Receives the result of message 5, which sets a member's role to the stored value: 2 makes the
 * member host and 0 removes the role, as the member dialog sends them. Success makes the activity
 * update hostMember and show the matching prompt. Failures go to handleCallError with endCallNow
 * and onSyncError(5), a code onSyncError does not act on.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

class RoleCallback implements DataListener {
    final GroupPhoneCallActivity.CallSyncHandler handler;
    final PhoneMemberVo member;
    final int role;

    RoleCallback(GroupPhoneCallActivity.CallSyncHandler handler, PhoneMemberVo member, int role) {
        this.handler = handler;
        this.member = member;
        this.role = role;
    }

    @Override
    public void onDataReceived(Object result)
    {
        onRoleChanged((Void) result);
    }

    public void onRoleChanged(Void v) {
        GroupPhoneCallActivity activity = handler.activityRef.get();
        if(activity != null) {
            activity.onHostChanged(this.member, this.role);
        }
    }

    @Override
    public void onException(int errCode, String errMsg)
    {
        GroupPhoneCallActivity activity = handler.activityRef.get();
        if(activity != null) {
            PhoneCallUtils.handleCallError(activity, handler.userId, errCode, errMsg,
                    () -> activity.onSyncError(5), activity::endCallNow);
        }
    }
}
