/*
 * Maps AppInfoEntity objects to the APP_INFO_ENTITY SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable are static, so they can run before any DAO instance exists. Each entry
 * in Properties fixes a column's ordinal. That ordinal is the cursor offset in both readEntity
 * methods and, plus one, the statement index in both bindValues methods. Writes copy an entity
 * into a bound statement, reads copy a cursor row into a new or reused entity, and attachEntity
 * gives each entity the shared session. The table has no primary key, so the key methods return
 * null or false, and rows are distinguished only by the unique index on APP_ID, ORG_ID and
 * APP_TYPE.
 */
package com.belrebex.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.core.db.entity.AppInfoEntity;

/**
 * DAO for table "APP_INFO_ENTITY".
*/
public class AppInfoEntityDao extends org.greenrobot.greendao.AbstractDao<AppInfoEntity, Void> {

    /**
     * This unquoted name is separate from the quoted literal copies in createTable and dropTable
     * and the unquoted one in the index statement, so renaming the table means changing every
     * copy.
     */
    public static final String TABLENAME = "APP_INFO_ENTITY";

    /**
     * Properties of entity AppInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 19 must match the column order in createTable, the cursor offsets in
         * readEntity and the bind index minus one in bindValues. The fourth argument is false for
         * every property, so none is a primary key.
         */
        public final static org.greenrobot.greendao.Property OrgId = new org.greenrobot.greendao.Property(0, long.class, "orgId", false, "ORG_ID");
        public final static org.greenrobot.greendao.Property targetType = new org.greenrobot.greendao.Property(1, int.class, "targetType", false, "TARGET_TYPE");
        public final static org.greenrobot.greendao.Property appType = new org.greenrobot.greendao.Property(2, int.class, "appType", false, "APP_TYPE");
        public final static org.greenrobot.greendao.Property target = new org.greenrobot.greendao.Property(3, String.class, "target", false, "TARGET");
        public final static org.greenrobot.greendao.Property name = new org.greenrobot.greendao.Property(4, String.class, "name", false, "NAME");
        public final static org.greenrobot.greendao.Property icon = new org.greenrobot.greendao.Property(5, String.class, "icon", false, "ICON");
        public final static org.greenrobot.greendao.Property parentId = new org.greenrobot.greendao.Property(6, int.class, "parentId", false, "PARENT_ID");
        /**
         * The constant is named Sort but maps the entity property sequence and the SEQUENCE
         * column. A query built on Sort filters or orders by SEQUENCE.
         */
        public final static org.greenrobot.greendao.Property Sort = new org.greenrobot.greendao.Property(7, int.class, "sequence", false, "SEQUENCE");
        public final static org.greenrobot.greendao.Property Type = new org.greenrobot.greendao.Property(8, int.class, "type", false, "TYPE");
        /**
         * Likewise, Code maps appId and APP_ID, which is one of the three columns in the unique
         * index.
         */
        public final static org.greenrobot.greendao.Property Code = new org.greenrobot.greendao.Property(9, String.class, "appId", false, "APP_ID");
        public final static org.greenrobot.greendao.Property appSrc = new org.greenrobot.greendao.Property(10, int.class, "appSrc", false, "APP_SRC");
        public final static org.greenrobot.greendao.Property rGet = new org.greenrobot.greendao.Property(11, int.class, "rGet", false, "R_GET");
        public final static org.greenrobot.greendao.Property desc = new org.greenrobot.greendao.Property(12, String.class, "desc", false, "DESC");
        public final static org.greenrobot.greendao.Property isNew = new org.greenrobot.greendao.Property(13, int.class, "isNew", false, "IS_NEW");
        public final static org.greenrobot.greendao.Property siteId = new org.greenrobot.greendao.Property(14, long.class, "siteId", false, "SITE_ID");
        public final static org.greenrobot.greendao.Property accountId = new org.greenrobot.greendao.Property(15, long.class, "accountId", false, "ACCOUNT_ID");
        public final static org.greenrobot.greendao.Property shortCutId = new org.greenrobot.greendao.Property(16, long.class, "shortCutId", false, "SHORT_CUT_ID");
        public final static org.greenrobot.greendao.Property pinYin = new org.greenrobot.greendao.Property(17, String.class, "pinYin", false, "PIN_YIN");
        public final static org.greenrobot.greendao.Property shortPinYin = new org.greenrobot.greendao.Property(18, String.class, "shortPinYin", false, "SHORT_PIN_YIN");
        public final static org.greenrobot.greendao.Property tokenType = new org.greenrobot.greendao.Property(19, int.class, "tokenType", false, "TOKEN_TYPE");
    };

    /**
     * Same session the superclass receives. It is kept here so attachEntity can pass it on to each
     * entity.
     */
    private BaseDaoSession daoSession;


    public AppInfoEntityDao(org.greenrobot.greendao.internal.DaoConfig config, BaseDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Both the table and the index share this prefix. With ifNotExists true, calling
        // createTable on an existing schema does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive-backed fields become INTEGER NOT NULL and String fields become nullable TEXT.
        // That is why bindValues and readEntity null-check only the TEXT columns.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_INFO_ENTITY\" (" +
                "\"ORG_ID\" INTEGER NOT NULL ," + // 0: orgId
                "\"TARGET_TYPE\" INTEGER NOT NULL ," + // 1: targetType
                "\"APP_TYPE\" INTEGER NOT NULL ," + // 2: appType
                "\"TARGET\" TEXT," + // 3: target
                "\"NAME\" TEXT," + // 4: name
                "\"ICON\" TEXT," + // 5: icon
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 6: parentId
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 7: sequence
                "\"TYPE\" INTEGER NOT NULL ," + // 8: type
                "\"APP_ID\" TEXT," + // 9: appId
                "\"APP_SRC\" INTEGER NOT NULL ," + // 10: appSrc
                "\"R_GET\" INTEGER NOT NULL ," + // 11: rGet
                "\"DESC\" TEXT," + // 12: desc
                "\"IS_NEW\" INTEGER NOT NULL ," + // 13: isNew
                "\"SITE_ID\" INTEGER NOT NULL ," + // 14: siteId
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 15: accountId
                "\"SHORT_CUT_ID\" INTEGER NOT NULL ," + // 16: shortCutId
                "\"PIN_YIN\" TEXT," + // 17: pinYin
                "\"SHORT_PIN_YIN\" TEXT," + // 18: shortPinYin
                "\"TOKEN_TYPE\" INTEGER NOT NULL );"); // 19: tokenType
        // Inserting a second row with the same APP_ID, ORG_ID and APP_TYPE fails with a constraint
        // error. SQLite treats NULLs as distinct in a unique index, so rows with a null APP_ID
        // never collide with each other.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_APP_INFO_ENTITY_APP_ID_ORG_ID_APP_TYPE ON APP_INFO_ENTITY" +
                " (\"APP_ID\" ASC,\"ORG_ID\" ASC,\"APP_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppInfoEntity entity) {
        // The statement is reused across rows. Clearing first makes every skipped null String bind
        // as NULL instead of keeping the previous row's value.
        stmt.clearBindings();
        // Bind indices are 1-based. Ordinal 0, orgId, binds at index 1, and tokenType at ordinal
        // 19 binds at index 20.
        stmt.bindLong(1, entity.getOrgId());
        stmt.bindLong(2, entity.getTargetType());
        stmt.bindLong(3, entity.getAppType());
 
        // A null String is left unbound, which after clearBindings stores NULL in the nullable
        // TEXT column.
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(4, target);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
        // int getters are passed to bindLong, which widens them without any loss.
        stmt.bindLong(7, entity.getParentId());
        stmt.bindLong(8, entity.getSequence());
        stmt.bindLong(9, entity.getType());
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(10, appId);
        }
        stmt.bindLong(11, entity.getAppSrc());
        stmt.bindLong(12, entity.getRGet());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(13, desc);
        }
        stmt.bindLong(14, entity.getIsNew());
        stmt.bindLong(15, entity.getSiteId());
        stmt.bindLong(16, entity.getAccountId());
        stmt.bindLong(17, entity.getShortCutId());
 
        String pinYin = entity.getPinYin();
        if (pinYin != null) {
            stmt.bindString(18, pinYin);
        }
 
        String shortPinYin = entity.getShortPinYin();
        if (shortPinYin != null) {
            stmt.bindString(19, shortPinYin);
        }
        stmt.bindLong(20, entity.getTokenType());
    }

    /**
     * Same binding order for greenDAO's DatabaseStatement wrapper. A column change has to be made
     * here and in the SQLiteStatement version alike.
     */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, AppInfoEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getOrgId());
        stmt.bindLong(2, entity.getTargetType());
        stmt.bindLong(3, entity.getAppType());
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(4, target);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
        stmt.bindLong(7, entity.getParentId());
        stmt.bindLong(8, entity.getSequence());
        stmt.bindLong(9, entity.getType());
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(10, appId);
        }
        stmt.bindLong(11, entity.getAppSrc());
        stmt.bindLong(12, entity.getRGet());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(13, desc);
        }
        stmt.bindLong(14, entity.getIsNew());
        stmt.bindLong(15, entity.getSiteId());
        stmt.bindLong(16, entity.getAccountId());
        stmt.bindLong(17, entity.getShortCutId());
 
        String pinYin = entity.getPinYin();
        if (pinYin != null) {
            stmt.bindString(18, pinYin);
        }
 
        String shortPinYin = entity.getShortPinYin();
        if (shortPinYin != null) {
            stmt.bindString(19, shortPinYin);
        }
        stmt.bindLong(20, entity.getTokenType());
    }

    @Override
    protected final void attachEntity(AppInfoEntity entity) {
        // Calls the superclass hook first, then hands the entity this DAO's session so the entity
        // can reach its DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no primary-key column, so there is no key to read and every row yields null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public AppInfoEntity readEntity(Cursor cursor, int offset) {
        // Reads offset+0 through offset+19 in ordinal order, where offset lets the row start
        // partway through a wider cursor. TEXT columns are checked with isNull so that NULL
        // becomes null. The NOT NULL INTEGER columns are read directly with getInt or getLong.
        AppInfoEntity entity = new AppInfoEntity(
            cursor.getLong(offset + 0), // orgId
            cursor.getInt(offset + 1), // targetType
            cursor.getInt(offset + 2), // appType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // target
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.getInt(offset + 6), // parentId
            cursor.getInt(offset + 7), // sequence
            cursor.getInt(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // appId
            cursor.getInt(offset + 10), // appSrc
            cursor.getInt(offset + 11), // rGet
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // desc
            cursor.getInt(offset + 13), // isNew
            cursor.getLong(offset + 14), // siteId
            cursor.getLong(offset + 15), // accountId
            cursor.getLong(offset + 16), // shortCutId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // pinYin
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // shortPinYin
            cursor.getInt(offset + 19) // tokenType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppInfoEntity entity, int offset) {
        // Overwrites every field of an existing entity using the same offsets as the constructor
        // form. Both readEntity methods must stay in step with each other and with Properties.
        entity.setOrgId(cursor.getLong(offset + 0));
        entity.setTargetType(cursor.getInt(offset + 1));
        entity.setAppType(cursor.getInt(offset + 2));
        entity.setTarget(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParentId(cursor.getInt(offset + 6));
        entity.setSequence(cursor.getInt(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        entity.setAppId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAppSrc(cursor.getInt(offset + 10));
        entity.setRGet(cursor.getInt(offset + 11));
        entity.setDesc(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsNew(cursor.getInt(offset + 13));
        entity.setSiteId(cursor.getLong(offset + 14));
        entity.setAccountId(cursor.getLong(offset + 15));
        entity.setShortCutId(cursor.getLong(offset + 16));
        entity.setPinYin(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setShortPinYin(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTokenType(cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(AppInfoEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(AppInfoEntity entity) {
        // With no key property, there is never a key to hand back for identity lookups.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AppInfoEntity entity) {
        // Returns false for every entity, because none can be reported as having a primary key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that entities of this table may be updated in place.
        return true;
    }
    
}
