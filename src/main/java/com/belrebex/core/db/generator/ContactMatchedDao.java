/*
 * Maps ContactMatchedEntity objects to rows of a five-column SQLite table for greenDAO's
 * AbstractDao, which calls these hooks when it inserts, updates and loads. createTable and
 * dropTable build the schema, and bindValues copies an entity's fields into an insert or update
 * statement. readKey and the two readEntity methods turn a cursor row back into an entity, while
 * updateKeyAfterInsert, getKey and hasKey manage the Long key. Each column's position is shared:
 * Properties ordinal n, createTable column n, statement slot n+1 and cursor column offset+n must
 * all agree, so a column change has to be made in every one of these places.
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
 * DAO for table "CONTACT_MATCHED".
*/
public class ContactMatchedDao extends AbstractDao<ContactMatchedEntity, Long> {

    public static final String TABLENAME = "CONTACT_MATCHED";

    /**
     * Properties of entity ContactMatchedEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * _id is the key: a null id on insert lets SQLite's AUTOINCREMENT pick the value, which
         * updateKeyAfterInsert then copies back into the entity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mobile = new Property(1, String.class, "mobile", false, "MOBILE");
        public final static Property ContactMobile = new Property(2, String.class, "contactMobile", false, "CONTACT_MOBILE");
        public final static Property Uid = new Property(3, String.class, "uid", false, "UID");
        /**
         * TYPE is the only NOT NULL column, which is why it comes from a primitive int and is read
         * without an isNull check.
         */
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
    }

    public ContactMatchedDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true a second call is a no-op; with false the statement fails when the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_MATCHED\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MOBILE\" TEXT ," + // 1: mobile
                "\"CONTACT_MOBILE\" TEXT ," + // 2: contactMobile
                "\"UID\" TEXT ," + // 3: uid
                "\"TYPE\" INTEGER NOT NULL );"); // 4: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_MATCHED\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactMatchedEntity entity) {
        // Clearing first matters because the statement is reused: a null field is skipped below
        // and must end up NULL, not keep the previous entity's value. Example: {id null, mobile
        // "a", contactMobile null, uid null, type 2} binds slot 2 to "a" and slot 5 to 2, leaving
        // slots 1, 3 and 4 NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }
 
        String contactMobile = entity.getContactMobile();
        if (contactMobile != null) {
            stmt.bindString(3, contactMobile);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
        // type is bound unconditionally, so an entity from the empty constructor stores 0.
        stmt.bindLong(5, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactMatchedEntity entity) {
        // Same bindings as the DatabaseStatement overload, over the platform statement type; the
        // two must change together or rows written through different paths would differ.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }
 
        String contactMobile = entity.getContactMobile();
        if (contactMobile != null) {
            stmt.bindString(3, contactMobile);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
        stmt.bindLong(5, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, non-zero when a query also
        // selects other tables' columns; a NULL _id yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ContactMatchedEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order to match the constructor; with offset 3, id comes from
        // column 3 and type from column 7.
        ContactMatchedEntity entity = new ContactMatchedEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mobile
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contactMobile
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uid
            cursor.getInt(offset + 4) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactMatchedEntity entity, int offset) {
        // Refills an existing object instead of allocating one, overwriting every field including
        // id, so a NULL column turns the matching field back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMobile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ContactMatchedEntity entity, long rowId) {
        // rowId is the value SQLite assigned to _id, so after an insert the entity carries its new
        // key, e.g. 7, and later update or delete calls can find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ContactMatchedEntity entity) {
        // Null-safe, unlike hasKey below, which dereferences entity and so needs a non-null
        // argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactMatchedEntity entity) {
        // false for an entity whose id is still null, such as one built before its first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true marks the entity as mutable, which updateKeyAfterInsert and the three-argument
        // readEntity need since they call its setters.
        return true;
    }
    
}
