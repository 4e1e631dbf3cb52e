/*
 * Builds one greenDAO session over a single Database, holding 36 DAOs. For each DAO class it
 * clones the shared DaoConfig from the supplied map and gives that clone an identity scope of the
 * requested type. It then constructs the DAO on the clone with this session and registers the DAO
 * against its entity class, so the inherited session-level insert, update, delete and load calls
 * can find the DAO from an entity's class. The constructor does all the wiring, and after it the
 * set of DAOs never changes. clear() empties the identity scope of each of the 36 clones. The
 * getters hand out the same DAO instances for the whole life of the session.
 */
package com.belrebex.core.db.generator;

import java.util.Map;

import com.belrebex.core.db.entity.AppInfoEntity;
import com.belrebex.core.db.entity.BookMeetingRoomEntity;
import com.belrebex.core.db.entity.CollectionEntity;
import com.belrebex.core.db.entity.DiskFileEntity;
import com.belrebex.core.db.entity.HolidayEntity;
import com.belrebex.core.db.entity.MeetingEntity;
import com.belrebex.core.db.entity.MeetingRoomEntity;
import com.belrebex.core.db.entity.MemoEntity;
import com.belrebex.core.db.entity.OrgAnnouEntity;
import com.belrebex.core.db.entity.OrgKeyEntity;
import com.belrebex.core.db.entity.RemarkEntity;
import com.belrebex.core.db.entity.ShareUser;
import com.belrebex.core.db.entity.TeamRemarkEntity;
import com.belrebex.core.db.entity.TeamRemindEntity;
import com.belrebex.core.db.entity.TeamScheduleEntity;
import com.belrebex.core.db.entity.TrailRecordEntity;
import com.belrebex.core.db.entity.WorkbenchEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session over the app database for the DAOs that every data manager reaches, whether it asks
 * DbManager for getDaoSession() or getBaseDaoSession(): both hand out the same session, so a row
 * written through one is read through the other (recent mail contacts are saved through the first
 * and looked up through the second). DaoSession extends it with the task and order-phone DAOs.
 */
public class BaseDaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, each a clone of the map's entry. initIdentityScope is called on the
     * clone, not on the map's object, so the entity cache set up here belongs to this session
     * alone. Other sessions built from the same map get their own caches. The constructor, clear()
     * and the matching DAO all use the same clone.
     */
    private final DaoConfig appInfoEntityDaoConfig;
    private final DaoConfig workbenchEntityDaoConfig;
    private final DaoConfig teamScheduleEntityDaoConfig;
    private final DaoConfig teamRemarkEntityDaoConfig;
    private final DaoConfig teamRemindEntityDaoConfig;
    private final DaoConfig memoEntityDaoConfig;
    private final DaoConfig holidayEntityDaoConfig;
    private final DaoConfig meetingEntityDaoConfig;
    private final DaoConfig meetingRoomEntityDaoConfig;
    private final DaoConfig bookMeetingRoomEntityDaoConfig;
    private final DaoConfig diskFileEntityDaoConfig;
    private final DaoConfig collectionEntityDaoConfig;
    private final DaoConfig trailRecordEntityDaoConfig;
    private final DaoConfig remarkEntityDaoConfig;
    private final DaoConfig orgKeyEntityDaoConfig;
    private final DaoConfig shareUserDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig departmentDaoConfig;
    private final DaoConfig organizationDaoConfig;
    private final DaoConfig contactDbEntityDaoConfig;
    private final DaoConfig frequentUserDbEntityDaoConfig;
    private final DaoConfig publicServiceDaoConfig;
    private final DaoConfig friendEntityDaoConfig;
    private final DaoConfig friendReqEntityDaoConfig;
    private final DaoConfig contactMatchedDaoConfig;
    private final DaoConfig bCradInfoDaoConfig;
    private final DaoConfig rolodexInfoDaoConfig;
    private final DaoConfig phoneRecordDaoConfig;
    private final DaoConfig stepRecordDaoConfig;
    private final DaoConfig recentMailContactDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig groupMemberDaoConfig;
    private final DaoConfig flaggedDaoConfig;
    private final DaoConfig flaggedOrgDaoConfig;
    private final DaoConfig conversationEntityDaoConfig;
    private final DaoConfig orgAnnouEntityDaoConfig;

    /**
     * The DAO instances, built once in the constructor. Being final, they are the exact objects
     * every getter returns, so all callers of one getter share one DAO and its cache.
     */
    private final AppInfoEntityDao appInfoEntityDao;
    private final WorkbenchEntityDao workbenchEntityDao;
    private final TeamScheduleEntityDao teamScheduleEntityDao;
    private final TeamRemarkEntityDao teamRemarkEntityDao;
    private final TeamRemindEntityDao teamRemindEntityDao;
    private final MemoEntityDao memoEntityDao;
    private final HolidayEntityDao holidayEntityDao;
    private final MeetingEntityDao meetingEntityDao;
    private final MeetingRoomEntityDao meetingRoomEntityDao;
    private final BookMeetingRoomEntityDao bookMeetingRoomEntityDao;
    private final DiskFileEntityDao diskFileEntityDao;
    private final CollectionEntityDao collectionEntityDao;
    private final TrailRecordEntityDao trailRecordEntityDao;
    private final RemarkEntityDao remarkEntityDao;
    private final OrgKeyEntityDao orgKeyEntityDao;
    private final ShareUserDao shareUserDao;
    private final UserDao userDao;
    private final DepartmentDao departmentDao;
    private final OrganizationDao organizationDao;
    private final ContactDbEntityDao contactDbEntityDao;
    private final FrequentUserDbEntityDao frequentUserDbEntityDao;
    private final PublicServiceDao publicServiceDao;
    private final FriendEntityDao friendEntityDao;
    private final FriendReqEntityDao friendReqEntityDao;
    private final ContactMatchedDao contactMatchedDao;
    private final BCradInfoDao bCradInfoDao;
    private final RolodexInfoDao rolodexInfoDao;
    private final PhoneRecordDao phoneRecordDao;
    private final StepRecordDao stepRecordDao;
    private final RecentMailContactDao recentMailContactDao;
    private final GroupDao groupDao;
    private final GroupMemberDao groupMemberDao;
    private final FlaggedDao flaggedDao;
    private final FlaggedOrgDao flaggedOrgDao;
    private final ConversationEntityDao conversationEntityDao;
    private final OrgAnnouEntityDao orgAnnouEntityDao;

    /**
     * The map must hold an entry for each of the 36 DAO classes. A missing key makes get return
     * null, the clone call then throws NullPointerException, and no session is built. The type
     * argument sets how entities are cached. With IdentityScopeType.None nothing is cached. With
     * Session, loading the same key twice through one DAO returns the same Java object, until
     * clear() runs.
     */
    public BaseDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to AbstractDaoSession. Java requires this call first, and the
        // session-level helpers run against this database.
        super(db);

        // Clone, then set up the scope. Each of the 36 config steps that follow uses this same
        // two-line pattern. If only the clone line is written for a new DAO, its config has no
        // entity cache of the chosen type.
        appInfoEntityDaoConfig = daoConfigMap.get(AppInfoEntityDao.class).clone();
        appInfoEntityDaoConfig.initIdentityScope(type);

        workbenchEntityDaoConfig = daoConfigMap.get(WorkbenchEntityDao.class).clone();
        workbenchEntityDaoConfig.initIdentityScope(type);

        teamScheduleEntityDaoConfig = daoConfigMap.get(TeamScheduleEntityDao.class).clone();
        teamScheduleEntityDaoConfig.initIdentityScope(type);

        teamRemarkEntityDaoConfig = daoConfigMap.get(TeamRemarkEntityDao.class).clone();
        teamRemarkEntityDaoConfig.initIdentityScope(type);

        teamRemindEntityDaoConfig = daoConfigMap.get(TeamRemindEntityDao.class).clone();
        teamRemindEntityDaoConfig.initIdentityScope(type);

        memoEntityDaoConfig = daoConfigMap.get(MemoEntityDao.class).clone();
        memoEntityDaoConfig.initIdentityScope(type);

        holidayEntityDaoConfig = daoConfigMap.get(HolidayEntityDao.class).clone();
        holidayEntityDaoConfig.initIdentityScope(type);

        meetingEntityDaoConfig = daoConfigMap.get(MeetingEntityDao.class).clone();
        meetingEntityDaoConfig.initIdentityScope(type);

        meetingRoomEntityDaoConfig = daoConfigMap.get(MeetingRoomEntityDao.class).clone();
        meetingRoomEntityDaoConfig.initIdentityScope(type);

        bookMeetingRoomEntityDaoConfig = daoConfigMap.get(BookMeetingRoomEntityDao.class).clone();
        bookMeetingRoomEntityDaoConfig.initIdentityScope(type);

        diskFileEntityDaoConfig = daoConfigMap.get(DiskFileEntityDao.class).clone();
        diskFileEntityDaoConfig.initIdentityScope(type);

        collectionEntityDaoConfig = daoConfigMap.get(CollectionEntityDao.class).clone();
        collectionEntityDaoConfig.initIdentityScope(type);

        trailRecordEntityDaoConfig = daoConfigMap.get(TrailRecordEntityDao.class).clone();
        trailRecordEntityDaoConfig.initIdentityScope(type);

        remarkEntityDaoConfig = daoConfigMap.get(RemarkEntityDao.class).clone();
        remarkEntityDaoConfig.initIdentityScope(type);

        orgKeyEntityDaoConfig = daoConfigMap.get(OrgKeyEntityDao.class).clone();
        orgKeyEntityDaoConfig.initIdentityScope(type);

        shareUserDaoConfig = daoConfigMap.get(ShareUserDao.class).clone();
        shareUserDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        departmentDaoConfig = daoConfigMap.get(DepartmentDao.class).clone();
        departmentDaoConfig.initIdentityScope(type);

        organizationDaoConfig = daoConfigMap.get(OrganizationDao.class).clone();
        organizationDaoConfig.initIdentityScope(type);

        contactDbEntityDaoConfig = daoConfigMap.get(ContactDbEntityDao.class).clone();
        contactDbEntityDaoConfig.initIdentityScope(type);

        frequentUserDbEntityDaoConfig = daoConfigMap.get(FrequentUserDbEntityDao.class).clone();
        frequentUserDbEntityDaoConfig.initIdentityScope(type);

        publicServiceDaoConfig = daoConfigMap.get(PublicServiceDao.class).clone();
        publicServiceDaoConfig.initIdentityScope(type);

        friendEntityDaoConfig = daoConfigMap.get(FriendEntityDao.class).clone();
        friendEntityDaoConfig.initIdentityScope(type);

        friendReqEntityDaoConfig = daoConfigMap.get(FriendReqEntityDao.class).clone();
        friendReqEntityDaoConfig.initIdentityScope(type);

        contactMatchedDaoConfig = daoConfigMap.get(ContactMatchedDao.class).clone();
        contactMatchedDaoConfig.initIdentityScope(type);

        bCradInfoDaoConfig = daoConfigMap.get(BCradInfoDao.class).clone();
        bCradInfoDaoConfig.initIdentityScope(type);

        rolodexInfoDaoConfig = daoConfigMap.get(RolodexInfoDao.class).clone();
        rolodexInfoDaoConfig.initIdentityScope(type);

        phoneRecordDaoConfig = daoConfigMap.get(PhoneRecordDao.class).clone();
        phoneRecordDaoConfig.initIdentityScope(type);

        stepRecordDaoConfig = daoConfigMap.get(StepRecordDao.class).clone();
        stepRecordDaoConfig.initIdentityScope(type);

        recentMailContactDaoConfig = daoConfigMap.get(RecentMailContactDao.class).clone();
        recentMailContactDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        groupMemberDaoConfig = daoConfigMap.get(GroupMemberDao.class).clone();
        groupMemberDaoConfig.initIdentityScope(type);

        flaggedDaoConfig = daoConfigMap.get(FlaggedDao.class).clone();
        flaggedDaoConfig.initIdentityScope(type);

        flaggedOrgDaoConfig = daoConfigMap.get(FlaggedOrgDao.class).clone();
        flaggedOrgDaoConfig.initIdentityScope(type);

        conversationEntityDaoConfig = daoConfigMap.get(ConversationEntityDao.class).clone();
        conversationEntityDaoConfig.initIdentityScope(type);

        orgAnnouEntityDaoConfig = daoConfigMap.get(OrgAnnouEntityDao.class).clone();
        orgAnnouEntityDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config clone is ready. Each DAO receives its own
        // clone plus this session, whose constructor parameter type is BaseDaoSession. DaoSession
        // extends this class and can pass itself here too.
        appInfoEntityDao = new AppInfoEntityDao(appInfoEntityDaoConfig, this);
        workbenchEntityDao = new WorkbenchEntityDao(workbenchEntityDaoConfig, this);
        teamScheduleEntityDao = new TeamScheduleEntityDao(teamScheduleEntityDaoConfig, this);
        teamRemarkEntityDao = new TeamRemarkEntityDao(teamRemarkEntityDaoConfig, this);
        teamRemindEntityDao = new TeamRemindEntityDao(teamRemindEntityDaoConfig, this);
        memoEntityDao = new MemoEntityDao(memoEntityDaoConfig, this);
        holidayEntityDao = new HolidayEntityDao(holidayEntityDaoConfig, this);
        meetingEntityDao = new MeetingEntityDao(meetingEntityDaoConfig, this);
        meetingRoomEntityDao = new MeetingRoomEntityDao(meetingRoomEntityDaoConfig, this);
        bookMeetingRoomEntityDao = new BookMeetingRoomEntityDao(bookMeetingRoomEntityDaoConfig, this);
        diskFileEntityDao = new DiskFileEntityDao(diskFileEntityDaoConfig, this);
        collectionEntityDao = new CollectionEntityDao(collectionEntityDaoConfig, this);
        trailRecordEntityDao = new TrailRecordEntityDao(trailRecordEntityDaoConfig, this);
        remarkEntityDao = new RemarkEntityDao(remarkEntityDaoConfig, this);
        orgKeyEntityDao = new OrgKeyEntityDao(orgKeyEntityDaoConfig, this);
        shareUserDao = new ShareUserDao(shareUserDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        departmentDao = new DepartmentDao(departmentDaoConfig, this);
        organizationDao = new OrganizationDao(organizationDaoConfig, this);
        contactDbEntityDao = new ContactDbEntityDao(contactDbEntityDaoConfig, this);
        frequentUserDbEntityDao = new FrequentUserDbEntityDao(frequentUserDbEntityDaoConfig, this);
        publicServiceDao = new PublicServiceDao(publicServiceDaoConfig, this);
        friendEntityDao = new FriendEntityDao(friendEntityDaoConfig, this);
        friendReqEntityDao = new FriendReqEntityDao(friendReqEntityDaoConfig, this);
        contactMatchedDao = new ContactMatchedDao(contactMatchedDaoConfig, this);
        bCradInfoDao = new BCradInfoDao(bCradInfoDaoConfig, this);
        rolodexInfoDao = new RolodexInfoDao(rolodexInfoDaoConfig, this);
        phoneRecordDao = new PhoneRecordDao(phoneRecordDaoConfig, this);
        stepRecordDao = new StepRecordDao(stepRecordDaoConfig, this);
        recentMailContactDao = new RecentMailContactDao(recentMailContactDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        groupMemberDao = new GroupMemberDao(groupMemberDaoConfig, this);
        flaggedDao = new FlaggedDao(flaggedDaoConfig, this);
        flaggedOrgDao = new FlaggedOrgDao(flaggedOrgDaoConfig, this);
        conversationEntityDao = new ConversationEntityDao(conversationEntityDaoConfig, this);
        orgAnnouEntityDao = new OrgAnnouEntityDao(orgAnnouEntityDaoConfig, this);

        // The key is the entity class, and each entity class is registered once. Session-level
        // calls such as insert(entity) look up the DAO by entity.getClass(), so an entity class
        // left out of this list cannot go through those calls even though its DAO exists. The
        // DAO's name need not match its entity: several pairs below differ.
        registerDao(AppInfoEntity.class, appInfoEntityDao);
        registerDao(WorkbenchEntity.class, workbenchEntityDao);
        registerDao(TeamScheduleEntity.class, teamScheduleEntityDao);
        registerDao(TeamRemarkEntity.class, teamRemarkEntityDao);
        registerDao(TeamRemindEntity.class, teamRemindEntityDao);
        registerDao(MemoEntity.class, memoEntityDao);
        registerDao(HolidayEntity.class, holidayEntityDao);
        registerDao(MeetingEntity.class, meetingEntityDao);
        registerDao(MeetingRoomEntity.class, meetingRoomEntityDao);
        registerDao(BookMeetingRoomEntity.class, bookMeetingRoomEntityDao);
        registerDao(DiskFileEntity.class, diskFileEntityDao);
        registerDao(CollectionEntity.class, collectionEntityDao);
        registerDao(TrailRecordEntity.class, trailRecordEntityDao);
        registerDao(RemarkEntity.class, remarkEntityDao);
        registerDao(OrgKeyEntity.class, orgKeyEntityDao);
        registerDao(ShareUser.class, shareUserDao);
        // userDao is registered for ContactEntity. The contactDao() getter further down returns
        // contactDbEntityDao instead, which is registered for ContactDbEntity, so these are two
        // separate tables.
        registerDao(ContactEntity.class, userDao);
        registerDao(DepartmentDbEntity.class, departmentDao);
        registerDao(OrganizationDbEntity.class, organizationDao);
        registerDao(ContactDbEntity.class, contactDbEntityDao);
        registerDao(FrequentUserDbEntity.class, frequentUserDbEntityDao);
        // publicServiceDao serves ServiceEntity. Two getters below return this same instance.
        registerDao(ServiceEntity.class, publicServiceDao);
        registerDao(FriendEntity.class, friendEntityDao);
        registerDao(FriendRequest.class, friendReqEntityDao);
        registerDao(ContactMatchedEntity.class, contactMatchedDao);
        // bCradInfoDao is registered for BCardInfo, and rolodexInfoDao on the next line is
        // registered for CardRecord.
        registerDao(BCardInfo.class, bCradInfoDao);
        registerDao(CardRecord.class, rolodexInfoDao);
        registerDao(PhoneRecord.class, phoneRecordDao);
        registerDao(StepRecord.class, stepRecordDao);
        registerDao(RecentMailContact.class, recentMailContactDao);
        registerDao(GroupEntity.class, groupDao);
        registerDao(GroupMemberEntity.class, groupMemberDao);
        registerDao(FlaggedEntity.class, flaggedDao);
        registerDao(FlaggedOrgEntity.class, flaggedOrgDao);
        registerDao(ConversationEntity.class, conversationEntityDao);
        registerDao(OrgAnnouEntity.class, orgAnnouEntityDao);
    }

    /**
     * Drops every cached entity from each of the 36 identity scopes, so the next load of any key
     * reads the row again from the database. No rows are changed or deleted. Use this after the
     * tables were changed without going through these DAOs, for example by raw SQL or a table
     * rebuild. Otherwise a load by key can return an older in-memory object whose fields no longer
     * match the row.
     */
    public void clear() {
        appInfoEntityDaoConfig.clearIdentityScope();
        workbenchEntityDaoConfig.clearIdentityScope();
        teamScheduleEntityDaoConfig.clearIdentityScope();
        teamRemarkEntityDaoConfig.clearIdentityScope();
        teamRemindEntityDaoConfig.clearIdentityScope();
        memoEntityDaoConfig.clearIdentityScope();
        holidayEntityDaoConfig.clearIdentityScope();
        meetingEntityDaoConfig.clearIdentityScope();
        meetingRoomEntityDaoConfig.clearIdentityScope();
        bookMeetingRoomEntityDaoConfig.clearIdentityScope();
        diskFileEntityDaoConfig.clearIdentityScope();
        collectionEntityDaoConfig.clearIdentityScope();
        trailRecordEntityDaoConfig.clearIdentityScope();
        remarkEntityDaoConfig.clearIdentityScope();
        orgKeyEntityDaoConfig.clearIdentityScope();
        shareUserDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        departmentDaoConfig.clearIdentityScope();
        organizationDaoConfig.clearIdentityScope();
        contactDbEntityDaoConfig.clearIdentityScope();
        frequentUserDbEntityDaoConfig.clearIdentityScope();
        publicServiceDaoConfig.clearIdentityScope();
        friendEntityDaoConfig.clearIdentityScope();
        friendReqEntityDaoConfig.clearIdentityScope();
        contactMatchedDaoConfig.clearIdentityScope();
        bCradInfoDaoConfig.clearIdentityScope();
        rolodexInfoDaoConfig.clearIdentityScope();
        phoneRecordDaoConfig.clearIdentityScope();
        stepRecordDaoConfig.clearIdentityScope();
        recentMailContactDaoConfig.clearIdentityScope();
        groupDaoConfig.clearIdentityScope();
        groupMemberDaoConfig.clearIdentityScope();
        flaggedDaoConfig.clearIdentityScope();
        flaggedOrgDaoConfig.clearIdentityScope();
        conversationEntityDaoConfig.clearIdentityScope();
        orgAnnouEntityDaoConfig.clearIdentityScope();
    }

    /**
     * The getters do no work and return the field set in the constructor. Repeated calls give the
     * identical DAO object.
     */
    public AppInfoEntityDao getAppInfoEntityDao() {
        return appInfoEntityDao;
    }

    public WorkbenchEntityDao getWorkbenchEntityDao() {
        return workbenchEntityDao;
    }

    public TeamScheduleEntityDao getTeamScheduleEntityDao() {
        return teamScheduleEntityDao;
    }

    public TeamRemarkEntityDao getTeamRemarkEntityDao() {
        return teamRemarkEntityDao;
    }

    public TeamRemindEntityDao getTeamRemindEntityDao() {
        return teamRemindEntityDao;
    }

    public MemoEntityDao getMemoEntityDao() {
        return memoEntityDao;
    }

    public HolidayEntityDao getHolidayEntityDao() {
        return holidayEntityDao;
    }

    public MeetingEntityDao getMeetingEntityDao() {
        return meetingEntityDao;
    }

    public MeetingRoomEntityDao getMeetingRoomEntityDao() {
        return meetingRoomEntityDao;
    }

    public BookMeetingRoomEntityDao getBookMeetingRoomEntityDao() {
        return bookMeetingRoomEntityDao;
    }

    public DiskFileEntityDao getDiskFileEntityDao() {
        return diskFileEntityDao;
    }

    public CollectionEntityDao getCollectionEntityDao() {
        return collectionEntityDao;
    }

    public TrailRecordEntityDao getTrailRecordEntityDao() {
        return trailRecordEntityDao;
    }

    /**
     * remarkDao() and orgKeyDao() lack the get prefix used by most getters. Like the others, they
     * return the instance built in the constructor.
     */
    public RemarkEntityDao remarkDao() {
        return remarkEntityDao;
    }

    public OrgKeyEntityDao orgKeyDao() {
        return orgKeyEntityDao;
    }

    public ShareUserDao getShareUserDao() {
        return shareUserDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public DepartmentDao getDepartmentDao() {
        return departmentDao;
    }

    public OrganizationDao getOrganizationDao() {
        return organizationDao;
    }

    /**
     * Returns contactDbEntityDao, the DAO for ContactDbEntity. It is not userDao, which
     * getUserDao() returns.
     */
    public ContactDbEntityDao contactDao() {
        return contactDbEntityDao;
    }

    /**
     * Returns frequentUserDbEntityDao, the DAO registered for FrequentUserDbEntity.
     */
    public FrequentUserDbEntityDao frequentUserDao() {
        return frequentUserDbEntityDao;
    }

    /**
     * publicServiceDao() and getServiceDao() both return the same field. Code using either name
     * works on one DAO and one identity scope, so an entity cached through one is seen through the
     * other.
     */
    public PublicServiceDao publicServiceDao() {
        return publicServiceDao;
    }

    public PublicServiceDao getServiceDao() {
        return publicServiceDao;
    }

    public FriendEntityDao getFriendEntityDao() {
        return friendEntityDao;
    }

    public FriendReqEntityDao getFriendReqEntityDao() {
        return friendReqEntityDao;
    }

    public ContactMatchedDao getContactMatchedDao() {
        return contactMatchedDao;
    }

    public BCradInfoDao getBCradInfoDao() {
        return bCradInfoDao;
    }

    public RolodexInfoDao getRolodexInfoDao() {
        return rolodexInfoDao;
    }

    public PhoneRecordDao getPhoneRecordDao() {
        return phoneRecordDao;
    }

    public StepRecordDao getStepRecordDao() {
        return stepRecordDao;
    }

    /**
     * Returns the single RecentMailContactDao of this session, the one registered for
     * RecentMailContact. Every writer and reader that goes through this session shares it.
     */
    public RecentMailContactDao getRecentMailContactDao() {
        return recentMailContactDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public GroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

    public FlaggedDao getFlaggedDao() {
        return flaggedDao;
    }

    public FlaggedOrgDao getFlaggedOrgDao() {
        return flaggedOrgDao;
    }

    public ConversationEntityDao getConversationEntityDao() {
        return conversationEntityDao;
    }

    public OrgAnnouEntityDao getOrgAnnouEntityDao() {
        return orgAnnouEntityDao;
    }

}
