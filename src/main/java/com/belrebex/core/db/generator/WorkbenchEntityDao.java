/*
 * Maps WorkbenchEntity objects to rows of the WORKBENCH_ENTITY SQLite table for greenDAO's
 * AbstractDao, which drives these hooks on insert, load, refresh and key lookup. createTable and
 * dropTable manage the schema. bindValues writes twenty fields into a prepared statement, and the
 * readEntity methods rebuild them from a cursor row. Properties ordinal n, column n and bind
 * parameter n+1 are kept in step. The key _id is the last column, ordinal 19, and is
 * autoincremented. Each entity this DAO attaches also receives the session held in daoSession.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.WorkbenchEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WORKBENCH_ENTITY".
*/
public class WorkbenchEntityDao extends AbstractDao<WorkbenchEntity, Long> {

    public static final String TABLENAME = "WORKBENCH_ENTITY";

    /**
     * Properties of entity WorkbenchEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * BID is an ordinary nullable column, not the key; the primary key is Id at ordinal 19.
         */
        public final static Property Bid = new Property(0, Integer.class, "bid", false, "BID");
        public final static Property WorkbenchType = new Property(1, Integer.class, "workbenchType", false, "WORKBENCH_TYPE");
        public final static Property FromSource = new Property(2, Integer.class, "fromSource", false, "FROM_SOURCE");
        public final static Property ContentType = new Property(3, Integer.class, "contentType", false, "CONTENT_TYPE");
        /**
         * The constant is named Time but maps to the remindTime field and the REMIND_TIME column,
         * so query conditions built on Properties.Time filter on REMIND_TIME.
         */
        public final static Property Time = new Property(4, Long.class, "remindTime", false, "REMIND_TIME");
        public final static Property StartTime = new Property(5, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(6, Long.class, "endTime", false, "END_TIME");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property FromUser = new Property(8, String.class, "fromUser", false, "FROM_USER");
        public final static Property Extra = new Property(9, String.class, "extra", false, "EXTRA");
        public final static Property ReadStatus = new Property(10, Integer.class, "readStatus", false, "READ_STATUS");
        public final static Property UpdateStatus = new Property(11, Integer.class, "updateStatus", false, "UPDATE_STATUS");
        public final static Property CancelStatus = new Property(12, Integer.class, "cancelStatus", false, "CANCEL_STATUS");
        public final static Property TimeType = new Property(13, Integer.class, "timeType", false, "TIME_TYPE");
        public final static Property TeamJoiners = new Property(14, String.class, "teamJoiners", false, "TEAM_JOINERS");
        /**
         * Likewise SmallType maps to the teamId field and the TEAM_ID column.
         */
        public final static Property SmallType = new Property(15, Long.class, "teamId", false, "TEAM_ID");
        /**
         * Ordinals 16 to 18 use primitive types and map to the NOT NULL columns; every other
         * non-key property is boxed and may be null.
         */
        public final static Property IsCreatorJoiner = new Property(16, boolean.class, "isCreatorJoiner", false, "IS_CREATOR_JOINER");
        public final static Property LargeType = new Property(17, int.class, "largeType", false, "LARGE_TYPE");
        public final static Property IsAllIn = new Property(18, boolean.class, "isAllIn", false, "IS_ALL_IN");
        /**
         * Last ordinal, so the key sits at cursor column offset + 19 and bind parameter 20.
         */
        public final static Property Id = new Property(19, Long.class, "id", true, "_id");
    }

    /**
     * Session handed to every entity in attachEntity; set once by the constructor.
     */
    private BaseDaoSession daoSession;

    /**
     * The only constructor, so this DAO cannot be built without a session.
     */
    public WorkbenchEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so creating an
        // existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with it unbound gets a row id
        // larger than any the table has used, even after rows were deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKBENCH_ENTITY\" (" + //
                "\"BID\" INTEGER ," + // 0: bid
                "\"WORKBENCH_TYPE\" INTEGER ," + // 1: workbenchType
                "\"FROM_SOURCE\" INTEGER ," + // 2: fromSource
                "\"CONTENT_TYPE\" INTEGER ," + // 3: contentType
                "\"REMIND_TIME\" INTEGER ," + // 4: remindTime
                "\"START_TIME\" INTEGER ," + // 5: startTime
                "\"END_TIME\" INTEGER ," + // 6: endTime
                "\"TITLE\" TEXT ," + // 7: title
                "\"FROM_USER\" TEXT ," + // 8: fromUser
                "\"EXTRA\" TEXT ," + // 9: extra
                "\"READ_STATUS\" INTEGER ," + // 10: readStatus
                "\"UPDATE_STATUS\" INTEGER ," + // 11: updateStatus
                "\"CANCEL_STATUS\" INTEGER ," + // 12: cancelStatus
                "\"TIME_TYPE\" INTEGER ," + // 13: timeType
                "\"TEAM_JOINERS\" TEXT ," + // 14: teamJoiners
                "\"TEAM_ID\" INTEGER ," + // 15: teamId
                "\"IS_CREATOR_JOINER\" INTEGER NOT NULL ," + // 16: isCreatorJoiner
                "\"LARGE_TYPE\" INTEGER NOT NULL ," + // 17: largeType
                "\"IS_ALL_IN\" INTEGER NOT NULL ," + // 18: isAllIn
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 19: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKBENCH_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Clears old bindings so each null field skipped below leaves its parameter NULL rather than
     * the previous entity's value; for example, an entity with only title set among the nullable
     * fields writes NULL into the other nullable columns.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkbenchEntity entity) {
        stmt.clearBindings();
 
        Integer bid = entity.getBid();
        if (bid != null) {
            stmt.bindLong(1, bid);
        }
 
        Integer workbenchType = entity.getWorkbenchType();
        if (workbenchType != null) {
            stmt.bindLong(2, workbenchType);
        }
 
        Integer fromSource = entity.getFromSource();
        if (fromSource != null) {
            stmt.bindLong(3, fromSource);
        }
 
        Integer contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(4, contentType);
        }
 
        // Bind index is ordinal plus one: remindTime has ordinal 4 and goes to parameter 5, column
        // REMIND_TIME.
        Long remindTime = entity.getRemindTime();
        if (remindTime != null) {
            stmt.bindLong(5, remindTime);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(6, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(7, endTime);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String fromUser = entity.getFromUser();
        if (fromUser != null) {
            stmt.bindString(9, fromUser);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(10, extra);
        }
 
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(11, readStatus);
        }
 
        Integer updateStatus = entity.getUpdateStatus();
        if (updateStatus != null) {
            stmt.bindLong(12, updateStatus);
        }
 
        Integer cancelStatus = entity.getCancelStatus();
        if (cancelStatus != null) {
            stmt.bindLong(13, cancelStatus);
        }
 
        Integer timeType = entity.getTimeType();
        if (timeType != null) {
            stmt.bindLong(14, timeType);
        }
 
        String teamJoiners = entity.getTeamJoiners();
        if (teamJoiners != null) {
            stmt.bindString(15, teamJoiners);
        }
 
        Long teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindLong(16, teamId);
        }
        // The booleans are bound as 1L or 0L and largeType as a long. These three are primitives,
        // so they are bound without a null check.
        stmt.bindLong(17, entity.getIsCreatorJoiner() ? 1L: 0L);
        stmt.bindLong(18, entity.getLargeType());
        stmt.bindLong(19, entity.getIsAllIn() ? 1L: 0L);
 
        // With id null, parameter 20 stays NULL and SQLite assigns the key, which
        // updateKeyAfterInsert then copies into the entity; a set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(20, id);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform SQLiteStatement; both must keep the
     * same twenty parameter positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkbenchEntity entity) {
        stmt.clearBindings();
 
        Integer bid = entity.getBid();
        if (bid != null) {
            stmt.bindLong(1, bid);
        }
 
        Integer workbenchType = entity.getWorkbenchType();
        if (workbenchType != null) {
            stmt.bindLong(2, workbenchType);
        }
 
        Integer fromSource = entity.getFromSource();
        if (fromSource != null) {
            stmt.bindLong(3, fromSource);
        }
 
        Integer contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(4, contentType);
        }
 
        Long remindTime = entity.getRemindTime();
        if (remindTime != null) {
            stmt.bindLong(5, remindTime);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(6, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(7, endTime);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String fromUser = entity.getFromUser();
        if (fromUser != null) {
            stmt.bindString(9, fromUser);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(10, extra);
        }
 
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(11, readStatus);
        }
 
        Integer updateStatus = entity.getUpdateStatus();
        if (updateStatus != null) {
            stmt.bindLong(12, updateStatus);
        }
 
        Integer cancelStatus = entity.getCancelStatus();
        if (cancelStatus != null) {
            stmt.bindLong(13, cancelStatus);
        }
 
        Integer timeType = entity.getTimeType();
        if (timeType != null) {
            stmt.bindLong(14, timeType);
        }
 
        String teamJoiners = entity.getTeamJoiners();
        if (teamJoiners != null) {
            stmt.bindString(15, teamJoiners);
        }
 
        Long teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindLong(16, teamId);
        }
        stmt.bindLong(17, entity.getIsCreatorJoiner() ? 1L: 0L);
        stmt.bindLong(18, entity.getLargeType());
        stmt.bindLong(19, entity.getIsAllIn() ? 1L: 0L);
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(20, id);
        }
    }

    /**
     * Runs the base attach, then stores daoSession in the entity through __setDaoSession, so every
     * instance this DAO attaches holds the session.
     */
    @Override
    protected final void attachEntity(WorkbenchEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads the key from the last of the twenty columns; if five other columns come before this
     * table's, the offset is 5 and the key is read from column 24.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19);
    }    

    /**
     * The constructor takes the first nineteen columns in ordinal order, and id is set afterwards
     * through setId. Nullable columns go through isNull so NULL stays null. Columns 16 and 18
     * become true for any non-zero value.
     */
    @Override
    public WorkbenchEntity readEntity(Cursor cursor, int offset) {
        WorkbenchEntity entity = new WorkbenchEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // bid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // workbenchType
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // fromSource
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // contentType
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // remindTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // startTime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // endTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fromUser
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // extra
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // readStatus
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // updateStatus
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // cancelStatus
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // timeType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // teamJoiners
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // teamId
            cursor.getShort(offset + 16) != 0, // isCreatorJoiner
            cursor.getInt(offset + 17), // largeType
            cursor.getShort(offset + 18) != 0 // isAllIn
        );
        entity.setId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance, key included, with the same mapping, to
     * reload an object already in memory.
     */
    @Override
    public void readEntity(Cursor cursor, WorkbenchEntity entity, int offset) {
        entity.setBid(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setWorkbenchType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setFromSource(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setContentType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRemindTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setEndTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFromUser(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExtra(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReadStatus(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setUpdateStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCancelStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setTimeType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setTeamJoiners(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTeamId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setIsCreatorJoiner(cursor.getShort(offset + 16) != 0);
        entity.setLargeType(cursor.getInt(offset + 17));
        entity.setIsAllIn(cursor.getShort(offset + 18) != 0);
        entity.setId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
     }
    
    /**
     * Stores the row id from the insert as id, which _id aliases; rowId 7 makes getId() return 7,
     * and that value is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(WorkbenchEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null-tolerant, unlike hasKey, which calls getId on its argument and needs a non-null entity.
     */
    @Override
    public Long getKey(WorkbenchEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Only a non-null id counts as a key; an entity built without an id has none until it is
     * inserted.
     */
    @Override
    public boolean hasKey(WorkbenchEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class that instances have setters, so it may write keys and
     * reloaded values into existing objects.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
