/*
 * Receives the result of message 1, the request that creates the meeting. The pair's first value,
 * the new meeting id, is stored on the handler before the activity is checked, so later messages
 * on that handler target this meeting. Failures go to handleCallError with endCallNow and
 * onSyncError(1), which ends the call.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.base.R;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.Pairs;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;

import java.util.ArrayList;
import java.util.List;

class MembersSyncCallback implements DataListener {
    final GroupPhoneCallActivity.CallSyncHandler handler;

    MembersSyncCallback(GroupPhoneCallActivity.CallSyncHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDataReceived(Object result)
    {
        onMembersSynced((Pairs.Pair) result);
    }

    public void onMembersSynced(Pairs.Pair<String, List<String>> detail) {
        handler.meetingId = detail.getFirst();
        GroupPhoneCallActivity activity = handler.activityRef.get();
        if(activity != null) {
            // If the user closed the call while creation was in flight (state 4 or 5), the new
            // meeting is left at once instead of being adopted.
            if(activity.callState == 4 || activity.callState == 5) {
                handler.sendMessage(handler.obtainMessage(2));
            } else {
                activity.onMeetingCreated(handler.meetingId);
                List<String> failures = detail.getSecond();
                activity.removeMembers(new ArrayList<>());
            }
        }
    }

    @Override
    public void onException(int errCode, String errMsg)
    {
        GroupPhoneCallActivity activity = handler.activityRef.get();
        if(activity != null) {
            String actualErrorMsg = errMsg;
            // Error 910 gets a team-specific message when EnterpriseTypeCache reports type two;
            // every other error keeps the server's text.
            if(errCode == 910 && EnterpriseTypeCache.getInstance().isTypeTwo()) {
                actualErrorMsg = activity.getString(R.string.MEETING_TIME_NOT_ENOUGH_TEAM);
            }
            PhoneCallUtils.handleCallError(activity, handler.userId, errCode, actualErrorMsg,
                    () -> activity.onSyncError(1), activity::endCallNow);
        }
    }
}
