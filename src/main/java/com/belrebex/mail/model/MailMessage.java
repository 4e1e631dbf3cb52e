package com.belrebex.mail.model;

import com.belrebex.mail.Account;
import com.belrebex.mail.store.LocalFolder;
import com.belrebex.mail.store.LocalStore;
import com.belrebex.mail.vo.Identity;
import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Folder;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.internet.MimeMessage;

/**
 * A mail kept in the local store: a row of its folder plus the stored MIME content. Changing a
 * flag writes it to the store at once; destroy removes the mail from the phone. The account and
 * folder name are kept, so a mail passed in an intent finds its folder again.
 */
public class MailMessage extends MimeMessage {
    private long id;
    private Account account;
    private String folderName;
    private String preview;
    private int attachmentCount;
    private transient LocalFolder localFolder;

    public MailMessage(Account account, LocalFolder folder, long id) {
        this.account = account;
        this.localFolder = folder;
        this.folderName = folder.getName();
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Account getAccount() {
        return account;
    }

    public Account getMailAccount() {
        return account;
    }

    public LocalFolder getLocalFolder() {
        if (localFolder == null) {
            localFolder = LocalStore.getInstance(account).getLocalFolder(folderName);
        }
        return localFolder;
    }

    public LocalFolder getMailFolder() {
        return getLocalFolder();
    }

    @Override
    public Folder getFolder() {
        return getLocalFolder();
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public int getAttachmentCount() {
        return attachmentCount;
    }

    public void setAttachmentCount(int attachmentCount) {
        this.attachmentCount = attachmentCount;
    }

    public boolean hasAttachments() {
        return attachmentCount > 0;
    }

    /** The first sender, or an empty identity. */
    public Identity getFromAddress() {
        Identity identity = new Identity();
        Address[] from = getFrom();
        if (from != null && from.length > 0) {
            identity.setEmail(from[0].getAddress());
            identity.setName(from[0].getPersonal());
        }
        return identity;
    }

    /** The server uid as a number (IMAP uids are numbers); 0 for a uid that is not. */
    public long getNumericUid() {
        try {
            return Long.parseLong(getUid());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Sets the flag on this object only (while it is read from the store). */
    public void setFlagLocally(Flag flag) {
        try {
            super.setFlag(flag, true);
        } catch (MessagingException ignored) {
        }
    }

    /** Sets the flag here and in the store. */
    @Override
    public void setFlag(Flag flag, boolean set) throws MessagingException {
        super.setFlag(flag, set);
        if (id > 0) {
            getLocalFolder().updateFlags(this);
        }
    }

    /** Removes the mail and its content from the phone. */
    @Override
    public void destroy() throws MessagingException {
        if (id > 0) {
            getLocalFolder().destroyMessage(this);
            id = 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MailMessage)) {
            return false;
        }
        MailMessage other = (MailMessage) o;
        return same(getUid(), other.getUid()) && same(folderName, other.folderName)
                && same(account == null ? null : account.getUuid(), other.account == null ? null : other.account.getUuid());
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return (getUid() == null ? 0 : getUid().hashCode()) * 31 + (folderName == null ? 0 : folderName.hashCode());
    }
}
