package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import com.belrebex.protocol.meetinginvite.MeetingSignMember;

import java.util.ArrayList;

/**
 * The server's sign-in state of a meeting: who has signed in and who has not.
 */
public class MeetSignStatusVo {

    public final ArrayList<MeetingSignMember> signMembers;
    public final ArrayList<MeetingSignMember> unsignMembers;

    public MeetSignStatusVo(ArrayList<MeetingSignMember> signMembers, ArrayList<MeetingSignMember> unsignMembers) {
        this.signMembers = signMembers;
        this.unsignMembers = unsignMembers;
    }
}
