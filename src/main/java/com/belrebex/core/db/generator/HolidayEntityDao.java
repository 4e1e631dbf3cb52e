/*
 * Maps HolidayEntity objects, whose class lives in another package, to and from the four-column
 * HOLIDAY_ENTITY table through greenDAO's AbstractDao, keyed by a nullable Long id. holidayTime is
 * a primitive long stored in a NOT NULL column and is bound and read with no null check, while the
 * name and description are nullable TEXT. The column order in createTable, the Properties
 * ordinals, the bind indexes and the cursor offsets all follow one sequence.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.HolidayEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOLIDAY_ENTITY".
*/
public class HolidayEntityDao extends AbstractDao<HolidayEntity, Long> {

    /**
     * Matches the name spelled out in createTable and dropTable.
     */
    public static final String TABLENAME = "HOLIDAY_ENTITY";

    /**
     * Properties of entity HolidayEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared with long.class, matching the NOT NULL HOLIDAY_TIME column; queries on it never
         * see null.
         */
        public final static Property HolidayTime = new Property(1, long.class, "holidayTime", false, "HOLIDAY_TIME");
        public final static Property HolidayName = new Property(2, String.class, "holidayName", false, "HOLIDAY_NAME");
        public final static Property HolidayDesc = new Property(3, String.class, "holidayDesc", false, "HOLIDAY_DESC");
    }

    public HolidayEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty string makes CREATE TABLE fail when the table already exists; "IF NOT EXISTS "
        // skips it instead.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid and SQLite
        // picks it when the row is inserted with a NULL id.
        db.execSQL("CREATE TABLE " + constraint + "\"HOLIDAY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HOLIDAY_TIME\" INTEGER NOT NULL ," + // 1: holidayTime
                "\"HOLIDAY_NAME\" TEXT ," + // 2: holidayName
                "\"HOLIDAY_DESC\" TEXT );"); // 3: holidayDesc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Throws from execSQL when ifExists is false and the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOLIDAY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HolidayEntity entity) {
        // Clearing first keeps a previous entity's name or description from leaking into a row
        // whose fields are null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound because a primitive cannot be null, which satisfies the NOT NULL constraint
        // on column 2.
        stmt.bindLong(2, entity.getHolidayTime());
 
        String holidayName = entity.getHolidayName();
        if (holidayName != null) {
            // Property ordinal 2 becomes parameter 3, since SQLite parameters start at 1 while
            // ordinals start at 0.
            stmt.bindString(3, holidayName);
        }
 
        String holidayDesc = entity.getHolidayDesc();
        if (holidayDesc != null) {
            stmt.bindString(4, holidayDesc);
        }
    }

    /**
     * Android SQLiteStatement version of the binding above; both overloads must keep the same
     * indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HolidayEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getHolidayTime());
 
        String holidayName = entity.getHolidayName();
        if (holidayName != null) {
            stmt.bindString(3, holidayName);
        }
 
        String holidayDesc = entity.getHolidayDesc();
        if (holidayDesc != null) {
            stmt.bindString(4, holidayDesc);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id at the entity's starting offset, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HolidayEntity readEntity(Cursor cursor, int offset) {
        // Constructs through the four-argument constructor in column order; holidayTime skips the
        // isNull check because its column is NOT NULL.
        HolidayEntity entity = new HolidayEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // holidayTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // holidayName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // holidayDesc
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HolidayEntity entity, int offset) {
        // Refreshes an existing instance in place with the same offsets as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHolidayTime(cursor.getLong(offset + 1));
        entity.setHolidayName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHolidayDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HolidayEntity entity, long rowId) {
        // Stores the rowid SQLite assigned on insert in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HolidayEntity entity) {
        // Gives null both for a null entity and for one that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HolidayEntity entity) {
        // Requires a non-null entity; true means it already has an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO set the key on the entity after an insert.
        return true;
    }
    
}
