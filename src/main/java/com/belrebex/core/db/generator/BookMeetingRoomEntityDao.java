/*
 * Maps BookMeetingRoomEntity to the BOOK_MEETING_ROOM_ENTITY table for greenDAO. createTable and
 * dropTable issue the DDL. The two bindValues methods write an entity's 12 fields into statement
 * parameters 1–12, and the two readEntity methods rebuild an entity from cursor columns offset+0
 * to offset+11. The key methods expose the auto-increment _id column. The Property ordinals, the
 * CREATE TABLE column order, the bind indices and the cursor offsets must all agree, so adding a
 * column means changing all of them together.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.BookMeetingRoomEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_MEETING_ROOM_ENTITY".
*/
public class BookMeetingRoomEntityDao extends AbstractDao<BookMeetingRoomEntity, Long> {

    /**
     * The table name used by the DDL below.
     */
    public static final String TABLENAME = "BOOK_MEETING_ROOM_ENTITY";

    /**
     * Properties of entity BookMeetingRoomEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * A property's ordinal is its cursor offset, and its bind index minus one. For example,
         * RoomName has ordinal 3, so it is bound at index 4 and read at offset+3. Only Id is
         * flagged as primary key, mapped to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bid = new Property(1, long.class, "bid", false, "BID");
        public final static Property RoomId = new Property(2, long.class, "roomId", false, "ROOM_ID");
        public final static Property RoomName = new Property(3, String.class, "roomName", false, "ROOM_NAME");
        public final static Property Uid = new Property(4, String.class, "uid", false, "UID");
        public final static Property UserName = new Property(5, String.class, "userName", false, "USER_NAME");
        public final static Property BeginTime = new Property(6, long.class, "beginTime", false, "BEGIN_TIME");
        public final static Property EndTime = new Property(7, long.class, "endTime", false, "END_TIME");
        public final static Property IsOver = new Property(8, boolean.class, "isOver", false, "IS_OVER");
        public final static Property IsPushed = new Property(9, boolean.class, "isPushed", false, "IS_PUSHED");
        public final static Property IsCanceled = new Property(10, boolean.class, "isCanceled", false, "IS_CANCELED");
        public final static Property OrgId = new Property(11, long.class, "orgId", false, "ORG_ID");
    }

    /**
     * Takes a BaseDaoSession, so BaseDaoSession or a subclass of it builds this DAO with its own
     * config clone.
     */
    public BookMeetingRoomEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for both the table and the index. With ifNotExists true, running
        // this again on an existing database fails on neither statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_MEETING_ROOM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BID\" INTEGER NOT NULL ," + // 1: bid
                "\"ROOM_ID\" INTEGER NOT NULL ," + // 2: roomId
                "\"ROOM_NAME\" TEXT ," + // 3: roomName
                "\"UID\" TEXT ," + // 4: uid
                "\"USER_NAME\" TEXT ," + // 5: userName
                "\"BEGIN_TIME\" INTEGER NOT NULL ," + // 6: beginTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 7: endTime
                "\"IS_OVER\" INTEGER NOT NULL ," + // 8: isOver
                "\"IS_PUSHED\" INTEGER NOT NULL ," + // 9: isPushed
                "\"IS_CANCELED\" INTEGER NOT NULL ," + // 10: isCanceled
                "\"ORG_ID\" INTEGER NOT NULL );"); // 11: orgId
        // A unique index on BID: a plain insert of a second row with an existing bid fails with a
        // constraint error. SQLite's INSERT OR REPLACE would instead delete the older row with
        // that bid.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_BOOK_MEETING_ROOM_ENTITY_BID ON \"BOOK_MEETING_ROOM_ENTITY\"" +
                " (\"BID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error. The
        // unique index is removed along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_MEETING_ROOM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookMeetingRoomEntity entity) {
        // Statements are reused across entities, and null fields are skipped below. Without
        // clearing, a null roomName would keep the previous entity's value. After clearing,
        // unbound parameters are NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT value. A
        // non-null id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBid());
        stmt.bindLong(3, entity.getRoomId());
 
        // A null string is stored as SQL NULL, and readEntity turns it back into null.
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(4, roomName);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(5, uid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }
        stmt.bindLong(7, entity.getBeginTime());
        stmt.bindLong(8, entity.getEndTime());
        // Booleans go into INTEGER NOT NULL columns as 1 or 0. readEntity reads them back with
        // getShort(...) != 0, so any nonzero value reads as true.
        stmt.bindLong(9, entity.getIsOver() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsPushed() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsCanceled() ? 1L: 0L);
        stmt.bindLong(12, entity.getOrgId());
    }

    /**
     * Same binding as the DatabaseStatement version above, for a raw Android SQLiteStatement. The
     * two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookMeetingRoomEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBid());
        stmt.bindLong(3, entity.getRoomId());
 
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(4, roomName);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(5, uid);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }
        stmt.bindLong(7, entity.getBeginTime());
        stmt.bindLong(8, entity.getEndTime());
        stmt.bindLong(9, entity.getIsOver() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsPushed() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsCanceled() ? 1L: 0L);
        stmt.bindLong(12, entity.getOrgId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, otherwise the stored key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookMeetingRoomEntity readEntity(Cursor cursor, int offset) {
        // Columns declared NOT NULL are read without an isNull check. Only id and the three text
        // columns can come back null.
        BookMeetingRoomEntity entity = new BookMeetingRoomEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // bid
            cursor.getLong(offset + 2), // roomId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // roomName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // uid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userName
            cursor.getLong(offset + 6), // beginTime
            cursor.getLong(offset + 7), // endTime
            cursor.getShort(offset + 8) != 0, // isOver
            cursor.getShort(offset + 9) != 0, // isPushed
            cursor.getShort(offset + 10) != 0, // isCanceled
            cursor.getLong(offset + 11) // orgId
        );
        return entity;
    }
     
    /**
     * Fills an existing object in place, column by column in the same order as the constructor
     * call above.
     */
    @Override
    public void readEntity(Cursor cursor, BookMeetingRoomEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBid(cursor.getLong(offset + 1));
        entity.setRoomId(cursor.getLong(offset + 2));
        entity.setRoomName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBeginTime(cursor.getLong(offset + 6));
        entity.setEndTime(cursor.getLong(offset + 7));
        entity.setIsOver(cursor.getShort(offset + 8) != 0);
        entity.setIsPushed(cursor.getShort(offset + 9) != 0);
        entity.setIsCanceled(cursor.getShort(offset + 10) != 0);
        entity.setOrgId(cursor.getLong(offset + 11));
     }
    
    /**
     * After an insert, the new rowid is written into the entity. Because _id is INTEGER PRIMARY
     * KEY, the rowid is the _id, so getId() and hasKey() then report the stored key.
     */
    @Override
    protected final Long updateKeyAfterInsert(BookMeetingRoomEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookMeetingRoomEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookMeetingRoomEntity entity) {
        // Unlike getKey, this dereferences entity, so a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to write loaded values and the inserted key back into
        // existing entity objects through their setters.
        return true;
    }
    
}
