/*
 * Stands in for com.fsck.k9.mail.store.RemoteStore of the K-9 mail library (not served): the
 * account's mailbox on its IMAP or POP3 server. The protocol work is done by Jakarta Mail; one
 * store (and its connection) is kept for each store URI, as K-9 does.
 */
package com.fsck.k9.mail.store;

import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.ServerSettings;
import com.fsck.k9.mail.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jakarta.mail.Session;

public class RemoteStore extends Store {
    private static final Map<String, RemoteStore> stores = new HashMap<>();

    private final ServerSettings settings;
    private final Session session;
    private jakarta.mail.Store store;

    private RemoteStore(ServerSettings settings) {
        this.settings = settings;
        this.session = Session.getInstance(settings.sessionProperties());
    }

    public static synchronized RemoteStore getInstance(StoreConfig config) throws MessagingException {
        String uri = config.getStoreUri();
        RemoteStore store = stores.get(uri);
        if (store == null) {
            store = new RemoteStore(ServerSettings.decodeUri(uri));
            stores.put(uri, store);
        }
        return store;
    }

    /** Forgets the store of this URI (after the account is removed or its password changed). */
    public static synchronized void removeInstance(String storeUri) {
        RemoteStore store = stores.remove(storeUri);
        if (store != null) {
            store.disconnect();
        }
    }

    boolean isPop3() {
        return "pop3".equals(settings.type);
    }

    synchronized jakarta.mail.Store connectedStore() throws MessagingException {
        try {
            if (store == null) {
                store = session.getStore(settings.protocol());
            }
            if (!store.isConnected()) {
                store.connect(settings.host, settings.port, settings.username, settings.password);
            }
            return store;
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to connect to " + settings.host + ": " + e.getMessage(), e);
        }
    }

    synchronized void disconnect() {
        if (store != null) {
            try {
                store.close();
            } catch (jakarta.mail.MessagingException ignored) {
            }
        }
    }

    @Override
    public RemoteFolder getFolder(String name) {
        return new RemoteFolder(this, name);
    }

    /** The folders that hold messages; POP3 has only INBOX. */
    @Override
    public List<RemoteFolder> getPersonalNamespaces(boolean forceListAll) throws MessagingException {
        List<RemoteFolder> folders = new ArrayList<>();
        if (isPop3()) {
            folders.add(getFolder("INBOX"));
            return folders;
        }
        try {
            for (jakarta.mail.Folder f : connectedStore().getDefaultFolder().list("*")) {
                if ((f.getType() & jakarta.mail.Folder.HOLDS_MESSAGES) != 0) {
                    folders.add(getFolder(f.getFullName()));
                }
            }
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to list folders", e);
        }
        return folders;
    }

    /** Logs in on a new connection and out again; a refused login throws. */
    @Override
    public void checkSettings() throws MessagingException {
        jakarta.mail.Store probe = null;
        try {
            probe = session.getStore(settings.protocol());
            probe.connect(settings.host, settings.port, settings.username, settings.password);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to log in to " + settings.host + ": " + e.getMessage(), e);
        } finally {
            if (probe != null) {
                try {
                    probe.close();
                } catch (jakarta.mail.MessagingException ignored) {
                }
            }
        }
    }
}
