/*
 * Maps OrgAnnouEntity objects to ORG_ANNOU_ENTITY rows for greenDAO's AbstractDao, which runs the
 * SQL and calls back here: bindValues on inserts and updates, readKey and readEntity on query
 * results, and updateKeyAfterInsert to store the new row id in the entity so later getKey and
 * hasKey calls see it. createTable and dropTable manage the schema. Each column keeps one position
 * that is shared by Properties, the CREATE TABLE text, the 1-based bind indexes and the cursor
 * offsets, so all four must change together.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.OrgAnnouEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ORG_ANNOU_ENTITY".
*/
public class OrgAnnouEntityDao extends AbstractDao<OrgAnnouEntity, Long> {

    public static final String TABLENAME = "ORG_ANNOU_ENTITY";

    /**
     * Properties of entity OrgAnnouEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * A property's ordinal is its column position. It binds at the ordinal plus one and is
         * read at offset plus the ordinal, so ReadType at 6 binds at index 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrgId = new Property(1, long.class, "orgId", false, "ORG_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property PublishUser = new Property(3, String.class, "publishUser", false, "PUBLISH_USER");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property Action = new Property(5, String.class, "action", false, "ACTION");
        public final static Property ReadType = new Property(6, boolean.class, "readType", false, "READ_TYPE");
    }

    public OrgAnnouEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so a null id lets SQLite pick one, and
        // the id of a deleted highest row may be handed out again. The primitive fields get NOT
        // NULL columns.
        db.execSQL("CREATE TABLE " + constraint + "\"ORG_ANNOU_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORG_ID\" INTEGER NOT NULL ," + // 1: orgId
                "\"TITLE\" TEXT ," + // 2: title
                "\"PUBLISH_USER\" TEXT ," + // 3: publishUser
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"ACTION\" TEXT ," + // 5: action
                "\"READ_TYPE\" INTEGER NOT NULL );"); // 6: readType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORG_ANNOU_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrgAnnouEntity entity) {
        // Clearing is needed because a null id and null Strings skip their binds. Without it, the
        // values bound for an earlier entity would stay at those indexes instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrgId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String publishUser = entity.getPublishUser();
        if (publishUser != null) {
            stmt.bindString(4, publishUser);
        }
        stmt.bindLong(5, entity.getTime());
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(6, action);
        }
        // Stored as 1 for true and 0 for false; reads treat any nonzero value as true.
        stmt.bindLong(7, entity.getReadType() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrgAnnouEntity entity) {
        // Same mapping for Android's SQLiteStatement; both variants must bind the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrgId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String publishUser = entity.getPublishUser();
        if (publishUser != null) {
            stmt.bindString(4, publishUser);
        }
        stmt.bindLong(5, entity.getTime());
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(6, action);
        }
        stmt.bindLong(7, entity.getReadType() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL _id comes back as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrgAnnouEntity readEntity(Cursor cursor, int offset) {
        // Reads seven columns starting at offset, which lets these columns follow others in one
        // cursor row; with offset 3, readType comes from index 9.
        OrgAnnouEntity entity = new OrgAnnouEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // orgId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // publishUser
            cursor.getLong(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // action
            cursor.getShort(offset + 6) != 0 // readType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrgAnnouEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrgId(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPublishUser(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setAction(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReadType(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrgAnnouEntity entity, long rowId) {
        // rowId is the id SQLite assigned; an entity inserted with a null id into row 42 now
        // returns 42 from getId().
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrgAnnouEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrgAnnouEntity entity) {
        // Unlike getKey, this dereferences the entity, so it needs a non-null argument; false
        // means the entity has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, matching the setters used above to change existing instances.
        return true;
    }
    
}
