/*
 * Maps StepRecord objects to the STEP_RECORD table for greenDAO's AbstractDao. The table has three
 * nullable INTEGER columns, TIME, STEPS and TYPE, at ordinals 0 to 2. They are bound at indexes 1
 * to 3 and read at cursor offset + 0 to + 2. TIME is the primary key, so getKey, hasKey and
 * readKey all work on the time value, and an insert writes the resulting row id back into time.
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
 * DAO for table "STEP_RECORD".
*/
public class StepRecordDao extends AbstractDao<StepRecord, Long> {

    public static final String TABLENAME = "STEP_RECORD";

    /**
     * Properties of entity StepRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * time is also the key, so a plain insert of a second record with the same time conflicts
         * with the stored one on the primary key.
         */
        public final static Property Time = new Property(0, Long.class, "time", true, "TIME");
        public final static Property Steps = new Property(1, Integer.class, "steps", false, "STEPS");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
    }

    public StepRecordDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TIME INTEGER PRIMARY KEY makes the column an alias of SQLite's rowid, without
        // AUTOINCREMENT, so a record inserted with a NULL time receives a value chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"STEP_RECORD\" (" + //
                "\"TIME\" INTEGER PRIMARY KEY ," + // 0: time
                "\"STEPS\" INTEGER ," + // 1: steps
                "\"TYPE\" INTEGER );"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STEP_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepRecord entity) {
        // Cleared first, so a null steps or type that is left unbound reads as NULL rather than as
        // an earlier entity's value on a reused statement.
        stmt.clearBindings();
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(1, time);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(2, steps);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepRecord entity) {
        stmt.clearBindings();
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(1, time);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(2, steps);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StepRecord readEntity(Cursor cursor, int offset) {
        StepRecord entity = new StepRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // time
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // steps
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StepRecord entity, int offset) {
        entity.setTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSteps(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /**
     * The row id SQLite returns is the TIME value itself. Inserting time 1000 returns 1000 and
     * leaves time unchanged, while inserting with time null stores and returns the key SQLite
     * chose.
     */
    @Override
    protected final Long updateKeyAfterInsert(StepRecord entity, long rowId) {
        entity.setTime(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StepRecord entity) {
        if(entity != null) {
            return entity.getTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StepRecord entity) {
        // Requires a non-null record; a null time means the record has no key yet.
        return entity.getTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
