/*
 * Persists RecentMailContact objects in the RECENT_MAIL_CONTACT table via greenDAO, with the mail
 * address string itself as the primary key. createTable and dropTable manage the schema. The
 * bindValues overloads write the address and personal name to positions 1 and 2, and readKey and
 * readEntity read them back from cursor offsets 0 and 1. Because the key is a text column, the
 * SQLite rowid returned by an insert is never used as the key.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECENT_MAIL_CONTACT".
*/
public class RecentMailContactDao extends AbstractDao<RecentMailContact, String> {

    public static final String TABLENAME = "RECENT_MAIL_CONTACT";

    /**
     * Properties of entity RecentMailContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Address = new Property(0, String.class, "address", true, "ADDRESS");
        public final static Property Personal = new Property(1, String.class, "personal", false, "PERSONAL");
    }

    public RecentMailContactDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ADDRESS is TEXT PRIMARY KEY NOT NULL. An insert whose address is null, and so left
        // unbound below, fails the NOT NULL constraint, and a second row with the same address
        // conflicts with the first.
        db.execSQL("CREATE TABLE " + constraint + "\"RECENT_MAIL_CONTACT\" (" + //
                "\"ADDRESS\" TEXT PRIMARY KEY NOT NULL ," + // 0: address
                "\"PERSONAL\" TEXT );"); // 1: personal
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error; the statement simply does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECENT_MAIL_CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecentMailContact entity) {
        // Resetting the bindings makes a null personal name go in as SQL NULL, instead of whatever
        // the previous insert bound at position 2.
        stmt.clearBindings();
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(1, address);
        }
 
        String personal = entity.getPersonal();
        if (personal != null) {
            stmt.bindString(2, personal);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecentMailContact entity) {
        // Mirrors the DatabaseStatement overload; keep the bind positions of the two identical.
        stmt.clearBindings();
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(1, address);
        }
 
        String personal = entity.getPersonal();
        if (personal != null) {
            stmt.bindString(2, personal);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text at the row's starting offset; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public RecentMailContact readEntity(Cursor cursor, int offset) {
        // Builds a new instance; the cursor must hold the address at offset and the personal name
        // at offset + 1.
        RecentMailContact entity = new RecentMailContact( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // address
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // personal
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecentMailContact entity, int offset) {
        // Refills an existing instance, replacing both fields and setting null for NULL columns.
        entity.setAddress(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPersonal(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(RecentMailContact entity, long rowId) {
        // The generated rowId is ignored, because the key is the address the caller already set;
        // the entity's key is returned unchanged.
        return entity.getAddress();
    }
    
    @Override
    public String getKey(RecentMailContact entity) {
        if(entity != null) {
            // Returns the address, the same value that was used as the primary key.
            return entity.getAddress();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecentMailContact entity) {
        // An entity counts as keyed as soon as its address is non-null; an empty string still
        // counts.
        return entity.getAddress() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh and update stored contacts in place.
        return true;
    }
    
}
