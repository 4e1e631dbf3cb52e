/*
 * Stands in for com.fsck.k9.mail.Store of the K-9 mail library (not served): a set of folders, on a
 * server (store.RemoteStore) or on the phone.
 */
package com.fsck.k9.mail;

import java.util.List;

public abstract class Store {
    public abstract Folder getFolder(String name) throws MessagingException;

    public abstract List<? extends Folder> getPersonalNamespaces(boolean forceListAll) throws MessagingException;

    public abstract void checkSettings() throws MessagingException;
}
