package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.StringResult;

import java.util.ArrayList;

/**
 * Reply of PhoneMeetingClient.async_createMeeting. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CreateMeetingCallback implements ResponseCallback
{
    protected abstract void process(int retcode, String meetingId, ArrayList<String> urls);

    @Override
    public void __process(ResponseNode node)
    {
        StringResult meetingId = new StringResult();
        ArrayList<String> urls = new ArrayList<String>();
        process(PhoneMeetingClient.__unpackCreateMeeting(node, meetingId, urls), meetingId.getValue(), urls);
    }
}
