/*
 * Maps TaskEntity objects to the TASK_ENTITY table for greenDAO's AbstractDao, which calls these
 * overrides while inserting, updating and loading rows. Each of the 25 fields has one ordinal, 0
 * to 24, that fixes its column position in CREATE TABLE, its bind index (ordinal + 1) in both
 * bindValues overloads and its cursor offset in both readEntity methods. The key lives in _id:
 * bindValues binds it when the entity has one, updateKeyAfterInsert copies SQLite's row id back
 * after an insert, and getKey, hasKey and readKey read it. String columns and REPLY_COUNT may be
 * NULL, and every other column is NOT NULL.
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
 * DAO for table "TASK_ENTITY".
*/
public class TaskEntityDao extends AbstractDao<TaskEntity, Long> {

    /**
     * Table name that the quoted literals in createTable and dropTable repeat; a rename has to
     * change all three.
     */
    public static final String TABLENAME = "TASK_ENTITY";

    /**
     * Properties of entity TaskEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only primary-key property, and its column keeps the name _id. Ordinal n pairs
         * with bind index n + 1 and cursor offset + n, so ReplyCount at ordinal 22 is bound at
         * index 23.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentId = new Property(1, long.class, "parentId", false, "PARENT_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Role = new Property(5, int.class, "role", false, "ROLE");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property Flag = new Property(7, boolean.class, "flag", false, "FLAG");
        public final static Property Deadline = new Property(8, long.class, "deadline", false, "DEADLINE");
        public final static Property Priority = new Property(9, int.class, "priority", false, "PRIORITY");
        public final static Property Progress = new Property(10, int.class, "progress", false, "PROGRESS");
        public final static Property CreatorUid = new Property(11, String.class, "creatorUid", false, "CREATOR_UID");
        public final static Property CreatorName = new Property(12, String.class, "creatorName", false, "CREATOR_NAME");
        public final static Property AssigneeUid = new Property(13, String.class, "assigneeUid", false, "ASSIGNEE_UID");
        public final static Property AssigneeName = new Property(14, String.class, "assigneeName", false, "ASSIGNEE_NAME");
        public final static Property Members = new Property(15, String.class, "members", false, "MEMBERS");
        public final static Property Followers = new Property(16, String.class, "followers", false, "FOLLOWERS");
        public final static Property Attachments = new Property(17, String.class, "attachments", false, "ATTACHMENTS");
        public final static Property RemindType = new Property(18, int.class, "remindType", false, "REMIND_TYPE");
        public final static Property RemindTime = new Property(19, long.class, "remindTime", false, "REMIND_TIME");
        public final static Property CreateTime = new Property(20, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(21, long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * ReplyCount uses Integer.class, the only nullable numeric property besides Id, which is
         * why its column has no NOT NULL.
         */
        public final static Property ReplyCount = new Property(22, Integer.class, "replyCount", false, "REPLY_COUNT");
        public final static Property HasNewReply = new Property(23, boolean.class, "hasNewReply", false, "HAS_NEW_REPLY");
        public final static Property SubTaskCount = new Property(24, int.class, "subTaskCount", false, "SUB_TASK_COUNT");
    }

    /**
     * Hands the table configuration and the owning DaoSession to AbstractDao, which runs the
     * statements these overrides fill.
     */
    public TaskEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeating it
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid. When no id is
        // given, SQLite normally uses one more than the largest current key, which can reuse the
        // key of a deleted last row. Columns must stay in ordinal order.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 1: parentId
                "\"TITLE\" TEXT ," + // 2: title
                "\"CONTENT\" TEXT ," + // 3: content
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"ROLE\" INTEGER NOT NULL ," + // 5: role
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"FLAG\" INTEGER NOT NULL ," + // 7: flag
                "\"DEADLINE\" INTEGER NOT NULL ," + // 8: deadline
                "\"PRIORITY\" INTEGER NOT NULL ," + // 9: priority
                "\"PROGRESS\" INTEGER NOT NULL ," + // 10: progress
                "\"CREATOR_UID\" TEXT ," + // 11: creatorUid
                "\"CREATOR_NAME\" TEXT ," + // 12: creatorName
                "\"ASSIGNEE_UID\" TEXT ," + // 13: assigneeUid
                "\"ASSIGNEE_NAME\" TEXT ," + // 14: assigneeName
                "\"MEMBERS\" TEXT ," + // 15: members
                "\"FOLLOWERS\" TEXT ," + // 16: followers
                "\"ATTACHMENTS\" TEXT ," + // 17: attachments
                "\"REMIND_TYPE\" INTEGER NOT NULL ," + // 18: remindType
                "\"REMIND_TIME\" INTEGER NOT NULL ," + // 19: remindTime
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 20: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 21: updateTime
                "\"REPLY_COUNT\" INTEGER ," + // 22: replyCount
                "\"HAS_NEW_REPLY\" INTEGER NOT NULL ," + // 23: hasNewReply
                "\"SUB_TASK_COUNT\" INTEGER NOT NULL );"); // 24: subTaskCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; with true it is
        // skipped. Either way all cached tasks are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds all 25 fields in ordinal order through greenDAO's DatabaseStatement wrapper. The
     * SQLiteStatement overload below has to repeat this exactly.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskEntity entity) {
        // Clearing first makes every slot skipped below for a null value read as SQL NULL rather
        // than as a previous entity's value on a reused statement.
        stmt.clearBindings();
 
        // A set id is stored as the row's _id exactly as given, so inserting two tasks with the
        // same id conflicts on the primary key. With id null, SQLite chooses the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // parentId is a primitive long, so it is always bound, even when it is 0.
        stmt.bindLong(2, entity.getParentId());
 
        // A null String is skipped, leaving NULL in its TEXT column. The same pattern holds for
        // every String field below.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        // type, role and status are ints widened to long for binding; readEntity narrows them back
        // with getInt.
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getRole());
        stmt.bindLong(7, entity.getStatus());
        // Stored as 1L or 0L. Both readEntity methods turn any non-zero value back into true.
        stmt.bindLong(8, entity.getFlag() ? 1L: 0L);
        stmt.bindLong(9, entity.getDeadline());
        stmt.bindLong(10, entity.getPriority());
        stmt.bindLong(11, entity.getProgress());
 
        String creatorUid = entity.getCreatorUid();
        if (creatorUid != null) {
            stmt.bindString(12, creatorUid);
        }
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(13, creatorName);
        }
 
        String assigneeUid = entity.getAssigneeUid();
        if (assigneeUid != null) {
            stmt.bindString(14, assigneeUid);
        }
 
        String assigneeName = entity.getAssigneeName();
        if (assigneeName != null) {
            stmt.bindString(15, assigneeName);
        }
 
        // members, followers and attachments are bound as text exactly as held; nothing here
        // parses them.
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(16, members);
        }
 
        String followers = entity.getFollowers();
        if (followers != null) {
            stmt.bindString(17, followers);
        }
 
        String attachments = entity.getAttachments();
        if (attachments != null) {
            stmt.bindString(18, attachments);
        }
        // Four NOT NULL numeric columns in a row: indexes 19 to 22 for ordinals 18 to 21.
        stmt.bindLong(19, entity.getRemindType());
        stmt.bindLong(20, entity.getRemindTime());
        stmt.bindLong(21, entity.getCreateTime());
        stmt.bindLong(22, entity.getUpdateTime());
 
        // replyCount is unboxed only when non-null. A null leaves index 23 as NULL, which both
        // readEntity methods turn back into null.
        Integer replyCount = entity.getReplyCount();
        if (replyCount != null) {
            stmt.bindLong(23, replyCount);
        }
        stmt.bindLong(24, entity.getHasNewReply() ? 1L: 0L);
        // Index 25 is the last placeholder, matching subTaskCount's ordinal 24.
        stmt.bindLong(25, entity.getSubTaskCount());
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but against Android's
     * SQLiteStatement directly, so any column change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getParentId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getRole());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getFlag() ? 1L: 0L);
        stmt.bindLong(9, entity.getDeadline());
        stmt.bindLong(10, entity.getPriority());
        stmt.bindLong(11, entity.getProgress());
 
        String creatorUid = entity.getCreatorUid();
        if (creatorUid != null) {
            stmt.bindString(12, creatorUid);
        }
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(13, creatorName);
        }
 
        String assigneeUid = entity.getAssigneeUid();
        if (assigneeUid != null) {
            stmt.bindString(14, assigneeUid);
        }
 
        String assigneeName = entity.getAssigneeName();
        if (assigneeName != null) {
            stmt.bindString(15, assigneeName);
        }
 
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(16, members);
        }
 
        String followers = entity.getFollowers();
        if (followers != null) {
            stmt.bindString(17, followers);
        }
 
        String attachments = entity.getAttachments();
        if (attachments != null) {
            stmt.bindString(18, attachments);
        }
        stmt.bindLong(19, entity.getRemindType());
        stmt.bindLong(20, entity.getRemindTime());
        stmt.bindLong(21, entity.getCreateTime());
        stmt.bindLong(22, entity.getUpdateTime());
 
        Integer replyCount = entity.getReplyCount();
        if (replyCount != null) {
            stmt.bindLong(23, replyCount);
        }
        stmt.bindLong(24, entity.getHasNewReply() ? 1L: 0L);
        stmt.bindLong(25, entity.getSubTaskCount());
    }

    /**
     * Reads the key from this entity's first column, at offset, and returns null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new TaskEntity from 25 consecutive cursor columns starting at offset. offset is 0
     * for a plain query and larger when these columns follow others in the cursor.
     */
    @Override
    public TaskEntity readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow the TaskEntity constructor. Offsets 4, 5 and 6
        // are all read with getInt, so a misordered line still compiles. Nullable columns go
        // through isNull, and NOT NULL ones are read straight into primitives.
        TaskEntity entity = new TaskEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // parentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.getInt(offset + 4), // type
            cursor.getInt(offset + 5), // role
            cursor.getInt(offset + 6), // status
            cursor.getShort(offset + 7) != 0, // flag
            cursor.getLong(offset + 8), // deadline
            cursor.getInt(offset + 9), // priority
            cursor.getInt(offset + 10), // progress
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // creatorUid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // creatorName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // assigneeUid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // assigneeName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // members
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // followers
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // attachments
            cursor.getInt(offset + 18), // remindType
            cursor.getLong(offset + 19), // remindTime
            cursor.getLong(offset + 20), // createTime
            cursor.getLong(offset + 21), // updateTime
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // replyCount
            cursor.getShort(offset + 23) != 0, // hasNewReply
            cursor.getInt(offset + 24) // subTaskCount
        );
        return entity;
    }
     
    /**
     * Refills an existing TaskEntity in place with the same offsets and null handling as the
     * method above, so the two must change together.
     */
    @Override
    public void readEntity(Cursor cursor, TaskEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentId(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setRole(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setFlag(cursor.getShort(offset + 7) != 0);
        entity.setDeadline(cursor.getLong(offset + 8));
        entity.setPriority(cursor.getInt(offset + 9));
        entity.setProgress(cursor.getInt(offset + 10));
        entity.setCreatorUid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreatorName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAssigneeUid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAssigneeName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMembers(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFollowers(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAttachments(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRemindType(cursor.getInt(offset + 18));
        entity.setRemindTime(cursor.getLong(offset + 19));
        entity.setCreateTime(cursor.getLong(offset + 20));
        entity.setUpdateTime(cursor.getLong(offset + 21));
        // Uses the same isNull check as the constructor path, so a NULL reply count becomes null
        // rather than 0.
        entity.setReplyCount(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setHasNewReply(cursor.getShort(offset + 23) != 0);
        entity.setSubTaskCount(cursor.getInt(offset + 24));
     }
    
    /**
     * Receives the row id SQLite returned, which equals _id because the column aliases the rowid.
     * A task inserted with id 500 gets 500 back and keeps its id. One inserted with id null, when
     * the largest _id is 41, normally receives 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(TaskEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns the task's id, or null for a null entity or one without a key yet.
     */
    @Override
    public Long getKey(TaskEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the task carries an id. The entity must not be null, since getId is called on it
     * directly.
     */
    @Override
    public boolean hasKey(TaskEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true declares TaskEntity instances mutable to the base class, which matches the
     * setters that updateKeyAfterInsert and the three-argument readEntity call.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
