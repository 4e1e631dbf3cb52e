/*
 * Maps ContactEntity objects to rows of the SQLite table named USER for greenDAO's AbstractDao,
 * which calls bindValues to fill insert and update statements, readEntity and readKey to build
 * objects from query rows, and updateKeyAfterInsert to store the new row id. Each of the 29
 * columns has one position shared by everything here: its Property ordinal, its place in
 * createTable and its cursor index relative to offset, with the statement bind index one higher.
 * Nullability is encoded in the Java types: primitive fields map to NOT NULL columns and are
 * always bound, while String, Integer and Boolean fields may be null and are bound only when set.
 * Booleans are stored as 1 or 0 in INTEGER columns.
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
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<ContactEntity, Long> {

    /**
     * The table name is also spelled out literally in createTable and dropTable; all three have to
     * change together.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity ContactEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The id is the primary key (fourth argument true), a boxed Long that may be null until
         * the row is inserted, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * uid, orgId and departmentId are primitive longs backed by NOT NULL INTEGER columns, so
         * they are always bound and read without a null check.
         */
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property OrgId = new Property(3, long.class, "orgId", false, "ORG_ID");
        public final static Property OrgName = new Property(4, String.class, "orgName", false, "ORG_NAME");
        public final static Property DepartmentId = new Property(5, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Mobile = new Property(7, String.class, "mobile", false, "MOBILE");
        public final static Property OtherMobile = new Property(8, String.class, "otherMobile", false, "OTHER_MOBILE");
        public final static Property Email = new Property(9, String.class, "email", false, "EMAIL");
        public final static Property WorkPhone = new Property(10, String.class, "workPhone", false, "WORK_PHONE");
        public final static Property WorkPhone2 = new Property(11, String.class, "workPhone2", false, "WORK_PHONE2");
        public final static Property HomePhone = new Property(12, String.class, "homePhone", false, "HOME_PHONE");
        public final static Property Fax = new Property(13, String.class, "fax", false, "FAX");
        public final static Property ShortNum = new Property(14, String.class, "shortNum", false, "SHORT_NUM");
        public final static Property ShortNum2 = new Property(15, String.class, "shortNum2", false, "SHORT_NUM2");
        public final static Property VirtualCellPhone = new Property(16, String.class, "virtualCellPhone", false, "VIRTUAL_CELL_PHONE");
        public final static Property VirtualCode = new Property(17, String.class, "virtualCode", false, "VIRTUAL_CODE");
        public final static Property PersonalCellPhone = new Property(18, String.class, "personalCellPhone", false, "PERSONAL_CELL_PHONE");
        public final static Property CustomField = new Property(19, String.class, "customField", false, "CUSTOM_FIELD");
        public final static Property Privilege = new Property(20, String.class, "privilege", false, "PRIVILEGE");
        public final static Property Remark = new Property(21, String.class, "remark", false, "REMARK");
        /**
         * sequence and sex are boxed Integers in INTEGER columns without NOT NULL, so both can be
         * missing; readEntity returns null for them instead of 0.
         */
        public final static Property Sequence = new Property(22, Integer.class, "sequence", false, "SEQUENCE");
        public final static Property Sex = new Property(23, Integer.class, "sex", false, "SEX");
        public final static Property Pinyin = new Property(24, String.class, "pinyin", false, "PINYIN");
        public final static Property ShortPinyin = new Property(25, String.class, "shortPinyin", false, "SHORT_PINYIN");
        public final static Property SortKey = new Property(26, String.class, "sortKey", false, "SORT_KEY");
        /**
         * isAllowLogin is a nullable Boolean kept in an INTEGER column as 1, 0 or NULL, so it has
         * three states; isLogin below is a primitive boolean with a NOT NULL column and has only
         * two.
         */
        public final static Property IsAllowLogin = new Property(27, Boolean.class, "isAllowLogin", false, "IS_ALLOW_LOGIN");
        public final static Property IsLogin = new Property(28, boolean.class, "isLogin", false, "IS_LOGIN");
    }

    /**
     * The DaoConfig supplies the table and column metadata AbstractDao needs to prepare this
     * table's statements.
     */
    public UserDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins "CREATE TABLE IF NOT EXISTS ", which makes repeated
        // calls harmless; with false a second call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"NAME\" TEXT ," + // 2: name
                "\"ORG_ID\" INTEGER NOT NULL ," + // 3: orgId
                "\"ORG_NAME\" TEXT ," + // 4: orgName
                "\"DEPARTMENT_ID\" INTEGER NOT NULL ," + // 5: departmentId
                "\"TITLE\" TEXT ," + // 6: title
                "\"MOBILE\" TEXT ," + // 7: mobile
                "\"OTHER_MOBILE\" TEXT ," + // 8: otherMobile
                "\"EMAIL\" TEXT ," + // 9: email
                "\"WORK_PHONE\" TEXT ," + // 10: workPhone
                "\"WORK_PHONE2\" TEXT ," + // 11: workPhone2
                "\"HOME_PHONE\" TEXT ," + // 12: homePhone
                "\"FAX\" TEXT ," + // 13: fax
                "\"SHORT_NUM\" TEXT ," + // 14: shortNum
                "\"SHORT_NUM2\" TEXT ," + // 15: shortNum2
                "\"VIRTUAL_CELL_PHONE\" TEXT ," + // 16: virtualCellPhone
                "\"VIRTUAL_CODE\" TEXT ," + // 17: virtualCode
                "\"PERSONAL_CELL_PHONE\" TEXT ," + // 18: personalCellPhone
                "\"CUSTOM_FIELD\" TEXT ," + // 19: customField
                "\"PRIVILEGE\" TEXT ," + // 20: privilege
                "\"REMARK\" TEXT ," + // 21: remark
                "\"SEQUENCE\" INTEGER ," + // 22: sequence
                "\"SEX\" INTEGER ," + // 23: sex
                "\"PINYIN\" TEXT ," + // 24: pinyin
                "\"SHORT_PINYIN\" TEXT ," + // 25: shortPinyin
                "\"SORT_KEY\" TEXT ," + // 26: sortKey
                "\"IS_ALLOW_LOGIN\" INTEGER ," + // 27: isAllowLogin
                "\"IS_LOGIN\" INTEGER NOT NULL );"); // 28: isLogin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false SQLite raises an error when USER is absent; passing true makes the
        // drop a no-op then.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactEntity entity) {
        // A compiled statement can be bound again for another entity, so clearing first ensures
        // every parameter skipped below is NULL, not a value left over from the last entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound (NULL) _id lets SQLite's AUTOINCREMENT choose a new key on insert; a non-null
        // id writes that key as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind index equals ordinal plus one because SQLite parameters start at 1: uid has ordinal
        // 1 and binds at 2, orgId has ordinal 3 and binds at 4.
        stmt.bindLong(2, entity.getUid());
 
        // Each nullable String is bound only when non-null, so a null field becomes NULL in the
        // row and reads back as null, not as an empty string.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getOrgId());
 
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(5, orgName);
        }
        stmt.bindLong(6, entity.getDepartmentId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }
 
        String otherMobile = entity.getOtherMobile();
        if (otherMobile != null) {
            stmt.bindString(9, otherMobile);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }
 
        String workPhone = entity.getWorkPhone();
        if (workPhone != null) {
            stmt.bindString(11, workPhone);
        }
 
        String workPhone2 = entity.getWorkPhone2();
        if (workPhone2 != null) {
            stmt.bindString(12, workPhone2);
        }
 
        String homePhone = entity.getHomePhone();
        if (homePhone != null) {
            stmt.bindString(13, homePhone);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(14, fax);
        }
 
        String shortNum = entity.getShortNum();
        if (shortNum != null) {
            stmt.bindString(15, shortNum);
        }
 
        String shortNum2 = entity.getShortNum2();
        if (shortNum2 != null) {
            stmt.bindString(16, shortNum2);
        }
 
        String virtualCellPhone = entity.getVirtualCellPhone();
        if (virtualCellPhone != null) {
            stmt.bindString(17, virtualCellPhone);
        }
 
        String virtualCode = entity.getVirtualCode();
        if (virtualCode != null) {
            stmt.bindString(18, virtualCode);
        }
 
        String personalCellPhone = entity.getPersonalCellPhone();
        if (personalCellPhone != null) {
            stmt.bindString(19, personalCellPhone);
        }
 
        String customField = entity.getCustomField();
        if (customField != null) {
            stmt.bindString(20, customField);
        }
 
        String privilege = entity.getPrivilege();
        if (privilege != null) {
            stmt.bindString(21, privilege);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(22, remark);
        }
 
        // Integer sequence is unboxed into bindLong only after the null check; unboxing a null
        // Integer would throw.
        Integer sequence = entity.getSequence();
        if (sequence != null) {
            stmt.bindLong(23, sequence);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(24, sex);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(25, pinyin);
        }
 
        String shortPinyin = entity.getShortPinyin();
        if (shortPinyin != null) {
            stmt.bindString(26, shortPinyin);
        }
 
        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(27, sortKey);
        }
 
        // true binds 1 and false binds 0; a null Boolean leaves the parameter NULL, which
        // readEntity maps back to null.
        Boolean isAllowLogin = entity.getIsAllowLogin();
        if (isAllowLogin != null) {
            stmt.bindLong(28, isAllowLogin ? 1L: 0L);
        }
        // isLogin is primitive, so it is always bound: true writes 1, false writes 0, satisfying
        // the NOT NULL constraint on IS_LOGIN.
        stmt.bindLong(29, entity.getIsLogin() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactEntity entity) {
        // Identical binding for Android's SQLiteStatement. Both overloads must keep the same
        // indexes and null checks, or rows written through one path would be read back wrongly.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getOrgId());
 
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(5, orgName);
        }
        stmt.bindLong(6, entity.getDepartmentId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }
 
        String otherMobile = entity.getOtherMobile();
        if (otherMobile != null) {
            stmt.bindString(9, otherMobile);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }
 
        String workPhone = entity.getWorkPhone();
        if (workPhone != null) {
            stmt.bindString(11, workPhone);
        }
 
        String workPhone2 = entity.getWorkPhone2();
        if (workPhone2 != null) {
            stmt.bindString(12, workPhone2);
        }
 
        String homePhone = entity.getHomePhone();
        if (homePhone != null) {
            stmt.bindString(13, homePhone);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(14, fax);
        }
 
        String shortNum = entity.getShortNum();
        if (shortNum != null) {
            stmt.bindString(15, shortNum);
        }
 
        String shortNum2 = entity.getShortNum2();
        if (shortNum2 != null) {
            stmt.bindString(16, shortNum2);
        }
 
        String virtualCellPhone = entity.getVirtualCellPhone();
        if (virtualCellPhone != null) {
            stmt.bindString(17, virtualCellPhone);
        }
 
        String virtualCode = entity.getVirtualCode();
        if (virtualCode != null) {
            stmt.bindString(18, virtualCode);
        }
 
        String personalCellPhone = entity.getPersonalCellPhone();
        if (personalCellPhone != null) {
            stmt.bindString(19, personalCellPhone);
        }
 
        String customField = entity.getCustomField();
        if (customField != null) {
            stmt.bindString(20, customField);
        }
 
        String privilege = entity.getPrivilege();
        if (privilege != null) {
            stmt.bindString(21, privilege);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(22, remark);
        }
 
        Integer sequence = entity.getSequence();
        if (sequence != null) {
            stmt.bindLong(23, sequence);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(24, sex);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(25, pinyin);
        }
 
        String shortPinyin = entity.getShortPinyin();
        if (shortPinyin != null) {
            stmt.bindString(26, shortPinyin);
        }
 
        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(27, sortKey);
        }
 
        Boolean isAllowLogin = entity.getIsAllowLogin();
        if (isAllowLogin != null) {
            stmt.bindLong(28, isAllowLogin ? 1L: 0L);
        }
        stmt.bindLong(29, entity.getIsLogin() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL _id gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ContactEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments are passed in ordinal order, each read from column offset plus
        // ordinal. Booleans are decoded with getShort(...) != 0, so any nonzero stored value reads
        // as true: a stored 1 gives true, a stored 0 gives false. For isAllowLogin, a NULL column
        // is checked first and yields null.
        ContactEntity entity = new ContactEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getLong(offset + 3), // orgId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orgName
            cursor.getLong(offset + 5), // departmentId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mobile
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // otherMobile
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // email
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // workPhone
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // workPhone2
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // homePhone
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fax
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // shortNum
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // shortNum2
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // virtualCellPhone
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // virtualCode
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // personalCellPhone
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // customField
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // privilege
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // remark
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // sequence
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // sex
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // pinyin
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // shortPinyin
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // sortKey
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // isAllowLogin
            cursor.getShort(offset + 28) != 0 // isLogin
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactEntity entity, int offset) {
        // Refreshes an existing ContactEntity in place, using the same columns and null rules as
        // the constructing readEntity, so the two must be edited together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrgId(cursor.getLong(offset + 3));
        entity.setOrgName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDepartmentId(cursor.getLong(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMobile(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOtherMobile(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEmail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWorkPhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWorkPhone2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHomePhone(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFax(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setShortNum(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShortNum2(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVirtualCellPhone(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVirtualCode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPersonalCellPhone(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCustomField(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPrivilege(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRemark(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // The isNull checks keep absent sequence and sex values as null instead of reading them as
        // 0.
        entity.setSequence(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setSex(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setPinyin(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setShortPinyin(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSortKey(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // The null check comes first so a NULL column gives a null Boolean; otherwise any nonzero
        // value becomes true.
        entity.setIsAllowLogin(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        // IS_LOGIN is NOT NULL, so no null check is made and the value is decoded straight to a
        // primitive boolean.
        entity.setIsLogin(cursor.getShort(offset + 28) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ContactEntity entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; storing it in the entity lets later
        // updates and deletes find the row by key, and it is returned as that key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ContactEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactEntity entity) {
        // Returns false while the id is null, as for a ContactEntity that has not been inserted
        // yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true fits this DAO, since updateKeyAfterInsert and the in-place readEntity
        // both modify existing ContactEntity instances.
        return true;
    }
    
}
