/*
 * Maps OrderPhoneEntity objects to rows of the ORDER_PHONE_ENTITY table for greenDAO's
 * AbstractDao, which calls these overrides to bind entities into insert and update statements and
 * to build or refresh them from cursors. Each field's ordinal in Properties sets its column
 * position in createTable, its bind parameter (ordinal plus one) and its cursor column (offset
 * plus ordinal). Those three must stay in step. The ORDER_ID key is null on a new entity and is
 * taken from the insert's row id.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.OrderPhoneEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ORDER_PHONE_ENTITY".
*/
public class OrderPhoneEntityDao extends AbstractDao<OrderPhoneEntity, Long> {

    public static final String TABLENAME = "ORDER_PHONE_ENTITY";

    /**
     * Properties of entity OrderPhoneEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id maps to the orderId field and the ORDER_ID column. Ordinal 0 pairs with bind
         * parameter 1 and cursor column offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "orderId", true, "ORDER_ID");
        public final static Property Subject = new Property(1, String.class, "subject", false, "SUBJECT");
        /**
         * The Property named OrderTime points at the beginTime field and the BEGIN_TIME column.
         * Queries on OrderTime therefore filter BEGIN_TIME.
         */
        public final static Property OrderTime = new Property(2, long.class, "beginTime", false, "BEGIN_TIME");
        public final static Property RemindMin = new Property(3, int.class, "remindMin", false, "REMIND_MIN");
        public final static Property RemindType = new Property(4, int.class, "remindType", false, "REMIND_TYPE");
        public final static Property Creator = new Property(5, String.class, "creator", false, "CREATOR");
        public final static Property Members = new Property(6, String.class, "members", false, "MEMBERS");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
        public final static Property MeetingId = new Property(9, String.class, "meetingId", false, "MEETING_ID");
        public final static Property CancelTime = new Property(10, long.class, "cancelTime", false, "CANCEL_TIME");
    }

    public OrderPhoneEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so an existing table is left
        // alone instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The six integer columns backing primitive fields are NOT NULL, and the four text columns
        // accept NULL. ORDER_ID as INTEGER PRIMARY KEY is SQLite's row id alias, so inserting a
        // NULL key gets a new id.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_PHONE_ENTITY\" (" + //
                "\"ORDER_ID\" INTEGER PRIMARY KEY ," + // 0: orderId
                "\"SUBJECT\" TEXT ," + // 1: subject
                "\"BEGIN_TIME\" INTEGER NOT NULL ," + // 2: beginTime
                "\"REMIND_MIN\" INTEGER NOT NULL ," + // 3: remindMin
                "\"REMIND_TYPE\" INTEGER NOT NULL ," + // 4: remindType
                "\"CREATOR\" TEXT ," + // 5: creator
                "\"MEMBERS\" TEXT ," + // 6: members
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 7: createTime
                "\"STATUS\" INTEGER NOT NULL ," + // 8: status
                "\"MEETING_ID\" TEXT ," + // 9: meetingId
                "\"CANCEL_TIME\" INTEGER NOT NULL );"); // 10: cancelTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_PHONE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderPhoneEntity entity) {
        // Clearing first stops values from the previously bound entity from leaking in. Each null
        // string skipped below is then bound as NULL.
        stmt.clearBindings();
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            // Parameters are one-based: orderId (ordinal 0) binds at 1, members (ordinal 6) at 7,
            // and cancelTime (ordinal 10) at 11.
            stmt.bindLong(1, orderId);
        }
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(2, subject);
        }
        // Time, count, type and status fields are primitives with NOT NULL columns, so they are
        // bound unconditionally.
        stmt.bindLong(3, entity.getBeginTime());
        stmt.bindLong(4, entity.getRemindMin());
        stmt.bindLong(5, entity.getRemindType());
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(6, creator);
        }
 
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(7, members);
        }
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getStatus());
 
        String meetingId = entity.getMeetingId();
        if (meetingId != null) {
            stmt.bindString(10, meetingId);
        }
        // cancelTime is always bound, so a never-cancelled order still stores whatever its getter
        // returns.
        stmt.bindLong(11, entity.getCancelTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderPhoneEntity entity) {
        // This is the same binding as the DatabaseStatement overload, for the platform statement
        // type. Both must be kept identical.
        stmt.clearBindings();
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(1, orderId);
        }
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(2, subject);
        }
        stmt.bindLong(3, entity.getBeginTime());
        stmt.bindLong(4, entity.getRemindMin());
        stmt.bindLong(5, entity.getRemindType());
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(6, creator);
        }
 
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(7, members);
        }
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getStatus());
 
        String meetingId = entity.getMeetingId();
        if (meetingId != null) {
            stmt.bindString(10, meetingId);
        }
        stmt.bindLong(11, entity.getCancelTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. With offset 5 the key is
        // read from column 5, and a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderPhoneEntity readEntity(Cursor cursor, int offset) {
        // Values are read in constructor order from offset. With offset 0, beginTime comes from
        // column 2, meetingId from column 9 and cancelTime from column 10. NOT NULL columns skip
        // the isNull check.
        OrderPhoneEntity entity = new OrderPhoneEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // orderId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // subject
            cursor.getLong(offset + 2), // beginTime
            cursor.getInt(offset + 3), // remindMin
            cursor.getInt(offset + 4), // remindType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // creator
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // members
            cursor.getLong(offset + 7), // createTime
            cursor.getInt(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // meetingId
            cursor.getLong(offset + 10) // cancelTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderPhoneEntity entity, int offset) {
        // Fills an existing instance from the same column layout, so an already-loaded order can
        // be refreshed in place.
        entity.setOrderId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubject(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBeginTime(cursor.getLong(offset + 2));
        entity.setRemindMin(cursor.getInt(offset + 3));
        entity.setRemindType(cursor.getInt(offset + 4));
        entity.setCreator(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMembers(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setMeetingId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCancelTime(cursor.getLong(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrderPhoneEntity entity, long rowId) {
        // ORDER_ID is the row id alias, so the row id from the insert is the key. It is set on the
        // entity and returned.
        entity.setOrderId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderPhoneEntity entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getOrderId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderPhoneEntity entity) {
        // True once orderId has been set, either by the caller or after insert.
        return entity.getOrderId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write generated keys back into inserted entities,
        // including during batch inserts.
        return true;
    }
    
}
