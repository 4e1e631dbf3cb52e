/*
 * Maps FriendEntity objects to rows of one SQLite table through greenDAO's AbstractDao, using uid
 * as the String primary key. createTable and dropTable manage the table itself. On writes,
 * bindValues copies the eight fields into statement positions 1 to 8. On reads, readKey and both
 * readEntity methods take them back from cursor positions offset + 0 to offset + 7. Properties,
 * the DDL, both bindValues overloads and both readEntity methods share one column order, so a
 * column change has to be made in all of them at once.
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
 * DAO for table "FRIEND_ENTITY".
*/
public class FriendEntityDao extends AbstractDao<FriendEntity, String> {

    public static final String TABLENAME = "FRIEND_ENTITY";

    /**
     * Properties of entity FriendEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's index in the row. Binding uses ordinal + 1 and reading uses
         * offset + ordinal. For example, ShortPinyin has ordinal 5, so it is bound at position 6
         * and read at offset + 5. Only Uid carries the primary-key flag.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mobile = new Property(2, String.class, "mobile", false, "MOBILE");
        public final static Property Remark = new Property(3, String.class, "remark", false, "REMARK");
        public final static Property Pinyin = new Property(4, String.class, "pinyin", false, "PINYIN");
        public final static Property ShortPinyin = new Property(5, String.class, "shortPinyin", false, "SHORT_PINYIN");
        public final static Property ModifyTime = new Property(6, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public FriendEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, the CREATE TABLE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UID is TEXT PRIMARY KEY NOT NULL, so a null uid cannot be inserted and duplicate uids
        // conflict. MODIFY_TIME and UPDATE_TIME are also NOT NULL, matching their primitive long
        // fields.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_ENTITY\" (" + //
                "\"UID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "\"NAME\" TEXT ," + // 1: name
                "\"MOBILE\" TEXT ," + // 2: mobile
                "\"REMARK\" TEXT ," + // 3: remark
                "\"PINYIN\" TEXT ," + // 4: pinyin
                "\"SHORT_PINYIN\" TEXT ," + // 5: shortPinyin
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 6: modifyTime
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 7: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendEntity entity) {
        // Only the six String fields are skipped when null. The bindings are cleared first so that
        // a skipped slot holds NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }
 
        String shortPinyin = entity.getShortPinyin();
        if (shortPinyin != null) {
            stmt.bindString(6, shortPinyin);
        }
        // Both timestamps are primitive longs and are always bound, so these two positions are
        // never left empty.
        stmt.bindLong(7, entity.getModifyTime());
        stmt.bindLong(8, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendEntity entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement. The two must keep
        // the same positions and null checks.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }
 
        String shortPinyin = entity.getShortPinyin();
        if (shortPinyin != null) {
            stmt.bindString(6, shortPinyin);
        }
        stmt.bindLong(7, entity.getModifyTime());
        stmt.bindLong(8, entity.getUpdateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads just the primary-key column. The offset shifts all reads when this entity's
        // columns do not start at column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public FriendEntity readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity. Each String column is checked with isNull so that SQL NULL
        // becomes null. The two NOT NULL timestamp columns are read with getLong directly.
        FriendEntity entity = new FriendEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mobile
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remark
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pinyin
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shortPinyin
            cursor.getLong(offset + 6), // modifyTime
            cursor.getLong(offset + 7) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FriendEntity entity, int offset) {
        // Refills an existing entity field by field instead of allocating a new one, using the
        // same offsets as the constructor-based readEntity.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShortPinyin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setModifyTime(cursor.getLong(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final String updateKeyAfterInsert(FriendEntity entity, long rowId) {
        // The key is the uid the caller set. The rowId SQLite returns is not used as the key.
        return entity.getUid();
    }
    
    @Override
    public String getKey(FriendEntity entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendEntity entity) {
        // Calls entity.getUid() without a null check, so entity must be non-null. It returns true
        // only when uid is set.
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
