/*
 * Stands in for com.fsck.k9.mail.Message of the K-9 mail library (not served): a mail with its uid
 * in a folder, its flags and its envelope. The MIME work is in internet.MimeMessage.
 */
package com.fsck.k9.mail;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

public abstract class Message implements Part, Serializable {

    public enum RecipientType {
        TO, CC, BCC
    }

    protected String mUid;
    private final EnumSet<Flag> mFlags = EnumSet.noneOf(Flag.class);
    private Date mInternalDate;
    protected transient Folder mFolder;

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        this.mUid = uid;
    }

    public Folder getFolder() {
        return mFolder;
    }

    public void setFolder(Folder folder) {
        this.mFolder = folder;
    }

    public Date getInternalDate() {
        return mInternalDate;
    }

    public void setInternalDate(Date internalDate) {
        this.mInternalDate = internalDate;
    }

    public abstract String getSubject();

    public abstract Date getSentDate();

    public abstract Address[] getFrom();

    public abstract Address[] getRecipients(RecipientType type) throws MessagingException;

    public abstract int getSize();

    public boolean isSet(Flag flag) {
        return mFlags.contains(flag);
    }

    public void setFlag(Flag flag, boolean set) throws MessagingException {
        if (set) {
            mFlags.add(flag);
        } else {
            mFlags.remove(flag);
        }
    }

    public void setFlags(Set<Flag> flags, boolean set) throws MessagingException {
        for (Flag flag : flags) {
            setFlag(flag, set);
        }
    }

    public Flag[] getFlags() {
        return mFlags.toArray(new Flag[mFlags.size()]);
    }

    public Set<Flag> getFlagSet() {
        return Collections.unmodifiableSet(mFlags);
    }

    /** Drops the message from where it is stored; the plain message has no store. */
    public void destroy() throws MessagingException {
    }
}
