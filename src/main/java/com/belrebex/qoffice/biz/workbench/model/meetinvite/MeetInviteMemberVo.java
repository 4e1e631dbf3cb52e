/*
 * Bean for one invitee of a meeting. Beside the uid and name that MemberAble requires, it carries
 * the invitee's status, reply and flags, so invitees can sit in lists typed by MemberAble.
 * Equality and hashing use only the uid, so lists and sets treat entries for one person as the
 * same member whatever their status.
 */
package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import android.text.TextUtils;

import com.belrebex.qoffice.biz.workbench.model.MemberAble;

/**
 * A member of a meeting invitation and what they did with it: status 0 is unread, 3 refused, any
 * other value read. Two members are equal when their uids are.
 */
public class MeetInviteMemberVo implements MemberAble {

    private String uid;
    private String name;
    private int status;
    private String reply;
    private long gmtReply;
    private boolean remind;
    private boolean delete;
    private boolean bindingMail;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public long getGmtReply() {
        return gmtReply;
    }

    public void setGmtReply(long gmtReply) {
        this.gmtReply = gmtReply;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isBindingMail() {
        return bindingMail;
    }

    public void setBindingMail(boolean bindingMail) {
        this.bindingMail = bindingMail;
    }

    /**
     * Only uid is compared, so two entries for the same person with different status or reply are
     * equal, and a list's contains or remove matches by uid alone. Two members that both have a
     * null uid are also equal, because TextUtils.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A MemberVo with the same uid is not equal here, because the instanceof check fails even
        // though both types are MemberAble.
        if (!(o instanceof MeetInviteMemberVo)) {
            return false;
        }
        return TextUtils.equals(uid, ((MeetInviteMemberVo) o).uid);
    }

    /**
     * Built from uid alone so it agrees with equals, which keeps one entry per uid in a hash set.
     * A null uid hashes to 0.
     */
    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
