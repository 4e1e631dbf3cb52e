/*
 * Maps DepartmentDbEntity objects to DEPARTMENT rows and back for greenDAO. Properties fixes each
 * field's ordinal, and every method follows it: ordinal n is cursor column offset+n and statement
 * parameter n+1. createTable also adds a unique index over the department and organisation ids, so
 * two rows cannot share the same pair. Nullable Java types (the Long id and the Strings) map to
 * nullable columns, while primitive fields map to NOT NULL columns and are read without a null
 * check.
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
 * DAO for table "DEPARTMENT".
*/
public class DepartmentDao extends AbstractDao<DepartmentDbEntity, Long> {

    /**
     * greenDAO reads this constant when it builds the DaoConfig, so it has to match the name used
     * in createTable and dropTable.
     */
    public static final String TABLENAME = "DEPARTMENT";

    /**
     * Properties of entity DepartmentDbEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key; its column _id is declared INTEGER
         * PRIMARY KEY, which makes it SQLite's row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DepartmentId = new Property(1, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property OrgId = new Property(2, long.class, "orgId", false, "ORG_ID");
        public final static Property OrgName = new Property(3, String.class, "orgName", false, "ORG_NAME");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property ParentId = new Property(6, long.class, "parentId", false, "PARENT_ID");
        public final static Property ParentIds = new Property(7, String.class, "parentIds", false, "PARENT_IDS");
        /**
         * Sequence is the only int field; every other numeric field is a long.
         */
        public final static Property Sequence = new Property(8, int.class, "sequence", false, "SEQUENCE");
        public final static Property UserCounts = new Property(9, long.class, "userCounts", false, "USER_COUNTS");
        public final static Property Version = new Property(10, long.class, "version", false, "VERSION");
    }

    public DepartmentDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the index below, so IF NOT EXISTS guards both statements.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEPARTMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEPARTMENT_ID\" INTEGER NOT NULL ," + // 1: departmentId
                "\"ORG_ID\" INTEGER NOT NULL ," + // 2: orgId
                "\"ORG_NAME\" TEXT ," + // 3: orgName
                "\"NAME\" TEXT ," + // 4: name
                "\"DESCRIPTION\" TEXT ," + // 5: description
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 6: parentId
                "\"PARENT_IDS\" TEXT ," + // 7: parentIds
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 8: sequence
                "\"USER_COUNTS\" INTEGER NOT NULL ," + // 9: userCounts
                "\"VERSION\" INTEGER NOT NULL );"); // 10: version
        // With this index, a plain insert of a second row with, for example, DEPARTMENT_ID 5 and
        // ORG_ID 9 throws a constraint error, while INSERT OR REPLACE removes the old row first.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DEPARTMENT_DEPARTMENT_ID_ORG_ID ON \"DEPARTMENT\"" +
                " (\"DEPARTMENT_ID\" ASC,\"ORG_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPARTMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DepartmentDbEntity entity) {
        // Clearing first leaves every parameter NULL, so a skipped nullable field stores NULL
        // rather than the value bound for the previous entity on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, and SQLite then assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound; a field never set is stored as 0.
        stmt.bindLong(2, entity.getDepartmentId());
        stmt.bindLong(3, entity.getOrgId());
 
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(4, orgName);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
        stmt.bindLong(7, entity.getParentId());
 
        String parentIds = entity.getParentIds();
        if (parentIds != null) {
            stmt.bindString(8, parentIds);
        }
        stmt.bindLong(9, entity.getSequence());
        stmt.bindLong(10, entity.getUserCounts());
        stmt.bindLong(11, entity.getVersion());
    }

    /**
     * Binds exactly as the DatabaseStatement overload does. greenDAO calls whichever one matches
     * the statement it holds, so any change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DepartmentDbEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDepartmentId());
        stmt.bindLong(3, entity.getOrgId());
 
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(4, orgName);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
        stmt.bindLong(7, entity.getParentId());
 
        String parentIds = entity.getParentIds();
        if (parentIds != null) {
            stmt.bindString(8, parentIds);
        }
        stmt.bindLong(9, entity.getSequence());
        stmt.bindLong(10, entity.getUserCounts());
        stmt.bindLong(11, entity.getVersion());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor: 0 for a plain load, and
        // further right when another entity's columns come first in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DepartmentDbEntity readEntity(Cursor cursor, int offset) {
        // With offset 11, for example, sequence is read from column 19 and version from column 21.
        DepartmentDbEntity entity = new DepartmentDbEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // departmentId
            cursor.getLong(offset + 2), // orgId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orgName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.getLong(offset + 6), // parentId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // parentIds
            cursor.getInt(offset + 8), // sequence
            cursor.getLong(offset + 9), // userCounts
            cursor.getLong(offset + 10) // version
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DepartmentDbEntity entity, int offset) {
        // Overwrites every field of an existing object in place, using the same column order as
        // the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDepartmentId(cursor.getLong(offset + 1));
        entity.setOrgId(cursor.getLong(offset + 2));
        entity.setOrgName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParentId(cursor.getLong(offset + 6));
        entity.setParentIds(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSequence(cursor.getInt(offset + 8));
        entity.setUserCounts(cursor.getLong(offset + 9));
        entity.setVersion(cursor.getLong(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DepartmentDbEntity entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the row id returned by the insert is the key;
        // writing it back lets later update and delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DepartmentDbEntity entity) {
        // Accepts null and returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DepartmentDbEntity entity) {
        // greenDAO treats an entity whose id is null as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO write the new key back after insert through setId and refresh the
        // object in place.
        return true;
    }
    
}
