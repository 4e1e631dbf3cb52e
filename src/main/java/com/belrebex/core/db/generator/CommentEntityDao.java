/*
 * Maps CommentEntity objects to COMMENT_ENTITY rows for greenDAO's AbstractDao, keyed by the
 * auto-assigned integer _id. The bindValues overloads write the eight fields into a prepared
 * statement, and the readEntity overloads read them back at the same positions. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity, so later updates and deletes through
 * getKey address that row. Properties ordinals, table columns, bind indexes and cursor positions
 * follow one shared order, and a column change must keep them all aligned.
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
 * DAO for table "COMMENT_ENTITY".
*/
public class CommentEntityDao extends AbstractDao<CommentEntity, Long> {

    public static final String TABLENAME = "COMMENT_ENTITY";

    /**
     * Properties of entity CommentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * As INTEGER PRIMARY KEY, _id is SQLite's rowid alias, so the database can assign it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CommentId = new Property(1, long.class, "commentId", false, "COMMENT_ID");
        public final static Property Tid = new Property(2, long.class, "tid", false, "TID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property CreatorUid = new Property(4, String.class, "creatorUid", false, "CREATOR_UID");
        public final static Property CreatorName = new Property(5, String.class, "creatorName", false, "CREATOR_NAME");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
    }

    public CommentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row; each new _id is above
        // any id ever used in the table.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COMMENT_ID\" INTEGER NOT NULL ," + // 1: commentId
                "\"TID\" INTEGER NOT NULL ," + // 2: tid
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"CREATOR_UID\" TEXT ," + // 4: creatorUid
                "\"CREATOR_NAME\" TEXT ," + // 5: creatorName
                "\"CONTENT\" TEXT ," + // 6: content
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 7: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommentEntity entity) {
        // Resets every parameter to NULL first, because the statement is reused and an unbound
        // null field would otherwise keep the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite picks the next _id; a set id is written
        // as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // commentId, tid, type and createTime are primitives bound unconditionally, matching their
        // NOT NULL columns; the int type is widened to long.
        stmt.bindLong(2, entity.getCommentId());
        stmt.bindLong(3, entity.getTid());
        stmt.bindLong(4, entity.getType());
 
        String creatorUid = entity.getCreatorUid();
        if (creatorUid != null) {
            stmt.bindString(5, creatorUid);
        }
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(6, creatorName);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommentEntity entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement, with identical
        // indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCommentId());
        stmt.bindLong(3, entity.getTid());
        stmt.bindLong(4, entity.getType());
 
        String creatorUid = entity.getCreatorUid();
        if (creatorUid != null) {
            stmt.bindString(5, creatorUid);
        }
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(6, creatorName);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at offset plus 0 as a Long; a NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CommentEntity readEntity(Cursor cursor, int offset) {
        // offset shifts every column read; with offset 4, id comes from column 4 and createTime
        // from column 11.
        CommentEntity entity = new CommentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // commentId
            cursor.getLong(offset + 2), // tid
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // creatorUid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // creatorName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.getLong(offset + 7) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CommentEntity entity, int offset) {
        // Refreshes an existing instance in place, replacing all eight fields, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCommentId(cursor.getLong(offset + 1));
        entity.setTid(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setCreatorUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatorName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CommentEntity entity, long rowId) {
        // The insert's rowId is the new _id because _id aliases the rowid. For example, inserting
        // into a fresh table with id null gives rowId 1, and getId() then returns 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CommentEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommentEntity entity) {
        // Reads the entity without a null check, so it must be given a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
