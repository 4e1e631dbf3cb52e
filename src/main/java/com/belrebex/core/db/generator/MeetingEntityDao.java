/*
 * Maps MeetingEntity objects, whose class lives in another package, to and from the 29-column
 * MEETING_ENTITY table through greenDAO's AbstractDao. Its key is meetingId, stored in a column
 * named MEETING_ID rather than _id, so every key method reads and writes meetingId. Most fields
 * are primitives written unconditionally into NOT NULL columns; only the id and the String fields
 * can be null. Each Property ordinal is the cursor offset and, plus one, the bind index, so
 * createTable, Properties, both bindValues overloads and both readEntity overloads must all be
 * changed together.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.MeetingEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEETING_ENTITY".
*/
public class MeetingEntityDao extends AbstractDao<MeetingEntity, Long> {

    /**
     * Matches the name spelled out literally in createTable and dropTable.
     */
    public static final String TABLENAME = "MEETING_ENTITY";

    /**
     * Properties of entity MeetingEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only property with the primary-key flag, and its column is MEETING_ID, which is what
         * createTable declares as INTEGER PRIMARY KEY.
         */
        public final static Property MeetingId = new Property(0, Long.class, "meetingId", true, "MEETING_ID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
        /**
         * The int, long and boolean properties from here on match NOT NULL columns, while the
         * String ones match nullable TEXT columns.
         */
        public final static Property MeetingRoomId = new Property(3, long.class, "meetingRoomId", false, "MEETING_ROOM_ID");
        public final static Property BeginTime = new Property(4, long.class, "beginTime", false, "BEGIN_TIME");
        public final static Property EndTime = new Property(5, long.class, "endTime", false, "END_TIME");
        public final static Property RemindMin = new Property(6, int.class, "remindMin", false, "REMIND_MIN");
        public final static Property RemindType = new Property(7, int.class, "remindType", false, "REMIND_TYPE");
        public final static Property RemindAgainTime = new Property(8, long.class, "remindAgainTime", false, "REMIND_AGAIN_TIME");
        /**
         * boolean properties such as this one are stored as INTEGER 0 or 1.
         */
        public final static Property IsVoiceRemind = new Property(9, boolean.class, "isVoiceRemind", false, "IS_VOICE_REMIND");
        public final static Property VoiceUrl = new Property(10, String.class, "voiceUrl", false, "VOICE_URL");
        public final static Property VoiceLength = new Property(11, int.class, "voiceLength", false, "VOICE_LENGTH");
        public final static Property VoiceWave = new Property(12, String.class, "voiceWave", false, "VOICE_WAVE");
        public final static Property CreatorUid = new Property(13, String.class, "creatorUid", false, "CREATOR_UID");
        public final static Property CreatorName = new Property(14, String.class, "creatorName", false, "CREATOR_NAME");
        public final static Property CreateTime = new Property(15, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Status = new Property(16, int.class, "status", false, "STATUS");
        public final static Property PersonStatus = new Property(17, int.class, "personStatus", false, "PERSON_STATUS");
        public final static Property PushMail = new Property(18, boolean.class, "pushMail", false, "PUSH_MAIL");
        public final static Property PersonRemind = new Property(19, boolean.class, "personRemind", false, "PERSON_REMIND");
        public final static Property SignType = new Property(20, int.class, "signType", false, "SIGN_TYPE");
        public final static Property SignModel = new Property(21, int.class, "signModel", false, "SIGN_MODEL");
        public final static Property SignCode = new Property(22, String.class, "signCode", false, "SIGN_CODE");
        public final static Property Signs = new Property(23, int.class, "signs", false, "SIGNS");
        public final static Property Sign = new Property(24, boolean.class, "sign", false, "SIGN");
        public final static Property BigSignUped = new Property(25, boolean.class, "bigSignUped", false, "BIG_SIGN_UPED");
        /**
         * Stored as plain TEXT like the two member lists below; nothing in this class parses or
         * checks their content.
         */
        public final static Property Members = new Property(26, String.class, "members", false, "MEMBERS");
        public final static Property SignMemberList = new Property(27, String.class, "signMemberList", false, "SIGN_MEMBER_LIST");
        public final static Property UnsignMemberList = new Property(28, String.class, "unsignMemberList", false, "UNSIGN_MEMBER_LIST");
    }

    /**
     * Hands the config and owning session to AbstractDao, which drives the statement and cursor
     * methods below.
     */
    public MeetingEntityDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty for a plain CREATE TABLE, which fails when the table already exists; "IF NOT
        // EXISTS " makes that case a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MEETING_ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid: a
        // meeting inserted with a null meetingId gets a rowid chosen by SQLite, and one inserted
        // with a set meetingId is stored under that value.
        db.execSQL("CREATE TABLE " + constraint + "\"MEETING_ENTITY\" (" + //
                "\"MEETING_ID\" INTEGER PRIMARY KEY ," + // 0: meetingId
                "\"CONTENT\" TEXT ," + // 1: content
                "\"ADDRESS\" TEXT ," + // 2: address
                "\"MEETING_ROOM_ID\" INTEGER NOT NULL ," + // 3: meetingRoomId
                "\"BEGIN_TIME\" INTEGER NOT NULL ," + // 4: beginTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 5: endTime
                "\"REMIND_MIN\" INTEGER NOT NULL ," + // 6: remindMin
                "\"REMIND_TYPE\" INTEGER NOT NULL ," + // 7: remindType
                "\"REMIND_AGAIN_TIME\" INTEGER NOT NULL ," + // 8: remindAgainTime
                "\"IS_VOICE_REMIND\" INTEGER NOT NULL ," + // 9: isVoiceRemind
                "\"VOICE_URL\" TEXT ," + // 10: voiceUrl
                "\"VOICE_LENGTH\" INTEGER NOT NULL ," + // 11: voiceLength
                "\"VOICE_WAVE\" TEXT ," + // 12: voiceWave
                "\"CREATOR_UID\" TEXT ," + // 13: creatorUid
                "\"CREATOR_NAME\" TEXT ," + // 14: creatorName
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 15: createTime
                "\"STATUS\" INTEGER NOT NULL ," + // 16: status
                "\"PERSON_STATUS\" INTEGER NOT NULL ," + // 17: personStatus
                "\"PUSH_MAIL\" INTEGER NOT NULL ," + // 18: pushMail
                "\"PERSON_REMIND\" INTEGER NOT NULL ," + // 19: personRemind
                "\"SIGN_TYPE\" INTEGER NOT NULL ," + // 20: signType
                "\"SIGN_MODEL\" INTEGER NOT NULL ," + // 21: signModel
                "\"SIGN_CODE\" TEXT ," + // 22: signCode
                "\"SIGNS\" INTEGER NOT NULL ," + // 23: signs
                "\"SIGN\" INTEGER NOT NULL ," + // 24: sign
                "\"BIG_SIGN_UPED\" INTEGER NOT NULL ," + // 25: bigSignUped
                "\"MEMBERS\" TEXT ," + // 26: members
                "\"SIGN_MEMBER_LIST\" TEXT ," + // 27: signMemberList
                "\"UNSIGN_MEMBER_LIST\" TEXT );"); // 28: unsignMemberList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEETING_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeetingEntity entity) {
        // Clearing first means every String or id left unbound below is written as NULL rather
        // than as a value from an earlier entity.
        stmt.clearBindings();
 
        // Bound only when set; a null meetingId lets SQLite choose the key, which
        // updateKeyAfterInsert then copies back.
        Long meetingId = entity.getMeetingId();
        if (meetingId != null) {
            stmt.bindLong(1, meetingId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
        // Primitive getters cannot return null, so columns 4 to 10 are always bound, satisfying
        // their NOT NULL constraints.
        stmt.bindLong(4, entity.getMeetingRoomId());
        stmt.bindLong(5, entity.getBeginTime());
        stmt.bindLong(6, entity.getEndTime());
        // int values such as remindMin and remindType are widened to long because integers are
        // only bound as long.
        stmt.bindLong(7, entity.getRemindMin());
        stmt.bindLong(8, entity.getRemindType());
        stmt.bindLong(9, entity.getRemindAgainTime());
        // true is stored as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(10, entity.getIsVoiceRemind() ? 1L: 0L);
 
        // Property ordinal 10 maps to parameter 11: every index here is the ordinal plus one.
        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(11, voiceUrl);
        }
        // Bound without a null check, between two nullable strings, because voiceLength is a
        // primitive int.
        stmt.bindLong(12, entity.getVoiceLength());
 
        String voiceWave = entity.getVoiceWave();
        if (voiceWave != null) {
            stmt.bindString(13, voiceWave);
        }
 
        String creatorUid = entity.getCreatorUid();
        if (creatorUid != null) {
            stmt.bindString(14, creatorUid);
        }
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(15, creatorName);
        }
        // createTime, status and personStatus are primitives and are written on every insert or
        // update, with 0 when never set.
        stmt.bindLong(16, entity.getCreateTime());
        stmt.bindLong(17, entity.getStatus());
        stmt.bindLong(18, entity.getPersonStatus());
        // pushMail and personRemind each become 1 or 0 in their NOT NULL columns.
        stmt.bindLong(19, entity.getPushMail() ? 1L: 0L);
        stmt.bindLong(20, entity.getPersonRemind() ? 1L: 0L);
        stmt.bindLong(21, entity.getSignType());
        stmt.bindLong(22, entity.getSignModel());
 
        // The one nullable column among the sign fields; the ints and booleans around it are
        // always bound.
        String signCode = entity.getSignCode();
        if (signCode != null) {
            stmt.bindString(23, signCode);
        }
        stmt.bindLong(24, entity.getSigns());
        // Both sign and bigSignUped become 1 or 0, never NULL.
        stmt.bindLong(25, entity.getSign() ? 1L: 0L);
        stmt.bindLong(26, entity.getBigSignUped() ? 1L: 0L);
 
        // The three trailing TEXT columns are nullable, so each is bound only when its string is
        // non-null.
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(27, members);
        }
 
        String signMemberList = entity.getSignMemberList();
        if (signMemberList != null) {
            stmt.bindString(28, signMemberList);
        }
 
        String unsignMemberList = entity.getUnsignMemberList();
        if (unsignMemberList != null) {
            // The last parameter is 29, for ordinal 28; a column appended after it would take
            // parameter 30 and cursor offset offset + 29.
            stmt.bindString(29, unsignMemberList);
        }
    }

    /**
     * Android SQLiteStatement counterpart of the overload above; indexes, null checks and the 1/0
     * boolean mapping must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MeetingEntity entity) {
        // Clears the previous entity's values for the same reason as in the other overload.
        stmt.clearBindings();
 
        Long meetingId = entity.getMeetingId();
        if (meetingId != null) {
            stmt.bindLong(1, meetingId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
        // Same unconditional binding of primitives as in the DatabaseStatement version.
        stmt.bindLong(4, entity.getMeetingRoomId());
        stmt.bindLong(5, entity.getBeginTime());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getRemindMin());
        stmt.bindLong(8, entity.getRemindType());
        stmt.bindLong(9, entity.getRemindAgainTime());
        // Same 1/0 encoding as the other overload, so rows written through either path read back
        // alike.
        stmt.bindLong(10, entity.getIsVoiceRemind() ? 1L: 0L);
 
        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(11, voiceUrl);
        }
        stmt.bindLong(12, entity.getVoiceLength());
 
        String voiceWave = entity.getVoiceWave();
        if (voiceWave != null) {
            stmt.bindString(13, voiceWave);
        }
 
        String creatorUid = entity.getCreatorUid();
        if (creatorUid != null) {
            stmt.bindString(14, creatorUid);
        }
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(15, creatorName);
        }
        stmt.bindLong(16, entity.getCreateTime());
        stmt.bindLong(17, entity.getStatus());
        stmt.bindLong(18, entity.getPersonStatus());
        stmt.bindLong(19, entity.getPushMail() ? 1L: 0L);
        stmt.bindLong(20, entity.getPersonRemind() ? 1L: 0L);
        stmt.bindLong(21, entity.getSignType());
        stmt.bindLong(22, entity.getSignModel());
 
        String signCode = entity.getSignCode();
        if (signCode != null) {
            stmt.bindString(23, signCode);
        }
        stmt.bindLong(24, entity.getSigns());
        stmt.bindLong(25, entity.getSign() ? 1L: 0L);
        stmt.bindLong(26, entity.getBigSignUped() ? 1L: 0L);
 
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(27, members);
        }
 
        String signMemberList = entity.getSignMemberList();
        if (signMemberList != null) {
            stmt.bindString(28, signMemberList);
        }
 
        String unsignMemberList = entity.getUnsignMemberList();
        if (unsignMemberList != null) {
            stmt.bindString(29, unsignMemberList);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads MEETING_ID at the entity's starting offset; for example, if meeting columns start
        // at position 5 of a joined row, the key is read from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MeetingEntity readEntity(Cursor cursor, int offset) {
        // Passes all 29 columns to the constructor in column order; only the key and the String
        // columns are checked with isNull, since the rest are NOT NULL and are read directly, with
        // booleans decoded as getShort != 0.
        MeetingEntity entity = new MeetingEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // meetingId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
            cursor.getLong(offset + 3), // meetingRoomId
            cursor.getLong(offset + 4), // beginTime
            cursor.getLong(offset + 5), // endTime
            cursor.getInt(offset + 6), // remindMin
            cursor.getInt(offset + 7), // remindType
            cursor.getLong(offset + 8), // remindAgainTime
            cursor.getShort(offset + 9) != 0, // isVoiceRemind
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // voiceUrl
            cursor.getInt(offset + 11), // voiceLength
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // voiceWave
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // creatorUid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // creatorName
            cursor.getLong(offset + 15), // createTime
            cursor.getInt(offset + 16), // status
            cursor.getInt(offset + 17), // personStatus
            cursor.getShort(offset + 18) != 0, // pushMail
            cursor.getShort(offset + 19) != 0, // personRemind
            cursor.getInt(offset + 20), // signType
            cursor.getInt(offset + 21), // signModel
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // signCode
            cursor.getInt(offset + 23), // signs
            cursor.getShort(offset + 24) != 0, // sign
            cursor.getShort(offset + 25) != 0, // bigSignUped
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // members
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // signMemberList
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // unsignMemberList
        );
        // With a starting offset of 5, the last column, unsignMemberList, comes from cursor column
        // 33, that is offset + 28.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MeetingEntity entity, int offset) {
        // Refreshes an existing instance in place; each offset must match the constructing
        // overload above.
        entity.setMeetingId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Primitive setters receive cursor values directly, relying on the NOT NULL schema.
        entity.setMeetingRoomId(cursor.getLong(offset + 3));
        entity.setBeginTime(cursor.getLong(offset + 4));
        entity.setEndTime(cursor.getLong(offset + 5));
        entity.setRemindMin(cursor.getInt(offset + 6));
        entity.setRemindType(cursor.getInt(offset + 7));
        entity.setRemindAgainTime(cursor.getLong(offset + 8));
        // Any non-zero stored value sets the flag to true.
        entity.setIsVoiceRemind(cursor.getShort(offset + 9) != 0);
        entity.setVoiceUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVoiceLength(cursor.getInt(offset + 11));
        entity.setVoiceWave(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreatorUid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCreatorName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreateTime(cursor.getLong(offset + 15));
        entity.setStatus(cursor.getInt(offset + 16));
        entity.setPersonStatus(cursor.getInt(offset + 17));
        entity.setPushMail(cursor.getShort(offset + 18) != 0);
        entity.setPersonRemind(cursor.getShort(offset + 19) != 0);
        entity.setSignType(cursor.getInt(offset + 20));
        entity.setSignModel(cursor.getInt(offset + 21));
        entity.setSignCode(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSigns(cursor.getInt(offset + 23));
        entity.setSign(cursor.getShort(offset + 24) != 0);
        entity.setBigSignUped(cursor.getShort(offset + 25) != 0);
        // The three trailing strings are set to null when their columns are NULL.
        entity.setMembers(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSignMemberList(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setUnsignMemberList(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MeetingEntity entity, long rowId) {
        // Writes the rowid SQLite assigned into meetingId, the key field, and returns it as the
        // key.
        entity.setMeetingId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MeetingEntity entity) {
        // Returns null for a null entity as well as for one whose meetingId is still unset.
        if(entity != null) {
            return entity.getMeetingId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MeetingEntity entity) {
        // Requires a non-null entity; greenDAO's save uses this to decide between update and
        // insert.
        return entity.getMeetingId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO set meetingId on the entity after an insert through updateKeyAfterInsert.
        return true;
    }
    
}
