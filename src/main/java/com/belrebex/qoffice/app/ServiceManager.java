package com.belrebex.qoffice.app;

import com.belrebex.core.contactindex.BaseIndexCache;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.search.SearchIndex;
import com.belrebex.core.search.SearchIndexManager;
import com.belrebex.qoffice.biz.advert.data.AdvertManager;
import com.belrebex.qoffice.biz.clouddisk.manager.DiskFileService;
import com.belrebex.qoffice.biz.contacts.data.IContactManager;
import com.belrebex.qoffice.biz.contacts.data.IContactRelativeManager;
import com.belrebex.qoffice.biz.contacts.data.IGroupManager;
import com.belrebex.qoffice.biz.contacts.data.impl.FrequentContactsManager;
import com.belrebex.qoffice.biz.contacts.data.impl.HidePhoneUserManager;
import com.belrebex.qoffice.biz.contacts.data.impl.SearchManager;
import com.belrebex.qoffice.biz.enterpriseserve.data.AppInfoRepository;
import com.belrebex.qoffice.biz.friends.data.FriendDataSource;
import com.belrebex.qoffice.biz.friends.data.FriendStore;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.qoffice.biz.im.data.impl.ConversationDataImpl;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.local.TaskRemoteApi;
import com.belrebex.qoffice.biz.umeet.data.PhoneRecordRepository;
import com.belrebex.qoffice.biz.vote.data.VoteRepository;
import com.belrebex.qoffice.biz.work.homepage.WorkRepository;
import com.belrebex.qoffice.biz.workbench.dao.MeetInviteRepository;
import com.belrebex.qoffice.biz.workbench.dao.MemoDataSource;
import com.belrebex.qoffice.biz.workbench.dao.TeamRemindDataSource;
import com.belrebex.qoffice.file.FileService;
import com.belrebex.qoffice.upgrade.UpgradeChecker;
import com.belrebex.qoffice.userstatus.UserStatusCache;

import java.util.Arrays;
import java.util.List;

/**
 * The services of the signed-in user: the managers of {@link AppContext} (the same instances)
 * under the names the screens and the account code use, and the start and end of a user's
 * session: {@link #initUser} opens the user's search indexes, {@link #onLogout} closes them.
 */
public final class ServiceManager {

    private static ServiceManager instance;

    private HidePhoneUserManager hidePhoneManager;
    private UpgradeChecker upgradeChecker;

    private ServiceManager() {
    }

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    /** The same as {@link #getInstance()}. */
    public static ServiceManager getServices() {
        return getInstance();
    }

    private static AppContext app() {
        return AppContext.getInstance();
    }

    // ---- the user's session ----

    /**
     * Opens the search indexes of this user (colleagues, shared contacts, groups, messages,
     * departments, public services); they load on their own threads.
     */
    public void initUser(String uid) {
        for (BaseIndexCache<?> index : indexes()) {
            index.loadIndexAsync(uid);
        }
    }

    /** After login: the user's session starts. */
    public void onLogin() {
        initUser(AccountManager.getInstance().getUid());
    }

    /** At logout: the user's search indexes are closed; the next user opens their own. */
    public void onLogout() {
        for (BaseIndexCache<?> index : indexes()) {
            index.release();
        }
    }

    /** Told when a user logs in; see {@link #onLogin()}. */
    public ServiceManager getLoginHandler() {
        return this;
    }

    /** The same as {@link #getLoginHandler()}. */
    public ServiceManager getStartupHandler() {
        return this;
    }

    /** Told when the user logs out; see {@link #onLogout()}. */
    public ServiceManager getLogoutHandler() {
        return this;
    }

    private static List<BaseIndexCache<?>> indexes() {
        SearchIndexManager search = SearchIndexManager.INSTANCE;
        return Arrays.<BaseIndexCache<?>>asList(search.getNormalIndex(), search.getShareIndex(),
                search.getGroupSearch(), search.getMessageSearch(), SearchIndex.INSTANCE.getSearcher(),
                SearchIndex.INSTANCE.getIndex());
    }

    // ---- managers ----

    public ConversationManager getConversationManager() {
        return app().getConversationManager();
    }

    /** The same as {@link #getConversationManager()}. */
    public ConversationManager getConversationService() {
        return app().getConversationManager();
    }

    /** The conversation manager itself. */
    public ConversationDataImpl getConversationData() {
        return app().getImManager();
    }

    public IContactManager getContactManager() {
        return app().getContactManager();
    }

    /** The same as {@link #getContactManager()}. */
    public IContactManager getOrgManager() {
        return app().getContactManager();
    }

    /** The same as {@link #getContactManager()}. */
    public IContactManager getOrgService() {
        return app().getContactManager();
    }

    /** The same as {@link #getContactManager()}. */
    public IContactManager getShareOrgService() {
        return app().getContactManager();
    }

    /** The same as {@link #getContactManager()}. */
    public IContactManager getOrgStructManager() {
        return app().getContactManager();
    }

    /** The same as {@link #getContactManager()}. */
    public IContactManager getUserManager() {
        return app().getContactManager();
    }

    public IContactRelativeManager getPublicServiceManager() {
        return app().getCloudContactManager();
    }

    /** The same as {@link #getPublicServiceManager()}. */
    public IContactRelativeManager getSecurityManager() {
        return app().getCloudContactManager();
    }

    /** The same as {@link #getPublicServiceManager()}. */
    public IContactRelativeManager getPhoneContactManager() {
        return app().getCloudContactManager();
    }

    /** The friends matched from the phone's contacts. */
    public FriendDataSource getContactsManager() {
        return app().getFriendDataSource();
    }

    /** The stored friends. */
    public FriendStore getFriendManager() {
        return DbManager.getInstance().getFriendStore();
    }

    public IGroupManager getGroupManager() {
        return app().getGroupManager();
    }

    public SearchManager getSearchManager() {
        return app().getSearchManager();
    }

    /** The same as {@link #getSearchManager()}. */
    public SearchManager getSearchService() {
        return app().getSearchManager();
    }

    public FrequentContactsManager getFrequentContactsManager() {
        return app().getFrequentContactManager();
    }

    /** The same as {@link #getFrequentContactsManager()}. */
    public FrequentContactsManager getFrequentManager() {
        return app().getFrequentContactManager();
    }

    /** The same as {@link #getFrequentContactsManager()}. */
    public FrequentContactsManager getContactService() {
        return app().getFrequentContactManager();
    }

    /** Colleagues whose phone numbers are hidden. */
    public synchronized HidePhoneUserManager getHidePhoneManager() {
        if (hidePhoneManager == null) {
            hidePhoneManager = new HidePhoneUserManager();
        }
        return hidePhoneManager;
    }

    public DiskFileService getDiskManager() {
        return app().getDiskService();
    }

    /** The same as {@link #getDiskManager()}. */
    public DiskFileService getFileManager() {
        return app().getDiskService();
    }

    public FileService getFileService() {
        return app().getFileService();
    }

    public AppInfoRepository getAppCenterManager() {
        return app().getAppCenterManager();
    }

    /** The organisation's configuration: the same as {@link #getAppCenterManager()}. */
    public AppInfoRepository getOrgConfigManager() {
        return app().getAppCenterManager();
    }

    /** The work portal. */
    public WorkRepository getPortalManager() {
        return app().getWorkManager();
    }

    public AdvertManager getAdvertManager() {
        return app().getAdvertManager();
    }

    public synchronized UpgradeChecker getUpgradeManager() {
        if (upgradeChecker == null) {
            upgradeChecker = new UpgradeChecker();
        }
        return upgradeChecker;
    }

    public TeamRemindDataSource getRemindManager() {
        return app().getTeamRemindRepository();
    }

    public TaskRemoteApi getTodoManager() {
        return app().getTaskRemoteApi();
    }

    public MeetInviteRepository getMeetingManager() {
        return app().getMeetInviteRepository();
    }

    public MemoDataSource getNoteManager() {
        return app().getMemoRepository();
    }

    public ReminderManager getRedDotManager() {
        return app().getReminderManager();
    }

    /** The same as {@link #getRedDotManager()}. */
    public ReminderManager getTypeStateManager() {
        return app().getReminderManager();
    }

    public PhoneRecordRepository getPhoneCallManager() {
        return app().getPhoneCallManager();
    }

    /** The same as {@link #getPhoneCallManager()}. */
    public PhoneRecordRepository getCallRecordManager() {
        return app().getPhoneCallManager();
    }

    public VoteRepository getVoteRepository() {
        return app().getVoteRepository();
    }

    public UserStatusCache getUserStatusApi() {
        return app().getUserStatusManager();
    }
}
