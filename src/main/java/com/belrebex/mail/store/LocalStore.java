/*
 * Keeps one account's mail on the device: an SQLite database with tables for folders, messages and
 * queued server commands, and a directory holding each message's content as a file named from its
 * row id. getInstance hands out one cached store per account uuid, built on first request. delete
 * closes that store, drops it from the cache and removes the database and directory, so a later
 * getInstance builds a fresh store. Folders are reached by name through LocalFolder objects, which
 * share this store's database and content directory.
 */
package com.belrebex.mail.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrebex.component.BaseApplication;
import com.belrebex.mail.Account;
import com.belrebex.mail.common.MailDbOpenHelper;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Store;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mail of one account kept on the phone: folders, messages (envelope and flags in the
 * account's database, the MIME content in a file per message) and the queue of commands still to
 * be done on the server. One store is kept for each account.
 */
public class LocalStore extends Store {
    /**
     * Cache of stores keyed by account uuid; it is only read and changed inside the synchronized
     * static methods.
     */
    private static final Map<String, LocalStore> stores = new HashMap<>();

    private final Account account;
    private final MailDbOpenHelper helper;
    private final SQLiteDatabase db;
    private final File contentDir;

    /** A command queued for the server: its name and its arguments (folder, flag, uids...). */
    public static class PendingCommand {
        public long id = -1;
        public String command;
        public String[] arguments;

        @Override
        public String toString() {
            return command;
        }
    }

    private LocalStore(Context context, Account account) {
        this.account = account;
        this.helper = new MailDbOpenHelper(context, account.getUuid(), null);
        this.db = helper.getWritableDatabase();
        // IF NOT EXISTS lets an existing account's database keep its rows when reopened; UNIQUE
        // (folder_id, uid) lets a folder hold a given uid at most once.
        db.execSQL("CREATE TABLE IF NOT EXISTS folders (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT UNIQUE, last_checked INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS messages (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "folder_id INTEGER, uid TEXT, subject TEXT, sender_list TEXT, to_list TEXT, cc_list TEXT, "
                + "bcc_list TEXT, date INTEGER, internal_date INTEGER, flags TEXT, preview TEXT, "
                + "attachment_count INTEGER DEFAULT 0, message_id TEXT, size INTEGER DEFAULT 0, "
                + "UNIQUE (folder_id, uid))");
        db.execSQL("CREATE TABLE IF NOT EXISTS pending_commands (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "command TEXT, arguments TEXT)");
        contentDir = new File(context.getFilesDir(), "mail" + File.separator + account.getUuid());
        // mkdirs does nothing when the directory already exists, so message files from earlier
        // runs stay in place.
        contentDir.mkdirs();
    }

    public static synchronized LocalStore getInstance(Account account) {
        LocalStore store = stores.get(account.getUuid());
        if (store == null) {
            store = new LocalStore(BaseApplication.getInstance(), account);
            stores.put(account.getUuid(), store);
        }
        return store;
    }

    /** Closes the account's store and deletes its database and mail files. */
    public static synchronized void delete(Context context, Account account) {
        LocalStore store = stores.remove(account.getUuid());
        if (store != null) {
            // The helper is closed before deleteDatabase so the store's open connection is
            // released first.
            store.helper.close();
        }
        context.deleteDatabase(account.getUuid());
        deleteTree(new File(context.getFilesDir(), "mail" + File.separator + account.getUuid()));
    }

    /**
     * Walks depth first: listFiles gives null for a plain file or a missing path, which ends the
     * recursion, and each directory is deleted only after its children; a failed delete is
     * ignored.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    Account getAccount() {
        return account;
    }

    SQLiteDatabase getDatabase() {
        return db;
    }

    File getContentFile(long messageId) {
        // For example, message row id 42 maps to 42.eml inside this account's content directory.
        return new File(contentDir, messageId + ".eml");
    }

    public LocalFolder getLocalFolder(String name) {
        // Builds a new LocalFolder on each call; folder objects are not cached.
        return new LocalFolder(this, name);
    }

    @Override
    public LocalFolder getFolder(String name) {
        return getLocalFolder(name);
    }

    /** Every folder kept on the phone. */
    @Override
    public List<LocalFolder> getPersonalNamespaces(boolean forceListAll) {
        List<LocalFolder> folders = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so ordering by id returns folders in the order their rows
        // were inserted.
        Cursor cursor = db.rawQuery("SELECT name FROM folders ORDER BY id", null);
        try {
            while (cursor.moveToNext()) {
                folders.add(getLocalFolder(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return folders;
    }

    public void createFolders(List<LocalFolder> folders) throws MessagingException {
        for (LocalFolder folder : folders) {
            // Every folder in the list is created as one that holds messages.
            folder.create(com.fsck.k9.mail.Folder.FolderType.HOLDS_MESSAGES);
        }
    }

    public void deleteFolders(List<String> names) throws MessagingException {
        for (String name : names) {
            getLocalFolder(name).delete(true);
        }
    }

    @Override
    public void checkSettings() {
    }

    public List<PendingCommand> getPendingCommands() {
        List<PendingCommand> commands = new ArrayList<>();
        Gson gson = new Gson();
        // Ordering by id replays commands in the order they were queued.
        Cursor cursor = db.rawQuery("SELECT id, command, arguments FROM pending_commands ORDER BY id", null);
        try {
            while (cursor.moveToNext()) {
                PendingCommand command = new PendingCommand();
                command.id = cursor.getLong(0);
                command.command = cursor.getString(1);
                // Arguments are stored as a JSON array, so a stored value of ["INBOX","7"] comes
                // back as a two-element array.
                command.arguments = gson.fromJson(cursor.getString(2), String[].class);
                commands.add(command);
            }
        } finally {
            cursor.close();
        }
        return commands;
    }

    public void addPendingCommand(PendingCommand command) {
        ContentValues values = new ContentValues();
        values.put("command", command.command);
        // Null arguments are stored as an empty JSON array, so getPendingCommands returns an empty
        // array for them rather than null.
        values.put("arguments", new Gson().toJson(command.arguments == null ? new String[0] : command.arguments));
        // insert returns the new row id, or -1 if the insert failed; writing it back lets
        // removePendingCommand find the row later.
        command.id = db.insert("pending_commands", null, values);
    }

    public void removePendingCommand(PendingCommand command) {
        // A command that was never stored keeps id -1, so this delete matches no row.
        db.delete("pending_commands", "id = ?", new String[]{String.valueOf(command.id)});
    }
}
