/*
 * Maps TeamRemarkEntity objects to rows of the TEAM_REMARK_ENTITY SQLite table for the greenDAO
 * AbstractDao base class, which runs inserts, updates and queries through these overrides.
 * Properties fixes each field's ordinal and column name, and createTable lays the columns out in
 * that same order. The two bindValues methods write fields to statement parameters at ordinal plus
 * one. The readEntity methods read them back from cursor column offset plus ordinal. A change to
 * one field must be made in Properties, createTable, both bindValues and both readEntity methods
 * together, or values end up in the wrong column.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.TeamRemarkEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEAM_REMARK_ENTITY".
*/
public class TeamRemarkEntityDao extends AbstractDao<TeamRemarkEntity, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "TEAM_REMARK_ENTITY";

    /**
     * Properties of entity TeamRemarkEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 9 follow the CREATE TABLE column order. The fourth argument marks
         * REMARK_ID as the primary key, so this table is keyed on REMARK_ID rather than on an _id
         * column. Long and String fields may hold null, while primitive fields back NOT NULL
         * columns.
         */
        public final static Property RemarkId = new Property(0, Long.class, "remarkId", true, "REMARK_ID");
        public final static Property OwnerId = new Property(1, long.class, "ownerId", false, "OWNER_ID");
        public final static Property OrgId = new Property(2, long.class, "orgId", false, "ORG_ID");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property Sequence = new Property(4, int.class, "sequence", false, "SEQUENCE");
        /**
         * INDEX is an SQL keyword; it works as a column name here because createTable
         * double-quotes every identifier.
         */
        public final static Property Index = new Property(5, int.class, "index", false, "INDEX");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property AllIn = new Property(7, boolean.class, "allIn", false, "ALL_IN");
        public final static Property Creator = new Property(8, String.class, "creator", false, "CREATOR");
        public final static Property Leaders = new Property(9, String.class, "leaders", false, "LEADERS");
    }

    public TeamRemarkEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // REMARK_ID is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an
        // insert that leaves it NULL gets the next id from SQLite. ALL_IN stores the boolean as an
        // INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"TEAM_REMARK_ENTITY\" (" + //
                "\"REMARK_ID\" INTEGER PRIMARY KEY ," + // 0: remarkId
                "\"OWNER_ID\" INTEGER NOT NULL ," + // 1: ownerId
                "\"ORG_ID\" INTEGER NOT NULL ," + // 2: orgId
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 4: sequence
                "\"INDEX\" INTEGER NOT NULL ," + // 5: index
                "\"CONTENT\" TEXT ," + // 6: content
                "\"ALL_IN\" INTEGER NOT NULL ," + // 7: allIn
                "\"CREATOR\" TEXT ," + // 8: creator
                "\"LEADERS\" TEXT );"); // 9: leaders
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing true for ifExists avoids an error when the table is absent. Either way, all
        // stored rows are discarded.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEAM_REMARK_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement where each parameter index is the Property ordinal plus
     * one. For example, content (ordinal 6) binds to index 7 and leaders (ordinal 9) binds to
     * index 10. This method must stay in step with the SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TeamRemarkEntity entity) {
        // The statement may be reused between entities, and a null field is simply not bound.
        // Without clearing, that parameter would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long remarkId = entity.getRemarkId();
        // A null key is left unbound, so NULL goes into the rowid column and SQLite assigns the
        // id.
        if (remarkId != null) {
            stmt.bindLong(1, remarkId);
        }
        stmt.bindLong(2, entity.getOwnerId());
        stmt.bindLong(3, entity.getOrgId());
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getSequence());
        stmt.bindLong(6, entity.getIndex());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        // true is stored as 1 and false as 0.
        stmt.bindLong(8, entity.getAllIn() ? 1L: 0L);
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(9, creator);
        }
 
        String leaders = entity.getLeaders();
        if (leaders != null) {
            stmt.bindString(10, leaders);
        }
    }

    /**
     * Holds the same bindings as the DatabaseStatement overload, for Android's own statement type,
     * so any column change has to be mirrored in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TeamRemarkEntity entity) {
        stmt.clearBindings();
 
        Long remarkId = entity.getRemarkId();
        if (remarkId != null) {
            stmt.bindLong(1, remarkId);
        }
        stmt.bindLong(2, entity.getOwnerId());
        stmt.bindLong(3, entity.getOrgId());
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getSequence());
        stmt.bindLong(6, entity.getIndex());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getAllIn() ? 1L: 0L);
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(9, creator);
        }
 
        String leaders = entity.getLeaders();
        if (leaders != null) {
            stmt.bindString(10, leaders);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. It is nonzero when other
        // columns come before it in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TeamRemarkEntity readEntity(Cursor cursor, int offset) {
        // Each field is read from column offset plus its ordinal; with offset 2, for example,
        // ownerId comes from column 3. Only the key and String columns are null-checked, and the
        // primitive columns rely on their NOT NULL definition.
        TeamRemarkEntity entity = new TeamRemarkEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // remarkId
            cursor.getLong(offset + 1), // ownerId
            cursor.getLong(offset + 2), // orgId
            cursor.getLong(offset + 3), // time
            cursor.getInt(offset + 4), // sequence
            cursor.getInt(offset + 5), // index
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.getShort(offset + 7) != 0, // allIn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // creator
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // leaders
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TeamRemarkEntity entity, int offset) {
        // Overwrites all ten fields of an existing object, using the same column positions as the
        // constructor-based readEntity above.
        entity.setRemarkId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.getLong(offset + 1));
        entity.setOrgId(cursor.getLong(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setSequence(cursor.getInt(offset + 4));
        entity.setIndex(cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any non-zero stored value reads as true, which matches the 1 or 0 written by bindValues.
        entity.setAllIn(cursor.getShort(offset + 7) != 0);
        entity.setCreator(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLeaders(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TeamRemarkEntity entity, long rowId) {
        // The row id returned by the insert becomes the key, so an entity inserted with a null
        // remarkId now holds the id SQLite generated.
        entity.setRemarkId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TeamRemarkEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getRemarkId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TeamRemarkEntity entity) {
        // Unlike getKey, this method dereferences the entity directly, so callers must pass a
        // non-null one. A null remarkId reads as no key.
        return entity.getRemarkId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks entities of this type as mutable to the base class.
        return true;
    }
    
}
