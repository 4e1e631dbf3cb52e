/*
 * Part of the stand-in for the K-9 mail library's remote store (not served): one folder on the IMAP
 * or POP3 server, worked through Jakarta Mail. Messages are named by their server uid (IMAP UID or
 * POP3 UIDL).
 */
package com.fsck.k9.mail.store;

import com.fsck.k9.mail.FetchProfile;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Folder;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessageRetrievalListener;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;
import com.fsck.k9.mail.internet.MimeMessage;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jakarta.mail.Flags;
import jakarta.mail.UIDFolder;
import jakarta.mail.search.MessageIDTerm;

public class RemoteFolder extends Folder<MimeMessage> {
    private final RemoteStore store;
    private final String name;
    private jakarta.mail.Folder folder;

    RemoteFolder(RemoteStore store, String name) {
        this.store = store;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public synchronized void open(int mode) throws MessagingException {
        if (isOpen()) {
            return;
        }
        try {
            folder = store.connectedStore().getFolder(name);
            // The mode argument is ignored and the folder is always opened read-write, so getMode
            // reports OPEN_MODE_RW even after open(OPEN_MODE_RO). K-9's IMAP folder opens a
            // read-only request with EXAMINE instead of SELECT.
            folder.open(jakarta.mail.Folder.READ_WRITE);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to open folder " + name, e);
        }
    }

    private jakarta.mail.Folder opened() throws MessagingException {
        open(OPEN_MODE_RW);
        return folder;
    }

    @Override
    public synchronized void close() {
        if (folder != null && folder.isOpen()) {
            try {
                // POP3 removes the messages marked DELETED only when the folder closes.
                folder.close(store.isPop3());
            } catch (jakarta.mail.MessagingException ignored) {
            }
        }
        folder = null;
    }

    @Override
    public boolean isOpen() {
        return folder != null && folder.isOpen();
    }

    @Override
    public int getMode() {
        return folder != null && folder.isOpen() && folder.getMode() == jakarta.mail.Folder.READ_WRITE
                ? OPEN_MODE_RW : OPEN_MODE_RO;
    }

    @Override
    public boolean exists() throws MessagingException {
        try {
            return store.connectedStore().getFolder(name).exists();
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to check folder " + name, e);
        }
    }

    @Override
    public boolean create(FolderType type) throws MessagingException {
        if (store.isPop3()) {
            return false;
        }
        try {
            return store.connectedStore().getFolder(name).create(type == FolderType.HOLDS_FOLDERS
                    ? jakarta.mail.Folder.HOLDS_FOLDERS : jakarta.mail.Folder.HOLDS_MESSAGES);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to create folder " + name, e);
        }
    }

    @Override
    public void delete(boolean recurse) throws MessagingException {
        close();
        try {
            store.connectedStore().getFolder(name).delete(recurse);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to delete folder " + name, e);
        }
    }

    @Override
    public int getMessageCount() throws MessagingException {
        try {
            return opened().getMessageCount();
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to count messages in " + name, e);
        }
    }

    private String uidOf(jakarta.mail.Message m) throws jakarta.mail.MessagingException {
        if (folder instanceof UIDFolder) {
            return String.valueOf(((UIDFolder) folder).getUID(m));
        }
        if (folder instanceof com.sun.mail.pop3.POP3Folder) {
            return ((com.sun.mail.pop3.POP3Folder) folder).getUID(m);
        }
        return String.valueOf(m.getMessageNumber());
    }

    private MimeMessage wrap(String uid) {
        MimeMessage message = new MimeMessage();
        message.setUid(uid);
        message.setFolder(this);
        return message;
    }

    /** The server message with this uid, or null when the server has none. */
    private jakarta.mail.Message find(String uid) throws MessagingException {
        if (uid == null) {
            return null;
        }
        jakarta.mail.Folder f = opened();
        try {
            if (f instanceof UIDFolder) {
                try {
                    return ((UIDFolder) f).getMessageByUID(Long.parseLong(uid));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            jakarta.mail.Message[] all = f.getMessages();
            jakarta.mail.FetchProfile fp = new jakarta.mail.FetchProfile();
            fp.add(UIDFolder.FetchProfileItem.UID);
            f.fetch(all, fp);
            for (jakarta.mail.Message m : all) {
                if (uid.equals(uidOf(m))) {
                    return m;
                }
            }
            return null;
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to find message " + uid, e);
        }
    }

    @Override
    public MimeMessage getMessage(String uid) throws MessagingException {
        // This stub asks the server for the uid first and returns null when the server has none.
        // K-9's IMAP folder builds a message for any uid without asking the server.
        return find(uid) == null ? null : wrap(uid);
    }

    @Override
    public List<MimeMessage> getMessages(int start, int end, Date earliestDate,
                                         MessageRetrievalListener<MimeMessage> listener) throws MessagingException {
        List<MimeMessage> messages = new ArrayList<>();
        try {
            jakarta.mail.Folder f = opened();
            // The earliestDate argument is ignored here, so messages older than it are listed too.
            // K-9's IMAP folder uses it to leave such messages out.
            jakarta.mail.Message[] found = f.getMessages(start, end);
            jakarta.mail.FetchProfile fp = new jakarta.mail.FetchProfile();
            fp.add(UIDFolder.FetchProfileItem.UID);
            f.fetch(found, fp);
            for (int i = 0; i < found.length; i++) {
                String uid = uidOf(found[i]);
                if (listener != null) {
                    listener.messageStarted(uid, i, found.length);
                }
                MimeMessage message = wrap(uid);
                messages.add(message);
                if (listener != null) {
                    listener.messageFinished(message, i, found.length);
                }
            }
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to list messages in " + name, e);
        }
        if (listener != null) {
            listener.messagesFinished(messages.size());
        }
        return messages;
    }

    /**
     * FLAGS copies the server flags, ENVELOPE the headers and size, BODY and BODY_SANE the whole
     * message. STRUCTURE alone loads nothing: the body stays null and the caller fetches it whole.
     */
    @Override
    public void fetch(List<MimeMessage> messages, FetchProfile fp, MessageRetrievalListener<MimeMessage> listener)
            throws MessagingException {
        if (messages == null) {
            return;
        }
        int total = messages.size();
        for (int i = 0; i < total; i++) {
            MimeMessage message = messages.get(i);
            if (listener != null) {
                listener.messageStarted(message.getUid(), i, total);
            }
            jakarta.mail.Message remote = find(message.getUid());
            if (remote == null) {
                continue;
            }
            try {
                if (fp.contains(FetchProfile.Item.FLAGS) && !store.isPop3()) {
                    copyFlags(remote, message);
                }
                if (fp.contains(FetchProfile.Item.ENVELOPE)) {
                    message.readEnvelope(remote);
                    message.setSize(remote.getSize());
                    if (message.getInternalDate() == null) {
                        message.setInternalDate(remote.getReceivedDate() != null ? remote.getReceivedDate()
                                : remote.getSentDate());
                    }
                }
                if (fp.contains(FetchProfile.Item.BODY) || fp.contains(FetchProfile.Item.BODY_SANE)) {
                    loadBody(remote, message);
                }
            } catch (jakarta.mail.MessagingException | java.io.IOException e) {
                throw new MessagingException("Unable to fetch message " + message.getUid(), e);
            }
            message.setFolder(this);
            if (listener != null) {
                listener.messageFinished(message, i, total);
            }
        }
        if (listener != null) {
            listener.messagesFinished(total);
        }
    }

    private void loadBody(jakarta.mail.Message remote, MimeMessage message)
            throws jakarta.mail.MessagingException, java.io.IOException, MessagingException {
        Date internal = message.getInternalDate();
        if (internal == null) {
            internal = remote.getReceivedDate() != null ? remote.getReceivedDate() : remote.getSentDate();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        remote.writeTo(out);
        message.parse(out.toByteArray());
        if (internal != null) {
            message.setInternalDate(internal);
        }
    }

    private void copyFlags(jakarta.mail.Message remote, Message message)
            throws jakarta.mail.MessagingException, MessagingException {
        Flags flags = remote.getFlags();
        message.setFlag(Flag.SEEN, flags.contains(Flags.Flag.SEEN));
        message.setFlag(Flag.FLAGGED, flags.contains(Flags.Flag.FLAGGED));
        message.setFlag(Flag.ANSWERED, flags.contains(Flags.Flag.ANSWERED));
        message.setFlag(Flag.DELETED, flags.contains(Flags.Flag.DELETED));
        message.setFlag(Flag.DRAFT, flags.contains(Flags.Flag.DRAFT));
        message.setFlag(Flag.FORWARDED, flags.contains("$Forwarded"));
    }

    /** Loads the whole message again, so the part (any part of it) gets its content. */
    @Override
    public void fetchPart(Message message, Part part, MessageRetrievalListener<Message> listener)
            throws MessagingException {
        if (listener != null) {
            listener.messageStarted(message.getUid(), 0, 1);
        }
        jakarta.mail.Message remote = find(message.getUid());
        if (remote == null) {
            throw new MessagingException("Message " + message.getUid() + " is not on the server");
        }
        if (message instanceof MimeMessage) {
            try {
                loadBody(remote, (MimeMessage) message);
            } catch (jakarta.mail.MessagingException | java.io.IOException e) {
                throw new MessagingException("Unable to fetch part", e);
            }
        }
        if (listener != null) {
            listener.messageFinished(message, 0, 1);
            listener.messagesFinished(1);
        }
    }

    private static Flags toFlags(Set<Flag> flags) {
        Flags result = new Flags();
        for (Flag flag : flags) {
            switch (flag) {
                case SEEN:
                    result.add(Flags.Flag.SEEN);
                    break;
                case FLAGGED:
                    result.add(Flags.Flag.FLAGGED);
                    break;
                case ANSWERED:
                    result.add(Flags.Flag.ANSWERED);
                    break;
                case DELETED:
                    result.add(Flags.Flag.DELETED);
                    break;
                case DRAFT:
                    result.add(Flags.Flag.DRAFT);
                    break;
                case FORWARDED:
                    result.add("$Forwarded");
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    public Map<String, String> appendMessages(List<? extends Message> messages) throws MessagingException {
        Map<String, String> uidMap = new HashMap<>();
        if (store.isPop3()) {
            throw new MessagingException("A POP3 server keeps no folders to append to", true);
        }
        try {
            jakarta.mail.Folder f = opened();
            for (Message message : messages) {
                if (!(message instanceof MimeMessage)) {
                    continue;
                }
                jakarta.mail.internet.MimeMessage mime =
                        new jakarta.mail.internet.MimeMessage(((MimeMessage) message).toMime());
                Flags flags = toFlags(message.getFlagSet());
                if (!flags.getSystemFlags().equals(new Flags().getSystemFlags()) || flags.getUserFlags().length > 0) {
                    mime.setFlags(flags, true);
                }
                String oldUid = message.getUid();
                jakarta.mail.Message[] one = new jakarta.mail.Message[]{mime};
                if (f instanceof com.sun.mail.imap.IMAPFolder) {
                    com.sun.mail.imap.AppendUID[] uids = ((com.sun.mail.imap.IMAPFolder) f).appendUIDMessages(one);
                    if (uids != null && uids.length > 0 && uids[0] != null) {
                        String newUid = String.valueOf(uids[0].uid);
                        message.setUid(newUid);
                        uidMap.put(oldUid, newUid);
                    }
                } else {
                    f.appendMessages(one);
                }
            }
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to append to " + name, e);
        }
        return uidMap;
    }

    @Override
    public Map<String, String> copyMessages(List<? extends Message> messages, Folder destination)
            throws MessagingException {
        return copyOrMove(messages, destination, false);
    }

    @Override
    public Map<String, String> moveMessages(List<? extends Message> messages, Folder destination)
            throws MessagingException {
        return copyOrMove(messages, destination, true);
    }

    private Map<String, String> copyOrMove(List<? extends Message> messages, Folder destination, boolean move)
            throws MessagingException {
        Map<String, String> uidMap = new HashMap<>();
        if (store.isPop3()) {
            throw new MessagingException("A POP3 server keeps no folders to copy to", true);
        }
        List<jakarta.mail.Message> found = new ArrayList<>();
        List<String> oldUids = new ArrayList<>();
        for (Message message : messages) {
            jakarta.mail.Message remote = message == null ? null : find(message.getUid());
            if (remote != null) {
                found.add(remote);
                oldUids.add(message.getUid());
            }
        }
        if (found.isEmpty()) {
            return uidMap;
        }
        try {
            jakarta.mail.Folder target = store.connectedStore().getFolder(destination.getName());
            if (!target.exists()) {
                target.create(jakarta.mail.Folder.HOLDS_MESSAGES);
            }
            jakarta.mail.Message[] array = found.toArray(new jakarta.mail.Message[found.size()]);
            if (folder instanceof com.sun.mail.imap.IMAPFolder) {
                com.sun.mail.imap.AppendUID[] uids = ((com.sun.mail.imap.IMAPFolder) folder).copyUIDMessages(array, target);
                for (int i = 0; uids != null && i < uids.length; i++) {
                    if (uids[i] != null) {
                        uidMap.put(oldUids.get(i), String.valueOf(uids[i].uid));
                    }
                }
            } else {
                folder.copyMessages(array, target);
            }
            if (move) {
                folder.setFlags(array, new Flags(Flags.Flag.DELETED), true);
            }
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to copy messages from " + name, e);
        }
        return uidMap;
    }

    @Override
    public void delete(List<? extends Message> messages, String trashFolderName) throws MessagingException {
        if (trashFolderName == null || trashFolderName.equals(name) || store.isPop3()) {
            setFlags(messages, java.util.Collections.singleton(Flag.DELETED), true);
        } else {
            moveMessages(messages, store.getFolder(trashFolderName));
        }
    }

    @Override
    public void expunge() throws MessagingException {
        if (store.isPop3()) {
            return;
        }
        try {
            opened().expunge();
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to expunge " + name, e);
        }
    }

    @Override
    public void setFlags(List<? extends Message> messages, Set<Flag> flags, boolean value) throws MessagingException {
        Flags jflags = toFlags(flags);
        try {
            for (Message message : messages) {
                jakarta.mail.Message remote = message == null ? null : find(message.getUid());
                if (remote != null) {
                    remote.setFlags(jflags, value);
                }
            }
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to set flags in " + name, e);
        }
    }

    @Override
    public void setFlags(Set<Flag> flags, boolean value) throws MessagingException {
        try {
            jakarta.mail.Folder f = opened();
            int count = f.getMessageCount();
            if (count > 0) {
                f.setFlags(1, count, toFlags(flags), value);
            }
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to set flags in " + name, e);
        }
    }

    @Override
    public String getUidFromMessageId(Message message) throws MessagingException {
        if (!(message instanceof MimeMessage) || ((MimeMessage) message).getMessageId() == null) {
            return null;
        }
        try {
            jakarta.mail.Message[] found = opened().search(new MessageIDTerm(((MimeMessage) message).getMessageId()));
            return found == null || found.length == 0 ? null : uidOf(found[0]);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Unable to search " + name, e);
        }
    }

    @Override
    public boolean isFlagSupported(Flag flag) {
        return !store.isPop3() || flag == Flag.DELETED;
    }

    @Override
    public boolean supportsFetchingFlags() {
        return !store.isPop3();
    }
}
