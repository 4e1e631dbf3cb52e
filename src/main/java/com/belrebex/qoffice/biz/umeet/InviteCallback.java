/*
 * Receives the result of message 8, the addMembers request for the list it stores. On success the
 * activity clears its pending members when status is 1, meaning people added through the picker;
 * status 2, a call-again for one member, leaves them. Failures go to handleCallError with
 * endCallNow and onSyncError(8), a code onSyncError does not act on.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;
import java.util.List;

class InviteCallback implements DataListener {
    final GroupPhoneCallActivity.CallSyncHandler handler;
    final ArrayList list;
    final int status;

    InviteCallback(GroupPhoneCallActivity.CallSyncHandler handler, ArrayList list, int status) {
        this.handler = handler;
        this.list = list;
        this.status = status;
    }

    @Override
    public void onDataReceived(Object result)
    {
        onInviteDone((List) result);
    }

    public void onInviteDone(List<String> result) {
        GroupPhoneCallActivity activity = handler.activityRef.get();
        if(activity != null) {
            activity.clearPendingMembers(this.list, this.status);
            activity.removeMembers(new ArrayList<PhoneMemberVo>());
        }
    }

    @Override
    public void onException(int errCode, String errMsg)
    {
        GroupPhoneCallActivity activity = handler.activityRef.get();
        if(activity != null) {
            PhoneCallUtils.handleCallError(activity, handler.userId, errCode, errMsg,
                    () -> activity.onSyncError(8), activity::endCallNow);
        }
    }
}
