/*
 * Stands in for com.fsck.k9.mail.Folder of the K-9 mail library (not served): a mail folder on the
 * server (store.RemoteStore) or on the phone (the app's local store).
 */
package com.fsck.k9.mail;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class Folder<T extends Message> {
    public static final int OPEN_MODE_RW = 0;
    public static final int OPEN_MODE_RO = 1;

    public enum FolderType {
        HOLDS_FOLDERS, HOLDS_MESSAGES
    }

    public abstract void open(int mode) throws MessagingException;

    public abstract void close();

    public abstract boolean isOpen();

    public abstract int getMode();

    public abstract boolean create(FolderType type) throws MessagingException;

    public abstract boolean exists() throws MessagingException;

    public abstract String getName();

    public abstract int getMessageCount() throws MessagingException;

    public abstract T getMessage(String uid) throws MessagingException;

    /** Messages numbered start..end (1-based, inclusive), oldest first. */
    public abstract List<T> getMessages(int start, int end, Date earliestDate, MessageRetrievalListener<T> listener)
            throws MessagingException;

    public abstract void fetch(List<T> messages, FetchProfile fp, MessageRetrievalListener<T> listener)
            throws MessagingException;

    public abstract void fetchPart(Message message, Part part, MessageRetrievalListener<Message> listener)
            throws MessagingException;

    /** Returns the new uid of each message under its old uid, where the store tells it. */
    public abstract Map<String, String> appendMessages(List<? extends Message> messages) throws MessagingException;

    public abstract Map<String, String> copyMessages(List<? extends Message> messages, Folder folder)
            throws MessagingException;

    public abstract Map<String, String> moveMessages(List<? extends Message> messages, Folder folder)
            throws MessagingException;

    /** Deletes the messages: into the trash folder when one is named, else by the DELETED flag. */
    public abstract void delete(List<? extends Message> messages, String trashFolderName) throws MessagingException;

    public abstract void delete(boolean recurse) throws MessagingException;

    public abstract void expunge() throws MessagingException;

    public abstract void setFlags(List<? extends Message> messages, Set<Flag> flags, boolean value)
            throws MessagingException;

    public abstract void setFlags(Set<Flag> flags, boolean value) throws MessagingException;

    public abstract String getUidFromMessageId(Message message) throws MessagingException;

    public boolean isFlagSupported(Flag flag) {
        return true;
    }

    public boolean supportsFetchingFlags() {
        return true;
    }

    @Override
    public String toString() {
        return getName();
    }
}
