/*
 * Maps TeamRemindEntity objects to rows of the TEAM_REMIND_ENTITY SQLite table through the
 * greenDAO AbstractDao hooks that the base class calls on every insert, update and load.
 * Properties assigns ordinals 0 to 18 and column names, and createTable declares the columns in
 * that same order. Both bindValues overloads put field n into statement parameter n plus one, and
 * both readEntity methods take field n from cursor column offset plus n. Because all of these
 * depend on one shared ordering, a column can only be added, removed or moved by editing every one
 * of them consistently.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.TeamRemindEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEAM_REMIND_ENTITY".
*/
public class TeamRemindEntityDao extends AbstractDao<TeamRemindEntity, Long> {

    /**
     * Must equal the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "TEAM_REMIND_ENTITY";

    /**
     * Properties of entity TeamRemindEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key maps to the column _id and is the only property flagged as primary key. Its Long
         * type lets an unsaved entity carry null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(2, int.class, "status", false, "STATUS");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property RemindTime = new Property(4, long.class, "remindTime", false, "REMIND_TIME");
        public final static Property RemindType = new Property(5, int.class, "remindType", false, "REMIND_TYPE");
        /**
         * The boolean is stored as an INTEGER column and accessed through getIsVoiceRemind and
         * setIsVoiceRemind.
         */
        public final static Property IsVoiceRemind = new Property(6, boolean.class, "isVoiceRemind", false, "IS_VOICE_REMIND");
        public final static Property VoiceUrl = new Property(7, String.class, "voiceUrl", false, "VOICE_URL");
        /**
         * A primitive int, so the column is NOT NULL and is read without a null check.
         */
        public final static Property VoiceLength = new Property(8, int.class, "voiceLength", false, "VOICE_LENGTH");
        public final static Property VoiceWave = new Property(9, String.class, "voiceWave", false, "VOICE_WAVE");
        public final static Property CreatorUid = new Property(10, String.class, "creatorUid", false, "CREATOR_UID");
        public final static Property CreatorName = new Property(11, String.class, "creatorName", false, "CREATOR_NAME");
        public final static Property CreateTime = new Property(12, long.class, "createTime", false, "CREATE_TIME");
        public final static Property FromSource = new Property(13, int.class, "fromSource", false, "FROM_SOURCE");
        public final static Property Extra = new Property(14, String.class, "extra", false, "EXTRA");
        /**
         * PushMail, PersonRemind and PersonDelete sit at consecutive ordinals 15 to 17, and all
         * three are stored as 1 or 0.
         */
        public final static Property PushMail = new Property(15, boolean.class, "pushMail", false, "PUSH_MAIL");
        public final static Property PersonRemind = new Property(16, boolean.class, "personRemind", false, "PERSON_REMIND");
        public final static Property PersonDelete = new Property(17, boolean.class, "personDelete", false, "PERSON_DELETE");
        /**
         * The last ordinal, 18, so the highest statement parameter bound is 19.
         */
        public final static Property Members = new Property(18, String.class, "members", false, "MEMBERS");
    }

    public TeamRemindEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement leaves an existing table untouched instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY and therefore the SQLite rowid, so an insert with a NULL _id
        // receives a generated id. Primitive fields map to NOT NULL INTEGER columns, and the eight
        // String fields map to nullable TEXT columns.
        db.execSQL("CREATE TABLE " + constraint + "\"TEAM_REMIND_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"STATUS\" INTEGER NOT NULL ," + // 2: status
                "\"CONTENT\" TEXT ," + // 3: content
                "\"REMIND_TIME\" INTEGER NOT NULL ," + // 4: remindTime
                "\"REMIND_TYPE\" INTEGER NOT NULL ," + // 5: remindType
                "\"IS_VOICE_REMIND\" INTEGER NOT NULL ," + // 6: isVoiceRemind
                "\"VOICE_URL\" TEXT ," + // 7: voiceUrl
                "\"VOICE_LENGTH\" INTEGER NOT NULL ," + // 8: voiceLength
                "\"VOICE_WAVE\" TEXT ," + // 9: voiceWave
                "\"CREATOR_UID\" TEXT ," + // 10: creatorUid
                "\"CREATOR_NAME\" TEXT ," + // 11: creatorName
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 12: createTime
                "\"FROM_SOURCE\" INTEGER NOT NULL ," + // 13: fromSource
                "\"EXTRA\" TEXT ," + // 14: extra
                "\"PUSH_MAIL\" INTEGER NOT NULL ," + // 15: pushMail
                "\"PERSON_REMIND\" INTEGER NOT NULL ," + // 16: personRemind
                "\"PERSON_DELETE\" INTEGER NOT NULL ," + // 17: personDelete
                "\"MEMBERS\" TEXT );"); // 18: members
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing true for ifExists makes the drop succeed even when the table is missing; all
        // rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEAM_REMIND_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Writes every field into an insert or update statement at parameter index ordinal plus one.
     * For example, remindTime (ordinal 4) goes to index 5 and members (ordinal 18) goes to index
     * 19. Binding a value at the wrong index silently stores it in another column.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TeamRemindEntity entity) {
        // The statement can be reused for several entities. Unbound parameters must start out as
        // NULL, because null String fields and a null id are skipped below rather than bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving a null id unbound inserts NULL into _id, and SQLite then assigns the rowid;
        // updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getStatus());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getRemindTime());
        stmt.bindLong(6, entity.getRemindType());
        // Booleans are written as 1 for true and 0 for false.
        stmt.bindLong(7, entity.getIsVoiceRemind() ? 1L: 0L);
 
        String voiceUrl = entity.getVoiceUrl();
        // Each nullable String is bound only when present; otherwise the cleared parameter stays
        // NULL.
        if (voiceUrl != null) {
            stmt.bindString(8, voiceUrl);
        }
        stmt.bindLong(9, entity.getVoiceLength());
 
        String voiceWave = entity.getVoiceWave();
        if (voiceWave != null) {
            stmt.bindString(10, voiceWave);
        }
 
        String creatorUid = entity.getCreatorUid();
        if (creatorUid != null) {
            stmt.bindString(11, creatorUid);
        }
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(12, creatorName);
        }
        stmt.bindLong(13, entity.getCreateTime());
        stmt.bindLong(14, entity.getFromSource());
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(15, extra);
        }
        // These three flags are encoded the same way, as 1 or 0 at indexes 16 to 18.
        stmt.bindLong(16, entity.getPushMail() ? 1L: 0L);
        stmt.bindLong(17, entity.getPersonRemind() ? 1L: 0L);
        stmt.bindLong(18, entity.getPersonDelete() ? 1L: 0L);
 
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(19, members);
        }
    }

    /**
     * Duplicates the DatabaseStatement overload for Android's SQLiteStatement, and the two must
     * bind identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TeamRemindEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getStatus());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getRemindTime());
        stmt.bindLong(6, entity.getRemindType());
        stmt.bindLong(7, entity.getIsVoiceRemind() ? 1L: 0L);
 
        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(8, voiceUrl);
        }
        stmt.bindLong(9, entity.getVoiceLength());
 
        String voiceWave = entity.getVoiceWave();
        if (voiceWave != null) {
            stmt.bindString(10, voiceWave);
        }
 
        String creatorUid = entity.getCreatorUid();
        if (creatorUid != null) {
            stmt.bindString(11, creatorUid);
        }
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(12, creatorName);
        }
        stmt.bindLong(13, entity.getCreateTime());
        stmt.bindLong(14, entity.getFromSource());
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(15, extra);
        }
        stmt.bindLong(16, entity.getPushMail() ? 1L: 0L);
        stmt.bindLong(17, entity.getPersonRemind() ? 1L: 0L);
        stmt.bindLong(18, entity.getPersonDelete() ? 1L: 0L);
 
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(19, members);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null when it holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TeamRemindEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinal order and each is read from column offset plus its
        // ordinal. For example, with offset 0 createTime comes from column 12, and with offset 5
        // it comes from column 17. Only the id and String columns are null-checked.
        TeamRemindEntity entity = new TeamRemindEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.getLong(offset + 4), // remindTime
            cursor.getInt(offset + 5), // remindType
            cursor.getShort(offset + 6) != 0, // isVoiceRemind
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // voiceUrl
            cursor.getInt(offset + 8), // voiceLength
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // voiceWave
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // creatorUid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // creatorName
            cursor.getLong(offset + 12), // createTime
            cursor.getInt(offset + 13), // fromSource
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // extra
            cursor.getShort(offset + 15) != 0, // pushMail
            cursor.getShort(offset + 16) != 0, // personRemind
            cursor.getShort(offset + 17) != 0, // personDelete
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // members
        );
        // A new object is returned for each call; the variant below fills an existing one instead.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TeamRemindEntity entity, int offset) {
        // Sets all nineteen fields on a caller-supplied entity from the same column positions as
        // the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setStatus(cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemindTime(cursor.getLong(offset + 4));
        entity.setRemindType(cursor.getInt(offset + 5));
        // Any non-zero stored value counts as true, matching the 1 or 0 written by bindValues.
        entity.setIsVoiceRemind(cursor.getShort(offset + 6) != 0);
        entity.setVoiceUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVoiceLength(cursor.getInt(offset + 8));
        entity.setVoiceWave(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreatorUid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreatorName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreateTime(cursor.getLong(offset + 12));
        entity.setFromSource(cursor.getInt(offset + 13));
        entity.setExtra(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPushMail(cursor.getShort(offset + 15) != 0);
        entity.setPersonRemind(cursor.getShort(offset + 16) != 0);
        entity.setPersonDelete(cursor.getShort(offset + 17) != 0);
        entity.setMembers(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TeamRemindEntity entity, long rowId) {
        // Stores the rowid returned by the insert as the entity's id and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TeamRemindEntity entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TeamRemindEntity entity) {
        // The entity must be non-null here, since getId is called on it directly. A null id means
        // the entity has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks these entities as mutable to the base class.
        return true;
    }
    
}
