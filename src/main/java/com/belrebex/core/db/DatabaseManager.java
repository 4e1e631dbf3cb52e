package com.belrebex.core.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

import com.belrebex.core.db.generator.DaoMaster;
import com.belrebex.core.db.generator.DaoSession;

/**
 * Holds the app database and the one session on it. DbManager opens it at start; the stores that
 * need no data manager (tasks, steps) take the session from here. Until init has run,
 * getDaoSession returns null, which every caller treats as "no database".
 */
public class DatabaseManager {

    static final String DATABASE_NAME = "uban.db";

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private volatile DaoSession daoSession;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens (and on first use creates) the database file. A second call keeps the open database.
     */
    public synchronized void init(Context context) {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DATABASE_NAME) {
                @Override
                public void onUpgrade(Database db, int oldVersion, int newVersion) {
                    DaoMaster.createAllTables(db, true);
                }
            };
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
