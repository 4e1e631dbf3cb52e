package com.belrebex.mail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.mail.manager.AccountSettings;
import com.belrebex.mail.store.LocalStore;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Store;
import com.fsck.k9.mail.store.RemoteStore;
import com.fsck.k9.mail.store.StoreConfig;

import java.io.Serializable;
import java.util.UUID;

/**
 * A bound mail account: its address, the URIs of its incoming (IMAP/POP3) and outgoing (SMTP)
 * servers with the login in them, and the names of its special folders. Accounts are kept as
 * JSON in the preferences (MailManager), so the stores are only reached through getters.
 */
public class Account implements Serializable, StoreConfig {
    public static final String INBOX = "INBOX";
    public static final String OUTBOX = "Outbox";

    private String uuid;
    private String email;
    private String storeUri;
    private String transportUri;
    private String draftsFolderName;
    private String sentFolderName;
    private String deletedFolderName;
    private String signature;
    /** How many of the newest messages a sync keeps in view; load-more raises it. */
    private int currentSize = 20;
    /** Messages larger than this are only partly downloaded; 0 means no limit. */
    private int maximumAutoDownloadMessageSize = 0;
    /** False when the SMTP login failed while the account was added: mail can be read, not sent. */
    private boolean haveLoginSMTP = true;

    public Account() {
        uuid = UUID.randomUUID().toString();
    }

    public String getUuid() {
        return uuid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getStoreUri() {
        return storeUri;
    }

    public void setStoreUri(String storeUri) {
        this.storeUri = storeUri;
    }

    @Override
    public String getTransportUri() {
        return transportUri;
    }

    public void setTransportUri(String transportUri) {
        this.transportUri = transportUri;
    }

    public String getInboxFolderName() {
        return INBOX;
    }

    public String getOutboxFolderName() {
        return OUTBOX;
    }

    private static String localized(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public String getDraftsFolderName() {
        return TextUtils.isEmpty(draftsFolderName) ? localized(R.string.special_mailbox_name_drafts) : draftsFolderName;
    }

    public void setDraftsFolderName(String draftsFolderName) {
        this.draftsFolderName = draftsFolderName;
    }

    public String getSentFolderName() {
        return TextUtils.isEmpty(sentFolderName) ? localized(R.string.special_mailbox_name_sent) : sentFolderName;
    }

    public void setSentFolderName(String sentFolderName) {
        this.sentFolderName = sentFolderName;
    }

    public String getDeletedFolderName() {
        return TextUtils.isEmpty(deletedFolderName) ? localized(R.string.special_mailbox_name_deleted) : deletedFolderName;
    }

    public void setDeletedFolderName(String deletedFolderName) {
        this.deletedFolderName = deletedFolderName;
    }

    /** Deleted mail goes to one folder, so the trash is the deleted folder. */
    public String getTrashFolderName() {
        return getDeletedFolderName();
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    public int getMaximumAutoDownloadMessageSize() {
        return maximumAutoDownloadMessageSize;
    }

    public boolean isHaveLoginSMTP() {
        return haveLoginSMTP;
    }

    public void setHaveLoginSMTP(boolean haveLoginSMTP) {
        this.haveLoginSMTP = haveLoginSMTP;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * The account's own signature; with useShared, the signature for all accounts stands in when
     * it is set for all or the account has none.
     */
    public String getSignature(boolean useShared) {
        if (useShared && (AccountSettings.isSignatureForAll() || TextUtils.isEmpty(signature))) {
            String shared = AccountSettings.getAllAccountSignature();
            return shared == null ? "" : shared;
        }
        return signature == null ? "" : signature;
    }

    public LocalStore getLocalStore() throws MessagingException {
        return LocalStore.getInstance(this);
    }

    public Store getRemoteStore() throws MessagingException {
        return RemoteStore.getInstance(this);
    }

    /** Drops the account's database and stored mail (after a failed setup or when it is removed). */
    public void delDBFile(Activity activity) {
        Context context = activity != null ? activity : BaseApplication.getInstance();
        LocalStore.delete(context, this);
        if (storeUri != null) {
            RemoteStore.removeInstance(storeUri);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Account && uuid != null && uuid.equals(((Account) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid == null ? 0 : uuid.hashCode();
    }

    @Override
    public String toString() {
        return email;
    }
}
