/*
 * Maps MeetingRoomEntity objects to rows of the MEETING_ROOM_ENTITY SQLite table for greenDAO's
 * AbstractDao, which drives inserts, loads and refreshes through the overrides here. Each field's
 * ordinal in Properties ties together three places: its position in createTable, its bind
 * parameter (ordinal plus one) and its cursor column (offset plus ordinal). Those three must
 * change together. The ROOM_ID key is null on a new entity and is filled in from the row id that
 * the insert returns.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.MeetingRoomEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEETING_ROOM_ENTITY".
*/
public class MeetingRoomEntityDao extends AbstractDao<MeetingRoomEntity, Long> {

    public static final String TABLENAME = "MEETING_ROOM_ENTITY";

    /**
     * Properties of entity MeetingRoomEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 matches readKey's offset + 0 and bind parameter 1. The true flag marks ROOM_ID
         * as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "roomId", true, "ROOM_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Location = new Property(2, String.class, "location", false, "LOCATION");
        public final static Property HoldCounts = new Property(3, int.class, "holdCounts", false, "HOLD_COUNTS");
        public final static Property Equipments = new Property(4, String.class, "equipments", false, "EQUIPMENTS");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        public final static Property OrgId = new Property(6, long.class, "orgId", false, "ORG_ID");
    }

    public MeetingRoomEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HOLD_COUNTS and ORG_ID are NOT NULL because they back primitive fields, while the text
        // columns accept NULL. ROOM_ID as INTEGER PRIMARY KEY is SQLite's row id alias, so
        // inserting a NULL key makes SQLite assign a new id.
        db.execSQL("CREATE TABLE " + constraint + "\"MEETING_ROOM_ENTITY\" (" + //
                "\"ROOM_ID\" INTEGER PRIMARY KEY ," + // 0: roomId
                "\"NAME\" TEXT ," + // 1: name
                "\"LOCATION\" TEXT ," + // 2: location
                "\"HOLD_COUNTS\" INTEGER NOT NULL ," + // 3: holdCounts
                "\"EQUIPMENTS\" TEXT ," + // 4: equipments
                "\"REMARK\" TEXT ," + // 5: remark
                "\"ORG_ID\" INTEGER NOT NULL );"); // 6: orgId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEETING_ROOM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeetingRoomEntity entity) {
        // A reused statement may still hold the previous entity's values. After clearing, each
        // null field skipped below goes in as NULL rather than a stale value.
        stmt.clearBindings();
 
        Long roomId = entity.getRoomId();
        if (roomId != null) {
            // Parameters are one-based: ordinal 0 binds at 1, location (ordinal 2) binds at 3, and
            // orgId (ordinal 6) binds at 7.
            stmt.bindLong(1, roomId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(3, location);
        }
        // Primitive fields with NOT NULL columns are bound with no null check.
        stmt.bindLong(4, entity.getHoldCounts());
 
        String equipments = entity.getEquipments();
        if (equipments != null) {
            stmt.bindString(5, equipments);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
        stmt.bindLong(7, entity.getOrgId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MeetingRoomEntity entity) {
        // This does the same binding as the DatabaseStatement overload, for the platform
        // SQLiteStatement. An edit to one must be copied to the other.
        stmt.clearBindings();
 
        Long roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindLong(1, roomId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(3, location);
        }
        stmt.bindLong(4, entity.getHoldCounts());
 
        String equipments = entity.getEquipments();
        if (equipments != null) {
            stmt.bindString(5, equipments);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
        stmt.bindLong(7, entity.getOrgId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 3 the key
        // comes from column 3. A NULL key gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MeetingRoomEntity readEntity(Cursor cursor, int offset) {
        // Columns are read in constructor order from offset. With offset 0, name comes from column
        // 1 and orgId from column 6.
        MeetingRoomEntity entity = new MeetingRoomEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // roomId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // location
            cursor.getInt(offset + 3), // holdCounts
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // equipments
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark
            cursor.getLong(offset + 6) // orgId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MeetingRoomEntity entity, int offset) {
        // Updates an already-loaded instance in place, using the same column layout as the
        // constructor path.
        entity.setRoomId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocation(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHoldCounts(cursor.getInt(offset + 3));
        entity.setEquipments(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrgId(cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MeetingRoomEntity entity, long rowId) {
        // ROOM_ID is the row id alias, so the insert's row id is the key. It is stored on the
        // entity and returned.
        entity.setRoomId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MeetingRoomEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getRoomId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MeetingRoomEntity entity) {
        // True once ROOM_ID is set, either by the caller or by updateKeyAfterInsert.
        return entity.getRoomId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write generated keys back into entities, batch
        // inserts included.
        return true;
    }
    
}
