/*
 * Maps CardRecord objects to the 22-column ROLODEX_INFO table through greenDAO's AbstractDao,
 * keyed by the text cardId rather than by the numeric id field. createTable and dropTable manage
 * the schema. The two bindValues overloads copy every field into statement positions 1 to 22, and
 * readKey and readEntity read the same fields back from cursor offsets 0 to 21. All three orders
 * follow the Properties ordinals, so a column that is added or moved must be changed together in
 * the property list, the CREATE statement, both bind methods and both read methods. A null field
 * is written as SQL NULL, and a NULL column reads back as null.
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
 * DAO for table "ROLODEX_INFO".
*/
public class RolodexInfoDao extends AbstractDao<CardRecord, String> {

    public static final String TABLENAME = "ROLODEX_INFO";

    /**
     * Properties of entity CardRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * cardId has ordinal 0 and is the primary key. Each property's bind position is its
         * ordinal plus one, and its cursor offset is offset plus the ordinal; for example,
         * PhoneNum has ordinal 10, bind position 11 and cursor offset + 10.
         */
        public final static Property CardId = new Property(0, String.class, "cardId", true, "CARD_ID");
        /**
         * ID is an ordinary nullable column here, not the key, so the SQLite rowid is never copied
         * into it.
         */
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Org = new Property(4, String.class, "org", false, "ORG");
        public final static Property OrgName = new Property(5, String.class, "orgName", false, "ORG_NAME");
        public final static Property Company = new Property(6, String.class, "company", false, "COMPANY");
        /**
         * managerPerson is stored as an INTEGER column and kept as a nullable Long.
         */
        public final static Property ManagerPerson = new Property(7, Long.class, "managerPerson", false, "MANAGER_PERSON");
        public final static Property Ecid = new Property(8, String.class, "ecid", false, "ECID");
        public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
        public final static Property PhoneNum = new Property(10, String.class, "phoneNum", false, "PHONE_NUM");
        public final static Property Address = new Property(11, String.class, "address", false, "ADDRESS");
        public final static Property AddressUrl = new Property(12, String.class, "addressUrl", false, "ADDRESS_URL");
        /**
         * Type is an Integer field in an INTEGER column; it is written with bindLong and read back
         * with getInt.
         */
        public final static Property Type = new Property(13, Integer.class, "type", false, "TYPE");
        public final static Property Account = new Property(14, String.class, "account", false, "ACCOUNT");
        public final static Property HeadAddress = new Property(15, String.class, "headAddress", false, "HEAD_ADDRESS");
        public final static Property HeadImagePath = new Property(16, String.class, "headImagePath", false, "HEAD_IMAGE_PATH");
        public final static Property CreateDate = new Property(17, String.class, "createDate", false, "CREATE_DATE");
        public final static Property UpdateDate = new Property(18, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property Remark = new Property(19, String.class, "remark", false, "REMARK");
        public final static Property Remarks = new Property(20, String.class, "remarks", false, "REMARKS");
        /**
         * SQLite has no boolean type, so this value is stored as INTEGER 1 or 0, or as NULL when
         * unset.
         */
        public final static Property IsEffective = new Property(21, Boolean.class, "isEffective", false, "IS_EFFECTIVE");
    }

    public RolodexInfoDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix applies only to the CREATE TABLE statement; this table has no index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CARD_ID is TEXT PRIMARY KEY NOT NULL, so a CardRecord with a null cardId cannot be
        // inserted, and two records with the same cardId conflict. Every other column allows NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ROLODEX_INFO\" (" + //
                "\"CARD_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: cardId
                "\"ID\" INTEGER ," + // 1: id
                "\"USER_ID\" TEXT ," + // 2: userId
                "\"NAME\" TEXT ," + // 3: name
                "\"ORG\" TEXT ," + // 4: org
                "\"ORG_NAME\" TEXT ," + // 5: orgName
                "\"COMPANY\" TEXT ," + // 6: company
                "\"MANAGER_PERSON\" INTEGER ," + // 7: managerPerson
                "\"ECID\" TEXT ," + // 8: ecid
                "\"CONTENT\" TEXT ," + // 9: content
                "\"PHONE_NUM\" TEXT ," + // 10: phoneNum
                "\"ADDRESS\" TEXT ," + // 11: address
                "\"ADDRESS_URL\" TEXT ," + // 12: addressUrl
                "\"TYPE\" INTEGER ," + // 13: type
                "\"ACCOUNT\" TEXT ," + // 14: account
                "\"HEAD_ADDRESS\" TEXT ," + // 15: headAddress
                "\"HEAD_IMAGE_PATH\" TEXT ," + // 16: headImagePath
                "\"CREATE_DATE\" TEXT ," + // 17: createDate
                "\"UPDATE_DATE\" TEXT ," + // 18: updateDate
                "\"REMARK\" TEXT ," + // 19: remark
                "\"REMARKS\" TEXT ," + // 20: remarks
                "\"IS_EFFECTIVE\" INTEGER );"); // 21: isEffective
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table together with all stored cards; createTable has to run again before
        // any insert.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROLODEX_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CardRecord entity) {
        // Clearing first means each field skipped below as null reaches SQLite as NULL, not as a
        // value left bound from the previous entity on this reused statement.
        stmt.clearBindings();
 
        // Position 1 holds the key; if it is null, nothing is bound and the NOT NULL constraint
        // rejects the insert.
        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(1, cardId);
        }
 
        // The numeric id goes to position 2 as an ordinary value, independent of the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String org = entity.getOrg();
        if (org != null) {
            stmt.bindString(5, org);
        }
 
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(6, orgName);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(7, company);
        }
 
        // managerPerson is a Long and uses bindLong at position 8.
        Long managerPerson = entity.getManagerPerson();
        if (managerPerson != null) {
            stmt.bindLong(8, managerPerson);
        }
 
        String ecid = entity.getEcid();
        if (ecid != null) {
            stmt.bindString(9, ecid);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
 
        // phoneNum is bound as text, so characters such as leading zeros or a plus sign are stored
        // exactly as given.
        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(11, phoneNum);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(12, address);
        }
 
        String addressUrl = entity.getAddressUrl();
        if (addressUrl != null) {
            stmt.bindString(13, addressUrl);
        }
 
        // The Integer is widened to long for bindLong; for example, type 3 is stored as the
        // integer 3.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(14, type);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(15, account);
        }
 
        String headAddress = entity.getHeadAddress();
        if (headAddress != null) {
            stmt.bindString(16, headAddress);
        }
 
        String headImagePath = entity.getHeadImagePath();
        if (headImagePath != null) {
            stmt.bindString(17, headImagePath);
        }
 
        // Dates are stored as text exactly as the entity holds them; no parsing or formatting
        // happens here.
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(18, createDate);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(19, updateDate);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(20, remark);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(21, remarks);
        }
 
        // Maps true to 1 and false to 0, while a null Boolean leaves position 22 NULL, so all
        // three states survive a round trip.
        Boolean isEffective = entity.getIsEffective();
        if (isEffective != null) {
            stmt.bindLong(22, isEffective ? 1L: 0L);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement type; both
     * must keep the same 22 positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CardRecord entity) {
        stmt.clearBindings();
 
        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(1, cardId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String org = entity.getOrg();
        if (org != null) {
            stmt.bindString(5, org);
        }
 
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(6, orgName);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(7, company);
        }
 
        Long managerPerson = entity.getManagerPerson();
        if (managerPerson != null) {
            stmt.bindLong(8, managerPerson);
        }
 
        String ecid = entity.getEcid();
        if (ecid != null) {
            stmt.bindString(9, ecid);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
 
        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(11, phoneNum);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(12, address);
        }
 
        String addressUrl = entity.getAddressUrl();
        if (addressUrl != null) {
            stmt.bindString(13, addressUrl);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(14, type);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(15, account);
        }
 
        String headAddress = entity.getHeadAddress();
        if (headAddress != null) {
            stmt.bindString(16, headAddress);
        }
 
        String headImagePath = entity.getHeadImagePath();
        if (headImagePath != null) {
            stmt.bindString(17, headImagePath);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(18, createDate);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(19, updateDate);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(20, remark);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(21, remarks);
        }
 
        // Uses the same 1/0 encoding as the other overload, so the readers decode values from
        // either path alike.
        Boolean isEffective = entity.getIsEffective();
        if (isEffective != null) {
            stmt.bindLong(22, isEffective ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text column at the row's starting offset; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CardRecord readEntity(Cursor cursor, int offset) {
        // Builds a new CardRecord from 22 consecutive columns starting at offset; the constructor
        // arguments follow column order, so the cursor must project the columns in that order.
        // isEffective is decoded with getShort != 0: 1 gives true, 0 gives false and NULL gives
        // null.
        CardRecord entity = new CardRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cardId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // org
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orgName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // company
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // managerPerson
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ecid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // content
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // phoneNum
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // address
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // addressUrl
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // type
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // account
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // headAddress
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // headImagePath
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createDate
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // updateDate
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // remark
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // remarks
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0 // isEffective
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CardRecord entity, int offset) {
        // Fills an existing CardRecord in place from the same 22 columns, setting null for each
        // NULL column rather than keeping the old value.
        entity.setCardId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // The numeric id is read as Long at offset + 1 and is not treated as the key.
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrgName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCompany(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setManagerPerson(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setEcid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPhoneNum(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAddress(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAddressUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // getInt matches the Integer field; a NULL column sets null rather than 0.
        entity.setType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setAccount(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setHeadAddress(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setHeadImagePath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreateDate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUpdateDate(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRemark(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRemarks(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // Any non-zero stored value reads as true; for example, 2 yields true.
        entity.setIsEffective(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(CardRecord entity, long rowId) {
        // rowId is not used, because the SQLite rowid is separate from the text CARD_ID key; the
        // entity's own cardId is returned as the key.
        return entity.getCardId();
    }
    
    @Override
    public String getKey(CardRecord entity) {
        if(entity != null) {
            // Returns cardId and never the numeric id field.
            return entity.getCardId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CardRecord entity) {
        // A record counts as keyed once cardId is non-null, whether or not the numeric id is set.
        return entity.getCardId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh and update loaded records in place.
        return true;
    }
    
}
