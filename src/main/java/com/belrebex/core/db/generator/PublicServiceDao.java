/*
 * Maps ServiceEntity objects to the PUBLIC_SERVICE SQLite table through greenDAO's AbstractDao,
 * keyed by a nullable Long id. The static createTable and dropTable methods manage the schema. The
 * bindValues pair writes an entity's fields into statements, and readKey and readEntity rebuild
 * entities from cursor rows. All of these share one column order: a Properties ordinal, its bind
 * position (ordinal plus one) and its cursor offset must stay aligned, so adding a column means
 * changing each of them in step.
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
 * DAO for table "PUBLIC_SERVICE".
*/
public class PublicServiceDao extends AbstractDao<ServiceEntity, Long> {

    public static final String TABLENAME = "PUBLIC_SERVICE";

    /**
     * Properties of entity ServiceEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 here means bind position 1 and cursor offset + 0; the other properties follow
         * the same ordinal-plus-one rule for binding.
         */
        public final static Property ServiceId = new Property(0, Long.class, "id", true, "_id");
        public final static Property Service = new Property(1, String.class, "service", false, "SERVICE");
        public final static Property SubService = new Property(2, String.class, "subService", false, "SUB_SERVICE");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
    }

    public PublicServiceDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into the CREATE statement, so a call with true on an existing table
        // does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so in SQLite it aliases the rowid: an insert that leaves id
        // unbound gets a generated value, which updateKeyAfterInsert copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLIC_SERVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVICE\" TEXT ," + // 1: service
                "\"SUB_SERVICE\" TEXT ," + // 2: subService
                "\"PHONE\" TEXT );"); // 3: phone
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error; with true
        // it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLIC_SERVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceEntity entity) {
        // Bindings are cleared first because the statement is reused. A field skipped below
        // because it is null is then sent as SQL NULL, not as a stale value left over from the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String service = entity.getService();
        if (service != null) {
            stmt.bindString(2, service);
        }
 
        String subService = entity.getSubService();
        if (subService != null) {
            stmt.bindString(3, subService);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceEntity entity) {
        // Performs the same binding as the DatabaseStatement overload, for the raw Android
        // statement type; both must use identical positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String service = entity.getService();
        if (service != null) {
            stmt.bindString(2, service);
        }
 
        String subService = entity.getSubService();
        if (subService != null) {
            stmt.bindString(3, subService);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the row's starting offset; a NULL column yields null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ServiceEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, so the cursor must hold this table's four columns,
        // starting at offset.
        ServiceEntity entity = new ServiceEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // service
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subService
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // phone
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ServiceEntity entity, int offset) {
        // Overwrites every field of an existing instance, setting null wherever the column is NULL
        // instead of keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setService(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubService(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ServiceEntity entity, long rowId) {
        // Example: inserting an entity with a null id into an empty table binds no id, SQLite
        // assigns rowid 1, and the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ServiceEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ServiceEntity entity) {
        // A null id marks an entity that has not been stored yet; unlike getKey, this method
        // expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh and update these entities in place.
        return true;
    }
    
}
