/*
 * Holds one member's state in a team reminder: who they are, read status, whether they are to be
 * reminded or have removed it, whether a mail is bound, and their reply with its time. Identity
 * rests on uid alone, so list lookups, removals and hash sets treat two objects with the same uid
 * as one member whatever their other fields hold.
 */
package com.belrebex.qoffice.biz.workbench.model.teamremind;

import android.text.TextUtils;

import com.belrebex.qoffice.biz.workbench.model.MemberAble;

/**
 * A member of a team reminder and what they did with it: status 0 is unread, anything else read.
 * Two members are equal when their uids are.
 */
public class TeamRemindMemberVo implements MemberAble, Cloneable {

    private String uid;
    private String name;
    private int status;
    /**
     * Set true for each member built by TeamRemindVo.setMembersFromUserVo.
     */
    private boolean remind;
    private boolean delete;
    /**
     * Never sent to or read from the server by TeamRemindMapper, so it is false after a server
     * round trip.
     */
    private boolean bindingMail;
    private long gmtReply;
    private String reply;

    public TeamRemindMemberVo() {
    }

    public TeamRemindMemberVo(String uid, String name) {
        this.uid = uid;
        this.name = name;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public long getGmtReply() {
        return gmtReply;
    }

    public void setGmtReply(long gmtReply) {
        this.gmtReply = gmtReply;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TeamRemindMemberVo)) {
            return false;
        }
        // TextUtils.equals also treats two null uids as equal, so two members without a uid
        // compare equal.
        return TextUtils.equals(uid, ((TeamRemindMemberVo) o).uid);
    }

    @Override
    public int hashCode() {
        // A null uid hashes to 0, which keeps hashCode consistent with equals treating null uids
        // alike.
        return uid == null ? 0 : uid.hashCode();
    }
}
