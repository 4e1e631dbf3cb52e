/*
 * Maps FrequentUserDbEntity objects to rows of one SQLite table through greenDAO's AbstractDao,
 * using uid as the String primary key. createTable and dropTable run the DDL. bindValues copies an
 * entity into a prepared statement on writes, and readKey and the two readEntity methods copy a
 * cursor row back on reads. All of them rely on one column order, uid, name, title, mobile,
 * modifyTime, which Properties records by ordinal; a column change must touch all of them
 * together.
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
 * DAO for table "FREQUENT_USER_DB_ENTITY".
*/
public class FrequentUserDbEntityDao extends AbstractDao<FrequentUserDbEntity, String> {

    public static final String TABLENAME = "FREQUENT_USER_DB_ENTITY";

    /**
     * Properties of entity FrequentUserDbEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals 0 to 4 give each column's place in the row. Bind positions are ordinal + 1
         * and cursor reads use offset + ordinal. For example, Mobile has ordinal 3, so it is bound
         * at position 4 and read at offset + 3. The true flag marks uid as the primary key.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property ModifyTime = new Property(4, long.class, "modifyTime", false, "MODIFY_TIME");
    }

    public FrequentUserDbEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the statement is a plain CREATE TABLE, which SQLite rejects if
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UID is declared TEXT PRIMARY KEY NOT NULL. An entity with a null uid therefore cannot be
        // inserted, and a second row with the same uid conflicts unless the insert replaces the
        // old row.
        db.execSQL("CREATE TABLE " + constraint + "\"FREQUENT_USER_DB_ENTITY\" (" + //
                "\"UID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "\"NAME\" TEXT ," + // 1: name
                "\"TITLE\" TEXT ," + // 2: title
                "\"MOBILE\" TEXT ," + // 3: mobile
                "\"MODIFY_TIME\" INTEGER NOT NULL );"); // 4: modifyTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FREQUENT_USER_DB_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FrequentUserDbEntity entity) {
        // Clearing first matters because null Strings are skipped rather than bound. Without it, a
        // reused statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
        stmt.bindLong(5, entity.getModifyTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FrequentUserDbEntity entity) {
        // Does the same binding as the DatabaseStatement overload, but for Android's own
        // SQLiteStatement. The two overloads must keep identical positions and null handling.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
        stmt.bindLong(5, entity.getModifyTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column. The offset lets this entity's columns start after other
        // columns in a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public FrequentUserDbEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the constructor. String columns map SQL NULL to null.
        // MODIFY_TIME is read with getLong alone because the table declares it NOT NULL.
        FrequentUserDbEntity entity = new FrequentUserDbEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.getLong(offset + 4) // modifyTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FrequentUserDbEntity entity, int offset) {
        // Overwrites every field of an existing entity, using the same column order as the
        // constructor-based readEntity.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModifyTime(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(FrequentUserDbEntity entity, long rowId) {
        // The key is uid, not the SQLite rowid. rowId is therefore ignored and the entity's own
        // uid is returned unchanged.
        return entity.getUid();
    }
    
    @Override
    public String getKey(FrequentUserDbEntity entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FrequentUserDbEntity entity) {
        // Unlike getKey, this calls entity.getUid() without a null check, so it expects a non-null
        // entity. It returns true only when uid is set.
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
