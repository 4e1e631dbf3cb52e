/*
 * Ties a greenDAO schema of 40 DAO classes to one database. The constructor registers every DAO
 * class so the base master builds a config for each, newSession passes those configs to a
 * DaoSession, and the static helpers run each DAO's own CREATE or DROP statement. The nested
 * OpenHelper hooks createAllTables into Android's open-helper lifecycle, so a new file gets every
 * table on first open. DevOpenHelper answers a version change by dropping everything and
 * rebuilding it. The three class lists must stay in step, because DaoSession's constructor fetches
 * configs from the map by class and each registered DAO needs its table.
 */
package com.belrebex.core.db.generator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 1): knows all DAOs of the app database, creates their tables and
 * opens sessions on it. newSession() gives the {@link DaoSession}, which also serves as the
 * {@link BaseDaoSession}.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper stores this as the file's version and compares it on every open; raising it,
     * for example from 1 to 2, makes the helper call onUpgrade on a device that still holds a
     * version-1 file.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, a table that already exists makes execSQL throw, so that mode
        // fits only a database that has no tables yet, as in OpenHelper.onCreate; DepartmentDao
        // also creates its unique index in this step.
        AppInfoEntityDao.createTable(db, ifNotExists);
        WorkbenchEntityDao.createTable(db, ifNotExists);
        TaskEntityDao.createTable(db, ifNotExists);
        VoteEntityDao.createTable(db, ifNotExists);
        OrderPhoneEntityDao.createTable(db, ifNotExists);
        CommentEntityDao.createTable(db, ifNotExists);
        TeamScheduleEntityDao.createTable(db, ifNotExists);
        TeamRemarkEntityDao.createTable(db, ifNotExists);
        TeamRemindEntityDao.createTable(db, ifNotExists);
        MemoEntityDao.createTable(db, ifNotExists);
        HolidayEntityDao.createTable(db, ifNotExists);
        MeetingEntityDao.createTable(db, ifNotExists);
        MeetingRoomEntityDao.createTable(db, ifNotExists);
        BookMeetingRoomEntityDao.createTable(db, ifNotExists);
        DiskFileEntityDao.createTable(db, ifNotExists);
        CollectionEntityDao.createTable(db, ifNotExists);
        TrailRecordEntityDao.createTable(db, ifNotExists);
        RemarkEntityDao.createTable(db, ifNotExists);
        OrgKeyEntityDao.createTable(db, ifNotExists);
        ShareUserDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        DepartmentDao.createTable(db, ifNotExists);
        OrganizationDao.createTable(db, ifNotExists);
        ContactDbEntityDao.createTable(db, ifNotExists);
        FrequentUserDbEntityDao.createTable(db, ifNotExists);
        PublicServiceDao.createTable(db, ifNotExists);
        FriendEntityDao.createTable(db, ifNotExists);
        FriendReqEntityDao.createTable(db, ifNotExists);
        ContactMatchedDao.createTable(db, ifNotExists);
        BCradInfoDao.createTable(db, ifNotExists);
        RolodexInfoDao.createTable(db, ifNotExists);
        PhoneRecordDao.createTable(db, ifNotExists);
        StepRecordDao.createTable(db, ifNotExists);
        RecentMailContactDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
        GroupMemberDao.createTable(db, ifNotExists);
        FlaggedDao.createTable(db, ifNotExists);
        FlaggedOrgDao.createTable(db, ifNotExists);
        ConversationEntityDao.createTable(db, ifNotExists);
        OrgAnnouEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table missing from the file is skipped instead of raising an
        // error, so a partly built database can still be cleared; dropping a table also removes
        // its indexes, including the one on DEPARTMENT.
        AppInfoEntityDao.dropTable(db, ifExists);
        WorkbenchEntityDao.dropTable(db, ifExists);
        TaskEntityDao.dropTable(db, ifExists);
        VoteEntityDao.dropTable(db, ifExists);
        OrderPhoneEntityDao.dropTable(db, ifExists);
        CommentEntityDao.dropTable(db, ifExists);
        TeamScheduleEntityDao.dropTable(db, ifExists);
        TeamRemarkEntityDao.dropTable(db, ifExists);
        TeamRemindEntityDao.dropTable(db, ifExists);
        MemoEntityDao.dropTable(db, ifExists);
        HolidayEntityDao.dropTable(db, ifExists);
        MeetingEntityDao.dropTable(db, ifExists);
        MeetingRoomEntityDao.dropTable(db, ifExists);
        BookMeetingRoomEntityDao.dropTable(db, ifExists);
        DiskFileEntityDao.dropTable(db, ifExists);
        CollectionEntityDao.dropTable(db, ifExists);
        TrailRecordEntityDao.dropTable(db, ifExists);
        RemarkEntityDao.dropTable(db, ifExists);
        OrgKeyEntityDao.dropTable(db, ifExists);
        ShareUserDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        DepartmentDao.dropTable(db, ifExists);
        OrganizationDao.dropTable(db, ifExists);
        ContactDbEntityDao.dropTable(db, ifExists);
        FrequentUserDbEntityDao.dropTable(db, ifExists);
        PublicServiceDao.dropTable(db, ifExists);
        FriendEntityDao.dropTable(db, ifExists);
        FriendReqEntityDao.dropTable(db, ifExists);
        ContactMatchedDao.dropTable(db, ifExists);
        BCradInfoDao.dropTable(db, ifExists);
        RolodexInfoDao.dropTable(db, ifExists);
        PhoneRecordDao.dropTable(db, ifExists);
        StepRecordDao.dropTable(db, ifExists);
        RecentMailContactDao.dropTable(db, ifExists);
        GroupDao.dropTable(db, ifExists);
        GroupMemberDao.dropTable(db, ifExists);
        FlaggedDao.dropTable(db, ifExists);
        FlaggedOrgDao.dropTable(db, ifExists);
        ConversationEntityDao.dropTable(db, ifExists);
        OrgAnnouEntityDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the raw Android database in greenDAO's StandardDatabase, so both constructors go
     * through the same registration path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base master keeps db and builds daoConfigMap; newSession later reads both.
        super(db, SCHEMA_VERSION);
        // Each call adds a DaoConfig keyed by the DAO class. DaoSession clones these configs by
        // key, so a DAO that is left out here gives that lookup a null config.
        registerDaoClass(AppInfoEntityDao.class);
        registerDaoClass(WorkbenchEntityDao.class);
        registerDaoClass(TaskEntityDao.class);
        registerDaoClass(VoteEntityDao.class);
        registerDaoClass(OrderPhoneEntityDao.class);
        registerDaoClass(CommentEntityDao.class);
        registerDaoClass(TeamScheduleEntityDao.class);
        registerDaoClass(TeamRemarkEntityDao.class);
        registerDaoClass(TeamRemindEntityDao.class);
        registerDaoClass(MemoEntityDao.class);
        registerDaoClass(HolidayEntityDao.class);
        registerDaoClass(MeetingEntityDao.class);
        registerDaoClass(MeetingRoomEntityDao.class);
        registerDaoClass(BookMeetingRoomEntityDao.class);
        registerDaoClass(DiskFileEntityDao.class);
        registerDaoClass(CollectionEntityDao.class);
        registerDaoClass(TrailRecordEntityDao.class);
        registerDaoClass(RemarkEntityDao.class);
        registerDaoClass(OrgKeyEntityDao.class);
        registerDaoClass(ShareUserDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(DepartmentDao.class);
        registerDaoClass(OrganizationDao.class);
        registerDaoClass(ContactDbEntityDao.class);
        registerDaoClass(FrequentUserDbEntityDao.class);
        registerDaoClass(PublicServiceDao.class);
        registerDaoClass(FriendEntityDao.class);
        registerDaoClass(FriendReqEntityDao.class);
        registerDaoClass(ContactMatchedDao.class);
        registerDaoClass(BCradInfoDao.class);
        registerDaoClass(RolodexInfoDao.class);
        registerDaoClass(PhoneRecordDao.class);
        registerDaoClass(StepRecordDao.class);
        registerDaoClass(RecentMailContactDao.class);
        registerDaoClass(GroupDao.class);
        registerDaoClass(GroupMemberDao.class);
        registerDaoClass(FlaggedDao.class);
        registerDaoClass(FlaggedOrgDao.class);
        registerDaoClass(ConversationEntityDao.class);
        registerDaoClass(OrgAnnouEntityDao.class);
    }

    /**
     * Each call builds a separate session with its own cloned configs. Under the Session scope,
     * loading the same row twice within one session returns the same cached object until that
     * session's clear() runs.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * IdentityScopeType.None turns the cache off, so every load builds a new entity object; the
     * configs are still cloned for each session.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * name is the database file name; under SQLiteOpenHelper's rules a null name opens an
         * in-memory database.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * factory lets callers supply their own cursor type; passing null keeps the default one.
         */
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Android calls onCreate only when the file has no stored version, so creating without
            // IF NOT EXISTS does not run into an existing table here.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Inherits the table creation from OpenHelper; the only thing it adds is the destructive
         * upgrade below.
         */
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row is lost on any version change. Tables are dropped with IF EXISTS first,
            // then onCreate rebuilds them empty at SCHEMA_VERSION.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
