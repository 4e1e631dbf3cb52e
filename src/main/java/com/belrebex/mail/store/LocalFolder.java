/*
 * Stores one mail folder in the account's SQLite database from LocalStore: each message is a
 * `messages` row joined to its `folders` row, and its full MIME content is in a separate content
 * file named by the row id. Reads build MailMessage objects through query and readMessage. Writes
 * go through appendMessages, envelope and writeContent, which fill the row first and then the
 * file, preview and attachment count. Flags are stored as comma-wrapped text, so SQL LIKE patterns
 * can test a single flag. The flagged box has no row of its own: it selects FLAGGED rows from
 * every folder and refuses appends.
 */
package com.belrebex.mail.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.util.TextConverter;
import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.FetchProfile;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Folder;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessageRetrievalListener;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;
import com.fsck.k9.mail.internet.MessageExtractor;
import com.fsck.k9.mail.internet.MimeMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A folder of the local store. Its messages are rows of the account database; a message marked
 * DELETED stays stored until expunged but is not listed. The folder named like the flagged box
 * (R.string.mail_flag_box) is not stored: it lists the flagged mail of all folders.
 */
public class LocalFolder extends Folder<MailMessage> {
    /**
     * appendMessages prefixes this to a random UUID for a message that has no uid, and copyOrMove
     * does the same for every copy.
     */
    public static final String LOCAL_UID_PREFIX = "K9LOCAL:";
    /**
     * The order here fixes the cursor indexes that readMessage reads, 0 to 14, so adding or moving
     * a column means changing both; f.name at index 14 tells which folder a row belongs to.
     */
    private static final String COLUMNS = "m.id, m.uid, m.subject, m.sender_list, m.to_list, m.cc_list, m.bcc_list, "
            + "m.date, m.internal_date, m.flags, m.preview, m.attachment_count, m.message_id, m.size, f.name";
    /**
     * flagsText wraps every flag name in commas, for example ",SEEN,DELETED,", so this pattern
     * matches the whole name DELETED and not a longer flag name that merely contains it.
     */
    private static final String NOT_DELETED = "m.flags NOT LIKE '%,DELETED,%'";

    private final LocalStore store;
    private final String name;
    /**
     * This is decided once, by comparing the name with the localized flag-box string, and it
     * switches most queries below between the folder's own rows and the FLAGGED rows of all
     * folders.
     */
    private final boolean flagBox;
    /**
     * Only open, close and isOpen touch this; no read or write here checks it.
     */
    private boolean open;

    LocalFolder(LocalStore store, String name) {
        this.store = store;
        this.name = name;
        // A null name leaves flagBox false.
        this.flagBox = name != null && name.equals(BaseApplication.getInstance().getString(R.string.mail_flag_box));
    }

    private SQLiteDatabase db() {
        return store.getDatabase();
    }

    @Override
    public String getName() {
        return name;
    }

    /** The folder's row id, or -1 while it is not stored. */
    private long folderId() {
        // The lookup runs on every call with no cached id, so a row created or deleted since the
        // last call is seen at once.
        Cursor cursor = db().rawQuery("SELECT id FROM folders WHERE name = ?", new String[]{name});
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /** Opening a folder that is not stored yet creates it. */
    @Override
    public void open(int mode) throws MessagingException {
        // The flag box gets no row, so opening it only sets the flag.
        if (!flagBox && folderId() < 0) {
            create(FolderType.HOLDS_MESSAGES);
        }
        open = true;
    }

    @Override
    public void close() {
        open = false;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public int getMode() {
        return OPEN_MODE_RW;
    }

    public void refresh() {
    }

    @Override
    public boolean exists() {
        // The flag box counts as existing even though it has no row.
        return flagBox || folderId() >= 0;
    }

    @Override
    public boolean create(FolderType type) {
        if (flagBox) {
            return false;
        }
        // An existing row returns true without a second insert, so calling create twice is
        // harmless.
        if (folderId() >= 0) {
            return true;
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        // SQLiteDatabase.insert returns -1 on failure, which gives false here.
        return db().insert("folders", null, values) >= 0;
    }

    @Override
    public void delete(boolean recurse) throws MessagingException {
        long id = folderId();
        if (id < 0) {
            return;
        }
        // The rows are read first because the content files are named by row id; this raw
        // condition has no DELETED filter, so files of deleted-but-kept messages go too, before
        // the message rows and then the folder row.
        for (MailMessage message : query("m.folder_id = ?", new String[]{String.valueOf(id)}, null)) {
            store.getContentFile(message.getId()).delete();
        }
        db().delete("messages", "folder_id = ?", new String[]{String.valueOf(id)});
        db().delete("folders", "id = ?", new String[]{String.valueOf(id)});
    }

    public void setLastChecked(long time) {
        ContentValues values = new ContentValues();
        values.put("last_checked", time);
        // The update is keyed by name, so a folder without a row changes nothing.
        db().update("folders", values, "name = ?", new String[]{name});
    }

    // ---- reading rows

    /** The rows of this folder (or of all folders for the flagged box) matching the condition. */
    private List<MailMessage> query(String where, String[] args, String limit) {
        // The where text is spliced in as given and args fill its ? marks in order. Newest
        // internal_date comes first, with the higher id winning ties, and limit is text such as
        // "1".
        String sql = "SELECT " + COLUMNS + " FROM messages m JOIN folders f ON m.folder_id = f.id WHERE " + where
                + " ORDER BY m.internal_date DESC, m.id DESC" + (limit == null ? "" : " LIMIT " + limit);
        List<MailMessage> messages = new ArrayList<>();
        Cursor cursor = db().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                messages.add(readMessage(cursor));
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    private MailMessage readMessage(Cursor c) {
        String folderName = c.getString(14);
        // In the flag box, rows come from other folders, so each message is tied to its own
        // folder's LocalFolder rather than to the flag box.
        LocalFolder folder = folderName.equals(name) ? this : store.getLocalFolder(folderName);
        MailMessage message = new MailMessage(store.getAccount(), folder, c.getLong(0));
        message.setUid(c.getString(1));
        message.setSubject(c.getString(2));
        Address[] from = Address.parse(c.getString(3));
        // Only the first address of the stored sender list is kept.
        message.setFrom(from.length > 0 ? from[0] : null);
        message.setRecipients(Message.RecipientType.TO, Address.parse(c.getString(4)));
        message.setRecipients(Message.RecipientType.CC, Address.parse(c.getString(5)));
        message.setRecipients(Message.RecipientType.BCC, Address.parse(c.getString(6)));
        // NULL date columns give null dates instead of the epoch.
        message.setSentDate(c.isNull(7) ? null : new Date(c.getLong(7)));
        message.setInternalDate(c.isNull(8) ? null : new Date(c.getLong(8)));
        String flags = c.getString(9);
        if (flags != null) {
            // Splitting ",SEEN,FLAGGED," gives "", "SEEN" and "FLAGGED"; the empty pieces are
            // skipped, and names Flag.valueOf does not know throw IllegalArgumentException and are
            // dropped.
            for (String f : flags.split(",")) {
                if (f.length() > 0) {
                    try {
                        message.setFlagLocally(Flag.valueOf(f));
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
        }
        message.setPreview(c.getString(10));
        message.setAttachmentCount(c.getInt(11));
        message.setMessageId(c.getString(12));
        message.setSize(c.getInt(13));
        return message;
    }

    /** The condition choosing this folder's messages that are not deleted. */
    private String inFolder() {
        // The flag-box condition has no ? mark, while the folder condition has one for the name;
        // inFolderArgs must supply exactly that.
        return flagBox ? NOT_DELETED + " AND m.flags LIKE '%,FLAGGED,%'" : NOT_DELETED + " AND f.name = ?";
    }

    /**
     * The name is put first only for a stored folder, then the extra values in order, matching the
     * marks after inFolder(). For example, search type 3 on a stored folder gives [name, like,
     * like, like].
     */
    private String[] inFolderArgs(String... more) {
        List<String> args = new ArrayList<>();
        if (!flagBox) {
            args.add(name);
        }
        Collections.addAll(args, more);
        return args.toArray(new String[args.size()]);
    }

    @Override
    public int getMessageCount() {
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM messages m JOIN folders f ON m.folder_id = f.id WHERE "
                + inFolder(), inFolderArgs());
        try {
            // COUNT(*) always yields one row; the 0 fallback covers a cursor that is empty anyway.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Every message of the folder that is not deleted, newest first. */
    public List<MailMessage> getAllMessages(MessageRetrievalListener<MailMessage> listener) {
        List<MailMessage> messages = query(inFolder(), inFolderArgs(), null);
        if (listener != null) {
            // The listener gets every message with its index and the total, then one
            // messagesFinished call with the count.
            for (int i = 0; i < messages.size(); i++) {
                listener.messageFinished(messages.get(i), i, messages.size());
            }
            listener.messagesFinished(messages.size());
        }
        return messages;
    }

    /** The messages of the folder that the account's list shows. */
    public List<MailMessage> getMessagesFor(com.belrebex.mail.Account account) {
        // The result is the same list as getAllMessages gives with no listener.
        return getAllMessages(null);
    }

    public List<MailMessage> listMessages(MessageRetrievalListener<MailMessage> listener, boolean includeDeleted) {
        if (!includeDeleted) {
            return getAllMessages(listener);
        }
        // For a stored folder, includeDeleted drops the DELETED filter; the flag box keeps
        // filtering out deleted rows either way.
        return flagBox ? getAllMessages(listener) : query("f.name = ?", new String[]{name}, null);
    }

    @Override
    public List<MailMessage> getMessages(int start, int end, Date earliestDate,
                                         MessageRetrievalListener<MailMessage> listener) {
        // Reversing gives oldest first, and start and end are 1-based and inclusive. With 5
        // messages, start 2 and end 3 give the second and third oldest; a start below 1 counts as
        // 1, and an end past the size stops at the last message.
        List<MailMessage> all = getAllMessages(null);
        Collections.reverse(all);
        List<MailMessage> range = new ArrayList<>();
        for (int i = Math.max(1, start); i <= end && i <= all.size(); i++) {
            range.add(all.get(i - 1));
        }
        return range;
    }

    /** The stored message with this uid, deleted or not; null when there is none. */
    public MailMessage getMessageByUid(String uid) {
        if (uid == null) {
            return null;
        }
        // Neither branch filters out DELETED, so a deleted message is still found by uid; in the
        // flag box the uid is matched across all folders among FLAGGED rows.
        List<MailMessage> found = flagBox
                ? query("m.uid = ? AND m.flags LIKE '%,FLAGGED,%'", new String[]{uid}, "1")
                : query("f.name = ? AND m.uid = ?", new String[]{name, uid}, "1");
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public MailMessage getMessage(String uid) {
        return getMessageByUid(uid);
    }

    public String getUidForId(long id) {
        // The lookup is by row id over all folders, not only this one.
        Cursor cursor = db().rawQuery("SELECT uid FROM messages WHERE id = ?", new String[]{String.valueOf(id)});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Unread mail that arrived after the given time. */
    public int countUnread(long since) {
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM messages m JOIN folders f ON m.folder_id = f.id WHERE "
                + inFolder() + " AND m.flags NOT LIKE '%,SEEN,%' AND m.internal_date > ?",
                inFolderArgs(String.valueOf(since)));
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public MailMessage getLatestMessage() {
        // With newest-first ordering, a limit of 1 gives the newest message that is not deleted.
        List<MailMessage> found = query(inFolder(), inFolderArgs(), "1");
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Searches the folder: type 2 the senders, 3 the recipients, 4 the subject, any other type
     * (1, all) the subject, addresses and preview.
     */
    public List<MailMessage> search(String key, int type) {
        // A null key gives "%%", which matches every non-null column.
        String like = "%" + (key == null ? "" : key) + "%";
        String condition;
        String[] likeArgs;
        switch (type) {
            case 2:
                condition = "m.sender_list LIKE ?";
                likeArgs = new String[]{like};
                break;
            case 3:
                condition = "(m.to_list LIKE ? OR m.cc_list LIKE ? OR m.bcc_list LIKE ?)";
                likeArgs = new String[]{like, like, like};
                break;
            case 4:
                condition = "m.subject LIKE ?";
                likeArgs = new String[]{like};
                break;
            default:
                condition = "(m.subject LIKE ? OR m.sender_list LIKE ? OR m.to_list LIKE ? OR m.cc_list LIKE ? "
                        + "OR m.preview LIKE ?)";
                likeArgs = new String[]{like, like, like, like, like};
                break;
        }
        // The search condition follows inFolder(), so the like values come after the folder name
        // in the arguments.
        return query(inFolder() + " AND " + condition, inFolderArgs(likeArgs), null);
    }

    /** Searches the flagged mail of every folder of the account. */
    public List<MailMessage> searchForFlagBox(String key, int type) {
        // The search always runs on the store's flag-box folder, whichever folder it is called on.
        return store.getLocalFolder(BaseApplication.getInstance().getString(R.string.mail_flag_box)).search(key, type);
    }

    // ---- writing rows

    /** Loads the stored content of messages for a BODY fetch. */
    @Override
    public void fetch(List<MailMessage> messages, FetchProfile fp, MessageRetrievalListener<MailMessage> listener)
            throws MessagingException {
        // Content is loaded only for BODY or BODY_SANE; other profile items only report each
        // message to the listener.
        boolean body = fp.contains(FetchProfile.Item.BODY) || fp.contains(FetchProfile.Item.BODY_SANE);
        for (int i = 0; i < messages.size(); i++) {
            MailMessage message = messages.get(i);
            if (body) {
                loadContent(message);
            }
            if (listener != null) {
                listener.messageFinished(message, i, messages.size());
            }
        }
        if (listener != null) {
            listener.messagesFinished(messages.size());
        }
    }

    private void loadContent(MailMessage message) throws MessagingException {
        File file = store.getContentFile(message.getId());
        // Without a content file, the message keeps only what its row gave.
        if (!file.exists()) {
            return;
        }
        // The stored size is kept and put back after parsing when it is positive, so the row's
        // size wins over whatever parsing leaves.
        int size = message.getSize();
        try {
            InputStream in = new FileInputStream(file);
            try {
                message.parse(in);
            } finally {
                in.close();
            }
        } catch (java.io.IOException e) {
            throw new MessagingException("Unable to read stored message", e);
        }
        if (size > 0) {
            message.setSize(size);
        }
    }

    @Override
    public void fetchPart(Message message, Part part, MessageRetrievalListener<Message> listener)
            throws MessagingException {
        // Only MailMessage is loaded, and then its whole content, not just the asked part.
        if (message instanceof MailMessage) {
            loadContent((MailMessage) message);
        }
    }

    /**
     * Stores the messages here: a message with this uid is replaced, one without a uid gets a
     * local one (K9LOCAL:...). The flags and, when loaded, the content are stored with it.
     */
    @Override
    public Map<String, String> appendMessages(List<? extends Message> messages) throws MessagingException {
        if (flagBox) {
            throw new MessagingException("The flagged box holds no messages of its own", true);
        }
        // Opening creates the folders row when needed, so folderId below is a real id.
        open(OPEN_MODE_RW);
        long folderId = folderId();
        for (Message message : messages) {
            if (message.getUid() == null) {
                // The new uid is set on the caller's own message object.
                message.setUid(LOCAL_UID_PREFIX + UUID.randomUUID().toString());
            }
            ContentValues values = envelope(message);
            values.put("folder_id", folderId);
            // An existing row with this uid, deleted or not, is updated in place and keeps its id,
            // so its content file name stays the same.
            MailMessage existing = getMessageByUid(message.getUid());
            long id;
            if (existing != null) {
                id = existing.getId();
                db().update("messages", values, "id = ?", new String[]{String.valueOf(id)});
            } else {
                // The new row id names the content file written below.
                id = db().insert("messages", null, values);
            }
            // Content is written only when the body is loaded, so an envelope-only append leaves
            // preview and attachment count unset.
            if (message instanceof MimeMessage && ((MimeMessage) message).isBodyLoaded()) {
                writeContent(id, (MimeMessage) message);
            }
        }
        // The returned map is always empty, since uids are not changed by storing.
        return new HashMap<>();
    }

    private ContentValues envelope(Message message) throws MessagingException {
        ContentValues values = new ContentValues();
        values.put("uid", message.getUid());
        values.put("subject", message.getSubject());
        values.put("sender_list", Address.toString(message.getFrom()));
        values.put("to_list", Address.toString(message.getRecipients(Message.RecipientType.TO)));
        values.put("cc_list", Address.toString(message.getRecipients(Message.RecipientType.CC)));
        values.put("bcc_list", Address.toString(message.getRecipients(Message.RecipientType.BCC)));
        Date sent = message.getSentDate();
        Date internal = message.getInternalDate();
        // A missing internal date becomes the sent date, or the current time, and is written back
        // to the message so the object and the row agree.
        if (internal == null) {
            internal = sent != null ? sent : new Date();
            message.setInternalDate(internal);
        }
        // The date column falls back to the internal date when there is no sent date.
        values.put("date", sent == null ? internal.getTime() : sent.getTime());
        values.put("internal_date", internal.getTime());
        values.put("flags", flagsText(message));
        values.put("size", message.getSize());
        if (message instanceof MimeMessage) {
            values.put("message_id", ((MimeMessage) message).getMessageId());
        }
        return values;
    }

    private static String flagsText(Message message) {
        // SEEN and FLAGGED give ",SEEN,FLAGGED,"; no flags give ",".
        StringBuilder sb = new StringBuilder(",");
        for (Flag flag : message.getFlags()) {
            sb.append(flag.name()).append(',');
        }
        return sb.toString();
    }

    /** Writes the content file and the preview and attachment count read from it. */
    private void writeContent(long id, MimeMessage message) throws MessagingException {
        // The file is overwritten whole, named by the row id.
        File file = store.getContentFile(id);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                message.writeTo(out);
            } finally {
                out.close();
            }
        } catch (java.io.IOException e) {
            throw new MessagingException("Unable to store message", e);
        }
        List<Part> viewables = new ArrayList<>();
        List<Part> attachments = new ArrayList<>();
        MessageExtractor.findViewablesAndAttachments(message, viewables, attachments);
        int attachmentCount = 0;
        for (Part part : attachments) {
            // Attachments with a Content-ID, such as inline images, are not counted.
            if (part.getContentId() == null) {
                attachmentCount++;
            }
        }
        StringBuilder text = new StringBuilder();
        for (Part part : viewables) {
            String t = MessageExtractor.getTextFromPart(part);
            if (t != null) {
                // HTML parts are turned into plain text, and parts are joined with a space.
                text.append("text/html".equals(part.getMimeType()) ? TextConverter.htmlToText(t) : t).append(' ');
            }
        }
        // Whitespace runs collapse to one space, the ends are trimmed, and the text is cut to 200
        // characters.
        String preview = text.toString().replaceAll("\\s+", " ").trim();
        if (preview.length() > 200) {
            preview = preview.substring(0, 200);
        }
        ContentValues values = new ContentValues();
        values.put("preview", preview);
        values.put("attachment_count", attachmentCount);
        // The file length is stored only when the message has no positive size of its own.
        if (message.getSize() <= 0) {
            values.put("size", (int) file.length());
        }
        db().update("messages", values, "id = ?", new String[]{String.valueOf(id)});
        // The in-memory MailMessage gets the same preview and count as its row.
        if (message instanceof MailMessage) {
            ((MailMessage) message).setPreview(preview);
            ((MailMessage) message).setAttachmentCount(attachmentCount);
        }
    }

    /** Writes the message's uid, envelope, flags and (when loaded) content back to its row. */
    public void saveMessage(MailMessage message) throws MessagingException {
        // An id of 0 or less means the message has no row yet, so it is appended, which may give
        // it a local uid.
        if (message.getId() <= 0) {
            appendMessages(Collections.singletonList(message));
            return;
        }
        db().update("messages", envelope(message), "id = ?", new String[]{String.valueOf(message.getId())});
        if (message.isBodyLoaded()) {
            writeContent(message.getId(), message);
        }
    }

    /** Keeps these messages stored as they are now (mail no longer in the server's window). */
    public void storeNewMessages(List<MailMessage> messages) throws MessagingException {
        for (MailMessage message : messages) {
            saveMessage(message);
        }
    }

    /** Stores a message fetched whole from the server and returns the stored copy. */
    public MailMessage getLocalMessage(Message message) throws MessagingException {
        // The message is stored and then read back by uid, so the returned object is the row's
        // copy rather than the argument.
        appendMessages(Collections.singletonList(message));
        MailMessage local = getMessageByUid(message.getUid());
        if (local == null) {
            throw new MessagingException("Message " + message.getUid() + " was not stored");
        }
        if (message instanceof MimeMessage && ((MimeMessage) message).isBodyLoaded()) {
            local.setFlag(Flag.X_DOWNLOADED_FULL, true);
        }
        return local;
    }

    /** Stores the content of a message after one of its parts was downloaded. */
    public void storePart(MailMessage message, Part part) throws MessagingException {
        // Only a loaded body is written, and the whole content is written again, not just the
        // downloaded part.
        if (message.isBodyLoaded()) {
            writeContent(message.getId(), message);
        }
    }

    public void updateFlags(MailMessage message) {
        ContentValues values = new ContentValues();
        values.put("flags", flagsText(message));
        // Only the flags column changes; the envelope and content stay as stored.
        db().update("messages", values, "id = ?", new String[]{String.valueOf(message.getId())});
    }

    public void destroyMessage(MailMessage message) {
        // The content file goes first, then the row, so no row is left without its file.
        store.getContentFile(message.getId()).delete();
        db().delete("messages", "id = ?", new String[]{String.valueOf(message.getId())});
    }

    // ---- folder operations

    @Override
    public Map<String, String> copyMessages(List<? extends Message> messages, Folder folder) throws MessagingException {
        return copyOrMove(messages, folder, false);
    }

    @Override
    public Map<String, String> moveMessages(List<? extends Message> messages, Folder folder) throws MessagingException {
        return copyOrMove(messages, folder, true);
    }

    /** Copies into the other local folder under new local uids; returns each new uid under the old one. */
    private Map<String, String> copyOrMove(List<? extends Message> messages, Folder folder, boolean move)
            throws MessagingException {
        Map<String, String> uidMap = new HashMap<>();
        // The destination is looked up by name in this store, so any Folder whose name matches a
        // local folder works.
        LocalFolder destination = store.getLocalFolder(folder.getName());
        destination.open(OPEN_MODE_RW);
        for (Message message : messages) {
            // A MailMessage that has a row is used as it is; otherwise it is looked up by uid
            // here, and a message not found is skipped and left out of the returned map.
            MailMessage local = message instanceof MailMessage && ((MailMessage) message).getId() > 0
                    ? (MailMessage) message : getMessageByUid(message.getUid());
            if (local == null) {
                continue;
            }
            // Loading first lets a stored body go across whole; without a body, only the envelope
            // fields are copied.
            loadContent(local);
            String oldUid = local.getUid();
            String newUid = LOCAL_UID_PREFIX + UUID.randomUUID().toString();
            // Id 0 and the fresh uid mean appendMessages finds no row and inserts a new one.
            MailMessage copy = new MailMessage(store.getAccount(), destination, 0);
            if (local.isBodyLoaded()) {
                copy.setMimeContent(local.getMimeContent());
            } else {
                copy.setSubject(local.getSubject());
                copy.setFrom(local.getFrom().length > 0 ? local.getFrom()[0] : null);
                for (Message.RecipientType type : Message.RecipientType.values()) {
                    copy.setRecipients(type, local.getRecipients(type));
                }
                copy.setSentDate(local.getSentDate());
            }
            copy.setInternalDate(local.getInternalDate());
            copy.setSize(local.getSize());
            for (Flag flag : local.getFlags()) {
                copy.setFlagLocally(flag);
            }
            // Setting the uid before appending keeps appendMessages from making another one.
            copy.setUid(newUid);
            destination.appendMessages(Collections.singletonList(copy));
            uidMap.put(oldUid, newUid);
            if (move) {
                // The original is removed only after its copy is stored.
                local.destroy();
            }
        }
        return uidMap;
    }

    @Override
    public void delete(List<? extends Message> messages, String trashFolderName) throws MessagingException {
        // With no trash folder, or when this is the trash, messages are only marked DELETED;
        // otherwise they move to the trash.
        if (trashFolderName == null || trashFolderName.equals(name)) {
            setFlags(messages, Collections.singleton(Flag.DELETED), true);
        } else {
            moveMessages(messages, store.getLocalFolder(trashFolderName));
        }
    }

    /** Removes the messages marked DELETED. */
    @Override
    public void expunge() throws MessagingException {
        // Deleted rows are listed here so that marked messages can be found; in the flag box,
        // listMessages still drops deleted rows, so nothing is removed there.
        for (MailMessage message : listMessages(null, true)) {
            if (message.isSet(Flag.DELETED)) {
                message.destroy();
            }
        }
    }

    @Override
    public void setFlags(List<? extends Message> messages, Set<Flag> flags, boolean value) throws MessagingException {
        for (Message message : messages) {
            // A message is matched to its stored copy the same way as in copyOrMove.
            MailMessage local = message instanceof MailMessage && ((MailMessage) message).getId() > 0
                    ? (MailMessage) message : getMessageByUid(message.getUid());
            if (local != null) {
                local.setFlags(flags, value);
            }
            // When the caller's object is not the stored copy, it gets the same flags so the
            // caller sees the change.
            if (local != message) {
                message.setFlags(flags, value);
            }
        }
    }

    @Override
    public void setFlags(Set<Flag> flags, boolean value) throws MessagingException {
        // Only messages that are not deleted are changed.
        for (MailMessage message : getAllMessages(null)) {
            message.setFlags(flags, value);
        }
    }

    @Override
    public String getUidFromMessageId(Message message) {
        // Only a MimeMessage with a Message-ID can be matched.
        if (!(message instanceof MimeMessage) || ((MimeMessage) message).getMessageId() == null) {
            return null;
        }
        List<MailMessage> found = query(inFolder() + " AND m.message_id = ?",
                inFolderArgs(((MimeMessage) message).getMessageId()), "1");
        return found.isEmpty() ? null : found.get(0).getUid();
    }

    @Override
    public boolean equals(Object o) {
        // Equal folders share the same store instance and name; hashCode uses the name alone,
        // which stays consistent with this.
        return o instanceof LocalFolder && ((LocalFolder) o).store == store && name.equals(((LocalFolder) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
