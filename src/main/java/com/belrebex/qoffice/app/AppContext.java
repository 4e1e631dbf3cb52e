package com.belrebex.qoffice.app;

import com.belrebex.component.BaseApplication;

import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversationImpl;

import android.os.Handler;
import android.os.Looper;

import com.belrebex.component.volley.Request;
import com.belrebex.component.volley.RequestQueue;
import com.belrebex.core.cache.CacheManager;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.qoffice.biz.advert.data.AdvertManager;
import com.belrebex.qoffice.biz.clouddisk.data.cache.CloudDiskRepositoryImpl;
import com.belrebex.qoffice.biz.clouddisk.manager.DiskFileService;
import com.belrebex.qoffice.biz.collection.remote.CollectionRepository;
import com.belrebex.qoffice.biz.collection.remote.CollectionRepositoryImpl;
import com.belrebex.qoffice.biz.collection.remote.RemoteCollectionDataSource;
import com.belrebex.qoffice.biz.contacts.data.IContactManager;
import com.belrebex.qoffice.biz.contacts.data.IContactRelativeManager;
import com.belrebex.qoffice.biz.contacts.data.IGroupManager;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactManager;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactRelativeManager;
import com.belrebex.qoffice.biz.contacts.data.impl.FrequentContactsManager;
import com.belrebex.qoffice.biz.contacts.data.impl.GroupManager;
import com.belrebex.qoffice.biz.contacts.data.impl.SearchManager;
import com.belrebex.qoffice.biz.enterpriseserve.data.AppInfoRepository;
import com.belrebex.qoffice.biz.friends.data.FriendDataSource;
import com.belrebex.qoffice.biz.friends.data.impl.FriendManagerImpl;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.qoffice.biz.im.data.CustomSmileManager;
import com.belrebex.qoffice.biz.im.data.impl.ConversationDataImpl;
import com.belrebex.qoffice.biz.login.data.LoginService;
import com.belrebex.qoffice.biz.login.data.impl.LoginRepository;
import com.belrebex.qoffice.biz.main.especially.EspeciallyDataSource;
import com.belrebex.qoffice.biz.main.especially.store.LocalEspeciallyDataSource;
import com.belrebex.qoffice.biz.meetingroom.service.MeetingRoomService;
import com.belrebex.qoffice.biz.meetingroom.service.MeetingRoomServiceImpl;
import com.belrebex.qoffice.biz.openaccount.service.impl.OpenAccountService;
import com.belrebex.qoffice.biz.orderphonemeeting.data.OrderPhoneDataSource;
import com.belrebex.qoffice.biz.orderphonemeeting.data.OrderPhoneMeetingSource;
import com.belrebex.qoffice.biz.orderphonemeeting.data.OrderPhoneRepository;
import com.belrebex.qoffice.biz.permission.checker.ActionPermissionChecker;
import com.belrebex.qoffice.biz.persondetail.rx.PersonDetailApi;
import com.belrebex.qoffice.biz.persondetail.rx.PersonDetailRepository;
import com.belrebex.qoffice.biz.rolodex.card.CardRemoteRepository;
import com.belrebex.qoffice.biz.rolodex.data.RolodexRemoteService;
import com.belrebex.qoffice.biz.rolodex.data.RolodexRepository;
import com.belrebex.qoffice.biz.setting.request.SettingDataLoader;
import com.belrebex.qoffice.biz.task.TaskAppModule;
import com.belrebex.qoffice.biz.task.local.TaskRemoteApi;
import com.belrebex.qoffice.biz.trail.data.TrailDataSource;
import com.belrebex.qoffice.biz.trail.data.TrailRepository;
import com.belrebex.qoffice.biz.umeet.data.PhoneMeetingApi;
import com.belrebex.qoffice.biz.umeet.data.PhoneRecordRepository;
import com.belrebex.qoffice.biz.umeet.data.impl.PhoneMeetingDataImpl;
import com.belrebex.qoffice.biz.vote.data.VoteRepository;
import com.belrebex.qoffice.biz.vote.service.VoteServiceImpl;
import com.belrebex.qoffice.biz.wage.salary.SalarySource;
import com.belrebex.qoffice.biz.wage.salary.impl.SalarySourceImpl;
import com.belrebex.qoffice.biz.work.homepage.WorkRepository;
import com.belrebex.qoffice.biz.workbench.dao.HolidayDataSource;
import com.belrebex.qoffice.biz.workbench.dao.MeetInviteRepository;
import com.belrebex.qoffice.biz.workbench.dao.MemoDataSource;
import com.belrebex.qoffice.biz.workbench.dao.TeamRemindDataSource;
import com.belrebex.qoffice.biz.workbench.dao.TeamScheduleDataSource;
import com.belrebex.qoffice.biz.workbench.dao.WorkbenchDetailRepository;
import com.belrebex.qoffice.biz.workbench.meetinvite.callback.HolidayRepository;
import com.belrebex.qoffice.biz.workbench.meetinvite.callback.MemoRepositoryImpl;
import com.belrebex.qoffice.biz.workbench.meetinvite.callback.TeamRemindRepository;
import com.belrebex.qoffice.biz.workbench.meetinvite.callback.TeamScheduleProvider;
import com.belrebex.qoffice.biz.workbench.meetinvite.callback.WorkbenchScheduleProvider;
import com.belrebex.qoffice.file.FileService;
import com.belrebex.qoffice.file.upload.AttachmentUploader;
import com.belrebex.qoffice.push.DisturbManager;
import com.belrebex.qoffice.userstatus.UserStatusCache;
import com.belrebex.qoffice.userstatus.cache.UserStatusCacheImpl;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's context: it hands out the managers that the screens and services work with, each
 * made on first use and kept for the app's life, the main-thread handler and the HTTP request
 * queue. Many managers are asked for under several names; those getters say which one they
 * return. The static entry points (get, getContext, getComponent, ...) all lead to the one
 * instance.
 */
public final class AppContext {

    private static AppContext instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> attachmentDownloads = Collections.synchronizedSet(new HashSet<String>());
    private RequestQueue requestQueue;

    private IContactManager contact;
    private IContactRelativeManager relative;
    private FrequentContactsManager frequent;
    private SearchManager search;
    private IGroupManager group;
    private ConversationDataImpl conversation;
    private CustomSmileManager customSmile;
    private FriendDataSource friend;
    private LoginService login;
    private MeetingRoomService meetingRoom;
    private OrderPhoneDataSource orderPhone;
    private OrderPhoneMeetingSource orderPhoneSource;
    private PersonDetailApi personDetail;
    private FileService upload;
    private DiskFileService disk;
    private PhoneMeetingApi phoneMeeting;
    private PhoneRecordRepository phoneRecord;
    private TrailDataSource trail;
    private MemoDataSource memo;
    private MeetInviteRepository meetInvite;
    private TeamRemindDataSource teamRemind;
    private TeamScheduleDataSource teamSchedule;
    private WorkbenchDetailRepository workbenchDetail;
    private HolidayDataSource holiday;
    private SalarySource salary;
    private TaskRemoteApi task;
    private VoteRepository vote;
    private RemoteCollectionDataSource collection;
    private CollectionRepository collectionRepo;
    private RolodexRemoteService rolodex;
    private RolodexRepository cards;
    private EspeciallyDataSource especially;
    private OpenAccountService openAccount;
    private AdvertManager advert;
    private ActionPermissionChecker permission;
    private ReminderManager reminder;
    private SettingDataLoader feedback;
    private UserStatusCache userStatus;
    private AppInfoRepository appInfo;
    private WorkRepository work;
    private MailManager mail;
    private DisturbManager disturb;

    private AppContext() {
    }

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    /** The same as {@link #getInstance()}. */
    public static AppContext get() {
        return getInstance();
    }

    /** The same as {@link #getInstance()}. */
    public static AppContext getContext() {
        return getInstance();
    }

    /** The same as {@link #getInstance()}. */
    public static AppContext getComponent() {
        return getInstance();
    }

    /** The same as {@link #getInstance()}. */
    public static AppContext getAppComponent() {
        return getInstance();
    }

    /** The same as {@link #getInstance()}. */
    public static AppContext getServices() {
        return getInstance();
    }

    /** The same as {@link #getInstance()}. */
    public static AppContext getServiceProvider() {
        return getInstance();
    }

    /** The same as {@link #getInstance()}. */
    public static AppContext getServiceFactory() {
        return getInstance();
    }

    /** The same as {@link #getInstance()}. */
    public static AppContext getService() {
        return getInstance();
    }

    /**
     * The handler of the main thread: what is posted to it runs on the UI thread.
     */
    public Handler getMainHandler() {
        return mainHandler;
    }

    /** The same as {@link #getMainHandler()}. */
    public Handler getHandler() {
        return mainHandler;
    }

    /**
     * The queue that runs the app's HTTP requests.
     */
    public static synchronized RequestQueue getRequestQueue() {
        AppContext context = getInstance();
        if (context.requestQueue == null) {
            context.requestQueue = new RequestQueue();
        }
        return context.requestQueue;
    }

    /**
     * Sends an HTTP request; its listeners get the answer on the main thread.
     */
    public <T> Request<T> add(Request<T> request) {
        return getRequestQueue().add(request);
    }

    /** The same as {@link #add(Request)}. */
    public <T> Request<T> addRequest(Request<T> request) {
        return add(request);
    }

    /** The same as {@link #add(Request)}. */
    public <T> Request<T> addToRequestQueue(Request<T> request) {
        return add(request);
    }

    /**
     * The data managers of the database (DbManager).
     */
    public static DbManager getDaoSession() {
        return DbManager.getInstance();
    }

    /**
     * The session of the database's tables.
     */
    public static BaseDaoSession getDatabase() {
        return DbManager.getInstance().getBaseDaoSession();
    }

    /**
     * Keys of the mail attachments being downloaded now, so a second tap does not start another
     * download.
     */
    public Set<String> getAttachmentDownloadTracker() {
        return attachmentDownloads;
    }

    /**
     * The search-index and friend caches.
     */
    public CacheManager getCacheManager() {
        return CacheManager.INSTANCE;
    }

    /**
     * Contacts, organisations, departments and administrators.
     */
    public synchronized IContactManager getContactManager() {
        if (contact == null) {
            contact = new ContactManager();
        }
        return contact;
    }

    /** The same as {@link #getContactManager()}. */
    public IContactManager getContactService() {
        return getContactManager();
    }

    /** The same as {@link #getContactManager()}. */
    public IContactManager getContactsManager() {
        return getContactManager();
    }

    /** The same as {@link #getContactManager()}. */
    public IContactManager getShareContactManager() {
        return getContactManager();
    }

    /** The same as {@link #getContactManager()}. */
    public IContactManager getShareContactsManager() {
        return getContactManager();
    }

    /** The same as {@link #getContactManager()}. */
    public IContactManager getOrgService() {
        return getContactManager();
    }

    /** The same as {@link #getContactManager()}. */
    public IContactManager getEnterpriseService() {
        return getContactManager();
    }

    /** The same as {@link #getContactManager()}. */
    public IContactManager getTaskManager() {
        return getContactManager();
    }

    /** The same as {@link #getContactManager()}. */
    public IContactManager getUserManager() {
        return getContactManager();
    }

    /** The same as {@link #getContactManager()}. */
    public IContactManager getAdminService() {
        return getContactManager();
    }

    /** The same as {@link #getContactManager()}. */
    public IContactManager getSmsService() {
        return getContactManager();
    }

    /** The same as {@link #getContactManager()}. */
    public IContactManager getUserService() {
        return getContactManager();
    }

    /** The same as {@link #getContactManager()}. */
    public IContactManager getPhoneService() {
        return getContactManager();
    }

    /**
     * Cloud contacts, organisation keys and public service numbers.
     */
    public synchronized IContactRelativeManager getCloudContactManager() {
        if (relative == null) {
            relative = new ContactRelativeManager();
        }
        return relative;
    }

    /** The same as {@link #getCloudContactManager()}. */
    public IContactRelativeManager getCloudContactService() {
        return getCloudContactManager();
    }

    /** The same as {@link #getCloudContactManager()}. */
    public IContactRelativeManager getOrgKeyManager() {
        return getCloudContactManager();
    }

    /**
     * Frequent contacts.
     */
    public synchronized FrequentContactsManager getFrequentContactManager() {
        if (frequent == null) {
            frequent = new FrequentContactsManager();
        }
        return frequent;
    }

    /** The same as {@link #getFrequentContactManager()}. */
    public FrequentContactsManager getFrequentManager() {
        return getFrequentContactManager();
    }

    /**
     * Search across contacts, groups, messages and apps.
     */
    public synchronized SearchManager getSearchManager() {
        if (search == null) {
            search = new SearchManager();
        }
        return search;
    }

    /**
     * Chat groups.
     */
    public synchronized IGroupManager getGroupManager() {
        if (group == null) {
            group = new GroupManager();
        }
        return group;
    }

    /** The same as {@link #getGroupManager()}. */
    public IGroupManager getGroupCache() {
        return getGroupManager();
    }

    /** The same as {@link #getGroupManager()}. */
    public IGroupManager getGroupService() {
        return getGroupManager();
    }

    /**
     * Conversations and their messages.
     */
    public synchronized ConversationDataImpl getImManager() {
        if (conversation == null) {
            conversation = new ConversationDataImpl();
        }
        return conversation;
    }

    /** The same as {@link #getImManager()}. */
    public ConversationManager getConversationManager() {
        return getImManager();
    }

    /** The same as {@link #getImManager()}. */
    public ConversationManager getGroupMemberManager() {
        return getImManager();
    }

    /**
     * The user's own smileys.
     */
    public synchronized CustomSmileManager getCustomSmileManager() {
        if (customSmile == null) {
            customSmile = new CustomSmileManager();
        }
        return customSmile;
    }

    /**
     * Friends and matched phone contacts.
     */
    public synchronized FriendDataSource getFriendManager() {
        if (friend == null) {
            friend = new FriendManagerImpl();
        }
        return friend;
    }

    /** The same as {@link #getFriendManager()}. */
    public FriendDataSource getFriendDataSource() {
        return getFriendManager();
    }

    /** The same as {@link #getFriendManager()}. */
    public FriendDataSource getFriendService() {
        return getFriendManager();
    }

    /**
     * Login, registration, passwords, devices and web login.
     */
    public synchronized LoginService getLoginService() {
        if (login == null) {
            login = new LoginRepository();
        }
        return login;
    }

    /** The same as {@link #getLoginService()}. */
    public LoginService getLoginManager() {
        return getLoginService();
    }

    /** The same as {@link #getLoginService()}. */
    public LoginService getWebLoginManager() {
        return getLoginService();
    }

    /** The same as {@link #getLoginService()}. */
    public LoginService getPasswordService() {
        return getLoginService();
    }

    /** The same as {@link #getLoginService()}. */
    public LoginService getAccountService() {
        return getLoginService();
    }

    /**
     * Meeting rooms and their bookings.
     */
    public synchronized MeetingRoomService getMeetingRoomService() {
        if (meetingRoom == null) {
            meetingRoom = new MeetingRoomServiceImpl();
        }
        return meetingRoom;
    }

    /** The same as {@link #getMeetingRoomService()}. */
    public MeetingRoomService getMeetingRoomApi() {
        return getMeetingRoomService();
    }

    /** The same as {@link #getMeetingRoomService()}. */
    public MeetingRoomService getBookService() {
        return getMeetingRoomService();
    }

    /**
     * Booked phone meetings.
     */
    public synchronized OrderPhoneDataSource getOrderPhoneManager() {
        if (orderPhone == null) {
            orderPhone = new OrderPhoneRepository();
        }
        return orderPhone;
    }

    /**
     * Creating, changing and cancelling booked phone meetings.
     */
    public synchronized OrderPhoneMeetingSource getOrderPhoneSource() {
        if (orderPhoneSource == null) {
            orderPhoneSource = OrderPhoneMeetingSource.getInstance();
        }
        return orderPhoneSource;
    }

    /**
     * The user's own profile, avatar and remarks.
     */
    public synchronized PersonDetailApi getPersonDetailManager() {
        if (personDetail == null) {
            personDetail = new PersonDetailRepository();
        }
        return personDetail;
    }

    /** The same as {@link #getPersonDetailManager()}. */
    public PersonDetailApi getPersonalInfoManager() {
        return getPersonDetailManager();
    }

    /** The same as {@link #getPersonDetailManager()}. */
    public PersonDetailApi getAvatarManager() {
        return getPersonDetailManager();
    }

    /** The same as {@link #getPersonDetailManager()}. */
    public PersonDetailApi getRemarkManager() {
        return getPersonDetailManager();
    }

    /**
     * File upload and download.
     */
    public synchronized FileService getUploadManager() {
        if (upload == null) {
            upload = new AttachmentUploader();
        }
        return upload;
    }

    /** The same as {@link #getUploadManager()}. */
    public FileService getUploadService() {
        return getUploadManager();
    }

    /** The same as {@link #getUploadManager()}. */
    public FileService getFileService() {
        return getUploadManager();
    }

    /**
     * The cloud disk.
     */
    public synchronized DiskFileService getDiskService() {
        if (disk == null) {
            disk = new CloudDiskRepositoryImpl();
        }
        return disk;
    }

    /** The same as {@link #getDiskService()}. */
    public DiskFileService getDiskFileService() {
        return getDiskService();
    }

    /** The same as {@link #getDiskService()}. */
    public DiskFileService getDiskManager() {
        return getDiskService();
    }

    /** The same as {@link #getDiskService()}. */
    public DiskFileService getFileManager() {
        return getDiskService();
    }

    /**
     * Phone meetings.
     */
    public synchronized PhoneMeetingApi getPhoneMeetingApi() {
        if (phoneMeeting == null) {
            phoneMeeting = new PhoneMeetingDataImpl();
        }
        return phoneMeeting;
    }

    /**
     * Call records.
     */
    public synchronized PhoneRecordRepository getPhoneCallManager() {
        if (phoneRecord == null) {
            phoneRecord = new com.belrebex.qoffice.biz.umeet.data.impl.PhoneRecordRepository();
        }
        return phoneRecord;
    }

    /** The same as {@link #getPhoneCallManager()}. */
    public PhoneRecordRepository getPhoneRecordService() {
        return getPhoneCallManager();
    }

    /**
     * Trail records.
     */
    public synchronized TrailDataSource getRecordService() {
        if (trail == null) {
            trail = TrailRepository.getInstance();
        }
        return trail;
    }

    /**
     * Personal notes.
     */
    public synchronized MemoDataSource getMemoRepository() {
        if (memo == null) {
            memo = new MemoRepositoryImpl();
        }
        return memo;
    }

    /**
     * Meeting invitations.
     */
    public synchronized MeetInviteRepository getMeetInviteRepository() {
        if (meetInvite == null) {
            meetInvite = new com.belrebex.qoffice.biz.workbench.meetinvite.callback.MeetInviteRepository();
        }
        return meetInvite;
    }

    /**
     * Team reminders.
     */
    public synchronized TeamRemindDataSource getTeamRemindRepository() {
        if (teamRemind == null) {
            teamRemind = new TeamRemindRepository();
        }
        return teamRemind;
    }

    /**
     * Teams, their members and schedules.
     */
    public synchronized TeamScheduleDataSource getTeamScheduleRepository() {
        if (teamSchedule == null) {
            teamSchedule = new TeamScheduleProvider();
        }
        return teamSchedule;
    }

    /** The same as {@link #getTeamScheduleRepository()}. */
    public TeamScheduleDataSource getTeamScheduleManager() {
        return getTeamScheduleRepository();
    }

    /** The same as {@link #getTeamScheduleRepository()}. */
    public TeamScheduleDataSource getTeamManager() {
        return getTeamScheduleRepository();
    }

    /** The same as {@link #getTeamScheduleRepository()}. */
    public TeamScheduleDataSource getWorkbenchManager() {
        return getTeamScheduleRepository();
    }

    /** The same as {@link #getTeamScheduleRepository()}. */
    public TeamScheduleDataSource getScheduleManager() {
        return getTeamScheduleRepository();
    }

    /**
     * Workbench item details.
     */
    public synchronized WorkbenchDetailRepository getWorkbenchDetailRepository() {
        if (workbenchDetail == null) {
            workbenchDetail = new WorkbenchScheduleProvider();
        }
        return workbenchDetail;
    }

    /**
     * Holidays.
     */
    public synchronized HolidayDataSource getHolidayRepository() {
        if (holiday == null) {
            holiday = new HolidayRepository();
        }
        return holiday;
    }

    /**
     * Wage slips.
     */
    public synchronized SalarySource getSalarySource() {
        if (salary == null) {
            salary = new SalarySourceImpl();
        }
        return salary;
    }

    /**
     * Tasks and their comments.
     */
    public synchronized TaskRemoteApi getTaskRemoteApi() {
        if (task == null) {
            task = new TaskAppModule().provideTaskService();
        }
        return task;
    }

    /** The same as {@link #getTaskRemoteApi()}. */
    public TaskRemoteApi getTaskCommentManager() {
        return getTaskRemoteApi();
    }

    /**
     * Votes.
     */
    public synchronized VoteRepository getVoteRepository() {
        if (vote == null) {
            vote = new VoteServiceImpl();
        }
        return vote;
    }

    /**
     * Adding to and removing from the collection (favourites).
     */
    public synchronized RemoteCollectionDataSource getCollectionManager() {
        if (collection == null) {
            collection = RemoteCollectionDataSource.getInstance();
        }
        return collection;
    }

    /**
     * The collection (favourites).
     */
    public synchronized CollectionRepository getCollectionRepository() {
        if (collectionRepo == null) {
            collectionRepo = new CollectionRepositoryImpl();
        }
        return collectionRepo;
    }

    /**
     * Business cards on the server.
     */
    public synchronized RolodexRemoteService getRolodexRemoteService() {
        if (rolodex == null) {
            rolodex = new CardRemoteRepository();
        }
        return rolodex;
    }

    /** The same as {@link #getRolodexRemoteService()}. */
    public RolodexRemoteService getRolodexService() {
        return getRolodexRemoteService();
    }

    /**
     * Business cards stored on the device.
     */
    public synchronized RolodexRepository getCardDao() {
        if (cards == null) {
            cards = DbManager.getInstance().getRolodexRepository();
        }
        return cards;
    }

    /**
     * People under special attention.
     */
    public synchronized EspeciallyDataSource getEspeciallyDataSource() {
        if (especially == null) {
            especially = new LocalEspeciallyDataSource();
        }
        return especially;
    }

    /** The same as {@link #getEspeciallyDataSource()}. */
    public EspeciallyDataSource getEspeciallyManager() {
        return getEspeciallyDataSource();
    }

    /** The same as {@link #getEspeciallyDataSource()}. */
    public EspeciallyDataSource getSpecialCareManager() {
        return getEspeciallyDataSource();
    }

    /**
     * Official accounts and their menus.
     */
    public synchronized OpenAccountService getOpenAccountManager() {
        if (openAccount == null) {
            openAccount = new OpenAccountService();
        }
        return openAccount;
    }

    /** The same as {@link #getOpenAccountManager()}. */
    public OpenAccountService getOpenAccountService() {
        return getOpenAccountManager();
    }

    /** The same as {@link #getOpenAccountManager()}. */
    public OpenAccountService getAccountMenuService() {
        return getOpenAccountManager();
    }

    /**
     * The organisation's customisations and banners.
     */
    public synchronized AdvertManager getAdvertManager() {
        if (advert == null) {
            advert = new AdvertManager();
        }
        return advert;
    }

    /**
     * Which modules, apps and actions are enabled.
     */
    public synchronized ActionPermissionChecker getPermissionChecker() {
        if (permission == null) {
            permission = new ActionPermissionChecker();
        }
        return permission;
    }

    /** The same as {@link #getPermissionChecker()}. */
    public ActionPermissionChecker getFeatureManager() {
        return getPermissionChecker();
    }

    /** The same as {@link #getPermissionChecker()}. */
    public ActionPermissionChecker getModuleConfig() {
        return getPermissionChecker();
    }

    /** The same as {@link #getPermissionChecker()}. */
    public ActionPermissionChecker getModuleManager() {
        return getPermissionChecker();
    }

    /** The same as {@link #getPermissionChecker()}. */
    public ActionPermissionChecker getOpenAppManager() {
        return getPermissionChecker();
    }

    /** The same as {@link #getPermissionChecker()}. */
    public ActionPermissionChecker getSwitchManager() {
        return getPermissionChecker();
    }

    /**
     * The red dots of the modules.
     */
    public synchronized ReminderManager getReminderManager() {
        if (reminder == null) {
            reminder = new ReminderManager();
        }
        return reminder;
    }

    /** The same as {@link #getReminderManager()}. */
    public ReminderManager getRedDotManager() {
        return getReminderManager();
    }

    /** The same as {@link #getReminderManager()}. */
    public ReminderManager getBadgeManager() {
        return getReminderManager();
    }

    /** The same as {@link #getReminderManager()}. */
    public ReminderManager getUnreadManager() {
        return getReminderManager();
    }

    /**
     * Feedback with a picture.
     */
    public synchronized SettingDataLoader getFeedbackService() {
        if (feedback == null) {
            feedback = new SettingDataLoader();
        }
        return feedback;
    }

    /**
     * The users' statuses (busy, in a meeting, ...).
     */
    public synchronized UserStatusCache getUserStatusManager() {
        if (userStatus == null) {
            userStatus = new UserStatusCacheImpl();
        }
        return userStatus;
    }

    /** The same as {@link #getUserStatusManager()}. */
    public UserStatusCache getStatusService() {
        return getUserStatusManager();
    }

    /** The same as {@link #getUserStatusManager()}. */
    public UserStatusCache getUserStatusService() {
        return getUserStatusManager();
    }

    /**
     * The app centre: the organisation's apps and server info.
     */
    public synchronized AppInfoRepository getAppCenterManager() {
        if (appInfo == null) {
            appInfo = DbManager.getInstance().getAppInfoRepository();
        }
        return appInfo;
    }

    /** The same as {@link #getAppCenterManager()}. */
    public AppInfoRepository getAppService() {
        return getAppCenterManager();
    }

    /**
     * The work tab's lists, shortcuts and banners.
     */
    public synchronized WorkRepository getWorkManager() {
        if (work == null) {
            work = WorkRepository.getInstance();
        }
        return work;
    }

    /**
     * Mail accounts and mail conversations.
     */
    public synchronized MailManager getMailManager() {
        if (mail == null) {
            mail = MailManager.getInstance();
        }
        return mail;
    }

    /**
     * The do-not-disturb period of message alerts.
     */
    public synchronized DisturbManager getDisturbManager() {
        if (disturb == null) {
            disturb = new DisturbManager();
        }
        return disturb;
    }

    /**
     * The mail conversation on the message tab (cid 3), where the mail module posts its notices;
     * made and listed on first use, without becoming the open chat.
     */
    public synchronized ChatConversationImpl getMessageManager() {
        ChatConversationImpl mail = (ChatConversationImpl) getConversationManager().findConversation("3");
        if (mail == null) {
            mail = new ChatConversationImpl("3", 0);
            mail.setTitle(BaseApplication.getInstance().getString(com.belrebex.uban.R.string.email));
            ((ConversationDataImpl) getConversationManager()).putConversation(mail, new EventConversationChange("3"));
        }
        return mail;
    }

    /**
     * What a chat screen hands its background work to, released when the screen closes. Nothing in
     * the app makes one, so there is none.
     */
    public Releasable getExecutor() {
        return null;
    }

    public interface Releasable {
        void release();
    }
}
