/*
 * Maps PhoneRecord objects to PHONE_RECORD rows for greenDAO's AbstractDao, which executes the SQL
 * and calls this class to convert data. bindValues turns an entity into eleven statement
 * parameters on inserts and updates. readKey and readEntity rebuild entities, or refresh existing
 * ones, from cursor rows, and updateKeyAfterInsert stores the new row id in the entity.
 * createTable and dropTable manage the schema. Every column has one position shared by Properties,
 * the CREATE TABLE text, the 1-based bind indexes and the cursor offsets, so adding or moving a
 * column means editing all of them together.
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
 * DAO for table "PHONE_RECORD".
*/
public class PhoneRecordDao extends AbstractDao<PhoneRecord, Long> {

    public static final String TABLENAME = "PHONE_RECORD";

    /**
     * Properties of entity PhoneRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column position: the bind index is the ordinal plus one and the
         * cursor column is offset plus the ordinal, so SeqId at 10 binds at index 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Members = new Property(2, String.class, "members", false, "MEMBERS");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property Duration = new Property(4, int.class, "duration", false, "DURATION");
        public final static Property Md5Tag = new Property(5, String.class, "md5Tag", false, "MD5_TAG");
        public final static Property Department = new Property(6, String.class, "department", false, "DEPARTMENT");
        public final static Property Count = new Property(7, int.class, "count", false, "COUNT");
        public final static Property Date = new Property(8, String.class, "date", false, "DATE");
        public final static Property CreateId = new Property(9, String.class, "createId", false, "CREATE_ID");
        public final static Property SeqId = new Property(10, long.class, "seqId", false, "SEQ_ID");
    }

    public PhoneRecordDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. The five primitive
        // fields get NOT NULL columns, while the five String columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PHONE_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"MEMBERS\" TEXT ," + // 2: members
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"DURATION\" INTEGER NOT NULL ," + // 4: duration
                "\"MD5_TAG\" TEXT ," + // 5: md5Tag
                "\"DEPARTMENT\" TEXT ," + // 6: department
                "\"COUNT\" INTEGER NOT NULL ," + // 7: count
                "\"DATE\" TEXT ," + // 8: date
                "\"CREATE_ID\" TEXT ," + // 9: createId
                "\"SEQ_ID\" INTEGER NOT NULL );"); // 10: seqId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHONE_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhoneRecord entity) {
        // Reset first because the String fields are bound only when non-null. A null members,
        // md5Tag, department, date or createId must end up NULL, not the value bound for a
        // previous record.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int fields type, duration and count widen to long for bindLong and are read back
        // with getInt.
        stmt.bindLong(2, entity.getType());
 
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(3, members);
        }
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getDuration());
 
        String md5Tag = entity.getMd5Tag();
        if (md5Tag != null) {
            stmt.bindString(6, md5Tag);
        }
 
        String department = entity.getDepartment();
        if (department != null) {
            stmt.bindString(7, department);
        }
        stmt.bindLong(8, entity.getCount());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(9, date);
        }
 
        String createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindString(10, createId);
        }
        stmt.bindLong(11, entity.getSeqId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PhoneRecord entity) {
        // Identical mapping for Android's SQLiteStatement; any change to the DatabaseStatement
        // variant must be made here too.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
 
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(3, members);
        }
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getDuration());
 
        String md5Tag = entity.getMd5Tag();
        if (md5Tag != null) {
            stmt.bindString(6, md5Tag);
        }
 
        String department = entity.getDepartment();
        if (department != null) {
            stmt.bindString(7, department);
        }
        stmt.bindLong(8, entity.getCount());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(9, date);
        }
 
        String createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindString(10, createId);
        }
        stmt.bindLong(11, entity.getSeqId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id instead of reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PhoneRecord readEntity(Cursor cursor, int offset) {
        // Reads eleven columns starting at offset; with offset 4, the id comes from index 4 and
        // seqId from index 14.
        PhoneRecord entity = new PhoneRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // members
            cursor.getLong(offset + 3), // time
            cursor.getInt(offset + 4), // duration
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // md5Tag
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // department
            cursor.getInt(offset + 7), // count
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // date
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // createId
            cursor.getLong(offset + 10) // seqId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PhoneRecord entity, int offset) {
        // Overwrites every field of the given instance, id included, with the row's values, using
        // the same positions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setMembers(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setDuration(cursor.getInt(offset + 4));
        entity.setMd5Tag(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDepartment(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCount(cursor.getInt(offset + 7));
        entity.setDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreateId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSeqId(cursor.getLong(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PhoneRecord entity, long rowId) {
        // rowId is the id SQLite assigned. Storing it here lets hasKey and getKey treat the record
        // as saved, so a record inserted as row 7 now returns 7 from getId().
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PhoneRecord entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PhoneRecord entity) {
        // Dereferences the entity, so it must not be null; false means the record has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, consistent with the setter calls above that change existing instances.
        return true;
    }
    
}
