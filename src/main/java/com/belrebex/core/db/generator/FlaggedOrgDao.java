/*
 * Maps FlaggedOrgEntity objects to rows of the FLAGGED_ORG_ENTITY table for greenDAO's
 * AbstractDao. It uses the same nineteen-column layout as FLAGGED_ENTITY, but a separate table and
 * its own unique index. bindValues writes an entity into statement parameters 1 to 19 for insert
 * and update, while readKey and both readEntity methods rebuild it from cursor columns offset to
 * offset+18. The Properties ordinals, the createTable column order, the bind indexes and the
 * cursor offsets must stay in step, and createTable has to run before the DAO is used.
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
 * DAO for table "FLAGGED_ORG_ENTITY".
*/
public class FlaggedOrgDao extends AbstractDao<FlaggedOrgEntity, Long> {

    public static final String TABLENAME = "FLAGGED_ORG_ENTITY";

    /**
     * Properties of entity FlaggedOrgEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's position in the row: Id is 0, Cid 1, and so on up to
         * IsDelete at 18; the last argument is the SQL column name used in queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property SeqId = new Property(2, long.class, "seqId", false, "SEQ_ID");
        public final static Property MessageId = new Property(3, long.class, "messageId", false, "MESSAGE_ID");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property SendId = new Property(5, String.class, "sendId", false, "SEND_ID");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property SendTime = new Property(7, long.class, "sendTime", false, "SEND_TIME");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property Flag = new Property(10, int.class, "flag", false, "FLAG");
        public final static Property Extra = new Property(11, String.class, "extra", false, "EXTRA");
        public final static Property IsNeedBack = new Property(12, boolean.class, "isNeedBack", false, "IS_NEED_BACK");
        public final static Property IsBida = new Property(13, boolean.class, "isBida", false, "IS_BIDA");
        public final static Property UnreadCount = new Property(14, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property IsRead = new Property(15, boolean.class, "isRead", false, "IS_READ");
        public final static Property IsReadSuccess = new Property(16, boolean.class, "isReadSuccess", false, "IS_READ_SUCCESS");
        public final static Property IsMsmSend = new Property(17, boolean.class, "isMsmSend", false, "IS_MSM_SEND");
        /**
         * The only boxed flag, matching the only flag column declared without NOT NULL, so it can
         * read back as null.
         */
        public final static Property IsDelete = new Property(18, Boolean.class, "isDelete", false, "IS_DELETE");
    }

    /**
     * Config and session go straight to AbstractDao, which keeps the database the hooks below run
     * against.
     */
    public FlaggedOrgDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used on table and index, so with ifNotExists true rerunning
        // createTable keeps an existing schema; with false, a second run fails on the existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite assign increasing ids that are never reused after deletes
        // when none is given. NOT NULL marks the columns backed by Java primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"FLAGGED_ORG_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CID\" TEXT ," + // 1: cid
                "\"SEQ_ID\" INTEGER NOT NULL ," + // 2: seqId
                "\"MESSAGE_ID\" INTEGER NOT NULL ," + // 3: messageId
                "\"CONTENT\" TEXT ," + // 4: content
                "\"SEND_ID\" TEXT ," + // 5: sendId
                "\"NAME\" TEXT ," + // 6: name
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 7: sendTime
                "\"TYPE\" INTEGER NOT NULL ," + // 8: type
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"FLAG\" INTEGER NOT NULL ," + // 10: flag
                "\"EXTRA\" TEXT ," + // 11: extra
                "\"IS_NEED_BACK\" INTEGER NOT NULL ," + // 12: isNeedBack
                "\"IS_BIDA\" INTEGER NOT NULL ," + // 13: isBida
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + // 14: unreadCount
                "\"IS_READ\" INTEGER NOT NULL ," + // 15: isRead
                "\"IS_READ_SUCCESS\" INTEGER NOT NULL ," + // 16: isReadSuccess
                "\"IS_MSM_SEND\" INTEGER NOT NULL ," + // 17: isMsmSend
                "\"IS_DELETE\" INTEGER );"); // 18: isDelete
        // Unique on MESSAGE_ID, so two rows in this table cannot share a messageId; a conflicting
        // insert or update fails unless it replaces the row. The name differs from
        // FLAGGED_ENTITY's index because SQLite index names must be unique across the whole
        // database.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_FLAGGED_ORG_ENTITY_MESSAGE_ID ON \"FLAGGED_ORG_ENTITY\"" +
                " (\"MESSAGE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the table's index together with it; without IF EXISTS, dropping a table
        // that is absent raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FLAGGED_ORG_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FlaggedOrgEntity entity) {
        // Cleared first because a statement is reused from one entity to the next, and a null
        // field below is skipped rather than bound, so it must read as NULL instead of an earlier
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Left unbound when null so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }
        // SQLite parameters count from 1, so each index is the Property ordinal plus one:
        // messageId, ordinal 3, binds at 4.
        stmt.bindLong(3, entity.getSeqId());
        stmt.bindLong(4, entity.getMessageId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String sendId = entity.getSendId();
        if (sendId != null) {
            stmt.bindString(6, sendId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
        stmt.bindLong(8, entity.getSendTime());
        stmt.bindLong(9, entity.getType());
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getFlag());
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(12, extra);
        }
        // true is stored as 1 and false as 0; on reading, any non-zero value counts as true, so a
        // stored 2 also reads as true.
        stmt.bindLong(13, entity.getIsNeedBack() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsBida() ? 1L: 0L);
        stmt.bindLong(15, entity.getUnreadCount());
        stmt.bindLong(16, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsReadSuccess() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsMsmSend() ? 1L: 0L);
 
        // Three states: null leaves parameter 19 as NULL, true binds 1, false binds 0.
        Boolean isDelete = entity.getIsDelete();
        if (isDelete != null) {
            stmt.bindLong(19, isDelete ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FlaggedOrgEntity entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; keep both in
        // step, or a row's contents would depend on which overload wrote it.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }
        stmt.bindLong(3, entity.getSeqId());
        stmt.bindLong(4, entity.getMessageId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String sendId = entity.getSendId();
        if (sendId != null) {
            stmt.bindString(6, sendId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
        stmt.bindLong(8, entity.getSendTime());
        stmt.bindLong(9, entity.getType());
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getFlag());
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(12, extra);
        }
        stmt.bindLong(13, entity.getIsNeedBack() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsBida() ? 1L: 0L);
        stmt.bindLong(15, entity.getUnreadCount());
        stmt.bindLong(16, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsReadSuccess() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsMsmSend() ? 1L: 0L);
 
        Boolean isDelete = entity.getIsDelete();
        if (isDelete != null) {
            stmt.bindLong(19, isDelete ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column of this entity's part of the row; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FlaggedOrgEntity readEntity(Cursor cursor, int offset) {
        // Column n of the entity is read at offset + n, so a row that holds another entity's
        // columns first can be read with offset set past them, such as offset 19 reading id from
        // column 19. isNull guards only the columns that allow NULL; the primitive columns are NOT
        // NULL and read directly.
        FlaggedOrgEntity entity = new FlaggedOrgEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cid
            cursor.getLong(offset + 2), // seqId
            cursor.getLong(offset + 3), // messageId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sendId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.getLong(offset + 7), // sendTime
            cursor.getInt(offset + 8), // type
            cursor.getInt(offset + 9), // status
            cursor.getInt(offset + 10), // flag
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // extra
            cursor.getShort(offset + 12) != 0, // isNeedBack
            cursor.getShort(offset + 13) != 0, // isBida
            cursor.getInt(offset + 14), // unreadCount
            cursor.getShort(offset + 15) != 0, // isRead
            cursor.getShort(offset + 16) != 0, // isReadSuccess
            cursor.getShort(offset + 17) != 0, // isMsmSend
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0 // isDelete
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FlaggedOrgEntity entity, int offset) {
        // Refills a given instance field by field with the same mapping as the readEntity above,
        // replacing every value, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSeqId(cursor.getLong(offset + 2));
        entity.setMessageId(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSendTime(cursor.getLong(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setFlag(cursor.getInt(offset + 10));
        entity.setExtra(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsNeedBack(cursor.getShort(offset + 12) != 0);
        entity.setIsBida(cursor.getShort(offset + 13) != 0);
        entity.setUnreadCount(cursor.getInt(offset + 14));
        entity.setIsRead(cursor.getShort(offset + 15) != 0);
        entity.setIsReadSuccess(cursor.getShort(offset + 16) != 0);
        entity.setIsMsmSend(cursor.getShort(offset + 17) != 0);
        entity.setIsDelete(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FlaggedOrgEntity entity, long rowId) {
        // Called with the row id SQLite assigned on insert; writing it back lets hasKey and later
        // update or delete find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FlaggedOrgEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FlaggedOrgEntity entity) {
        // Needs a non-null entity; true once id is set, whether by the caller or by insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
