/*
 * Handles phone meeting pushes by overriding PhoneMeetingInterface hooks: status lists are
 * rebroadcast on the default EventBus as a PhoneStatusVoEvent, and a record update refreshes the
 * call record manager.
 */
package com.belrebex.qoffice.biz.umeet.data.impl;

import com.belrebex.core.eventbus.PhoneStatusVoEvent;
import com.belrebex.protocol.phonemeeting.PhoneMeetingInterface;
import com.belrebex.protocol.phonemeeting.UserMeetingStatus;
import com.belrebex.qoffice.app.ServiceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UmeetPushMessage extends PhoneMeetingInterface {

    @Override
    protected void notifyUserStatus(ArrayList<UserMeetingStatus> statusList, int code ,String msg) {
        EventBus.getDefault().post(new PhoneStatusVoEvent(statusList,code,msg));
        showStatusLog(statusList,code);
    }

    private void showStatusLog(ArrayList<UserMeetingStatus> statusList,int code){
    }


    @Override
    protected void notifyUserUpdateRecord(String meetingId, long tradeId) {
        // The meeting id and trade id are not used; the whole record list is refreshed.
        ServiceManager.getInstance().getCallRecordManager().refresh();
    }

    @Override
    protected void businessCallHangUpCallback(String url) {
    }
}
