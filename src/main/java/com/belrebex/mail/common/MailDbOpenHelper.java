package com.belrebex.mail.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.belrebex.mail.db.generator.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the database of one mail account; the file is named by the account's uuid. It holds the
 * account's settings (greenDAO) and, beside them, the local mail store's tables.
 */
public class MailDbOpenHelper extends DaoMaster.OpenHelper {

    public MailDbOpenHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory);
    }

    /** Later schema versions keep the mail already stored: tables are only added. */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
