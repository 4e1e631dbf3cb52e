/*
 * Maps MailSetting onto MAIL_SETTING, with KEY as a text primary key in column 0 and VALUE as text
 * in column 1. The bind methods fill insert and update statements in that column order. readKey
 * and readEntity read a cursor starting at a given offset. The entity's own key string is its
 * identity, and the SQLite row id plays no part.
 */
package com.belrebex.mail.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "MAIL_SETTING".
*/
public class MailSettingDao extends org.greenrobot.greendao.AbstractDao<MailSetting, String> {

    public static final String TABLENAME = "MAIL_SETTING";

    /**
     * Properties of entity MailSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag must match the column order in createTable and the
         * 1-based bind positions (key at 1, value at 2).
         */
        public final static org.greenrobot.greendao.Property Key = new org.greenrobot.greendao.Property(0, String.class, "key", true, "KEY");
        public final static org.greenrobot.greendao.Property Value = new org.greenrobot.greendao.Property(1, String.class, "value", false, "VALUE");
    };


    public MailSettingDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public MailSettingDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The key is the primary key, so insertOrReplace overwrites the value stored under it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MAIL_SETTING\" (" +
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT);"); // 1: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIL_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MailSetting entity) {
        // The statement is reused from call to call, and a null field is skipped below. Clearing
        // first makes a skipped field go in as NULL instead of the value left from the previous
        // entity.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            // SQLite bind positions are 1-based, so column 0 (KEY) binds at 1.
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        // A null value is left unbound and stored as NULL, and readEntity turns it back into null.
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, MailSetting entity) {
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the key be read when this entity's columns do not start at column 0 of
        // the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MailSetting readEntity(Cursor cursor, int offset) {
        MailSetting entity = new MailSetting(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MailSetting entity, int offset) {
        // Fills an existing object in place instead of creating one, so an object the caller holds
        // is refreshed with the row's current values.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MailSetting entity, long rowId) {
        // The row id is ignored because the text key is the identity. A setting inserted under "x"
        // keeps the key "x" whatever row id SQLite assigns.
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MailSetting entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MailSetting entity) {
        // A MailSetting with a null key counts as keyless. Because KEY is NOT NULL, such an entity
        // cannot be stored.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows update() to rewrite an existing setting in place, matched by its key.
        return true;
    }
    
}
