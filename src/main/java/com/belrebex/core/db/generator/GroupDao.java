/*
 * Maps GroupEntity objects to and from rows of the GROUP_ENTITY SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id. One column sequence is shared by the Properties
 * ordinals, the column order in createTable, the 1-based parameter indexes in both bindValues
 * overloads and the cursor offsets in both readEntity overloads, so adding or moving a column
 * means changing all of them together. greenDAO calls bindValues on writes, readKey and readEntity
 * on loads, and updateKeyAfterInsert after an insert. Nullable wrapper fields become nullable
 * columns, while the three primitive fields become NOT NULL columns that are written and read
 * without null checks.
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
 * DAO for table "GROUP_ENTITY".
*/
public class GroupDao extends AbstractDao<GroupEntity, Long> {

    /**
     * Must match the table name spelled out literally in createTable and dropTable, which build
     * their SQL without this constant.
     */
    public static final String TABLENAME = "GROUP_ENTITY";

    /**
     * Properties of entity GroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal, which is the cursor column offset
         * and, plus one, the bind parameter index; only Id has the primary-key flag set, and its
         * column is named _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Members = new Property(2, String.class, "members", false, "MEMBERS");
        public final static Property IsNotification = new Property(3, Boolean.class, "isNotification", false, "IS_NOTIFICATION");
        public final static Property IsTop = new Property(4, Boolean.class, "isTop", false, "IS_TOP");
        public final static Property ChatBackground = new Property(5, String.class, "chatBackground", false, "CHAT_BACKGROUND");
        public final static Property GroupToken = new Property(6, String.class, "groupToken", false, "GROUP_TOKEN");
        public final static Property CreateId = new Property(7, String.class, "createId", false, "CREATE_ID");
        public final static Property MemberVersion = new Property(8, Long.class, "memberVersion", false, "MEMBER_VERSION");
        public final static Property MemberCount = new Property(9, Integer.class, "memberCount", false, "MEMBER_COUNT");
        public final static Property Pinyin = new Property(10, String.class, "pinyin", false, "PINYIN");
        public final static Property IsSecurity = new Property(11, Boolean.class, "isSecurity", false, "IS_SECURITY");
        public final static Property Type = new Property(12, Integer.class, "type", false, "TYPE");
        public final static Property Notice = new Property(13, String.class, "notice", false, "NOTICE");
        /**
         * These three use primitive classes, matching the NOT NULL columns in createTable, so
         * query results for them never hold null.
         */
        public final static Property OrgId = new Property(14, long.class, "orgId", false, "ORG_ID");
        public final static Property DepartmentId = new Property(15, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property BackMask = new Property(16, boolean.class, "backMask", false, "BACK_MASK");
    }

    /**
     * Hands the config and owning session to AbstractDao, which does the statement handling that
     * the overrides below plug into.
     */
    public GroupDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE that fails if the table already exists,
        // while "IF NOT EXISTS " turns that case into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases SQLite's rowid: a row
        // inserted with a NULL id gets a rowid chosen by SQLite, and ids freed by deletes can be
        // handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"MEMBERS\" TEXT ," + // 2: members
                "\"IS_NOTIFICATION\" INTEGER ," + // 3: isNotification
                "\"IS_TOP\" INTEGER ," + // 4: isTop
                "\"CHAT_BACKGROUND\" TEXT ," + // 5: chatBackground
                "\"GROUP_TOKEN\" TEXT ," + // 6: groupToken
                "\"CREATE_ID\" TEXT ," + // 7: createId
                "\"MEMBER_VERSION\" INTEGER ," + // 8: memberVersion
                "\"MEMBER_COUNT\" INTEGER ," + // 9: memberCount
                "\"PINYIN\" TEXT ," + // 10: pinyin
                "\"IS_SECURITY\" INTEGER ," + // 11: isSecurity
                "\"TYPE\" INTEGER ," + // 12: type
                "\"NOTICE\" TEXT ," + // 13: notice
                "\"ORG_ID\" INTEGER NOT NULL ," + // 14: orgId
                "\"DEPARTMENT_ID\" INTEGER NOT NULL ," + // 15: departmentId
                "\"BACK_MASK\" INTEGER NOT NULL );"); // 16: backMask
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; with true
        // it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupEntity entity) {
        // The same statement may be used for many entities, so without this a null field would
        // keep the value bound for the previous entity; after clearing, every parameter left
        // unbound is written as NULL.
        stmt.clearBindings();
 
        // The id is bound only when set; left as NULL it lets SQLite pick the rowid, for example 8
        // when the highest existing _id is 7, and updateKeyAfterInsert then copies that value into
        // the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(3, members);
        }
 
        Boolean isNotification = entity.getIsNotification();
        // A Boolean is stored as 1 or 0 and a null one stays unbound, so the column keeps three
        // states: NULL, 0 and 1.
        if (isNotification != null) {
            stmt.bindLong(4, isNotification ? 1L: 0L);
        }
 
        Boolean isTop = entity.getIsTop();
        if (isTop != null) {
            stmt.bindLong(5, isTop ? 1L: 0L);
        }
 
        String chatBackground = entity.getChatBackground();
        if (chatBackground != null) {
            stmt.bindString(6, chatBackground);
        }
 
        String groupToken = entity.getGroupToken();
        if (groupToken != null) {
            stmt.bindString(7, groupToken);
        }
 
        String createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindString(8, createId);
        }
 
        Long memberVersion = entity.getMemberVersion();
        if (memberVersion != null) {
            stmt.bindLong(9, memberVersion);
        }
 
        Integer memberCount = entity.getMemberCount();
        // The Integer is widened to long because the statement only binds integers as long.
        if (memberCount != null) {
            stmt.bindLong(10, memberCount);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(11, pinyin);
        }
 
        Boolean isSecurity = entity.getIsSecurity();
        if (isSecurity != null) {
            stmt.bindLong(12, isSecurity ? 1L: 0L);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(13, type);
        }
 
        String notice = entity.getNotice();
        if (notice != null) {
            stmt.bindString(14, notice);
        }
        // Primitive getters cannot return null, so these three are always bound, which keeps the
        // NOT NULL columns 15 to 17 satisfied.
        stmt.bindLong(15, entity.getOrgId());
        stmt.bindLong(16, entity.getDepartmentId());
        stmt.bindLong(17, entity.getBackMask() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement; both must
     * keep identical indexes and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(3, members);
        }
 
        Boolean isNotification = entity.getIsNotification();
        if (isNotification != null) {
            stmt.bindLong(4, isNotification ? 1L: 0L);
        }
 
        Boolean isTop = entity.getIsTop();
        if (isTop != null) {
            stmt.bindLong(5, isTop ? 1L: 0L);
        }
 
        String chatBackground = entity.getChatBackground();
        if (chatBackground != null) {
            stmt.bindString(6, chatBackground);
        }
 
        String groupToken = entity.getGroupToken();
        if (groupToken != null) {
            stmt.bindString(7, groupToken);
        }
 
        String createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindString(8, createId);
        }
 
        Long memberVersion = entity.getMemberVersion();
        if (memberVersion != null) {
            stmt.bindLong(9, memberVersion);
        }
 
        Integer memberCount = entity.getMemberCount();
        if (memberCount != null) {
            stmt.bindLong(10, memberCount);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(11, pinyin);
        }
 
        Boolean isSecurity = entity.getIsSecurity();
        if (isSecurity != null) {
            stmt.bindLong(12, isSecurity ? 1L: 0L);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(13, type);
        }
 
        String notice = entity.getNotice();
        if (notice != null) {
            stmt.bindString(14, notice);
        }
        stmt.bindLong(15, entity.getOrgId());
        stmt.bindLong(16, entity.getDepartmentId());
        stmt.bindLong(17, entity.getBackMask() ? 1L: 0L);
    }

    /**
     * Reads only the _id column at offset + 0 and returns null for a NULL value; offset lets the
     * entity start partway along a wider row, such as one from a join.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupEntity readEntity(Cursor cursor, int offset) {
        // Passes values to the all-argument constructor in column order; nullable columns are
        // checked with isNull first because getLong, getInt and getString are not relied on to
        // return null.
        GroupEntity entity = new GroupEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // members
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isNotification
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isTop
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chatBackground
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // groupToken
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // memberVersion
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // memberCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pinyin
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isSecurity
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // type
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // notice
            cursor.getLong(offset + 14), // orgId
            cursor.getLong(offset + 15), // departmentId
            cursor.getShort(offset + 16) != 0 // backMask
        );
        // Boolean columns are read with getShort != 0, so any non-zero stored value becomes true;
        // the last three columns skip the isNull check because the schema declares them NOT NULL.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row, letting greenDAO refresh an
     * object in place; the offsets must stay the same as in the constructing overload above.
     */
    @Override
    public void readEntity(Cursor cursor, GroupEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMembers(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsNotification(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsTop(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setChatBackground(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroupToken(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMemberVersion(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setMemberCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPinyin(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsSecurity(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setType(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setNotice(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOrgId(cursor.getLong(offset + 14));
        entity.setDepartmentId(cursor.getLong(offset + 15));
        entity.setBackMask(cursor.getShort(offset + 16) != 0);
     }
    
    /**
     * rowId is the id SQLite reported for the new row; writing it into the entity lets later
     * updates and deletes find that row, and the return value becomes the entity's key.
     */
    @Override
    protected final Long updateKeyAfterInsert(GroupEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupEntity entity) {
        // Accepts a null entity and returns null for it, as it does for an entity that has not
        // been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupEntity entity) {
        // Dereferences the entity, so it requires a non-null argument; greenDAO's save uses the
        // result to choose between update and insert.
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO write into the entity, such as setting the key after insert
     * through updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
