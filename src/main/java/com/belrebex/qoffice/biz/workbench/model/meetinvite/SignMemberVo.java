/*
 * Holds one sign-in list entry, either copied field by field from the server's MeetingSignMember
 * or made with the empty constructor and filled through setters. Its uid and name are what it
 * offers through MemberAble.
 */
package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import com.belrebex.protocol.meetinginvite.MeetingSignMember;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;

/**
 * A member in the sign-in lists of a meeting; signTime is 0 for one who has not signed in.
 */
public class SignMemberVo implements MemberAble {

    private String uid;
    private String name;
    private long signTime;

    public SignMemberVo() {
    }

    /**
     * Takes the server's values as they come; a null member throws NullPointerException.
     */
    public SignMemberVo(MeetingSignMember member) {
        this.uid = member.getUid();
        this.name = member.getName();
        this.signTime = member.getSignTime();
    }

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }
}
