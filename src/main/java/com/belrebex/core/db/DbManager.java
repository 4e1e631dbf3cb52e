/*
 * Gives the rest of the app one place to open the database and to fetch its data managers. Loading
 * the class builds the single instance, and its constructor starts a looper thread. Fifteen of the
 * 32 managers receive that thread's handler when first built; the other seventeen are built with
 * no arguments. Every getter that creates a manager is synchronized on the one instance and fills
 * its field only while the field is null, so callers on any thread share one object for the life
 * of the process. The alias getters hold no lock themselves and just call a creating getter. init
 * and both session getters forward to DatabaseManager, which owns the session.
 */
package com.belrebex.core.db;

import android.os.Handler;
import android.os.HandlerThread;

import com.belrebex.component.BaseApplication;
import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.mail.manager.RecentContactSaver;
import com.belrebex.qoffice.biz.clouddisk.manager.DiskFileLocalStore;
import com.belrebex.qoffice.biz.collection.local.LocalCollectionDataSource;
import com.belrebex.qoffice.biz.contacts.data.DbCloudContactManager;
import com.belrebex.qoffice.biz.contacts.data.DbContactManager;
import com.belrebex.qoffice.biz.contacts.data.DbFrequentManager;
import com.belrebex.qoffice.biz.contacts.data.DbOrgKeyManager;
import com.belrebex.qoffice.biz.contacts.data.DbPersonalRemarkManager;
import com.belrebex.qoffice.biz.contacts.data.DbPublicServiceManager;
import com.belrebex.qoffice.biz.enterpriseserve.data.AppInfoRepository;
import com.belrebex.qoffice.biz.friends.data.ContactsMatchedStore;
import com.belrebex.qoffice.biz.friends.data.FriendRequestStore;
import com.belrebex.qoffice.biz.friends.data.FriendStore;
import com.belrebex.qoffice.biz.im.data.DbConversationManager;
import com.belrebex.qoffice.biz.im.data.DbGroupManager;
import com.belrebex.qoffice.biz.im.data.DbGroupMemberManager;
import com.belrebex.qoffice.biz.im.data.DbGroupMessageManager;
import com.belrebex.qoffice.biz.im.data.DbOrgAnnouManager;
import com.belrebex.qoffice.biz.im.data.DbSingleMessageManager;
import com.belrebex.qoffice.biz.meetingroom.local.MeetingRoomDbStore;
import com.belrebex.qoffice.biz.orderphonemeeting.data.OrderPhoneLocalSource;
import com.belrebex.qoffice.biz.rolodex.data.RolodexRepository;
import com.belrebex.qoffice.biz.task.local.CommentRepository;
import com.belrebex.qoffice.biz.umeet.data.PhoneRecordStore;
import com.belrebex.qoffice.biz.vote.data.DbVoteManager;
import com.belrebex.qoffice.biz.workbench.dao.HolidayRepository;
import com.belrebex.qoffice.biz.workbench.dao.MeetingRepository;
import com.belrebex.qoffice.biz.workbench.dao.MemoRepository;
import com.belrebex.qoffice.biz.workbench.dao.TeamRemarkRepository;
import com.belrebex.qoffice.biz.workbench.dao.TeamRemindRepository;
import com.belrebex.qoffice.biz.workbench.dao.TeamScheduleRepository;
import com.belrebex.qoffice.biz.workbench.dao.WorkbenchEntityService;

/**
 * Opens the app database at start (init) and hands out the data managers that read and write it.
 * Each manager is made on first use and kept; the ones that post their writes get the handler of
 * the one database thread, so writes run there in posting order. Several getter names lead to one
 * manager: the callers ask for the contact manager, for instance, under many names.
 */
public class DbManager {

    /**
     * Built when the class is first loaded, so the first touch of DbManager also starts the
     * database thread, even if init has not been called yet.
     */
    private static final DbManager INSTANCE = new DbManager();

    /**
     * One Handler serves all fifteen managers that take one, so anything those managers post lands
     * in a single queue on the one thread, behind whatever the others posted earlier.
     */
    private final Handler dbHandler;

    /**
     * Each manager field stays null until its getter first runs and is never replaced after that.
     * The fields are read and written only inside synchronized getters, and that shared lock is
     * what makes the lazy fill visible to other threads.
     */
    private DbContactManager contactManager;
    private DbCloudContactManager cloudContactManager;
    private DbFrequentManager frequentManager;
    private DbOrgKeyManager orgKeyManager;
    private DbPublicServiceManager publicServiceManager;
    private DbPersonalRemarkManager remarkManager;
    private AppInfoRepository appInfoRepository;
    private FriendStore friendStore;
    private FriendRequestStore friendRequestStore;
    private ContactsMatchedStore matchedContactsStore;
    private MeetingRoomDbStore meetingRoomStore;
    private OrderPhoneLocalSource orderPhoneSource;
    private DiskFileLocalStore diskFileStore;
    private LocalCollectionDataSource collectionDataSource;
    private RolodexRepository rolodexRepository;
    private CommentRepository commentRepository;
    private DbVoteManager voteManager;
    private RecentContactSaver recentContactSaver;
    private TeamRemarkRepository teamRemarkRepository;
    private WorkbenchEntityService workbenchEntityService;
    private TeamScheduleRepository teamScheduleRepository;
    private TeamRemindRepository teamRemindRepository;
    private MeetingRepository meetingRepository;
    private HolidayRepository holidayRepository;
    private MemoRepository memoRepository;
    private PhoneRecordStore phoneRecordStore;
    private DbGroupMessageManager groupMessageManager;
    private DbSingleMessageManager singleMessageManager;
    private DbGroupManager groupManager;
    private DbGroupMemberManager groupMemberManager;
    private DbOrgAnnouManager orgAnnouManager;
    private DbConversationManager conversationManager;

    /**
     * Runs once, during class initialisation. The thread must be started before getLooper is
     * called, because getLooper returns null for a HandlerThread that was never started and waits
     * on a started one until its looper exists.
     */
    private DbManager() {
        HandlerThread thread = new HandlerThread("db");
        thread.start();
        dbHandler = new Handler(thread.getLooper());
    }

    /**
     * Needs no lock, since INSTANCE is final and set while the class initialises.
     */
    public static DbManager getInstance() {
        return INSTANCE;
    }

    /** Opens the database; later calls keep it open. */
    public void init() {
        // Passes the application object as the Context. After the first call, a repeat call costs
        // only DatabaseManager's lock and its null check.
        DatabaseManager.getInstance().init(BaseApplication.getInstance());
    }

    /** Null until init has run. */
    public DaoSession getDaoSession() {
        // Not cached here: each call reads DatabaseManager's volatile field again, so a caller
        // that got null before init must ask again afterwards.
        return DatabaseManager.getInstance().getDaoSession();
    }

    /** The same session as getDaoSession, for the callers that hold a BaseDaoSession. */
    public BaseDaoSession getBaseDaoSession() {
        // This compiles only because DaoSession is a BaseDaoSession. Both session getters return
        // the identical object, or both return null.
        return DatabaseManager.getInstance().getDaoSession();
    }

    /**
     * Builds the contact manager on the database thread's handler the first time this getter or
     * any of its aliases below is called. Every later call, from any thread, gets that same
     * object.
     */
    public synchronized DbContactManager getContactManager() {
        if (contactManager == null) {
            contactManager = new DbContactManager(dbHandler);
        }
        return contactManager;
    }

    /**
     * This method and the sixteen after it, down to getOrgManager, only forward to
     * getContactManager. All seventeen return the one DbContactManager and take its lock only
     * through that call.
     */
    public DbContactManager getContactsDb() {
        return getContactManager();
    }

    public DbContactManager getLocalContactsDb() {
        return getContactManager();
    }

    public DbContactManager getContactDb() {
        return getContactManager();
    }

    public DbContactManager getContactsStore() {
        return getContactManager();
    }

    public DbContactManager getContactsStorage() {
        return getContactManager();
    }

    public DbContactManager getUserStorage() {
        return getContactManager();
    }

    public DbContactManager getShareDao() {
        return getContactManager();
    }

    public DbContactManager getNormalDao() {
        return getContactManager();
    }

    public DbContactManager getUserDao() {
        return getContactManager();
    }

    public DbContactManager getUserManager() {
        return getContactManager();
    }

    public DbContactManager getDbContactManager() {
        return getContactManager();
    }

    public DbContactManager contactDao() {
        return getContactManager();
    }

    public DbContactManager getContactsDao() {
        return getContactManager();
    }

    /**
     * Despite the name, returns the contact manager; getOrgDao, getOrgDbManager and getOrgManager
     * do the same.
     */
    public DbContactManager getDepartmentDao() {
        return getContactManager();
    }

    public DbContactManager getOrgDao() {
        return getContactManager();
    }

    public DbContactManager getOrgDbManager() {
        return getContactManager();
    }

    public DbContactManager getOrgManager() {
        return getContactManager();
    }

    /**
     * A separate manager with its own field, although it is built on the same shared handler as
     * the contact manager.
     */
    public synchronized DbCloudContactManager getCloudContactManager() {
        if (cloudContactManager == null) {
            cloudContactManager = new DbCloudContactManager(dbHandler);
        }
        return cloudContactManager;
    }

    /**
     * Unlike getContactDb and getContactsDao, this alias leads to the cloud contact manager, not
     * to DbContactManager. A single letter of difference in the name picks a different store.
     */
    public DbCloudContactManager getContactDao() {
        return getCloudContactManager();
    }

    /**
     * Reached only under this name. Like the next four creating getters, it passes the shared
     * handler.
     */
    public synchronized DbFrequentManager getFrequentStorage() {
        if (frequentManager == null) {
            frequentManager = new DbFrequentManager(dbHandler);
        }
        return frequentManager;
    }

    public synchronized DbOrgKeyManager getOrgKeyDao() {
        if (orgKeyManager == null) {
            orgKeyManager = new DbOrgKeyManager(dbHandler);
        }
        return orgKeyManager;
    }

    public synchronized DbPublicServiceManager getPublicServiceDao() {
        if (publicServiceManager == null) {
            publicServiceManager = new DbPublicServiceManager(dbHandler);
        }
        return publicServiceManager;
    }

    /**
     * The only other name for the public service manager.
     */
    public DbPublicServiceManager getServiceDao() {
        return getPublicServiceDao();
    }

    public synchronized DbPersonalRemarkManager getRemarkManager() {
        if (remarkManager == null) {
            remarkManager = new DbPersonalRemarkManager(dbHandler);
        }
        return remarkManager;
    }

    public DbPersonalRemarkManager getRemarkDao() {
        return getRemarkManager();
    }

    /**
     * Built on the shared handler. getAppInfoDao and getAppDao below both forward here.
     */
    public synchronized AppInfoRepository getAppInfoRepository() {
        if (appInfoRepository == null) {
            appInfoRepository = new AppInfoRepository(dbHandler);
        }
        return appInfoRepository;
    }

    public AppInfoRepository getAppInfoDao() {
        return getAppInfoRepository();
    }

    public AppInfoRepository getAppDao() {
        return getAppInfoRepository();
    }

    /**
     * getFriendManager is its single alias. The friend request store and the matched contacts
     * store that follow are separate objects with no aliases.
     */
    public synchronized FriendStore getFriendStore() {
        if (friendStore == null) {
            friendStore = new FriendStore(dbHandler);
        }
        return friendStore;
    }

    public FriendStore getFriendManager() {
        return getFriendStore();
    }

    public synchronized FriendRequestStore getFriendRequestStore() {
        if (friendRequestStore == null) {
            friendRequestStore = new FriendRequestStore(dbHandler);
        }
        return friendRequestStore;
    }

    public synchronized ContactsMatchedStore getMatchedContactsStore() {
        if (matchedContactsStore == null) {
            matchedContactsStore = new ContactsMatchedStore(dbHandler);
        }
        return matchedContactsStore;
    }

    /**
     * Built without a handler. From here on, only getDiskFileLocalStore, getRolodexRepository,
     * getMeetingCommentDao, getRecentContactSaver and phoneRecordDao pass the shared handler.
     */
    public synchronized MeetingRoomDbStore getMeetingRoomDbStore() {
        if (meetingRoomStore == null) {
            meetingRoomStore = new MeetingRoomDbStore();
        }
        return meetingRoomStore;
    }

    public MeetingRoomDbStore getMeetingRoomManager() {
        return getMeetingRoomDbStore();
    }

    /**
     * getOrderPhoneDb forwards here; both names return the same source.
     */
    public synchronized OrderPhoneLocalSource getOrderPhoneManager() {
        if (orderPhoneSource == null) {
            orderPhoneSource = new OrderPhoneLocalSource();
        }
        return orderPhoneSource;
    }

    public OrderPhoneLocalSource getOrderPhoneDb() {
        return getOrderPhoneManager();
    }

    /**
     * Gets the shared handler, unlike the stores built just before and after it.
     */
    public synchronized DiskFileLocalStore getDiskFileLocalStore() {
        if (diskFileStore == null) {
            diskFileStore = new DiskFileLocalStore(dbHandler);
        }
        return diskFileStore;
    }

    public synchronized LocalCollectionDataSource getCollectionDataSource() {
        if (collectionDataSource == null) {
            collectionDataSource = new LocalCollectionDataSource();
        }
        return collectionDataSource;
    }

    /**
     * getCardManager is a second name for this repository.
     */
    public synchronized RolodexRepository getRolodexRepository() {
        if (rolodexRepository == null) {
            rolodexRepository = new RolodexRepository(dbHandler);
        }
        return rolodexRepository;
    }

    public RolodexRepository getCardManager() {
        return getRolodexRepository();
    }

    /**
     * commentDao is a second name for this repository. It is built on the shared handler.
     */
    public synchronized CommentRepository getMeetingCommentDao() {
        if (commentRepository == null) {
            commentRepository = new CommentRepository(dbHandler);
        }
        return commentRepository;
    }

    public CommentRepository commentDao() {
        return getMeetingCommentDao();
    }

    /**
     * Built with no arguments. getVoteManager forwards here.
     */
    public synchronized DbVoteManager getDbVoteManager() {
        if (voteManager == null) {
            voteManager = new DbVoteManager();
        }
        return voteManager;
    }

    public DbVoteManager getVoteManager() {
        return getDbVoteManager();
    }

    /**
     * Takes the shared handler, so it joins the same database thread queue as the contact
     * managers.
     */
    public synchronized RecentContactSaver getRecentContactSaver() {
        if (recentContactSaver == null) {
            recentContactSaver = new RecentContactSaver(dbHandler);
        }
        return recentContactSaver;
    }

    /**
     * The team remark repository and the workbench entity service below are both built with no
     * arguments and have no aliases.
     */
    public synchronized TeamRemarkRepository getTeamRemarkRepository() {
        if (teamRemarkRepository == null) {
            teamRemarkRepository = new TeamRemarkRepository();
        }
        return teamRemarkRepository;
    }

    public synchronized WorkbenchEntityService getWorkbenchEntityService() {
        if (workbenchEntityService == null) {
            workbenchEntityService = new WorkbenchEntityService();
        }
        return workbenchEntityService;
    }

    /**
     * Three names reach this repository: this one, getTeamScheduleDao and getTeamScheduleService.
     */
    public synchronized TeamScheduleRepository getTeamScheduleManager() {
        if (teamScheduleRepository == null) {
            teamScheduleRepository = new TeamScheduleRepository();
        }
        return teamScheduleRepository;
    }

    public TeamScheduleRepository getTeamScheduleDao() {
        return getTeamScheduleManager();
    }

    public TeamScheduleRepository getTeamScheduleService() {
        return getTeamScheduleManager();
    }

    /**
     * teamRemindDao, meetingDao, holidayDao and getMemoManager each build one handler-free
     * repository and have no aliases.
     */
    public synchronized TeamRemindRepository teamRemindDao() {
        if (teamRemindRepository == null) {
            teamRemindRepository = new TeamRemindRepository();
        }
        return teamRemindRepository;
    }

    public synchronized MeetingRepository meetingDao() {
        if (meetingRepository == null) {
            meetingRepository = new MeetingRepository();
        }
        return meetingRepository;
    }

    public synchronized HolidayRepository holidayDao() {
        if (holidayRepository == null) {
            holidayRepository = new HolidayRepository();
        }
        return holidayRepository;
    }

    public synchronized MemoRepository getMemoManager() {
        if (memoRepository == null) {
            memoRepository = new MemoRepository();
        }
        return memoRepository;
    }

    /**
     * The last manager in this class that is built on the shared handler.
     */
    public synchronized PhoneRecordStore phoneRecordDao() {
        if (phoneRecordStore == null) {
            phoneRecordStore = new PhoneRecordStore(dbHandler);
        }
        return phoneRecordStore;
    }

    /**
     * getMessageDb and getMessageDao both return this group message manager. getMessageManager
     * below returns the DbSingleMessageManager instead.
     */
    public synchronized DbGroupMessageManager getGroupMessageManager() {
        if (groupMessageManager == null) {
            groupMessageManager = new DbGroupMessageManager();
        }
        return groupMessageManager;
    }

    public DbGroupMessageManager getMessageDb() {
        return getGroupMessageManager();
    }

    public DbGroupMessageManager getMessageDao() {
        return getGroupMessageManager();
    }

    public synchronized DbSingleMessageManager getSingleMessageManager() {
        if (singleMessageManager == null) {
            singleMessageManager = new DbSingleMessageManager();
        }
        return singleMessageManager;
    }

    /**
     * Despite its general name, forwards to getSingleMessageManager, not to the group manager that
     * getMessageDb and getMessageDao return.
     */
    public DbSingleMessageManager getMessageManager() {
        return getSingleMessageManager();
    }

    /**
     * getGroupDb forwards here. The group member manager below is a different object, reached as
     * getGroupMemberDb or getGroupMemberDao.
     */
    public synchronized DbGroupManager getGroupDao() {
        if (groupManager == null) {
            groupManager = new DbGroupManager();
        }
        return groupManager;
    }

    public DbGroupManager getGroupDb() {
        return getGroupDao();
    }

    public synchronized DbGroupMemberManager getGroupMemberDb() {
        if (groupMemberManager == null) {
            groupMemberManager = new DbGroupMemberManager();
        }
        return groupMemberManager;
    }

    public DbGroupMemberManager getGroupMemberDao() {
        return getGroupMemberDb();
    }

    /**
     * No alias, and built with no arguments.
     */
    public synchronized DbOrgAnnouManager getOrgAnnouDao() {
        if (orgAnnouManager == null) {
            orgAnnouManager = new DbOrgAnnouManager();
        }
        return orgAnnouManager;
    }

    /**
     * getConversationDb is the only other name for this manager.
     */
    public synchronized DbConversationManager getConversationManager() {
        if (conversationManager == null) {
            conversationManager = new DbConversationManager();
        }
        return conversationManager;
    }

    public DbConversationManager getConversationDb() {
        return getConversationManager();
    }
}
