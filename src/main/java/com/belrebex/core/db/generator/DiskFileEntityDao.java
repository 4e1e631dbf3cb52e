/*
 * Maps DiskFileEntity objects to DISK_FILE_ENTITY rows and back for greenDAO, using the same
 * pattern as DepartmentDao across 25 columns. Each field's Properties ordinal fixes both its
 * cursor column (offset plus ordinal) and its statement parameter (ordinal plus one), so the table
 * definition, the bindings and the reads must list fields in the same order. Unlike DEPARTMENT,
 * this table has no index, so nothing prevents two rows from sharing a FILE_ID. The Long id and
 * the Integer cleanupMark are the only nullable numeric fields; every other int or long column is
 * NOT NULL.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.DiskFileEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DISK_FILE_ENTITY".
*/
public class DiskFileEntityDao extends AbstractDao<DiskFileEntity, Long> {

    /**
     * greenDAO reads this constant when it builds the config, so it has to match the quoted name
     * in createTable and dropTable.
     */
    public static final String TABLENAME = "DISK_FILE_ENTITY";

    /**
     * Properties of entity DiskFileEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key and maps to _id, SQLite's row id for this
         * table.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileId = new Property(1, String.class, "fileId", false, "FILE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property OrgId = new Property(4, long.class, "orgId", false, "ORG_ID");
        public final static Property ParentDirId = new Property(5, String.class, "parentDirId", false, "PARENT_DIR_ID");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        /**
         * Type is a String column and FileType is a separate int column; they are bound to
         * parameters 7 and 8.
         */
        public final static Property FileType = new Property(7, int.class, "fileType", false, "FILE_TYPE");
        public final static Property FileSize = new Property(8, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property MimeType = new Property(9, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property CreatedTime = new Property(10, long.class, "createdTime", false, "CREATED_TIME");
        public final static Property UpdatedTime = new Property(11, long.class, "updatedTime", false, "UPDATED_TIME");
        public final static Property DownloadUrl = new Property(12, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property UploadPath = new Property(13, String.class, "uploadPath", false, "UPLOAD_PATH");
        public final static Property ThumbUrl = new Property(14, String.class, "thumbUrl", false, "THUMB_URL");
        /**
         * ShareId and FromOrgId are primitive longs, so their columns are NOT NULL and hold 0 when
         * never set.
         */
        public final static Property ShareId = new Property(15, long.class, "shareId", false, "SHARE_ID");
        public final static Property Key = new Property(16, String.class, "key", false, "KEY");
        public final static Property FromUserId = new Property(17, String.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property FromUserName = new Property(18, String.class, "fromUserName", false, "FROM_USER_NAME");
        public final static Property FromOrgId = new Property(19, long.class, "fromOrgId", false, "FROM_ORG_ID");
        public final static Property ToUser = new Property(20, String.class, "toUser", false, "TO_USER");
        public final static Property Progress = new Property(21, int.class, "progress", false, "PROGRESS");
        public final static Property State = new Property(22, int.class, "state", false, "STATE");
        public final static Property SortKey = new Property(23, String.class, "sortKey", false, "SORT_KEY");
        /**
         * CleanupMark is typed Integer rather than int, which makes it the one numeric property
         * that may be absent; its column accordingly has no NOT NULL.
         */
        public final static Property CleanupMark = new Property(24, Integer.class, "cleanupMark", false, "CLEANUP_MARK");
    }

    /**
     * Accepts any BaseDaoSession, so a DaoSession, which extends it, also works.
     */
    public DiskFileEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Here the prefix guards only CREATE TABLE, because no index follows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order must match the Properties ordinals. Changing it without raising
        // SCHEMA_VERSION leaves existing files with the old layout, because onCreate runs only for
        // new files.
        db.execSQL("CREATE TABLE " + constraint + "\"DISK_FILE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_ID\" TEXT ," + // 1: fileId
                "\"NAME\" TEXT ," + // 2: name
                "\"PATH\" TEXT ," + // 3: path
                "\"ORG_ID\" INTEGER NOT NULL ," + // 4: orgId
                "\"PARENT_DIR_ID\" TEXT ," + // 5: parentDirId
                "\"TYPE\" TEXT ," + // 6: type
                "\"FILE_TYPE\" INTEGER NOT NULL ," + // 7: fileType
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 8: fileSize
                "\"MIME_TYPE\" TEXT ," + // 9: mimeType
                "\"CREATED_TIME\" INTEGER NOT NULL ," + // 10: createdTime
                "\"UPDATED_TIME\" INTEGER NOT NULL ," + // 11: updatedTime
                "\"DOWNLOAD_URL\" TEXT ," + // 12: downloadUrl
                "\"UPLOAD_PATH\" TEXT ," + // 13: uploadPath
                "\"THUMB_URL\" TEXT ," + // 14: thumbUrl
                "\"SHARE_ID\" INTEGER NOT NULL ," + // 15: shareId
                "\"KEY\" TEXT ," + // 16: key
                "\"FROM_USER_ID\" TEXT ," + // 17: fromUserId
                "\"FROM_USER_NAME\" TEXT ," + // 18: fromUserName
                "\"FROM_ORG_ID\" INTEGER NOT NULL ," + // 19: fromOrgId
                "\"TO_USER\" TEXT ," + // 20: toUser
                "\"PROGRESS\" INTEGER NOT NULL ," + // 21: progress
                "\"STATE\" INTEGER NOT NULL ," + // 22: state
                "\"SORT_KEY\" TEXT ," + // 23: sortKey
                "\"CLEANUP_MARK\" INTEGER );"); // 24: cleanupMark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With IF EXISTS, DevOpenHelper can drop this table even in a file where it was never
        // created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISK_FILE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiskFileEntity entity) {
        // Clearing first means every nullable field skipped below ends up NULL instead of keeping
        // the value bound for the entity previously written with this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns a new row id; AUTOINCREMENT keeps ids of
        // deleted rows from being handed out again.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        // orgId is a primitive, so it is bound unconditionally; an unset value is stored as 0.
        stmt.bindLong(5, entity.getOrgId());
 
        String parentDirId = entity.getParentDirId();
        if (parentDirId != null) {
            stmt.bindString(6, parentDirId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
        // fileType and fileSize go to parameters 8 and 9, one above their ordinals 7 and 8.
        stmt.bindLong(8, entity.getFileType());
        stmt.bindLong(9, entity.getFileSize());
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(10, mimeType);
        }
        stmt.bindLong(11, entity.getCreatedTime());
        stmt.bindLong(12, entity.getUpdatedTime());
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(13, downloadUrl);
        }
 
        String uploadPath = entity.getUploadPath();
        if (uploadPath != null) {
            stmt.bindString(14, uploadPath);
        }
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(15, thumbUrl);
        }
 
        // shareId is bound unconditionally, like the other primitive fields, so its NOT NULL
        // column always receives a value.
        stmt.bindLong(16, entity.getShareId());
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(17, key);
        }
 
        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(18, fromUserId);
        }
 
        String fromUserName = entity.getFromUserName();
        if (fromUserName != null) {
            stmt.bindString(19, fromUserName);
        }
        // fromOrgId sits between two nullable strings; its parameter 20 follows from ordinal 19.
        stmt.bindLong(20, entity.getFromOrgId());
 
        String toUser = entity.getToUser();
        if (toUser != null) {
            stmt.bindString(21, toUser);
        }
        // progress and state are ints widened to long for bindLong; both columns are NOT NULL.
        stmt.bindLong(22, entity.getProgress());
        stmt.bindLong(23, entity.getState());
 
        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(24, sortKey);
        }
 
        Integer cleanupMark = entity.getCleanupMark();
        // A non-null cleanupMark is unboxed for bindLong; a null one leaves parameter 25 NULL,
        // which matches its nullable column.
        if (cleanupMark != null) {
            stmt.bindLong(25, cleanupMark);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does. greenDAO calls whichever one matches
     * the statement it holds, so any change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DiskFileEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        stmt.bindLong(5, entity.getOrgId());
 
        String parentDirId = entity.getParentDirId();
        if (parentDirId != null) {
            stmt.bindString(6, parentDirId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
        stmt.bindLong(8, entity.getFileType());
        stmt.bindLong(9, entity.getFileSize());
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(10, mimeType);
        }
        stmt.bindLong(11, entity.getCreatedTime());
        stmt.bindLong(12, entity.getUpdatedTime());
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(13, downloadUrl);
        }
 
        String uploadPath = entity.getUploadPath();
        if (uploadPath != null) {
            stmt.bindString(14, uploadPath);
        }
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(15, thumbUrl);
        }
 
        stmt.bindLong(16, entity.getShareId());
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(17, key);
        }
 
        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(18, fromUserId);
        }
 
        String fromUserName = entity.getFromUserName();
        if (fromUserName != null) {
            stmt.bindString(19, fromUserName);
        }
        stmt.bindLong(20, entity.getFromOrgId());
 
        String toUser = entity.getToUser();
        if (toUser != null) {
            stmt.bindString(21, toUser);
        }
        stmt.bindLong(22, entity.getProgress());
        stmt.bindLong(23, entity.getState());
 
        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(24, sortKey);
        }
 
        Integer cleanupMark = entity.getCleanupMark();
        if (cleanupMark != null) {
            stmt.bindLong(25, cleanupMark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; only column offset+0 is
        // read to get the key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DiskFileEntity readEntity(Cursor cursor, int offset) {
        // With offset 0, cleanupMark is read from column 24 and is null when that column is NULL.
        // With offset 10, for example when another entity's ten columns come first, fileSize is
        // read from column 18.
        DiskFileEntity entity = new DiskFileEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.getLong(offset + 4), // orgId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // parentDirId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.getInt(offset + 7), // fileType
            cursor.getLong(offset + 8), // fileSize
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mimeType
            cursor.getLong(offset + 10), // createdTime
            cursor.getLong(offset + 11), // updatedTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // downloadUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // uploadPath
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // thumbUrl
            cursor.getLong(offset + 15), // shareId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // key
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // fromUserId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // fromUserName
            cursor.getLong(offset + 19), // fromOrgId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // toUser
            cursor.getInt(offset + 21), // progress
            cursor.getInt(offset + 22), // state
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // sortKey
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24) // cleanupMark
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DiskFileEntity entity, int offset) {
        // Refreshes an existing object in place, setting every field in the same column order as
        // the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // NOT NULL columns such as ORG_ID skip the null check, because the schema never lets them
        // hold NULL.
        entity.setOrgId(cursor.getLong(offset + 4));
        entity.setParentDirId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileType(cursor.getInt(offset + 7));
        entity.setFileSize(cursor.getLong(offset + 8));
        entity.setMimeType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreatedTime(cursor.getLong(offset + 10));
        entity.setUpdatedTime(cursor.getLong(offset + 11));
        entity.setDownloadUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUploadPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setThumbUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShareId(cursor.getLong(offset + 15));
        entity.setKey(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFromUserId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFromUserName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFromOrgId(cursor.getLong(offset + 19));
        entity.setToUser(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setProgress(cursor.getInt(offset + 21));
        entity.setState(cursor.getInt(offset + 22));
        entity.setSortKey(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // Checking for NULL before getInt keeps a missing cleanupMark distinct from a stored 0.
        entity.setCleanupMark(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DiskFileEntity entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the row id returned by the insert is the key; writing it
        // into the entity lets later update and delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DiskFileEntity entity) {
        // Accepts null and returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiskFileEntity entity) {
        // greenDAO treats an entity whose id is null as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO write the new key back through setId after insert and refresh the
        // object in place with the second readEntity.
        return true;
    }
    
}
