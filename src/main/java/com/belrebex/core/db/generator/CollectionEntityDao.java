/*
 * Maps CollectionEntity objects to rows of COLLECTION_ENTITY for greenDAO's AbstractDao, keyed by
 * the text column UNIQUE_ID that the entity supplies itself. createTable and dropTable manage the
 * schema, the two bindValues overloads write an entity into a prepared statement, and readKey and
 * both readEntity overloads read a row back from a cursor. All of them depend on one column order:
 * Properties ordinals, CREATE TABLE columns, statement indexes (ordinal plus one) and cursor
 * positions (offset plus ordinal) must agree, so a column change has to be made in every one of
 * them.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.CollectionEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLLECTION_ENTITY".
*/
public class CollectionEntityDao extends AbstractDao<CollectionEntity, String> {

    /**
     * Must name the same table as the quoted literal in createTable and dropTable.
     */
    public static final String TABLENAME = "COLLECTION_ENTITY";

    /**
     * Properties of entity CollectionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set makes UNIQUE_ID the key; each ordinal equals the
         * column's position in createTable.
         */
        public final static Property UniqueId = new Property(0, String.class, "uniqueId", true, "UNIQUE_ID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * The constant is named CreateTime but refers to the collectTime property and column
         * COLLECT_TIME, so queries on collection time use it.
         */
        public final static Property CreateTime = new Property(3, long.class, "collectTime", false, "COLLECT_TIME");
        public final static Property ContentType = new Property(4, int.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
    }

    public CollectionEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECTION_ENTITY\" (" + //
                "\"UNIQUE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uniqueId
                "\"UID\" TEXT ," + // 1: uid
                "\"NAME\" TEXT ," + // 2: name
                "\"COLLECT_TIME\" INTEGER NOT NULL ," + // 3: collectTime
                "\"CONTENT_TYPE\" INTEGER NOT NULL ," + // 4: contentType
                "\"CONTENT\" TEXT );"); // 5: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECTION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectionEntity entity) {
        // greenDAO reuses prepared statements, and SQLite keeps bindings until they are cleared;
        // clearing first makes each null field below go in as NULL rather than as the previous
        // entity's value.
        stmt.clearBindings();
 
        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            // Index 1 is ordinal 0 plus one, because statement parameters count from 1 and
            // Properties ordinals from 0.
            stmt.bindString(1, uniqueId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // collectTime and contentType are primitives, so they are bound every time and their NOT
        // NULL columns are always filled.
        stmt.bindLong(4, entity.getCollectTime());
        stmt.bindLong(5, entity.getContentType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectionEntity entity) {
        // Same bindings as the DatabaseStatement overload, but for the platform SQLiteStatement.
        stmt.clearBindings();
 
        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindString(1, uniqueId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getCollectTime());
        stmt.bindLong(5, entity.getContentType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key at offset plus 0; a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CollectionEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 2, uniqueId
        // is read from column 2 and content from column 7.
        CollectionEntity entity = new CollectionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uniqueId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getLong(offset + 3), // collectTime
            cursor.getInt(offset + 4), // contentType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // content
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CollectionEntity entity, int offset) {
        // Overwrites every field of an existing instance, the key included, from the same column
        // positions the constructing overload uses.
        entity.setUniqueId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCollectTime(cursor.getLong(offset + 3));
        entity.setContentType(cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CollectionEntity entity, long rowId) {
        // The key comes from the entity, so rowId is ignored and an insert leaves uniqueId as it
        // was. An entity with a null uniqueId breaks the NOT NULL primary key on insert.
        return entity.getUniqueId();
    }
    
    @Override
    public String getKey(CollectionEntity entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getUniqueId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectionEntity entity) {
        // Unlike getKey, this dereferences the entity without a null check, so it must not be
        // passed null.
        return entity.getUniqueId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
