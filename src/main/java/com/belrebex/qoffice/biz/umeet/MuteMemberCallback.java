package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;

/**
 * Receives the result of message 3. Success shows the muted prompt for the stored member. Failure
 * goes to handleCallError with onSyncError(3), a code onSyncError does not act on, for both of its
 * actions, so a failed mute leaves the call up.
 */
class MuteMemberCallback implements DataListener {
    final GroupPhoneCallActivity.CallSyncHandler handler;
    final PhoneMemberVo member;

    MuteMemberCallback(GroupPhoneCallActivity.CallSyncHandler handler, PhoneMemberVo member) {
        this.handler = handler;
        this.member = member;
    }

    @Override
    public void onDataReceived(Object result)
    {
        onMuteDone((ArrayList<String>) result);
    }

    public void onMuteDone(ArrayList<String> result) {
        GroupPhoneCallActivity activity = handler.activityRef.get();
        if(activity != null) {
            activity.onMuted(this.member);
        }
    }

    @Override
    public void onException(int errCode, String errMsg)
    {
        GroupPhoneCallActivity activity = handler.activityRef.get();
        if(activity != null) {
            PhoneCallUtils.handleCallError(activity, handler.userId, errCode, errMsg,
                    () -> activity.onSyncError(3), () -> activity.onSyncError(3));
        }
    }
}
