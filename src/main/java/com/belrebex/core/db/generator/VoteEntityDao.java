/*
 * Maps VoteEntity objects to rows of the VOTE_ENTITY SQLite table for greenDAO's AbstractDao,
 * which calls these hooks when it inserts, loads, refreshes and keys entities. createTable and
 * dropTable manage the schema. bindValues writes an entity's ten fields into a prepared statement,
 * and the readEntity methods turn a cursor row back into fields. Column position, Properties
 * ordinal and bind index stay in step: ordinal n is column n and bind parameter n+1. The key
 * voteId is the first column and is filled from the SQLite row id after an insert.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.VoteEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VOTE_ENTITY".
*/
public class VoteEntityDao extends AbstractDao<VoteEntity, Long> {

    public static final String TABLENAME = "VOTE_ENTITY";

    /**
     * Properties of entity VoteEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary-key property, marked by the true flag; its Long type lets
         * an unsaved entity carry a null key.
         */
        public final static Property VoteId = new Property(0, Long.class, "voteId", true, "VOTE_ID");
        public final static Property Subject = new Property(1, String.class, "subject", false, "SUBJECT");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        /**
         * From here on the types are primitives, matching the NOT NULL columns in createTable, so
         * bindValues binds them with no null check and the readers read them without isNull.
         */
        public final static Property CreatedTime = new Property(4, long.class, "createdTime", false, "CREATED_TIME");
        public final static Property EndTime = new Property(5, long.class, "endTime", false, "END_TIME");
        public final static Property UserStatus = new Property(6, int.class, "userStatus", false, "USER_STATUS");
        public final static Property VoteStatus = new Property(7, int.class, "voteStatus", false, "VOTE_STATUS");
        public final static Property OptType = new Property(8, int.class, "optType", false, "OPT_TYPE");
        public final static Property IsCreatorIncluded = new Property(9, boolean.class, "isCreatorIncluded", false, "IS_CREATOR_INCLUDED");
    }

    public VoteEntityDao(DaoConfig config) {
        super(config);
    }

    public VoteEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VOTE_ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the SQLite rowid and
        // an insert with it unbound gets a rowid chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"VOTE_ENTITY\" (" + //
                "\"VOTE_ID\" INTEGER PRIMARY KEY ," + // 0: voteId
                "\"SUBJECT\" TEXT ," + // 1: subject
                "\"USER_ID\" TEXT ," + // 2: userId
                "\"USER_NAME\" TEXT ," + // 3: userName
                "\"CREATED_TIME\" INTEGER NOT NULL ," + // 4: createdTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 5: endTime
                "\"USER_STATUS\" INTEGER NOT NULL ," + // 6: userStatus
                "\"VOTE_STATUS\" INTEGER NOT NULL ," + // 7: voteStatus
                "\"OPT_TYPE\" INTEGER NOT NULL ," + // 8: optType
                "\"IS_CREATOR_INCLUDED\" INTEGER NOT NULL );"); // 9: isCreatorIncluded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOTE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Clears earlier bindings first because the statement is reused: a null subject skips
     * bindString(2, ...), and parameter 2 must then be NULL rather than the previous entity's
     * subject.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VoteEntity entity) {
        stmt.clearBindings();

        Long voteId = entity.getVoteId();
        if (voteId != null) {
            stmt.bindLong(1, voteId);
        }

        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(2, subject);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
        stmt.bindLong(5, entity.getCreatedTime());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getUserStatus());
        stmt.bindLong(8, entity.getVoteStatus());
        stmt.bindLong(9, entity.getOptType());
        // Booleans become 1L or 0L; a true isCreatorIncluded binds 1 into parameter 10, and the
        // readers turn any non-zero value back into true.
        stmt.bindLong(10, entity.getIsCreatorIncluded() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; a change
     * to one must be made to the other so both keep the ten parameters in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VoteEntity entity) {
        stmt.clearBindings();

        Long voteId = entity.getVoteId();
        if (voteId != null) {
            stmt.bindLong(1, voteId);
        }

        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(2, subject);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
        stmt.bindLong(5, entity.getCreatedTime());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getUserStatus());
        stmt.bindLong(8, entity.getVoteStatus());
        stmt.bindLong(9, entity.getOptType());
        stmt.bindLong(10, entity.getIsCreatorIncluded() ? 1L: 0L);
    }

    /**
     * offset is where this table's columns start in the cursor, non-zero when other columns come
     * first; the key is the first column, so offset 3 reads column 3.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new instance through the all-fields constructor in ordinal order; nullable columns
     * are tested with isNull so that a NULL column becomes a null field.
     */
    @Override
    public VoteEntity readEntity(Cursor cursor, int offset) {
        VoteEntity entity = new VoteEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // voteId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // subject
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.getLong(offset + 4), // createdTime
            cursor.getLong(offset + 5), // endTime
            cursor.getInt(offset + 6), // userStatus
            cursor.getInt(offset + 7), // voteStatus
            cursor.getInt(offset + 8), // optType
            cursor.getShort(offset + 9) != 0 // isCreatorIncluded
        );
        return entity;
    }

    /**
     * Refills an existing instance with the same column mapping as the constructing readEntity,
     * for an object already in memory that must take the row's current values.
     */
    @Override
    public void readEntity(Cursor cursor, VoteEntity entity, int offset) {
        entity.setVoteId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubject(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedTime(cursor.getLong(offset + 4));
        entity.setEndTime(cursor.getLong(offset + 5));
        entity.setUserStatus(cursor.getInt(offset + 6));
        entity.setVoteStatus(cursor.getInt(offset + 7));
        entity.setOptType(cursor.getInt(offset + 8));
        entity.setIsCreatorIncluded(cursor.getShort(offset + 9) != 0);
     }

    /**
     * Receives the row id from the insert; since VOTE_ID aliases the rowid, rowId 42 sets voteId
     * to 42, and 42 is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(VoteEntity entity, long rowId) {
        entity.setVoteId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity, whereas hasKey below calls getVoteId on its argument and so
     * needs a non-null entity.
     */
    @Override
    public Long getKey(VoteEntity entity) {
        if(entity != null) {
            return entity.getVoteId();
        } else {
            return null;
        }
    }

    /**
     * An entity counts as keyed only when voteId is set; one built with a null voteId has no key
     * until it is inserted.
     */
    @Override
    public boolean hasKey(VoteEntity entity) {
        return entity.getVoteId() != null;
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
