package com.belrebex.protocol.meetinginvite;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of MeetingInviteClient.async_getSignedUsers. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetSignedUsersCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<MeetingSignMember> signedUsers, ArrayList<MeetingSignMember> unsignedUsers);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<MeetingSignMember> signedUsers = new ArrayList<MeetingSignMember>();
        ArrayList<MeetingSignMember> unsignedUsers = new ArrayList<MeetingSignMember>();
        process(MeetingInviteClient.__unpackGetSignedUsers(node, signedUsers, unsignedUsers), signedUsers, unsignedUsers);
    }
}
