/*
 * Stores RemarkEntity objects in REMARK_ENTITY via greenDAO, keyed by an auto-increment Long id,
 * while also allowing only one row per uid and orgId pair. createTable builds both the table and a
 * unique index on those two columns. bindValues writes fields in column order, and the read
 * methods rebuild entities from the cursor columns that start at a given offset. orgId is a
 * primitive long, so unlike the other fields it is always bound and always read, and is never
 * null.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.RemarkEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REMARK_ENTITY".
*/
public class RemarkEntityDao extends AbstractDao<RemarkEntity, Long> {

    public static final String TABLENAME = "REMARK_ENTITY";

    /**
     * Properties of entity RemarkEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        /**
         * long.class marks a primitive field; the column is declared NOT NULL to match.
         */
        public final static Property OrgId = new Property(2, long.class, "orgId", false, "ORG_ID");
        public final static Property RemarkStr = new Property(3, String.class, "remarkStr", false, "REMARK_STR");
    }

    public RemarkEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows. For example, if rows 1
        // to 3 exist and row 3 is deleted, the next insert gets 4, not 3.
        db.execSQL("CREATE TABLE " + constraint + "\"REMARK_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT ," + // 1: uid
                "\"ORG_ID\" INTEGER NOT NULL ," + // 2: orgId
                "\"REMARK_STR\" TEXT );"); // 3: remarkStr
        // The unique index makes a second insert with the same uid and orgId fail with a
        // constraint error. SQLite treats NULLs as distinct here, so rows with a null uid never
        // clash. The same IF NOT EXISTS prefix keeps a repeated create from failing on the index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_REMARK_ENTITY_UID_ORG_ID ON \"REMARK_ENTITY\"" +
                " (\"UID\" ASC,\"ORG_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMARK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RemarkEntity entity) {
        // Clearing first means a null uid or remarkStr is stored as NULL, not as a value left
        // bound from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        // There is no null check here: the getter returns a primitive, so position 3 is always
        // bound, including when the value is 0.
        stmt.bindLong(3, entity.getOrgId());
 
        String remarkStr = entity.getRemarkStr();
        if (remarkStr != null) {
            stmt.bindString(4, remarkStr);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RemarkEntity entity) {
        // Same bindings as the DatabaseStatement overload; both must keep positions 1 to 4 in
        // column order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.getOrgId());
 
        String remarkStr = entity.getRemarkStr();
        if (remarkStr != null) {
            stmt.bindString(4, remarkStr);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RemarkEntity readEntity(Cursor cursor, int offset) {
        // orgId is read without an isNull check because the column cannot hold NULL.
        RemarkEntity entity = new RemarkEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.getLong(offset + 2), // orgId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // remarkStr
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RemarkEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The primitive orgId is set directly, with no null case.
        entity.setOrgId(cursor.getLong(offset + 2));
        entity.setRemarkStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RemarkEntity entity, long rowId) {
        // Copies the new rowid into the entity; with INTEGER PRIMARY KEY AUTOINCREMENT, that rowid
        // is the generated _id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RemarkEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RemarkEntity entity) {
        // A null id means the remark has not been inserted; the uid and orgId values play no part
        // in this check.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
