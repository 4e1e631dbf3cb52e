/*
 * Maps BCardInfo objects to and from the BCARD_INFO SQLite table through greenDAO's AbstractDao,
 * keyed by the text card id. Properties, createTable, both bindValues overloads and the readEntity
 * methods share one column order: property ordinal n is cursor offset n and statement parameter
 * n+1. createTable must have created the table before inserts or queries go through this DAO.
 * Adding or moving a field means changing all of these places together.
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
 * DAO for table "BCARD_INFO".
*/
public class BCradInfoDao extends AbstractDao<BCardInfo, String> {

    /**
     * Must stay equal to the quoted table name in createTable and dropTable, which spell the name
     * out rather than using this constant.
     */
    public static final String TABLENAME = "BCARD_INFO";

    /**
     * Properties of entity BCardInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. Only CardId is flagged true, and the ordinals 0 to 11 follow the column
         * order below.
         */
        public final static Property CardId = new Property(0, String.class, "cardId", true, "CARD_ID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property ThumbnailUrl = new Property(4, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        public final static Property AddressUrl = new Property(6, String.class, "addressUrl", false, "ADDRESS_URL");
        public final static Property Remark = new Property(7, String.class, "remark", false, "REMARK");
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        public final static Property CreateDate = new Property(9, String.class, "createDate", false, "CREATE_DATE");
        public final static Property Status = new Property(10, String.class, "status", false, "STATUS");
        /**
         * Declared as boolean.class, matching the NOT NULL integer column that is written as 1 or
         * 0.
         */
        public final static Property IsRead = new Property(11, boolean.class, "isRead", false, "IS_READ");
    }

    /**
     * Passes the configuration and the session unchanged to AbstractDao.
     */
    public BCradInfoDao(DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the trailing space makes the statement read CREATE TABLE IF
        // NOT EXISTS "BCARD_INFO"; when it is false, creating a table that already exists throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from the key and IS_READ, every column is nullable TEXT. CARD_ID is a TEXT PRIMARY
        // KEY, which SQLite does not treat as the rowid alias, so SQLite never fills in the key
        // itself.
        db.execSQL("CREATE TABLE " + constraint + "\"BCARD_INFO\" (" + //
                "\"CARD_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: cardId
                "\"UID\" TEXT ," + // 1: uid
                "\"PATH\" TEXT ," + // 2: path
                "\"IMAGE_URL\" TEXT ," + // 3: imageUrl
                "\"THUMBNAIL_URL\" TEXT ," + // 4: thumbnailUrl
                "\"ADDRESS\" TEXT ," + // 5: address
                "\"ADDRESS_URL\" TEXT ," + // 6: addressUrl
                "\"REMARK\" TEXT ," + // 7: remark
                "\"CREATE_TIME\" TEXT ," + // 8: createTime
                "\"CREATE_DATE\" TEXT ," + // 9: createDate
                "\"STATUS\" TEXT ," + // 10: status
                "\"IS_READ\" INTEGER NOT NULL );"); // 11: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a missing table throws; when it is true, the statement
        // does nothing for a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BCARD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BCardInfo entity) {
        // Clears the earlier bindings first because the statement is reused across rows. A null
        // field skips its bind below, and without the clear the previous row's value would be
        // written in its place.
        stmt.clearBindings();
 
        String cardId = entity.getCardId();
        if (cardId != null) {
            // Parameter indexes are one-based, so cardId at ordinal 0 binds to parameter 1. If
            // cardId is null, nothing is bound, the parameter stays NULL, and the NOT NULL key
            // rejects the insert.
            stmt.bindString(1, cardId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(5, thumbnailUrl);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
 
        String addressUrl = entity.getAddressUrl();
        if (addressUrl != null) {
            stmt.bindString(7, addressUrl);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(10, createDate);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(11, status);
        }
        // Bound every time because the field is primitive: true becomes 1 and false becomes 0,
        // matching the NOT NULL column.
        stmt.bindLong(12, entity.getIsRead() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BCardInfo entity) {
        // Binds the same way as the DatabaseStatement overload above, but for Android's
        // SQLiteStatement; the two overloads must list the same fields in the same order.
        stmt.clearBindings();
 
        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(1, cardId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(5, thumbnailUrl);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
 
        String addressUrl = entity.getAddressUrl();
        if (addressUrl != null) {
            stmt.bindString(7, addressUrl);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(10, createDate);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(11, status);
        }
        stmt.bindLong(12, entity.getIsRead() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset shifts every column index, so a row can be read even when this entity's columns
        // do not start at 0; a NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BCardInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity by position: offset plus n feeds the constructor's n-th argument.
        // Each nullable TEXT column is checked with isNull first, so SQL NULL becomes Java null.
        BCardInfo entity = new BCardInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cardId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thumbnailUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // address
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // addressUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // remark
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // createDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // status
            cursor.getShort(offset + 11) != 0 // isRead
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BCardInfo entity, int offset) {
        // Refills an existing entity in place instead of creating a new one, setting every field
        // including the key, with the same offsets and NULL checks as the version above.
        entity.setCardId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumbnailUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddressUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRemark(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreateDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Any nonzero stored value gives true: 1 reads as true and 0 as false.
        entity.setIsRead(cursor.getShort(offset + 11) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(BCardInfo entity, long rowId) {
        // rowId is ignored, because the key is the card id already on the entity and a TEXT
        // primary key is not the SQLite row id.
        return entity.getCardId();
    }
    
    @Override
    public String getKey(BCardInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getCardId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BCardInfo entity) {
        // Dereferences entity directly, so unlike getKey it throws NullPointerException on a null
        // entity; an entity whose cardId is null reports that it has no key.
        return entity.getCardId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao's update methods run for this entity.
        return true;
    }
    
}
