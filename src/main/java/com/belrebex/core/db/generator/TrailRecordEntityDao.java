/*
 * Maps TrailRecordEntity objects to rows of the TRAIL_RECORD_ENTITY SQLite table for greenDAO's
 * AbstractDao, which drives the methods here. The base class calls bindValues to fill insert and
 * update statements, readEntity and readKey to turn query rows back into objects, and
 * updateKeyAfterInsert to copy a new row id into the entity. One column order ties these together:
 * each Property ordinal equals the column's position in createTable and its cursor position
 * relative to offset, and is one less than its statement bind index. Adding, removing or
 * reordering a column means editing Properties, createTable, both bindValues overloads and both
 * readEntity methods together.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.TrailRecordEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TRAIL_RECORD_ENTITY".
*/
public class TrailRecordEntityDao extends AbstractDao<TrailRecordEntity, Long> {

    /**
     * The same table name is written out literally in createTable and dropTable, so a rename has
     * to change all three.
     */
    public static final String TABLENAME = "TRAIL_RECORD_ENTITY";

    /**
     * Properties of entity TrailRecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The id is the only boxed Long and the only primary key (fourth argument true); it maps
         * to "_id" and may be null before insert. Every other property uses a primitive type, and
         * those columns are declared NOT NULL in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecordId = new Property(1, long.class, "recordId", false, "RECORD_ID");
        public final static Property Date = new Property(2, long.class, "date", false, "DATE");
        public final static Property StartTime = new Property(3, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(4, long.class, "endTime", false, "END_TIME");
        public final static Property CurrentTime = new Property(5, long.class, "currentTime", false, "CURRENT_TIME");
        public final static Property StartPoint = new Property(6, String.class, "startPoint", false, "START_POINT");
        public final static Property EndPoint = new Property(7, String.class, "endPoint", false, "END_POINT");
        public final static Property CurrentPoint = new Property(8, String.class, "currentPoint", false, "CURRENT_POINT");
        /**
         * distance is a Java float but lives in a REAL column; bindValues widens it with
         * bindDouble and readEntity narrows it back with getFloat.
         */
        public final static Property Distance = new Property(9, float.class, "distance", false, "DISTANCE");
        public final static Property RecordPath = new Property(10, String.class, "recordPath", false, "RECORD_PATH");
        public final static Property ShareUids = new Property(11, String.class, "shareUids", false, "SHARE_UIDS");
        public final static Property ContrailTag = new Property(12, String.class, "contrailTag", false, "CONTRAIL_TAG");
        public final static Property CloseType = new Property(13, int.class, "closeType", false, "CLOSE_TYPE");
        public final static Property Status = new Property(14, int.class, "status", false, "STATUS");
    }

    /**
     * The DaoConfig carries the table and column metadata that AbstractDao uses to build its
     * statements for this table.
     */
    public TrailRecordEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS ", so calling it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRAIL_RECORD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RECORD_ID\" INTEGER NOT NULL ," + // 1: recordId
                "\"DATE\" INTEGER NOT NULL ," + // 2: date
                "\"START_TIME\" INTEGER NOT NULL ," + // 3: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 4: endTime
                "\"CURRENT_TIME\" INTEGER NOT NULL ," + // 5: currentTime
                "\"START_POINT\" TEXT ," + // 6: startPoint
                "\"END_POINT\" TEXT ," + // 7: endPoint
                "\"CURRENT_POINT\" TEXT ," + // 8: currentPoint
                "\"DISTANCE\" REAL NOT NULL ," + // 9: distance
                "\"RECORD_PATH\" TEXT ," + // 10: recordPath
                "\"SHARE_UIDS\" TEXT ," + // 11: shareUids
                "\"CONTRAIL_TAG\" TEXT ," + // 12: contrailTag
                "\"CLOSE_TYPE\" INTEGER NOT NULL ," + // 13: closeType
                "\"STATUS\" INTEGER NOT NULL );"); // 14: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is absent; true makes the
        // drop a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRAIL_RECORD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrailRecordEntity entity) {
        // The same compiled statement can be bound again for another entity, so clearing first
        // makes every parameter skipped below NULL instead of a value left from the previous
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving _id unbound (NULL) lets SQLite's AUTOINCREMENT assign a fresh key on insert; a
        // non-null id writes that exact key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are one-based, so each is the Property ordinal plus one: recordId has
        // ordinal 1 and binds at 2, status has ordinal 14 and binds at 15.
        stmt.bindLong(2, entity.getRecordId());
        stmt.bindLong(3, entity.getDate());
        stmt.bindLong(4, entity.getStartTime());
        stmt.bindLong(5, entity.getEndTime());
        stmt.bindLong(6, entity.getCurrentTime());
 
        // The nullable String columns are bound only when non-null; a null field stays NULL in the
        // row and readEntity turns it back into null.
        String startPoint = entity.getStartPoint();
        if (startPoint != null) {
            stmt.bindString(7, startPoint);
        }
 
        String endPoint = entity.getEndPoint();
        if (endPoint != null) {
            stmt.bindString(8, endPoint);
        }
 
        String currentPoint = entity.getCurrentPoint();
        if (currentPoint != null) {
            stmt.bindString(9, currentPoint);
        }
        stmt.bindDouble(10, entity.getDistance());
 
        String recordPath = entity.getRecordPath();
        if (recordPath != null) {
            stmt.bindString(11, recordPath);
        }
 
        String shareUids = entity.getShareUids();
        if (shareUids != null) {
            stmt.bindString(12, shareUids);
        }
 
        String contrailTag = entity.getContrailTag();
        if (contrailTag != null) {
            stmt.bindString(13, contrailTag);
        }
        // closeType and status are ints; bindLong widens them, and readEntity reads them back with
        // getInt.
        stmt.bindLong(14, entity.getCloseType());
        stmt.bindLong(15, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrailRecordEntity entity) {
        // This is the same binding as the DatabaseStatement overload, but against Android's
        // SQLiteStatement. The two must stay identical or rows written through one path would
        // differ from the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRecordId());
        stmt.bindLong(3, entity.getDate());
        stmt.bindLong(4, entity.getStartTime());
        stmt.bindLong(5, entity.getEndTime());
        stmt.bindLong(6, entity.getCurrentTime());
 
        String startPoint = entity.getStartPoint();
        if (startPoint != null) {
            stmt.bindString(7, startPoint);
        }
 
        String endPoint = entity.getEndPoint();
        if (endPoint != null) {
            stmt.bindString(8, endPoint);
        }
 
        String currentPoint = entity.getCurrentPoint();
        if (currentPoint != null) {
            stmt.bindString(9, currentPoint);
        }
        stmt.bindDouble(10, entity.getDistance());
 
        String recordPath = entity.getRecordPath();
        if (recordPath != null) {
            stmt.bindString(11, recordPath);
        }
 
        String shareUids = entity.getShareUids();
        if (shareUids != null) {
            stmt.bindString(12, shareUids);
        }
 
        String contrailTag = entity.getContrailTag();
        if (contrailTag != null) {
            stmt.bindString(13, contrailTag);
        }
        stmt.bindLong(14, entity.getCloseType());
        stmt.bindLong(15, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read. A NULL _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TrailRecordEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the Property ordinals, each read at offset plus ordinal.
        // The offset lets this table's columns start partway through a wider row: with offset 3,
        // distance (ordinal 9) comes from cursor column 12.
        TrailRecordEntity entity = new TrailRecordEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // recordId
            cursor.getLong(offset + 2), // date
            cursor.getLong(offset + 3), // startTime
            cursor.getLong(offset + 4), // endTime
            cursor.getLong(offset + 5), // currentTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // startPoint
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // endPoint
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // currentPoint
            cursor.getFloat(offset + 9), // distance
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // recordPath
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // shareUids
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // contrailTag
            cursor.getInt(offset + 13), // closeType
            cursor.getInt(offset + 14) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TrailRecordEntity entity, int offset) {
        // Refreshes an existing instance in place, reading the same columns and applying the same
        // null rules as the constructing readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordId(cursor.getLong(offset + 1));
        entity.setDate(cursor.getLong(offset + 2));
        entity.setStartTime(cursor.getLong(offset + 3));
        entity.setEndTime(cursor.getLong(offset + 4));
        entity.setCurrentTime(cursor.getLong(offset + 5));
        entity.setStartPoint(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndPoint(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCurrentPoint(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDistance(cursor.getFloat(offset + 9));
        entity.setRecordPath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setShareUids(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContrailTag(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCloseType(cursor.getInt(offset + 13));
        entity.setStatus(cursor.getInt(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TrailRecordEntity entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; writing it into the entity lets later
        // update or delete calls locate that row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TrailRecordEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TrailRecordEntity entity) {
        // An entity whose id is still null, such as one never inserted, reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reporting true fits this DAO, since updateKeyAfterInsert and the in-place readEntity
        // both write into existing entity instances.
        return true;
    }
    
}
