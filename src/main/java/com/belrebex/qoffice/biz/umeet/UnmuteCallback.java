package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;

/**
 * Receives the result of message 4. Success shows the unmuted prompt for the stored member.
 * Failure goes to handleCallError with onSyncError(4), a code onSyncError does not act on, for both
 * of its actions, so a failed unmute leaves the call up.
 */
class UnmuteCallback implements DataListener {
    final GroupPhoneCallActivity.CallSyncHandler handler;
    final PhoneMemberVo member;

    UnmuteCallback(GroupPhoneCallActivity.CallSyncHandler handler, PhoneMemberVo member) {
        this.handler = handler;
        this.member = member;
    }

    @Override
    public void onDataReceived(Object result)
    {
        onUnmuteDone((ArrayList<String>) result);
    }

    public void onUnmuteDone(ArrayList<String> result) {
        GroupPhoneCallActivity activity = handler.activityRef.get();
        if(activity != null) {
            activity.onUnmuted(this.member);
        }
    }

    @Override
    public void onException(int errCode, String errMsg)
    {
        GroupPhoneCallActivity activity = handler.activityRef.get();
        if(activity != null) {
            PhoneCallUtils.handleCallError(activity, handler.userId, errCode, errMsg,
                    () -> activity.onSyncError(4), () -> activity.onSyncError(4));
        }
    }
}
