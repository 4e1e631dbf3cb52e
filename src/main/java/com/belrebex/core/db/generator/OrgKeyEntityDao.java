/*
 * Maps OrgKeyEntity objects to ORG_KEY_ENTITY rows for greenDAO's AbstractDao, which runs the SQL
 * and calls these hooks: bindValues on writes, readKey and readEntity on reads, and
 * updateKeyAfterInsert after an insert. The table holds at most one row per pair of orgId and
 * keyId, enforced by a unique index built together with the table. Column positions in Properties,
 * the schema, the binds and the cursor reads must all match.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.OrgKeyEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ORG_KEY_ENTITY".
*/
public class OrgKeyEntityDao extends AbstractDao<OrgKeyEntity, Long> {

    public static final String TABLENAME = "ORG_KEY_ENTITY";

    /**
     * Properties of entity OrgKeyEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrgId = new Property(1, long.class, "orgId", false, "ORG_ID");
        public final static Property KeyId = new Property(2, long.class, "keyId", false, "KEY_ID");
        public final static Property Key = new Property(3, String.class, "key", false, "KEY");
    }

    public OrgKeyEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the highest
        // row is deleted; key is the only nullable data column.
        db.execSQL("CREATE TABLE " + constraint + "\"ORG_KEY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORG_ID\" INTEGER NOT NULL ," + // 1: orgId
                "\"KEY_ID\" INTEGER NOT NULL ," + // 2: keyId
                "\"KEY\" TEXT );"); // 3: key
        // The same IF NOT EXISTS prefix applies to the index, so calling again with ifNotExists
        // true skips both the table and the index. A plain insert of a second row with an existing
        // orgId and keyId pair, such as (5, 7) twice, fails with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ORG_KEY_ENTITY_ORG_ID_KEY_ID ON \"ORG_KEY_ENTITY\"" +
                " (\"ORG_ID\" ASC,\"KEY_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORG_KEY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrgKeyEntity entity) {
        // Clears earlier bindings so that a null id or key is written as NULL rather than as a
        // value left from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrgId());
        stmt.bindLong(3, entity.getKeyId());
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrgKeyEntity entity) {
        // Mirror of the method above for Android's SQLiteStatement; the two must bind the same
        // indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrgId());
        stmt.bindLong(3, entity.getKeyId());
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrgKeyEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset + 3; the offset lets this entity's columns sit after
        // others in a combined row.
        OrgKeyEntity entity = new OrgKeyEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // orgId
            cursor.getLong(offset + 2), // keyId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // key
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrgKeyEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrgId(cursor.getLong(offset + 1));
        entity.setKeyId(cursor.getLong(offset + 2));
        entity.setKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrgKeyEntity entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so that it counts as stored.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrgKeyEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrgKeyEntity entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
