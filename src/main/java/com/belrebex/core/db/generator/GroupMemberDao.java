/*
 * Maps GroupMemberEntity objects to and from the GROUP_MEMBER_ENTITY table through greenDAO's
 * AbstractDao, keyed by a nullable Long id. createTable adds a unique index on the (GROUP_ID, UID)
 * pair besides the table, so storing the same uid twice for one group is rejected by SQLite. Every
 * field is a nullable wrapper, so each value is checked for null both when binding and when
 * reading. The Properties ordinals, createTable's column order, the bind indexes and the cursor
 * offsets all share one column sequence and must change together.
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
 * DAO for table "GROUP_MEMBER_ENTITY".
*/
public class GroupMemberDao extends AbstractDao<GroupMemberEntity, Long> {

    /**
     * Matches the name used literally in createTable, the index statement and dropTable.
     */
    public static final String TABLENAME = "GROUP_MEMBER_ENTITY";

    /**
     * Properties of entity GroupMemberEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the cursor offsets used by readEntity; each plus one is the
         * parameter index used by bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, Long.class, "groupId", false, "GROUP_ID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property IsActive = new Property(4, Boolean.class, "isActive", false, "IS_ACTIVE");
    }

    public GroupMemberDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same constraint string is applied to both the table and the index, so with
        // ifNotExists true neither statement fails when the object already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that keep increasing and are never reused, even
        // after the highest row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MEMBER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" INTEGER ," + // 1: groupId
                "\"UID\" TEXT ," + // 2: uid
                "\"NAME\" TEXT ," + // 3: name
                "\"IS_ACTIVE\" INTEGER );"); // 4: isActive
        // Two rows with the same GROUP_ID and UID make the second insert fail with a constraint
        // error, while rows where either value is NULL never clash because SQLite treats NULLs in
        // a unique index as distinct.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GROUP_MEMBER_ENTITY_GROUP_ID_UID ON \"GROUP_MEMBER_ENTITY\"" +
                " (\"GROUP_ID\" ASC,\"UID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this throws when the table is missing; dropping the table also drops
        // its index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MEMBER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupMemberEntity entity) {
        // Clearing first makes every field that is skipped below a NULL instead of a value left
        // over from an earlier entity.
        stmt.clearBindings();
 
        // Left unbound when null so that AUTOINCREMENT assigns the id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // Stores true as 1 and false as 0; null stays unbound and becomes NULL.
            stmt.bindLong(5, isActive ? 1L: 0L);
        }
    }

    /**
     * Android SQLiteStatement counterpart of the overload above; indexes and null checks must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupMemberEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(5, isActive ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id column at the entity's starting offset, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupMemberEntity readEntity(Cursor cursor, int offset) {
        // Builds the entity through the five-argument constructor in column order; isActive reads
        // any non-zero short as true and a NULL column as null.
        GroupMemberEntity entity = new GroupMemberEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // isActive
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupMemberEntity entity, int offset) {
        // Refreshes an existing object in place using the same offsets as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsActive(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupMemberEntity entity, long rowId) {
        // Copies the id SQLite assigned into the entity and returns it as the new key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupMemberEntity entity) {
        // Returns null for a null entity as well as for one without an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupMemberEntity entity) {
        // Requires a non-null entity; a null id means the row has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to write the generated key back into the entity after insert.
        return true;
    }
    
}
