/*
 * Maps MemoEntity objects to rows of the MEMO_ENTITY table for greenDAO's AbstractDao, which calls
 * the bind and read overrides here on insert, load and refresh. Each field's ordinal in Properties
 * sets its column position in createTable, its bind parameter (ordinal plus one) and its cursor
 * column (offset plus ordinal). Those three must change together. The key lives in the "_id"
 * column, is null on a new entity and is filled in from the insert's row id. isVoiceRemind is
 * stored as the integer 1 or 0.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.MemoEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEMO_ENTITY".
*/
public class MemoEntityDao extends AbstractDao<MemoEntity, Long> {

    public static final String TABLENAME = "MEMO_ENTITY";

    /**
     * Properties of entity MemoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is the lower-case "_id", unlike the upper-case names of the other
         * columns. Queries built from this Property use that name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property RemindTime = new Property(2, long.class, "remindTime", false, "REMIND_TIME");
        public final static Property RemindType = new Property(3, int.class, "remindType", false, "REMIND_TYPE");
        public final static Property FrequencyType = new Property(4, int.class, "frequencyType", false, "FREQUENCY_TYPE");
        public final static Property IsVoiceRemind = new Property(5, boolean.class, "isVoiceRemind", false, "IS_VOICE_REMIND");
        public final static Property VoiceUrl = new Property(6, String.class, "voiceUrl", false, "VOICE_URL");
        public final static Property Duration = new Property(7, int.class, "duration", false, "DURATION");
        public final static Property VoiceBand = new Property(8, String.class, "voiceBand", false, "VOICE_BAND");
        public final static Property FromSource = new Property(9, int.class, "fromSource", false, "FROM_SOURCE");
        public final static Property Extra = new Property(10, String.class, "extra", false, "EXTRA");
    }

    public MemoEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so calling this on an existing table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The integer columns backing primitive fields are NOT NULL. IS_VOICE_REMIND is an INTEGER
        // because SQLite has no boolean type. "_id" as INTEGER PRIMARY KEY is SQLite's row id
        // alias, so a NULL key on insert gets a new id.
        db.execSQL("CREATE TABLE " + constraint + "\"MEMO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT\" TEXT ," + // 1: content
                "\"REMIND_TIME\" INTEGER NOT NULL ," + // 2: remindTime
                "\"REMIND_TYPE\" INTEGER NOT NULL ," + // 3: remindType
                "\"FREQUENCY_TYPE\" INTEGER NOT NULL ," + // 4: frequencyType
                "\"IS_VOICE_REMIND\" INTEGER NOT NULL ," + // 5: isVoiceRemind
                "\"VOICE_URL\" TEXT ," + // 6: voiceUrl
                "\"DURATION\" INTEGER NOT NULL ," + // 7: duration
                "\"VOICE_BAND\" TEXT ," + // 8: voiceBand
                "\"FROM_SOURCE\" INTEGER NOT NULL ," + // 9: fromSource
                "\"EXTRA\" TEXT );"); // 10: extra
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MemoEntity entity) {
        // Clearing drops values left from a previous entity, so each null string skipped below is
        // bound as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are one-based: ordinal 0 binds at 1, and extra (ordinal 10) binds at 11.
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        // Primitive fields are always bound because their columns are NOT NULL.
        stmt.bindLong(3, entity.getRemindTime());
        stmt.bindLong(4, entity.getRemindType());
        stmt.bindLong(5, entity.getFrequencyType());
        // The boolean becomes a number: true binds 1L at parameter 6 and false binds 0L.
        stmt.bindLong(6, entity.getIsVoiceRemind() ? 1L: 0L);
 
        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(7, voiceUrl);
        }
        stmt.bindLong(8, entity.getDuration());
 
        String voiceBand = entity.getVoiceBand();
        if (voiceBand != null) {
            stmt.bindString(9, voiceBand);
        }
        stmt.bindLong(10, entity.getFromSource());
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(11, extra);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MemoEntity entity) {
        // This mirrors the DatabaseStatement overload for the platform statement type. An edit
        // must go into both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getRemindTime());
        stmt.bindLong(4, entity.getRemindType());
        stmt.bindLong(5, entity.getFrequencyType());
        stmt.bindLong(6, entity.getIsVoiceRemind() ? 1L: 0L);
 
        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(7, voiceUrl);
        }
        stmt.bindLong(8, entity.getDuration());
 
        String voiceBand = entity.getVoiceBand();
        if (voiceBand != null) {
            stmt.bindString(9, voiceBand);
        }
        stmt.bindLong(10, entity.getFromSource());
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(11, extra);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset + 0. A NULL key gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MemoEntity readEntity(Cursor cursor, int offset) {
        // Columns are read in constructor order starting at offset. With offset 0, isVoiceRemind
        // comes from column 5 and extra from column 10. Any nonzero stored flag reads as true,
        // because the test is getShort != 0.
        MemoEntity entity = new MemoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.getLong(offset + 2), // remindTime
            cursor.getInt(offset + 3), // remindType
            cursor.getInt(offset + 4), // frequencyType
            cursor.getShort(offset + 5) != 0, // isVoiceRemind
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // voiceUrl
            cursor.getInt(offset + 7), // duration
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // voiceBand
            cursor.getInt(offset + 9), // fromSource
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // extra
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MemoEntity entity, int offset) {
        // Updates an existing instance in place from the same layout, so an already-loaded memo
        // can be refreshed without a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRemindTime(cursor.getLong(offset + 2));
        entity.setRemindType(cursor.getInt(offset + 3));
        entity.setFrequencyType(cursor.getInt(offset + 4));
        // Uses the same nonzero test as the constructor path: a stored 1 becomes true and 0
        // becomes false.
        entity.setIsVoiceRemind(cursor.getShort(offset + 5) != 0);
        entity.setVoiceUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.getInt(offset + 7));
        entity.setVoiceBand(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFromSource(cursor.getInt(offset + 9));
        entity.setExtra(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MemoEntity entity, long rowId) {
        // "_id" is the row id alias, so the row id from the insert is the new key. It is written
        // into the entity and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MemoEntity entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MemoEntity entity) {
        // True once id is set, either by the caller or after insert through updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write generated ids back into entities, batch inserts
        // included.
        return true;
    }
    
}
