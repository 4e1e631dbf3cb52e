/*
 * Maps ContactDbEntity objects to CONTACT_DB_ENTITY rows for greenDAO's AbstractDao, keyed by
 * CONTACT_ID, which is SQLite's rowid alias. The bindValues overloads write the eight fields into
 * a prepared statement, leaving any null field as NULL, and the readEntity overloads read them
 * back at matching positions. An insert with a null contactId lets SQLite pick the key, and
 * updateKeyAfterInsert stores it on the entity so that getKey and hasKey reflect it. Properties
 * ordinals, CREATE TABLE columns, bind indexes and cursor positions share one order that every
 * method here relies on.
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
 * DAO for table "CONTACT_DB_ENTITY".
*/
public class ContactDbEntityDao extends AbstractDao<ContactDbEntity, Long> {

    /**
     * Has to match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "CONTACT_DB_ENTITY";

    /**
     * Properties of entity ContactDbEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the key flag set; declared INTEGER PRIMARY KEY, it aliases the rowid.
         */
        public final static Property ContactId = new Property(0, Long.class, "contactId", true, "CONTACT_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Number = new Property(2, String.class, "number", false, "NUMBER");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property Location = new Property(4, String.class, "location", false, "LOCATION");
        public final static Property Company = new Property(5, String.class, "company", false, "COMPANY");
        public final static Property Job = new Property(6, String.class, "job", false, "JOB");
        public final static Property SortKey = new Property(7, String.class, "sortKey", false, "SORT_KEY");
    }

    public ContactDbEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT, SQLite normally gives a null key the largest rowid plus one, so a
        // deleted top id can return. For example, if 7 is the largest id and is deleted, the next
        // insert with a null contactId gets 7 again.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_DB_ENTITY\" (" + //
                "\"CONTACT_ID\" INTEGER PRIMARY KEY ," + // 0: contactId
                "\"NAME\" TEXT ," + // 1: name
                "\"NUMBER\" TEXT ," + // 2: number
                "\"EMAIL\" TEXT ," + // 3: email
                "\"LOCATION\" TEXT ," + // 4: location
                "\"COMPANY\" TEXT ," + // 5: company
                "\"JOB\" TEXT ," + // 6: job
                "\"SORT_KEY\" TEXT );"); // 7: sortKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_DB_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactDbEntity entity) {
        // Clears earlier bindings so each field skipped below is inserted as NULL, not as a value
        // left from the previous entity on the reused statement.
        stmt.clearBindings();
 
        Long contactId = entity.getContactId();
        // A null contactId leaves parameter 1 NULL so SQLite assigns the key; a set value is
        // inserted as that exact id.
        if (contactId != null) {
            stmt.bindLong(1, contactId);
        }
 
        String name = entity.getName();
        if (name != null) {
            // The remaining seven columns are nullable TEXT, so each is bound only when set and
            // otherwise stays NULL from the cleared bindings.
            stmt.bindString(2, name);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(3, number);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(5, location);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(6, company);
        }
 
        String job = entity.getJob();
        if (job != null) {
            stmt.bindString(7, job);
        }
 
        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(8, sortKey);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactDbEntity entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; the
        // two must change together.
        stmt.clearBindings();
 
        Long contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindLong(1, contactId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(3, number);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(5, location);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(6, company);
        }
 
        String job = entity.getJob();
        if (job != null) {
            stmt.bindString(7, job);
        }
 
        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(8, sortKey);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads CONTACT_ID at offset plus 0; a NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ContactDbEntity readEntity(Cursor cursor, int offset) {
        // With offset 3, contactId is read from column 3 and sortKey from column 10; each TEXT
        // column is checked for NULL before being read.
        ContactDbEntity entity = new ContactDbEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // contactId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // number
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // email
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // location
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // company
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // job
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // sortKey
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactDbEntity entity, int offset) {
        // Replaces all eight fields of an existing instance, key included, from the same positions
        // as the constructing overload.
        entity.setContactId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCompany(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setJob(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSortKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ContactDbEntity entity, long rowId) {
        // Since CONTACT_ID aliases the rowid, the insert's rowId is the key. Setting it here
        // replaces a null contactId with the assigned value, and a preset value with the same
        // value.
        entity.setContactId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ContactDbEntity entity) {
        // Returns null for a null entity.
        if(entity != null) {
            return entity.getContactId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactDbEntity entity) {
        // No null check on the entity, so callers must not pass null.
        return entity.getContactId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
