/*
 * Persists ConversationEntity objects in a twenty-column SQLite table through greenDAO's
 * AbstractDao, keyed by the entity's own String id rather than a generated number. createTable and
 * dropTable manage the schema, and the two bindValues overloads write fields into insert and
 * update statements. readKey and the two readEntity methods rebuild objects from cursor rows,
 * while updateKeyAfterInsert, getKey and hasKey expose the key. Booleans become INTEGER 1 or 0 on
 * write and a non-zero test on read. Column position ties everything together: Properties ordinal
 * n, createTable column n, statement slot n+1 and cursor column offset+n must agree, so adding or
 * moving a column means editing Properties, createTable, both bindValues and both readEntity.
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
 * DAO for table "CONVERSATION_ENTITY".
*/
public class ConversationEntityDao extends AbstractDao<ConversationEntity, String> {

    public static final String TABLENAME = "CONVERSATION_ENTITY";

    /**
     * Properties of entity ConversationEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is TEXT and named ID, not _id, so its value never comes from SQLite's
         * rowid and must be supplied by the caller.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ConversationType = new Property(1, int.class, "conversationType", false, "CONVERSATION_TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Notification = new Property(3, boolean.class, "notification", false, "NOTIFICATION");
        public final static Property SortTime = new Property(4, long.class, "sortTime", false, "SORT_TIME");
        public final static Property UnreadCount = new Property(5, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property Members = new Property(6, String.class, "members", false, "MEMBERS");
        public final static Property LastMessage = new Property(7, String.class, "lastMessage", false, "LAST_MESSAGE");
        public final static Property Background = new Property(8, String.class, "background", false, "BACKGROUND");
        public final static Property Top = new Property(9, boolean.class, "top", false, "TOP");
        public final static Property GroupToken = new Property(10, String.class, "groupToken", false, "GROUP_TOKEN");
        public final static Property Syncing = new Property(11, boolean.class, "syncing", false, "SYNCING");
        public final static Property Flags = new Property(12, int.class, "flags", false, "FLAGS");
        public final static Property Draft = new Property(13, String.class, "draft", false, "DRAFT");
        public final static Property Secured = new Property(14, boolean.class, "secured", false, "SECURED");
        public final static Property Flagged = new Property(15, boolean.class, "flagged", false, "FLAGGED");
        public final static Property Type = new Property(16, int.class, "type", false, "TYPE");
        public final static Property MaxMessageId = new Property(17, long.class, "maxMessageId", false, "MAX_MESSAGE_ID");
        public final static Property SeqMarker = new Property(18, long.class, "seqMarker", false, "SEQ_MARKER");
        public final static Property LastServerMsgId = new Property(19, long.class, "lastServerMsgId", false, "LAST_SERVER_MSG_ID");
    }

    public ConversationEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true turns a second call into a no-op; false makes it fail when the table
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION_ENTITY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CONVERSATION_TYPE\" INTEGER NOT NULL ," + // 1: conversationType
                "\"TITLE\" TEXT ," + // 2: title
                "\"NOTIFICATION\" INTEGER NOT NULL ," + // 3: notification
                "\"SORT_TIME\" INTEGER NOT NULL ," + // 4: sortTime
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + // 5: unreadCount
                "\"MEMBERS\" TEXT ," + // 6: members
                "\"LAST_MESSAGE\" TEXT ," + // 7: lastMessage
                "\"BACKGROUND\" TEXT ," + // 8: background
                "\"TOP\" INTEGER NOT NULL ," + // 9: top
                "\"GROUP_TOKEN\" TEXT ," + // 10: groupToken
                "\"SYNCING\" INTEGER NOT NULL ," + // 11: syncing
                "\"FLAGS\" INTEGER NOT NULL ," + // 12: flags
                "\"DRAFT\" TEXT ," + // 13: draft
                "\"SECURED\" INTEGER NOT NULL ," + // 14: secured
                "\"FLAGGED\" INTEGER NOT NULL ," + // 15: flagged
                "\"TYPE\" INTEGER NOT NULL ," + // 16: type
                "\"MAX_MESSAGE_ID\" INTEGER NOT NULL ," + // 17: maxMessageId
                "\"SEQ_MARKER\" INTEGER NOT NULL ," + // 18: seqMarker
                "\"LAST_SERVER_MSG_ID\" INTEGER NOT NULL );"); // 19: lastServerMsgId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true lets dropping a missing table pass quietly; dropping removes every stored
        // conversation along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConversationEntity entity) {
        // Clearing matters because the statement is reused: a null String such as title is skipped
        // below and must end up NULL, not the previous conversation's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, which the NOT NULL primary key rejects, so the insert
            // fails instead of storing a keyless row.
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getConversationType());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        // true binds 1 and false binds 0; readEntity reverses this with a non-zero test.
        stmt.bindLong(4, entity.getNotification() ? 1L: 0L);
        stmt.bindLong(5, entity.getSortTime());
        stmt.bindLong(6, entity.getUnreadCount());
 
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(7, members);
        }
 
        String lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(8, lastMessage);
        }
 
        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(9, background);
        }
        stmt.bindLong(10, entity.getTop() ? 1L: 0L);
 
        String groupToken = entity.getGroupToken();
        if (groupToken != null) {
            stmt.bindString(11, groupToken);
        }
        stmt.bindLong(12, entity.getSyncing() ? 1L: 0L);
        // flags is bound unchanged, so every bit of the int is kept.
        stmt.bindLong(13, entity.getFlags());
 
        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(14, draft);
        }
        stmt.bindLong(15, entity.getSecured() ? 1L: 0L);
        stmt.bindLong(16, entity.getFlagged() ? 1L: 0L);
        stmt.bindLong(17, entity.getType());
        stmt.bindLong(18, entity.getMaxMessageId());
        stmt.bindLong(19, entity.getSeqMarker());
        // Slot 20 is the last one, matching the twentieth column LAST_SERVER_MSG_ID; the number of
        // slots bound must equal the table's column count.
        stmt.bindLong(20, entity.getLastServerMsgId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConversationEntity entity) {
        // Same binding sequence for the platform statement type; any change must be made to both
        // overloads.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getConversationType());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getNotification() ? 1L: 0L);
        stmt.bindLong(5, entity.getSortTime());
        stmt.bindLong(6, entity.getUnreadCount());
 
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(7, members);
        }
 
        String lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(8, lastMessage);
        }
 
        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(9, background);
        }
        stmt.bindLong(10, entity.getTop() ? 1L: 0L);
 
        String groupToken = entity.getGroupToken();
        if (groupToken != null) {
            stmt.bindString(11, groupToken);
        }
        stmt.bindLong(12, entity.getSyncing() ? 1L: 0L);
        stmt.bindLong(13, entity.getFlags());
 
        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(14, draft);
        }
        stmt.bindLong(15, entity.getSecured() ? 1L: 0L);
        stmt.bindLong(16, entity.getFlagged() ? 1L: 0L);
        stmt.bindLong(17, entity.getType());
        stmt.bindLong(18, entity.getMaxMessageId());
        stmt.bindLong(19, entity.getSeqMarker());
        stmt.bindLong(20, entity.getLastServerMsgId());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a String; a NULL ID would yield null, though the schema does not
        // allow one.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ConversationEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments run in column order, and each boolean is read as getShort != 0, so
        // with offset 0 a stored 1 in column 3 gives notification true, a 0 gives false and any
        // other non-zero value such as 2 also gives true.
        ConversationEntity entity = new ConversationEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getInt(offset + 1), // conversationType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getShort(offset + 3) != 0, // notification
            cursor.getLong(offset + 4), // sortTime
            cursor.getInt(offset + 5), // unreadCount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // members
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastMessage
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // background
            cursor.getShort(offset + 9) != 0, // top
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // groupToken
            cursor.getShort(offset + 11) != 0, // syncing
            cursor.getInt(offset + 12), // flags
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // draft
            cursor.getShort(offset + 14) != 0, // secured
            cursor.getShort(offset + 15) != 0, // flagged
            cursor.getInt(offset + 16), // type
            cursor.getLong(offset + 17), // maxMessageId
            cursor.getLong(offset + 18), // seqMarker
            cursor.getLong(offset + 19) // lastServerMsgId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ConversationEntity entity, int offset) {
        // Refills an existing object instead of creating one; every field is overwritten, so
        // values held only in memory are lost.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setConversationType(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Same boolean rule as the constructor path: any non-zero stored value reads as true.
        entity.setNotification(cursor.getShort(offset + 3) != 0);
        entity.setSortTime(cursor.getLong(offset + 4));
        entity.setUnreadCount(cursor.getInt(offset + 5));
        entity.setMembers(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastMessage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBackground(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTop(cursor.getShort(offset + 9) != 0);
        entity.setGroupToken(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSyncing(cursor.getShort(offset + 11) != 0);
        entity.setFlags(cursor.getInt(offset + 12));
        entity.setDraft(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSecured(cursor.getShort(offset + 14) != 0);
        entity.setFlagged(cursor.getShort(offset + 15) != 0);
        entity.setType(cursor.getInt(offset + 16));
        entity.setMaxMessageId(cursor.getLong(offset + 17));
        entity.setSeqMarker(cursor.getLong(offset + 18));
        // Must cover the same twenty columns as the other readEntity, or a refreshed entity would
        // keep stale values in the missing fields.
        entity.setLastServerMsgId(cursor.getLong(offset + 19));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ConversationEntity entity, long rowId) {
        // rowId is ignored: the String key was already set by the caller, so it is returned
        // unchanged and nothing is written back.
        return entity.getId();
    }
    
    @Override
    public String getKey(ConversationEntity entity) {
        // Null-safe, while hasKey below dereferences its argument and needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConversationEntity entity) {
        // An empty string counts as a key here; only null means no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true declares the entity mutable, which the setter-based readEntity depends on.
        return true;
    }
    
}
