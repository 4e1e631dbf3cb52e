/*
 * Maps ShareUser objects to rows of the SHARE_USER SQLite table for greenDAO's AbstractDao, which
 * calls these overrides while inserting, updating and loading rows. Each of the 27 fields has one
 * ordinal, 0 to 26, and it is used in four places: the column's position in CREATE TABLE, the bind
 * index (ordinal + 1) in both bindValues overloads, the cursor offset in both readEntity methods,
 * and the Property ordinal. The key lives in _id: readKey reads it, getKey and hasKey inspect it,
 * and updateKeyAfterInsert copies the new row id into it after an insert. String and Long fields
 * may be NULL in the table, and every primitive field is a NOT NULL column.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.ShareUser;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SHARE_USER".
*/
public class ShareUserDao extends AbstractDao<ShareUser, Long> {

    /**
     * Table name that the quoted literals in createTable and dropTable repeat; a rename has to
     * change all three together.
     */
    public static final String TABLENAME = "SHARE_USER";

    /**
     * Properties of entity ShareUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * Because the ordinal is the column position, Email at ordinal 7 is bound at index 8 and
         * read at cursor offset + 7. Inserting or reordering a property means shifting every later
         * index in createTable, both bindValues overloads and both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive type such as this long is bound without a null check and read without an
         * isNull check.
         */
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property OrgId = new Property(3, long.class, "orgId", false, "ORG_ID");
        public final static Property OrgName = new Property(4, String.class, "orgName", false, "ORG_NAME");
        public final static Property DepartmentId = new Property(5, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property CustomField = new Property(6, String.class, "customField", false, "CUSTOM_FIELD");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property Fax = new Property(8, String.class, "fax", false, "FAX");
        public final static Property HomePhone = new Property(9, String.class, "homePhone", false, "HOME_PHONE");
        /**
         * SQLite has no boolean type, so this is stored as INTEGER 1 or 0 and read back as true
         * for any non-zero value.
         */
        public final static Property IsAllowLogin = new Property(10, boolean.class, "isAllowLogin", false, "IS_ALLOW_LOGIN");
        public final static Property Mobile = new Property(11, String.class, "mobile", false, "MOBILE");
        public final static Property PersonalCellPhone = new Property(12, String.class, "personalCellPhone", false, "PERSONAL_CELL_PHONE");
        public final static Property Pinyin = new Property(13, String.class, "pinyin", false, "PINYIN");
        public final static Property Privilege = new Property(14, String.class, "privilege", false, "PRIVILEGE");
        public final static Property Remark = new Property(15, String.class, "remark", false, "REMARK");
        public final static Property Sequence = new Property(16, int.class, "sequence", false, "SEQUENCE");
        public final static Property Sex = new Property(17, int.class, "sex", false, "SEX");
        public final static Property ShortNum = new Property(18, String.class, "shortNum", false, "SHORT_NUM");
        public final static Property ShortNum2 = new Property(19, String.class, "shortNum2", false, "SHORT_NUM2");
        public final static Property ShortPinyin = new Property(20, String.class, "shortPinyin", false, "SHORT_PINYIN");
        public final static Property Title = new Property(21, String.class, "title", false, "TITLE");
        public final static Property VirtualCellPhone = new Property(22, String.class, "virtualCellPhone", false, "VIRTUAL_CELL_PHONE");
        public final static Property VirtualCode = new Property(23, String.class, "virtualCode", false, "VIRTUAL_CODE");
        public final static Property WorkPhone = new Property(24, String.class, "workPhone", false, "WORK_PHONE");
        public final static Property WorkPhone2 = new Property(25, String.class, "workPhone2", false, "WORK_PHONE2");
        /**
         * Last ordinal is 26, so a full row has 27 columns and bind indexes run from 1 to 27.
         */
        public final static Property IsLogin = new Property(26, boolean.class, "isLogin", false, "IS_LOGIN");
    }

    /**
     * Hands the table configuration and the owning BaseDaoSession to AbstractDao, which runs the
     * statements that these overrides fill.
     */
    public ShareUserDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this becomes CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must stay in ordinal order. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so it
        // aliases SQLite's rowid and SQLite never hands out the key of a deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"SHARE_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"NAME\" TEXT ," + // 2: name
                "\"ORG_ID\" INTEGER NOT NULL ," + // 3: orgId
                "\"ORG_NAME\" TEXT ," + // 4: orgName
                "\"DEPARTMENT_ID\" INTEGER NOT NULL ," + // 5: departmentId
                "\"CUSTOM_FIELD\" TEXT ," + // 6: customField
                "\"EMAIL\" TEXT ," + // 7: email
                "\"FAX\" TEXT ," + // 8: fax
                "\"HOME_PHONE\" TEXT ," + // 9: homePhone
                "\"IS_ALLOW_LOGIN\" INTEGER NOT NULL ," + // 10: isAllowLogin
                "\"MOBILE\" TEXT ," + // 11: mobile
                "\"PERSONAL_CELL_PHONE\" TEXT ," + // 12: personalCellPhone
                "\"PINYIN\" TEXT ," + // 13: pinyin
                "\"PRIVILEGE\" TEXT ," + // 14: privilege
                "\"REMARK\" TEXT ," + // 15: remark
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 16: sequence
                "\"SEX\" INTEGER NOT NULL ," + // 17: sex
                "\"SHORT_NUM\" TEXT ," + // 18: shortNum
                "\"SHORT_NUM2\" TEXT ," + // 19: shortNum2
                "\"SHORT_PINYIN\" TEXT ," + // 20: shortPinyin
                "\"TITLE\" TEXT ," + // 21: title
                "\"VIRTUAL_CELL_PHONE\" TEXT ," + // 22: virtualCellPhone
                "\"VIRTUAL_CODE\" TEXT ," + // 23: virtualCode
                "\"WORK_PHONE\" TEXT ," + // 24: workPhone
                "\"WORK_PHONE2\" TEXT ," + // 25: workPhone2
                "\"IS_LOGIN\" INTEGER NOT NULL );"); // 26: isLogin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; with true it is
        // skipped. Either way all stored rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHARE_USER\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's DatabaseStatement
     * wrapper. The SQLiteStatement overload below must bind the same values at the same 1-based
     * indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ShareUser entity) {
        // Clearing comes first because a compiled statement may be reused for many entities. A
        // slot skipped below for a null value must then read as SQL NULL, not as the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite picks the key itself, and
        // updateKeyAfterInsert later copies it into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // uid is a primitive long, so it is always bound, even when it is 0.
        stmt.bindLong(2, entity.getUid());
 
        // A null String is skipped rather than bound, which leaves NULL in its TEXT column. The
        // same pattern repeats for every String field below.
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
 
        String customField = entity.getCustomField();
        if (customField != null) {
            stmt.bindString(7, customField);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(9, fax);
        }
 
        String homePhone = entity.getHomePhone();
        if (homePhone != null) {
            stmt.bindString(10, homePhone);
        }
        // Writes 1L for true and 0L for false into the NOT NULL INTEGER column.
        stmt.bindLong(11, entity.getIsAllowLogin() ? 1L: 0L);
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(12, mobile);
        }
 
        String personalCellPhone = entity.getPersonalCellPhone();
        if (personalCellPhone != null) {
            stmt.bindString(13, personalCellPhone);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(14, pinyin);
        }
 
        String privilege = entity.getPrivilege();
        if (privilege != null) {
            stmt.bindString(15, privilege);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }
        // sequence and sex are ints widened to long for binding; readEntity narrows them back with
        // getInt.
        stmt.bindLong(17, entity.getSequence());
        stmt.bindLong(18, entity.getSex());
 
        String shortNum = entity.getShortNum();
        if (shortNum != null) {
            stmt.bindString(19, shortNum);
        }
 
        String shortNum2 = entity.getShortNum2();
        if (shortNum2 != null) {
            stmt.bindString(20, shortNum2);
        }
 
        String shortPinyin = entity.getShortPinyin();
        if (shortPinyin != null) {
            stmt.bindString(21, shortPinyin);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(22, title);
        }
 
        String virtualCellPhone = entity.getVirtualCellPhone();
        if (virtualCellPhone != null) {
            stmt.bindString(23, virtualCellPhone);
        }
 
        String virtualCode = entity.getVirtualCode();
        if (virtualCode != null) {
            stmt.bindString(24, virtualCode);
        }
 
        String workPhone = entity.getWorkPhone();
        if (workPhone != null) {
            stmt.bindString(25, workPhone);
        }
 
        String workPhone2 = entity.getWorkPhone2();
        if (workPhone2 != null) {
            stmt.bindString(26, workPhone2);
        }
        // Index 27 is the last placeholder and matches isLogin's ordinal 26.
        stmt.bindLong(27, entity.getIsLogin() ? 1L: 0L);
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but against Android's
     * SQLiteStatement directly, so any column change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShareUser entity) {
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
 
        String customField = entity.getCustomField();
        if (customField != null) {
            stmt.bindString(7, customField);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(9, fax);
        }
 
        String homePhone = entity.getHomePhone();
        if (homePhone != null) {
            stmt.bindString(10, homePhone);
        }
        stmt.bindLong(11, entity.getIsAllowLogin() ? 1L: 0L);
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(12, mobile);
        }
 
        String personalCellPhone = entity.getPersonalCellPhone();
        if (personalCellPhone != null) {
            stmt.bindString(13, personalCellPhone);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(14, pinyin);
        }
 
        String privilege = entity.getPrivilege();
        if (privilege != null) {
            stmt.bindString(15, privilege);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }
        stmt.bindLong(17, entity.getSequence());
        stmt.bindLong(18, entity.getSex());
 
        String shortNum = entity.getShortNum();
        if (shortNum != null) {
            stmt.bindString(19, shortNum);
        }
 
        String shortNum2 = entity.getShortNum2();
        if (shortNum2 != null) {
            stmt.bindString(20, shortNum2);
        }
 
        String shortPinyin = entity.getShortPinyin();
        if (shortPinyin != null) {
            stmt.bindString(21, shortPinyin);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(22, title);
        }
 
        String virtualCellPhone = entity.getVirtualCellPhone();
        if (virtualCellPhone != null) {
            stmt.bindString(23, virtualCellPhone);
        }
 
        String virtualCode = entity.getVirtualCode();
        if (virtualCode != null) {
            stmt.bindString(24, virtualCode);
        }
 
        String workPhone = entity.getWorkPhone();
        if (workPhone != null) {
            stmt.bindString(25, workPhone);
        }
 
        String workPhone2 = entity.getWorkPhone2();
        if (workPhone2 != null) {
            stmt.bindString(26, workPhone2);
        }
        stmt.bindLong(27, entity.getIsLogin() ? 1L: 0L);
    }

    /**
     * Reads the key from the first of this entity's columns, at offset, and returns null when that
     * column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new ShareUser from 27 consecutive cursor columns starting at offset. offset is 0
     * for a plain query and larger when this entity's columns follow others in the cursor.
     */
    @Override
    public ShareUser readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow the ShareUser constructor's parameter order.
        // Nullable columns are checked with isNull so that SQL NULL becomes Java null, and NOT
        // NULL columns are read straight into primitives.
        ShareUser entity = new ShareUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getLong(offset + 3), // orgId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orgName
            cursor.getLong(offset + 5), // departmentId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // customField
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fax
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // homePhone
            cursor.getShort(offset + 10) != 0, // isAllowLogin
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mobile
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // personalCellPhone
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pinyin
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // privilege
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remark
            cursor.getInt(offset + 16), // sequence
            cursor.getInt(offset + 17), // sex
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // shortNum
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // shortNum2
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // shortPinyin
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // title
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // virtualCellPhone
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // virtualCode
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // workPhone
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // workPhone2
            cursor.getShort(offset + 26) != 0 // isLogin
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing ShareUser instead of allocating a new one. It uses the
     * same offsets and null handling as the method above, so the two must change together.
     */
    @Override
    public void readEntity(Cursor cursor, ShareUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrgId(cursor.getLong(offset + 3));
        entity.setOrgName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDepartmentId(cursor.getLong(offset + 5));
        entity.setCustomField(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFax(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHomePhone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsAllowLogin(cursor.getShort(offset + 10) != 0);
        entity.setMobile(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPersonalCellPhone(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPinyin(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPrivilege(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemark(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSequence(cursor.getInt(offset + 16));
        entity.setSex(cursor.getInt(offset + 17));
        entity.setShortNum(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setShortNum2(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setShortPinyin(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTitle(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setVirtualCellPhone(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setVirtualCode(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setWorkPhone(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setWorkPhone2(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setIsLogin(cursor.getShort(offset + 26) != 0);
     }
    
    /**
     * Receives the row id SQLite returned for the insert. Because _id aliases the rowid, that id
     * is the row's key. For example, an entity inserted with id null, when 41 is the largest key
     * ever used, comes back with id 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(ShareUser entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns the entity's id, or null for a null entity or one that has not been inserted yet.
     */
    @Override
    public Long getKey(ShareUser entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity carries an id. The entity must not be null, since getId is called on it
     * directly.
     */
    @Override
    public boolean hasKey(ShareUser entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true declares ShareUser instances mutable to the base class, which matches the
     * setters that updateKeyAfterInsert and the three-argument readEntity call.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
