/*
 * Maps FriendRequest objects to rows of one SQLite table through greenDAO's AbstractDao, using uid
 * as the String primary key. createTable and dropTable manage the table. bindValues writes the ten
 * fields to statement positions 1 to 10, and readKey and both readEntity methods read them back
 * from offset + 0 to offset + 9. Unlike the other columns, status is a nullable Short stored in an
 * INTEGER column, so it is checked for null on both write and read. Properties, the DDL, both
 * bindValues overloads and both readEntity methods must all change together.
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
 * DAO for table "FRIEND_REQ_ENTITY".
*/
public class FriendReqEntityDao extends AbstractDao<FriendRequest, String> {

    public static final String TABLENAME = "FRIEND_REQ_ENTITY";

    /**
     * Properties of entity FriendRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals fix each column's index. A field is bound at ordinal + 1 and read at offset +
         * ordinal; for example, Time has ordinal 7, so it is bound at position 8 and read at
         * offset + 7. Only Uid carries the primary-key flag.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mobile = new Property(2, String.class, "mobile", false, "MOBILE");
        public final static Property Remark = new Property(3, String.class, "remark", false, "REMARK");
        public final static Property Message = new Property(4, String.class, "message", false, "MESSAGE");
        public final static Property Source = new Property(5, String.class, "source", false, "SOURCE");
        /**
         * Typed Short, the boxed type, so the property can describe a null status. Its column is
         * the only INTEGER column here without NOT NULL.
         */
        public final static Property Status = new Property(6, Short.class, "status", false, "STATUS");
        public final static Property Time = new Property(7, long.class, "time", false, "TIME");
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(9, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public FriendReqEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, the CREATE TABLE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UID is TEXT PRIMARY KEY NOT NULL, so a null uid cannot be inserted and duplicate uids
        // conflict. STATUS may hold NULL, while TIME, CREATE_TIME and UPDATE_TIME must always have
        // a value.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_REQ_ENTITY\" (" + //
                "\"UID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "\"NAME\" TEXT ," + // 1: name
                "\"MOBILE\" TEXT ," + // 2: mobile
                "\"REMARK\" TEXT ," + // 3: remark
                "\"MESSAGE\" TEXT ," + // 4: message
                "\"SOURCE\" TEXT ," + // 5: source
                "\"STATUS\" INTEGER ," + // 6: status
                "\"TIME\" INTEGER NOT NULL ," + // 7: time
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 8: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 9: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_REQ_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendRequest entity) {
        // Bindings are cleared first because null Strings and a null status are skipped. Those
        // slots must end up NULL rather than keep values from the previous entity.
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
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(6, source);
        }
 
        // A null status leaves position 7 unbound, which stores NULL. A non-null Short is unboxed
        // and widened to long; for example, a status of 2 is bound as 2L.
        Short status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
        // The three primitive long timestamps are always bound, which satisfies their NOT NULL
        // columns.
        stmt.bindLong(8, entity.getTime());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendRequest entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Both must keep the
        // same positions and null checks.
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
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(6, source);
        }
 
        Short status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
        stmt.bindLong(8, entity.getTime());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getUpdateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public FriendRequest readEntity(Cursor cursor, int offset) {
        // Builds a new request. String columns and STATUS map SQL NULL to null, and the three NOT
        // NULL time columns are read with getLong directly.
        FriendRequest entity = new FriendRequest( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mobile
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remark
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // message
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // source
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6), // status
            cursor.getLong(offset + 7), // time
            cursor.getLong(offset + 8), // createTime
            cursor.getLong(offset + 9) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FriendRequest entity, int offset) {
        // Refills an existing request in the same column order as the constructor-based
        // readEntity.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSource(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // In this conditional, the short from getShort is boxed to Short, so a NULL column gives a
        // null status instead of 0.
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6));
        entity.setTime(cursor.getLong(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setUpdateTime(cursor.getLong(offset + 9));
     }
    
    @Override
    protected final String updateKeyAfterInsert(FriendRequest entity, long rowId) {
        // The key is the caller-supplied uid, so the rowId argument is not used.
        return entity.getUid();
    }
    
    @Override
    public String getKey(FriendRequest entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendRequest entity) {
        // Calls entity.getUid() without a null check, so entity must be non-null. It returns true
        // only when uid is set.
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
