/*
 * Carries a phone meeting's member statuses with the meeting's own status and id; the constructor
 * keeps the given list reference, so later changes to that list show through the event.
 */
package com.belrebex.core.eventbus;

import com.belrebex.protocol.phonemeeting.UserMeetingStatus;

import java.util.ArrayList;

/**
 * Member states of a phone meeting.
 */
public class PhoneStatusVoEvent {
    public ArrayList<UserMeetingStatus> statusList;
    public int meetingStatus;
    public String meetId;

    public PhoneStatusVoEvent(ArrayList<UserMeetingStatus> statusList, int meetingStatus, String meetId) {
        this.statusList = statusList;
        this.meetingStatus = meetingStatus;
        this.meetId = meetId;
    }
}
