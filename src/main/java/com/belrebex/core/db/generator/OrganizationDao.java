/*
 * Maps OrganizationDbEntity objects to ORGANIZATION rows under greenDAO's AbstractDao, which
 * issues the SQL and relies on these callbacks: bindValues for inserts and updates, readKey and
 * readEntity for query results, and updateKeyAfterInsert to copy the new row id back. createTable
 * and dropTable manage the schema. Each column keeps one position across Properties, the CREATE
 * TABLE text, the 1-based bind indexes and the cursor offsets.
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
 * DAO for table "ORGANIZATION".
*/
public class OrganizationDao extends AbstractDao<OrganizationDbEntity, Long> {

    public static final String TABLENAME = "ORGANIZATION";

    /**
     * Properties of entity OrganizationDbEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. A property's ordinal is its column position, so ShortName
         * at 2 binds at index 3 and reads from offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ShortName = new Property(2, String.class, "shortName", false, "SHORT_NAME");
        public final static Property UserVersion = new Property(3, long.class, "userVersion", false, "USER_VERSION");
        /**
         * Stored in IS_AUTH as INTEGER 1 or 0.
         */
        public final static Property IsAuth = new Property(4, boolean.class, "isAuth", false, "IS_AUTH");
    }

    public OrganizationDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so an id set on the entity is stored
        // as given and a null id lets SQLite choose one. userVersion and isAuth are NOT NULL
        // because their Java types are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"ORGANIZATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"SHORT_NAME\" TEXT ," + // 2: shortName
                "\"USER_VERSION\" INTEGER NOT NULL ," + // 3: userVersion
                "\"IS_AUTH\" INTEGER NOT NULL );"); // 4: isAuth
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORGANIZATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrganizationDbEntity entity) {
        // Clearing matters because a null name or shortName skips its bind, which would otherwise
        // leave the previous entity's value in place.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(3, shortName);
        }
        stmt.bindLong(4, entity.getUserVersion());
        // true becomes 1 and false becomes 0.
        stmt.bindLong(5, entity.getIsAuth() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrganizationDbEntity entity) {
        // Same bindings as the DatabaseStatement variant; keep both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(3, shortName);
        }
        stmt.bindLong(4, entity.getUserVersion());
        stmt.bindLong(5, entity.getIsAuth() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL _id comes back as null instead of as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrganizationDbEntity readEntity(Cursor cursor, int offset) {
        // With offset 0 this reads columns 0 to 4; a nonzero offset shifts all five, so offset 2
        // reads isAuth from index 6.
        OrganizationDbEntity entity = new OrganizationDbEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shortName
            cursor.getLong(offset + 3), // userVersion
            cursor.getShort(offset + 4) != 0 // isAuth
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrganizationDbEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShortName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserVersion(cursor.getLong(offset + 3));
        // Any nonzero stored value reads as true.
        entity.setIsAuth(cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrganizationDbEntity entity, long rowId) {
        // Writes the assigned row id into the entity, so after an insert with a null id, getId()
        // returns the new id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrganizationDbEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrganizationDbEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
