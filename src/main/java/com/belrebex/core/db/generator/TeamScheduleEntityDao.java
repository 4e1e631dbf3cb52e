/*
 * Maps TeamScheduleEntity objects to rows of the TEAM_SCHEDULE_ENTITY SQLite table for the
 * greenDAO AbstractDao base class, which calls these overrides to create the table, write
 * statements and build objects from cursors. Properties defines ordinals 0 to 21 with their column
 * names, and createTable lists the columns in the same order. Both bindValues overloads write
 * field n to parameter n plus one, and both readEntity methods read field n from cursor column
 * offset plus n. Every one of these places shares that single ordering, so schema edits have to
 * touch all of them at once to keep fields and columns aligned.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.TeamScheduleEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEAM_SCHEDULE_ENTITY".
*/
public class TeamScheduleEntityDao extends AbstractDao<TeamScheduleEntity, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "TEAM_SCHEDULE_ENTITY";

    /**
     * Properties of entity TeamScheduleEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only primary-key property, stored in the _id column. As a Long it can be null on an
         * entity that has no key yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long, so TEAM_ID is NOT NULL and is read without a null check.
         */
        public final static Property TeamId = new Property(1, long.class, "teamId", false, "TEAM_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Address = new Property(3, String.class, "address", false, "ADDRESS");
        public final static Property Department = new Property(4, String.class, "department", false, "DEPARTMENT");
        /**
         * TimeType through RemindType (ordinals 5 to 10) are all primitives and back NOT NULL
         * INTEGER columns.
         */
        public final static Property TimeType = new Property(5, int.class, "timeType", false, "TIME_TYPE");
        public final static Property BeginTime = new Property(6, long.class, "beginTime", false, "BEGIN_TIME");
        public final static Property EndTime = new Property(7, long.class, "endTime", false, "END_TIME");
        public final static Property RemindMin = new Property(8, int.class, "remindMin", false, "REMIND_MIN");
        public final static Property RemindTime = new Property(9, long.class, "remindTime", false, "REMIND_TIME");
        public final static Property RemindType = new Property(10, int.class, "remindType", false, "REMIND_TYPE");
        public final static Property CreatorName = new Property(11, String.class, "creatorName", false, "CREATOR_NAME");
        public final static Property CreatorUid = new Property(12, String.class, "creatorUid", false, "CREATOR_UID");
        public final static Property LastEditorName = new Property(13, String.class, "lastEditorName", false, "LAST_EDITOR_NAME");
        public final static Property LastEditorUid = new Property(14, String.class, "lastEditorUid", false, "LAST_EDITOR_UID");
        public final static Property CreateTime = new Property(15, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(16, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Remark = new Property(17, String.class, "remark", false, "REMARK");
        /**
         * The only boolean property, stored as an INTEGER holding 1 or 0.
         */
        public final static Property IsAllIn = new Property(18, boolean.class, "isAllIn", false, "IS_ALL_IN");
        public final static Property ForCreators = new Property(19, String.class, "forCreators", false, "FOR_CREATORS");
        public final static Property Leaders = new Property(20, String.class, "leaders", false, "LEADERS");
        /**
         * The last ordinal, 21, so the highest statement parameter bound is 22.
         */
        public final static Property Members = new Property(21, String.class, "members", false, "MEMBERS");
    }

    public TeamScheduleEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which makes it the SQLite rowid, so inserting NULL there
        // produces a generated id. The ten primitive fields map to NOT NULL INTEGER columns, and
        // the eleven String fields map to nullable TEXT columns.
        db.execSQL("CREATE TABLE " + constraint + "\"TEAM_SCHEDULE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TEAM_ID\" INTEGER NOT NULL ," + // 1: teamId
                "\"CONTENT\" TEXT ," + // 2: content
                "\"ADDRESS\" TEXT ," + // 3: address
                "\"DEPARTMENT\" TEXT ," + // 4: department
                "\"TIME_TYPE\" INTEGER NOT NULL ," + // 5: timeType
                "\"BEGIN_TIME\" INTEGER NOT NULL ," + // 6: beginTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 7: endTime
                "\"REMIND_MIN\" INTEGER NOT NULL ," + // 8: remindMin
                "\"REMIND_TIME\" INTEGER NOT NULL ," + // 9: remindTime
                "\"REMIND_TYPE\" INTEGER NOT NULL ," + // 10: remindType
                "\"CREATOR_NAME\" TEXT ," + // 11: creatorName
                "\"CREATOR_UID\" TEXT ," + // 12: creatorUid
                "\"LAST_EDITOR_NAME\" TEXT ," + // 13: lastEditorName
                "\"LAST_EDITOR_UID\" TEXT ," + // 14: lastEditorUid
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 15: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 16: updateTime
                "\"REMARK\" TEXT ," + // 17: remark
                "\"IS_ALL_IN\" INTEGER NOT NULL ," + // 18: isAllIn
                "\"FOR_CREATORS\" TEXT ," + // 19: forCreators
                "\"LEADERS\" TEXT ," + // 20: leaders
                "\"MEMBERS\" TEXT );"); // 21: members
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing true for ifExists avoids an error when the table is absent; dropping removes
        // every stored schedule row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEAM_SCHEDULE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds every field at parameter index ordinal plus one. For example, teamId (ordinal 1) goes
     * to index 2, beginTime (ordinal 6) to index 7, and members (ordinal 21) to index 22. A wrong
     * index silently writes a value into a neighbouring column.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TeamScheduleEntity entity) {
        // This must run before binding. Null fields are skipped rather than bound, so on a reused
        // statement they would otherwise keep the previous entity's values instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the rowid on insert and
        // updateKeyAfterInsert writes it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTeamId());
 
        // Each nullable String follows the same pattern: it is bound when present and otherwise
        // left NULL by the earlier clear.
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        String department = entity.getDepartment();
        if (department != null) {
            stmt.bindString(5, department);
        }
        // Six primitives in a row, at indexes 6 to 11, are bound unconditionally and cannot be
        // NULL.
        stmt.bindLong(6, entity.getTimeType());
        stmt.bindLong(7, entity.getBeginTime());
        stmt.bindLong(8, entity.getEndTime());
        stmt.bindLong(9, entity.getRemindMin());
        stmt.bindLong(10, entity.getRemindTime());
        stmt.bindLong(11, entity.getRemindType());
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(12, creatorName);
        }
 
        String creatorUid = entity.getCreatorUid();
        if (creatorUid != null) {
            stmt.bindString(13, creatorUid);
        }
 
        String lastEditorName = entity.getLastEditorName();
        if (lastEditorName != null) {
            stmt.bindString(14, lastEditorName);
        }
 
        String lastEditorUid = entity.getLastEditorUid();
        if (lastEditorUid != null) {
            stmt.bindString(15, lastEditorUid);
        }
        stmt.bindLong(16, entity.getCreateTime());
        stmt.bindLong(17, entity.getUpdateTime());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(18, remark);
        }
        // The boolean is written as 1 for true or 0 for false.
        stmt.bindLong(19, entity.getIsAllIn() ? 1L: 0L);
 
        String forCreators = entity.getForCreators();
        if (forCreators != null) {
            stmt.bindString(20, forCreators);
        }
 
        String leaders = entity.getLeaders();
        if (leaders != null) {
            stmt.bindString(21, leaders);
        }
 
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(22, members);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement, and both must keep
     * identical indexes whenever columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TeamScheduleEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTeamId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        String department = entity.getDepartment();
        if (department != null) {
            stmt.bindString(5, department);
        }
        stmt.bindLong(6, entity.getTimeType());
        stmt.bindLong(7, entity.getBeginTime());
        stmt.bindLong(8, entity.getEndTime());
        stmt.bindLong(9, entity.getRemindMin());
        stmt.bindLong(10, entity.getRemindTime());
        stmt.bindLong(11, entity.getRemindType());
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(12, creatorName);
        }
 
        String creatorUid = entity.getCreatorUid();
        if (creatorUid != null) {
            stmt.bindString(13, creatorUid);
        }
 
        String lastEditorName = entity.getLastEditorName();
        if (lastEditorName != null) {
            stmt.bindString(14, lastEditorName);
        }
 
        String lastEditorUid = entity.getLastEditorUid();
        if (lastEditorUid != null) {
            stmt.bindString(15, lastEditorUid);
        }
        stmt.bindLong(16, entity.getCreateTime());
        stmt.bindLong(17, entity.getUpdateTime());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(18, remark);
        }
        stmt.bindLong(19, entity.getIsAllIn() ? 1L: 0L);
 
        String forCreators = entity.getForCreators();
        if (forCreators != null) {
            stmt.bindString(20, forCreators);
        }
 
        String leaders = entity.getLeaders();
        if (leaders != null) {
            stmt.bindString(21, leaders);
        }
 
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(22, members);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and yields null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TeamScheduleEntity readEntity(Cursor cursor, int offset) {
        // Arguments are passed in ordinal order, each read from column offset plus its ordinal.
        // With offset 3, for example, beginTime comes from column 9 and members from column 24.
        // Only the id and String columns are null-checked, and the primitives rely on NOT NULL.
        TeamScheduleEntity entity = new TeamScheduleEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // teamId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // department
            cursor.getInt(offset + 5), // timeType
            cursor.getLong(offset + 6), // beginTime
            cursor.getLong(offset + 7), // endTime
            cursor.getInt(offset + 8), // remindMin
            cursor.getLong(offset + 9), // remindTime
            cursor.getInt(offset + 10), // remindType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // creatorName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // creatorUid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lastEditorName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lastEditorUid
            cursor.getLong(offset + 15), // createTime
            cursor.getLong(offset + 16), // updateTime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // remark
            cursor.getShort(offset + 18) != 0, // isAllIn
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // forCreators
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // leaders
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // members
        );
        // Each call returns a fresh object; the overload below instead refills one the caller
        // already holds.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TeamScheduleEntity entity, int offset) {
        // Overwrites all twenty-two fields of the given entity, reading the same column positions
        // as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTeamId(cursor.getLong(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDepartment(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimeType(cursor.getInt(offset + 5));
        entity.setBeginTime(cursor.getLong(offset + 6));
        entity.setEndTime(cursor.getLong(offset + 7));
        entity.setRemindMin(cursor.getInt(offset + 8));
        entity.setRemindTime(cursor.getLong(offset + 9));
        entity.setRemindType(cursor.getInt(offset + 10));
        entity.setCreatorName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreatorUid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLastEditorName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLastEditorUid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreateTime(cursor.getLong(offset + 15));
        entity.setUpdateTime(cursor.getLong(offset + 16));
        entity.setRemark(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // Any non-zero stored value reads as true, matching the 1 or 0 written by bindValues.
        entity.setIsAllIn(cursor.getShort(offset + 18) != 0);
        entity.setForCreators(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLeaders(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMembers(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TeamScheduleEntity entity, long rowId) {
        // The rowid from the insert becomes both the entity's id and the returned key, so an
        // entity inserted with a null id afterwards carries the generated one.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TeamScheduleEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TeamScheduleEntity entity) {
        // Calls getId on the entity directly, so a null entity is not accepted here. A null id
        // reads as no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks entities of this type as mutable to the base class.
        return true;
    }
    
}
