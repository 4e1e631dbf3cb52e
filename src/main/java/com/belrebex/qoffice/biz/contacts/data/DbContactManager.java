/*
 * Reads and writes the locally stored contact directory, which holds organizations, their
 * departments and one user row per membership, through the greenDAO DAOs of the session that
 * DbManager provides, and wraps entities in OrganizationVo, BranchVo and UserVo for callers. Most
 * methods fetch that session first and return null, an empty collection, 0 or -1 when it is
 * absent, so callers must handle those values. Reads run on the caller's thread, while several
 * writes are posted to one lazily started HandlerThread, so posted tasks run one after another in
 * posting order. Sync marks departments still waiting for users with UNEXIST_VERSION.
 * handleContactsResult applies a batch of user changes, stores the server version for each
 * department it covers, and when no department is left pending it finishes the sync. The admin
 * lookups return Observables that do their work only when subscribed.
 */
package com.belrebex.qoffice.biz.contacts.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.fsck.k9.mail.Address;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.TextHelper;
import com.belrebex.core.cache.CacheManager;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.ContactEntity;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.DepartmentDbEntity;
import com.belrebex.core.db.generator.OrganizationDbEntity;
import com.belrebex.core.db.generator.DepartmentDao;
import com.belrebex.core.db.generator.OrganizationDao;
import com.belrebex.core.db.generator.UserDao;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.eventbus.EventWorkLoad;
import com.belrebex.mail.R;
import com.belrebex.protocol.contacts.OrgDepartmentUser;
import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.protocol.contacts.User;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 通讯录操作
 */
public class DbContactManager {

    /**
     * Upper bound for one id list in an IN query. Longer lists are passed to DensityUtil.splitList
     * with this value, and each returned sublist is queried or deleted on its own.
     * handleContactsResult also uses it as the cut-off for the isBig flag given to the contacts
     * cache. With 501 collected entries the flag is true, and with 500 it is false.
     */
    public static final int MAX_COUNT = 500;
    /**
     * Department version that marks a department whose users have not been synced yet.
     * hasUpdateEnd, needUpdateDeptsMap and needUpdateDeptIds select rows with exactly this value.
     * handleContactsResult replaces it with the server version of each department it processes,
     * which is how a department leaves the pending state.
     */
    public static final int UNEXIST_VERSION = -1;
    /**
     * Handler bound to dbThread's looper. Every Runnable posted through getDbHandler runs on that
     * single thread, so posted tasks never overlap one another. The field is null after recycle
     * until checkDBThread creates a new thread.
     */
    private Handler dbHandler;
    /**
     * Worker thread that runs the posted database writes. checkDBThread starts it lazily and
     * recycle stops it.
     */
    private HandlerThread dbThread;

    /**
     * Starts the worker thread right away, so the first post does not have to create it.
     */
    public DbContactManager(Handler dbHandler) {
        checkDBThread();
    }

    /**
     * Loads every organization row and wraps each one in an OrganizationVo. The result is null,
     * not an empty list, when there is no session or the table is empty, so callers must
     * null-check it.
     */
    public List<OrganizationVo> queryOrg() {
        List<OrganizationVo> organizationVos = null;
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            Query<OrganizationDbEntity> qb = daoSession.getOrganizationDao().queryBuilder().build();
            List<OrganizationDbEntity> organizationDbEntities = qb.list();
            if (organizationDbEntities != null && organizationDbEntities.size() > 0) {
                organizationVos = new ArrayList<>();
                for (OrganizationDbEntity organizationDbEntity : organizationDbEntities) {
                    OrganizationVo organizationVo = new OrganizationVo();
                    organizationVo.setFromDb(organizationDbEntity);
                    organizationVos.add(organizationVo);
                }
            }
        }
        return organizationVos;
    }

    /**
     * Builds on queryOrg and collects the id of each organization. Unlike queryOrg it always
     * returns a set, which is empty when there are no organizations or no session.
     */
    public Set<Long> queryOrgIds() {
        List<OrganizationVo> organizationVos = queryOrg();
        Set<Long> ids = new HashSet<>();
        if (organizationVos != null && organizationVos.size() > 0) {
            for (OrganizationVo organizationVo : organizationVos) {
                ids.add(organizationVo.id);
            }
        }
        return ids;
    }

    /**
     * 用户信息版本map: idorg -> version
     */
    public Map<Long, Long> getUserVersionMap() {
        // Maps each organization id to the user version stored on its row. The map is empty when
        // there is no session or no organization is stored.
        Map<Long, Long> organizationVos = new HashMap<>();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            Query<OrganizationDbEntity> qb = daoSession.getOrganizationDao().queryBuilder().build();
            List<OrganizationDbEntity> organizationDbEntities = qb.list();
            if (organizationDbEntities != null && organizationDbEntities.size() > 0) {
                for (OrganizationDbEntity organizationDbEntity : organizationDbEntities) {
                    organizationVos.put(organizationDbEntity.getId(), organizationDbEntity.getUserVersion());
                }
            }
        }
        return organizationVos;
    }

    /**
     * Looks the organization up by primary key. unique() yields null when nothing matches, and
     * that gives the same null result as a missing session.
     */
    public OrganizationVo getOrgById(long orgId) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            Query<OrganizationDbEntity> qb = daoSession.getOrganizationDao().queryBuilder()
                    .where(OrganizationDao.Properties.Id.eq(orgId))
                    .build();
            OrganizationDbEntity organizationDbEntity = qb.unique();
            if (organizationDbEntity != null) {
                OrganizationVo organizationVo = new OrganizationVo();
                organizationVo.setFromDb(organizationDbEntity);
                return organizationVo;
            }
        }
        return null;
    }

    /**
     * Deletes the organizations by key in one transaction. Then, for each id, it bulk-deletes that
     * organization's department rows and user rows by orgId. The bulk deletes run after that
     * transaction, one statement each, and they do not detach entities, so objects already in the
     * DAO identity scope stay there. The method is synchronized with the other synchronized
     * writers on this instance, so calls to them don't interleave.
     */
    public synchronized void delOrgs(List<Long> ids) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getOrganizationDao().deleteByKeyInTx(ids);
            for (Long id : ids) {
                QueryBuilder<DepartmentDbEntity> departmentDbEntityQueryBuilder =
                        daoSession.getDepartmentDao().queryBuilder().where(DepartmentDao.Properties.OrgId.eq(id));
                departmentDbEntityQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

                QueryBuilder<ContactEntity> contactEntityQueryBuilder =
                        daoSession.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(id));
                contactEntityQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * Upserts one organization. It reads the stored row first because insertOrReplaceInTx would
     * overwrite the old name. When a stored row exists and its name differs, updateUserOrgName
     * rewrites ORG_NAME on all of that organization's user rows, so those rows match the new name.
     * The stored name must be non-null for the equals call.
     */
    public synchronized void addOrg(OrganizationVo organizationVo) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            OrganizationDbEntity organizationDbEntity = organizationVo.getFromDb();
            OrganizationDbEntity org = daoSession.getOrganizationDao().queryBuilder()
                    .where(OrganizationDao.Properties.Id.eq(organizationVo.id)).build().unique();
            if (org != null && !org.getName().equals(organizationDbEntity.getName())) {// 组织名称变更
                updateUserOrgName(organizationDbEntity.getId(), organizationDbEntity.getName());
            }
            daoSession.getOrganizationDao().insertOrReplaceInTx(organizationDbEntity);
        }
    }

    /**
     * Converts each BranchVo to its entity and upserts them all in one transaction. A row with the
     * same key is replaced as a whole rather than merged field by field.
     */
    public synchronized void refreshDepartment(List<BranchVo> branchVos) {

        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            List<DepartmentDbEntity> organizationDbEntities = new ArrayList<>();
            for (BranchVo branchVo : branchVos) {
                organizationDbEntities.add(branchVo.getFromDb());
            }
            daoSession.getDepartmentDao().insertOrReplaceInTx(organizationDbEntities);
        }
    }

    /**
     * Deletes the listed departments of one organization together with the user rows inside them.
     * Every delete is scoped by orgId, so the same department id in another organization is left
     * alone. Runs synchronously and shares the instance lock with the other synchronized writers.
     */
    public synchronized void delDepartments(long orgId, List<Long> ids) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            // With more than MAX_COUNT ids, each sublist from splitList gets its own pair of
            // deletes, which keeps each IN clause bounded. Otherwise one department delete and one
            // user delete cover the whole list.
            if (ids.size() > MAX_COUNT) {
                List<List<Long>> list = DensityUtil.splitList(ids, MAX_COUNT);
                for (int i = 0; i < list.size(); i++) {
                    QueryBuilder<DepartmentDbEntity> departmentDbEntityQueryBuilder =
                            daoSession.getDepartmentDao().queryBuilder().where(DepartmentDao.Properties.OrgId.eq(orgId),
                                    DepartmentDao.Properties.DepartmentId.in(list.get(i)));
                    departmentDbEntityQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

                    QueryBuilder<ContactEntity> contactEntityQueryBuilder =
                            daoSession.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(orgId),
                                    UserDao.Properties.DepartmentId.in(list.get(i)));
                    contactEntityQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                }
            } else {
                QueryBuilder<DepartmentDbEntity> departmentDbEntityQueryBuilder =
                        daoSession.getDepartmentDao().queryBuilder().where(DepartmentDao.Properties.OrgId.eq(orgId),
                                DepartmentDao.Properties.DepartmentId.in(ids));
                departmentDbEntityQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

                QueryBuilder<ContactEntity> contactEntityQueryBuilder =
                        daoSession.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(orgId),
                                UserDao.Properties.DepartmentId.in(ids));
                contactEntityQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * Posts the delete to the worker thread and returns before it has run. A read made right after
     * this call may still see the rows.
     */
    public void delUsersByDepartment(long orgId, long deptId) {
        getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    QueryBuilder<ContactEntity> contactEntityQueryBuilder =
                            daoSession.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(orgId),
                                    UserDao.Properties.DepartmentId.eq(deptId));
                    contactEntityQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                }
            }
        });
    }

    /**
     * All departments of one organization in table order. Returns null when the organization has
     * none.
     */
    public List<BranchVo> queryDepartments(long orgId) {
        List<BranchVo> branchVos = null;
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            Query<DepartmentDbEntity> qb = daoSession.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.OrgId.eq(orgId)).build();
            List<DepartmentDbEntity> organizationDbEntities = qb.list();
            if (organizationDbEntities != null && organizationDbEntities.size() > 0) {
                branchVos = new ArrayList<>();
                for (DepartmentDbEntity departmentDbEntity : organizationDbEntities) {
                    BranchVo branchVo = new BranchVo();
                    branchVo.setFromDb(departmentDbEntity);
                    branchVos.add(branchVo);
                }
            }
        }
        return branchVos;
    }

    /**
     * Maps department id to stored version for one organization. Departments still waiting for
     * sync appear with UNEXIST_VERSION. The map is empty when nothing is stored.
     */
    public Map<Long, Long> getDeptVersionMap(long orgId) {
        Map<Long, Long> departmentDbMaps = new HashMap<>();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            Query<DepartmentDbEntity> qb = daoSession.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.OrgId.eq(orgId)).build();
            List<DepartmentDbEntity> organizationDbEntities = qb.list();
            if (organizationDbEntities != null && organizationDbEntities.size() > 0) {
                for (DepartmentDbEntity departmentDbMap : organizationDbEntities) {
                    departmentDbMaps.put(departmentDbMap.getDepartmentId(), departmentDbMap.getVersion());
                }
            }
        }
        return departmentDbMaps;
    }

    /**
     * Users of one department ordered by Sequence, ascending. Returns null when the department has
     * no users or there is no session.
     */
    public List<UserVo> queryUser(long orgId, long departId) {
        List<UserVo> contactEntityList = null;
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            Query<ContactEntity> qb = daoSession.getUserDao().queryBuilder()
                    .where(UserDao.Properties.OrgId.eq(orgId),
                            UserDao.Properties.DepartmentId.eq(departId))
                    .orderAsc(UserDao.Properties.Sequence).build();
            List<ContactEntity> organizationDbEntities = qb.list();
            if (organizationDbEntities != null && organizationDbEntities.size() > 0) {
                contactEntityList = new ArrayList<>();
                for (ContactEntity contactEntity : organizationDbEntities) {
                    UserVo userVo = new UserVo();
                    userVo.setFromDb(contactEntity);
                    contactEntityList.add(userVo);
                }
            }
        }
        return contactEntityList;
    }

    /**
     * Uses the current account uid and returns null when none is known. A known uid must be
     * numeric or Long.valueOf throws. The first row with a non-empty email wins, so the row order
     * decides among several departments.
     */
    public String getMyOrgEmail(long orgId) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            UserDao contactEntityDao = daoSession.getUserDao();
            String uid = AccountManager.getInstance().getUid();
            if (TextUtils.isEmpty(uid)) {
                return null;
            }

            Query<ContactEntity> qb = contactEntityDao.queryBuilder()
                    .where(UserDao.Properties.OrgId.eq(orgId),
                            UserDao.Properties.Uid.eq(Long.valueOf(uid))).build();
            List<ContactEntity> contactEntities = qb.list();
            if (contactEntities == null || contactEntities.size() <= 0)
                return null;
            for (ContactEntity contactEntity : contactEntities) {
                String email = contactEntity.getEmail();
                if (!TextUtils.isEmpty(email))
                    return email;
            }
        }
        return null;
    }

    /**
     * Writes the email into USER with raw SQL for every row of the current user in that
     * organization, whatever the department, on the caller's thread. checkDBThread only makes sure
     * the worker exists and does not move this write onto it. Entities already loaded through the
     * DAO do not see the new value. Does nothing when no uid is known.
     */
    public void updateOrgEmail(long orgId, String email) {
        String uid = AccountManager.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        checkDBThread();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            UserDao contactEntityDao = daoSession.getUserDao();
            contactEntityDao.getDatabase().execSQL("update USER set EMAIL=? where ORG_ID=? and UID=?",
                    new Object[]{email, orgId, uid});
        }
    }

    /**
     * Posted to the worker thread. Loads every row that carries this uid and gives status only to
     * rows whose login flag is currently false, so a true flag is never cleared here. Passing
     * false changes nothing. Every loaded row is written back with insertOrReplaceInTx, unchanged
     * ones included.
     */
    public void refreshUser(final long uid, final boolean status) {
        getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    QueryBuilder<ContactEntity> departmentDbEntityQueryBuilder =
                            daoSession.getUserDao().queryBuilder()
                                    .where(UserDao.Properties.Uid.eq(uid));
                    List<ContactEntity> contactEntities = departmentDbEntityQueryBuilder.build().list();
                    if (contactEntities != null && contactEntities.size() > 0) {
                        for (ContactEntity contactEntity : contactEntities) {
                            if (!contactEntity.getIsLogin()) {
                                contactEntity.setIsLogin(status);
                            }
                        }
                    }
                    daoSession.getUserDao().insertOrReplaceInTx(contactEntities);
                }
            }
        });
    }

    /**
     * Same update as the single-uid overload, for many users. The list is read later on the worker
     * thread, so the caller must not change it after the call. More than MAX_COUNT uids are split
     * so each IN query stays bounded.
     */
    public void refreshUser(final List<Long> uids, final boolean status) {
        getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                // 数据库最大查询量
                if (daoSession != null) {
                    if (uids.size() > MAX_COUNT) {
                        List<List<Long>> list = DensityUtil.splitList(uids, MAX_COUNT);
                        for (int i = 0; i < list.size(); i++) {
                            updateUserActiveState(daoSession, list.get(i), status);
                        }
                    } else {
                        updateUserActiveState(daoSession, uids, status);
                    }
                }
            }
        });

    }

    /**
     * Each string is parsed with Long.valueOf, so one non-numeric id throws NumberFormatException
     * before anything is posted. Null or empty input does nothing. Every parsed uid is marked
     * active through refreshUser.
     */
    public void updateUsersActive(List<String> userIds) {
        if (userIds != null && !userIds.isEmpty()) {
            List<Long> uids = new ArrayList<>();
            for (String userId : userIds) {
                uids.add(Long.valueOf(userId));
            }
            refreshUser(uids, true);
        }
    }

    /**
     * Worker-thread body for one batch of uids. Only false login flags are raised to status, and
     * all matched rows are written back in one transaction.
     */
    private void updateUserActiveState(BaseDaoSession daoSession, List<Long> uids, boolean status) {
        QueryBuilder<ContactEntity> departmentDbEntityQueryBuilder =
                daoSession.getUserDao().queryBuilder()
                        .where(UserDao.Properties.Uid.in(uids));
        List<ContactEntity> contactEntities = departmentDbEntityQueryBuilder.build().list();
        if (contactEntities != null && contactEntities.size() > 0) {
            for (ContactEntity contactEntity : contactEntities) {
                if (!contactEntity.getIsLogin()) {
                    contactEntity.setIsLogin(status);
                }
            }
        }
        daoSession.getUserDao().insertOrReplaceInTx(contactEntities);
    }

    /**
     * Queues an upsert of the given rows on the worker thread. The list is read when the task
     * runs, so it must stay unchanged until then.
     */
    public void batchAddUser(final ArrayList<ContactEntity> users) {
        getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getUserDao().insertOrReplaceInTx(users);
                }
            }
        });
    }

    /**
     * Applies one sync batch on the worker thread, in this order: update the existing users,
     * insert new ones, delete removed ones, then store the server version of each department the
     * batch covers. Inserted entities get their row ids and are appended to the caller's
     * entryList, which then goes to the contacts cache. entryList is changed on the worker thread
     * after this method has returned. When no department is left at UNEXIST_VERSION, the sync
     * counts as finished, and the final steps below run once for that batch.
     */
    public void handleContactsResult(OrgVo orgVo, final ArrayList<ContactEntity> updateList, final ArrayList<ContactEntity> entryList,
                                     List<ContactEntity> insertList, List<ContactEntity> deleteList, final ArrayList<OrgDepartmentUser> datas) {
        getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    UserDao contactEntityDao = daoSession.getUserDao();
                    // 先更新已存在的用户信息
                    contactEntityDao.updateInTx(updateList);

                    // 再插入不存在的人员数据
                    contactEntityDao.getDatabase().beginTransaction();
                    try {
                        for (ContactEntity contactEntity : insertList) {
                            long longId;
                            // A plain insert is tried first. If it throws, for example on a key
                            // clash with an existing row, the row is written with insertOrReplace
                            // instead, so one duplicate does not abort the batch. All inserts
                            // share one transaction, which is marked successful only if the loop
                            // completes. endTransaction in finally commits or rolls back
                            // accordingly.
                            try {
                                longId = contactEntityDao.insert(contactEntity);
                            } catch (Throwable e) {
                                longId = contactEntityDao.insertOrReplace(contactEntity);
                            }

                            // Writes the returned row id into the entity, so the cache receives
                            // the insert list with the database ids filled in.
                            contactEntity.setId(longId);
                            entryList.add(contactEntity);
                        }
                        contactEntityDao.getDatabase().setTransactionSuccessful();
                    } finally {
                        contactEntityDao.getDatabase().endTransaction();
                    }

                    // 最后删除人员信息
                    contactEntityDao.deleteInTx(deleteList);

                    //更新同步完成的部门version
                    DepartmentDao dao = daoSession.getDepartmentDao();
                    List<DepartmentDbEntity> dbs = new ArrayList<>();
                    for (OrgDepartmentUser dep : datas) {
                        long departId = dep.getId();
                        long version = dep.getVersion();
                        // Items with id 0 get no version update. A department with no matching row
                        // is logged and not created, so the version is stored only for departments
                        // that already exist.
                        if (departId != 0) {
                            QueryBuilder<DepartmentDbEntity> queryBuilder = dao.queryBuilder().where(
                                    DepartmentDao.Properties.OrgId.eq(orgVo.getId()),
                                    DepartmentDao.Properties.DepartmentId.eq(departId));
                            // orgId together with departmentId selects one department row, and
                            // unique() expects at most one.
                            DepartmentDbEntity departmentDbEntity = queryBuilder.unique();
                            if (departmentDbEntity != null) {
                                departmentDbEntity.setVersion(version);
                                dbs.add(departmentDbEntity);
                            } else {
                                AppLogger.logWarning("sync_contacts", "dept unexist orgId="+orgVo.getId()+", dpteId="+departId);
                            }
                        }
                    }
                    // All version changes are written in one transaction after the user changes.
                    // Their effect is what hasUpdateEnd checks next.
                    dao.updateInTx(dbs);

                    // Checked after the version writes, so departments completed by this batch
                    // already count as done. The check goes through the manager that DbManager
                    // holds.
                    boolean hasUpdateEnd = DbManager.getInstance().getDbContactManager().hasUpdateEnd();
                    // The batch is big when entryList holds more than MAX_COUNT entries. With 600
                    // entries isBig is true, and with 500 it is false.
                    boolean isBig = entryList.size() > MAX_COUNT;
                    CacheManager.INSTANCE.getContactsCache().updateUsers(entryList, isBig, hasUpdateEnd);
                    // Runs only for the batch that leaves no pending department. Earlier batches
                    // only refresh the cache.
                    if (hasUpdateEnd) {
                        AppLogger.logWarning("sync_contacts", "sync_contacts db end");
                        AccountManager.getInstance().syncHiddenPhoneUsers();
                        AppContext.getInstance().getTaskManager().endTask();
                        long currentOrgId = AccountManager.getInstance().getCurrentOrgId();
                        // The EventWorkLoad(2) event goes out only when the synced organization is
                        // the one currently selected for the account.
                        if (currentOrgId == orgVo.getId()) {
                            EventBus.getDefault().post(new EventWorkLoad(2));
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取部门成员列表，数据库
     */
    public List<ContactEntity> getDepartmentUsers(long orgId, long departId) throws Exception {
        // Unlike the other readers, this one throws when the session is missing instead of
        // returning null. It returns raw entities and does not wrap them in UserVo.
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            throw new Exception("daosession is null!");
        }

        QueryBuilder<ContactEntity> contactEntityQueryBuilder =
                daoSession.getUserDao().queryBuilder()
                        .where(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.DepartmentId.eq(departId));
        return contactEntityQueryBuilder.build().list();
    }

    /**
     * Deletes the rows of one department whose uid is not in the given server user list. For
     * example, stored uids 1, 2, 3 and server uids 2, 3 delete the row for uid 1. The check uses
     * List.contains, so its cost grows with the product of the two list sizes.
     */
    private void delUnExistUserIds(UserDao contactEntityDao, long orgId, long departId, ArrayList<User> users) {
        QueryBuilder<ContactEntity> qb = contactEntityDao.queryBuilder()
                .where(UserDao.Properties.OrgId.eq(orgId),
                        UserDao.Properties.DepartmentId.eq(departId));
        List<ContactEntity> contactEntities = qb.build().list();
        // With no stored rows, there is nothing to compare or delete.
        if (contactEntities == null || contactEntities.size() == 0) {
            return;
        }

        List<Long> dbUids = new ArrayList<>();
        List<Long> uids = new ArrayList<>();
        for (ContactEntity u : contactEntities) {
            dbUids.add(u.getUid());
        }
        for (User u : users) {
            uids.add(u.getUid());
        }
        List<Long> delUids = new ArrayList<>();
        for (Long e : dbUids) {
            if (!uids.contains(e)) {
                delUids.add(e);
            }
        }

        // 删除
        if (!delUids.isEmpty()) {
            QueryBuilder<ContactEntity> contactEntityQueryBuilder =
                    contactEntityDao.queryBuilder().where(UserDao.Properties.OrgId.eq(orgId),
                            UserDao.Properties.DepartmentId.eq(departId),
                            UserDao.Properties.Uid.in(delUids));
            contactEntityQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * True when no department row still has UNEXIST_VERSION. The rows are counted in SQL without
     * being loaded. A missing session also reports true, and handleContactsResult treats that as a
     * finished sync.
     */
    public boolean hasUpdateEnd() {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return true;
        }
        QueryBuilder<DepartmentDbEntity> queryBuilder = daoSession.getDepartmentDao().queryBuilder()
                .where(DepartmentDao.Properties.Version.eq(UNEXIST_VERSION));
        return queryBuilder.count() == 0;
    }

    /**
     * 需要更新的部门图
     *
     * @return key为组织ID，value是需要更新的部门ID
     */
    public Map<Long, List<Long>> needUpdateDeptsMap() {
        // Groups pending departments by organization. It first collects the distinct orgIds, then
        // scans the pending list once per org. For example, pending rows (org 1, dept 10), (org 2,
        // dept 20) and (org 1, dept 11) give {1: [10, 11], 2: [20]}. When nothing is pending or
        // there is no session, it returns the immutable Collections.emptyMap, which callers must
        // not add to.
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return Collections.emptyMap();
        }
        QueryBuilder<DepartmentDbEntity> queryBuilder = daoSession.getDepartmentDao().queryBuilder()
                .where(DepartmentDao.Properties.Version.eq(UNEXIST_VERSION));
        List<DepartmentDbEntity> departmentDbEntities = queryBuilder.build().list();
        if (departmentDbEntities == null || departmentDbEntities.size() == 0) {
            return Collections.emptyMap();
        }
        Map<Long, List<Long>> updateDepts = new HashMap<>();
        Set<Long> parentIds = new HashSet<>();
        for (DepartmentDbEntity ent : departmentDbEntities) {
            parentIds.add(ent.getOrgId());
        }
        for (Long parentId : parentIds) {
            List<Long> depts = new ArrayList<>();
            for (DepartmentDbEntity ent : departmentDbEntities) {
                if (parentId.equals(ent.getOrgId())) {
                    depts.add(ent.getDepartmentId());
                }
            }
            updateDepts.put(parentId, depts);
        }
        return updateDepts;
    }

    /**
     * The returned set holds the organization ids that have at least one pending department, not
     * department ids. With nothing pending or no session, it returns the immutable empty set.
     */
    public Set<Long> needUpdateDeptIds() {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return Collections.emptySet();
        }
        QueryBuilder<DepartmentDbEntity> queryBuilder = daoSession.getDepartmentDao().queryBuilder()
                .where(DepartmentDao.Properties.Version.eq(UNEXIST_VERSION));
        List<DepartmentDbEntity> departmentDbEntities = queryBuilder.build().list();
        if (departmentDbEntities == null || departmentDbEntities.size() == 0) {
            return Collections.emptySet();
        }
        Set<Long> parentIds = new HashSet<>();
        for (DepartmentDbEntity ent : departmentDbEntities) {
            parentIds.add(ent.getOrgId());
        }
        return parentIds;
    }

    /**
     * Takes the orgId of the first row found for the uid. For a user in several organizations, the
     * query's row order decides which one is returned. 0 means no row or no session.
     */
    public long queryOrgIdByUid(long uid) {
        long orgId = 0;
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<ContactEntity> qb = daoSession.getUserDao().queryBuilder()
                    .where(UserDao.Properties.Uid.eq(uid));
            List<ContactEntity> contactEntityList = qb.build().list();
            if (contactEntityList != null && contactEntityList.size() > 0) {
                ContactEntity contactEntity = contactEntityList.get(0);
                orgId = contactEntity.getOrgId();
            }
        }
        return orgId;
    }

    /**
     * 查询自己所在组织层级结构
     */
    public List<OrgAndBranchVO> queryMyOrgStruct(long uid) {
        // For each stored organization, looks up the user's rows in it and collects the
        // departments those rows point to. Organizations where the user has no row are left out.
        // Rows with department id 0 or below add no branch, so an organization can appear with an
        // empty branch list. The result is always a list, possibly empty.
        List<OrgAndBranchVO> orgAndBranchVOS = new ArrayList<>();

        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            UserDao contactEntityDao = daoSession.getUserDao();
            OrganizationDao organizationDbDao = daoSession.getOrganizationDao();
            DepartmentDao departmentDbDao = daoSession.getDepartmentDao();

            List<OrganizationDbEntity> organizationDbEntities = organizationDbDao.queryBuilder().build().list();
            if (!CollectionUtils.isNotEmpty(organizationDbEntities)) {
                return orgAndBranchVOS;
            }

            for (OrganizationDbEntity organizationDbEntity : organizationDbEntities) {
                QueryBuilder<ContactEntity> qb = contactEntityDao.queryBuilder()
                        .where(UserDao.Properties.Uid.eq(uid),
                                UserDao.Properties.OrgId.eq(organizationDbEntity.getId()));
                List<ContactEntity> users = qb.build().list();
                if (!CollectionUtils.isNotEmpty(users)) {
                    continue;
                }
                OrgAndBranchVO temp = new OrgAndBranchVO();
                OrganizationVo vo = new OrganizationVo();
                vo.setFromDb(organizationDbEntity);
                temp.organizationVo = vo;

                List<BranchVo> branchVoList = new ArrayList<>();

                for (ContactEntity user : users) {
                    long deptId = user.getDepartmentId();
                    if (deptId <= 0) {
                        continue;
                    }
                    QueryBuilder<DepartmentDbEntity> build = departmentDbDao.queryBuilder()
                            .where(DepartmentDao.Properties.OrgId.eq(organizationDbEntity.getId()),
                                    DepartmentDao.Properties.DepartmentId.eq(deptId))
                            .orderAsc(DepartmentDao.Properties.Sequence);
                    // Each user row adds its department separately, so two rows for the same
                    // department add that branch twice.
                    DepartmentDbEntity departmentDbEntity = build.build().unique();
                    if (departmentDbEntity != null) {
                        BranchVo childDept = new BranchVo();
                        childDept.setFromDb(departmentDbEntity);
                        branchVoList.add(childDept);
                    }
                }
                temp.branchVos = branchVoList;
                orgAndBranchVOS.add(temp);
            }
        }
        return orgAndBranchVOS;
    }


    /**
     * 根据部门id，满足条件的子部门
     */
    public List<BranchVo> queryBranchVos(long orgId, long parentId) {
        // Direct children of parentId within one organization, ordered by Sequence. Returns null
        // when there are none.
        List<BranchVo> branchVos = null;
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {

            QueryBuilder<DepartmentDbEntity> qb = daoSession.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.OrgId.eq(orgId),
                            DepartmentDao.Properties.ParentId.eq(parentId))
                    .orderAsc(DepartmentDao.Properties.Sequence);
            List<DepartmentDbEntity> departmentDbEntities = qb.build().list();
            if (departmentDbEntities != null && departmentDbEntities.size() > 0) {
                branchVos = new ArrayList<>();
                for (DepartmentDbEntity entity : departmentDbEntities) {
                    BranchVo branchVo = new BranchVo();
                    branchVo.setFromDb(entity);
                    branchVos.add(branchVo);
                }
            }
        }

        return branchVos;
    }

    /**
     * Prefers the first row of the uid that has a mobile number. When no row has one, it falls
     * back to the first row. Returns null only when the uid has no row or there is no session.
     */
    public UserVo getUserByUid(long uid) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {

            QueryBuilder<ContactEntity> build = daoSession.getUserDao().queryBuilder()
                    .where(UserDao.Properties.Uid.eq(uid));
            List<ContactEntity> contactEntities = build.build().list();
            if (contactEntities != null && contactEntities.size() > 0) {
                UserVo user = null;
                for (ContactEntity contactEntity : contactEntities) {
                    if (TextUtils.isEmpty(contactEntity.getMobile())) {
                        continue;
                    }

                    user = new UserVo();
                    user.setFromDb(contactEntity);
                    break;
                }

                if (user == null) {
                    user = new UserVo();
                    user.setFromDb(contactEntities.get(0));
                }

                return user;
            }
        }
        return null;
    }

    /**
     * Returns one UserVo per distinct uid and keeps the first row met for each. Rows for the same
     * uid in other organizations or departments are dropped. Returns null when no uid matches.
     */
    public List<UserVo> getUserListByUids(List<Long> uids) {
        List<UserVo> listing = null;
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {

            QueryBuilder<ContactEntity> build = daoSession.getUserDao().queryBuilder()
                    .where(UserDao.Properties.Uid.in(uids));
            List<ContactEntity> contactEntities = build.build().list();
            if (contactEntities != null && contactEntities.size() > 0) {
                listing = new ArrayList<>();
                Set<Long> long_uids = new HashSet<>();
                for (ContactEntity contactEntity : contactEntities) {
                    if (!long_uids.contains(contactEntity.getUid())) {
                        UserVo user = new UserVo();
                        user.setFromDb(contactEntity);
                        listing.add(user);
                        long_uids.add(user.getUid());
                    }
                }
            }
        }

        return listing;
    }

    /**
     * Matches on the row primary key Id, not on uid, so a person with several rows can appear
     * several times.
     */
    public List<UserVo> getUsersByIds(List<Long> ids) {
        List<UserVo> listing = null;
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {

            QueryBuilder<ContactEntity> build = daoSession.getUserDao().queryBuilder()
                    .where(UserDao.Properties.Id.in(ids));
            List<ContactEntity> contactEntities = build.build().list();
            if (contactEntities != null && contactEntities.size() > 0) {
                listing = new ArrayList<>();
                for (ContactEntity contactEntity : contactEntities) {
                    UserVo user = new UserVo();
                    user.setFromDb(contactEntity);
                    listing.add(user);
                }
            }
        }

        return listing;
    }

    /**
     * Exact match on email. When several rows share the address, the first row the query returns
     * wins. Returns null when none does.
     */
    public UserVo getUserByMail(String userMail) {
        UserVo user = null;
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {

            QueryBuilder<ContactEntity> build = daoSession.getUserDao().queryBuilder()
                    .where(UserDao.Properties.Email.eq(userMail));
            List<ContactEntity> contactEntities = build.build().list();
            if (contactEntities != null && contactEntities.size() > 0) {
                user = new UserVo();
                user.setFromDb(contactEntities.get(0));
            }
        }
        return user;
    }

    /**
     * 根据ids查询部门信息
     */
    public List<BranchVo> searchBranchs(long orgId, List<Long> ids) {
        List<BranchVo> branchVos = null;
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {

            QueryBuilder<DepartmentDbEntity> qb = daoSession.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.OrgId.eq(orgId),
                            DepartmentDao.Properties.DepartmentId.in(ids));
            List<DepartmentDbEntity> departmentDbEntities = qb.build().list();
            if (departmentDbEntities != null && departmentDbEntities.size() > 0) {
                branchVos = new ArrayList<>();
                for (DepartmentDbEntity entity : departmentDbEntities) {
                    BranchVo branchVo = new BranchVo();
                    branchVo.setFromDb(entity);
                    branchVos.add(branchVo);
                }
            }
        }

        return branchVos;
    }

    /**
     * 根据ids和关键字查询部门信息
     */
    public List<BranchVo> searchBranchs(long orgId, List<Long> ids, String keyword) {
        List<BranchVo> branchVos = null;
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {

            QueryBuilder<DepartmentDbEntity> qb = daoSession.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.OrgId.eq(orgId),
                            DepartmentDao.Properties.DepartmentId.in(ids),
                            DepartmentDao.Properties.Name.like("%" + keyword + "%"));
            List<DepartmentDbEntity> departmentDbEntities = qb.build().list();
            if (departmentDbEntities != null && departmentDbEntities.size() > 0) {
                branchVos = new ArrayList<>();
                for (DepartmentDbEntity entity : departmentDbEntities) {
                    BranchVo branchVo = new BranchVo();
                    branchVo.setFromDb(entity);
                    branchVos.add(branchVo);
                }
            }
        }

        return branchVos;
    }

    /**
     * 根据部门ids查询部门信息
     */
    public List<BranchVo> searchBranchsByIds(long orgId, List<Long> ids) {
        List<BranchVo> branchVos = null;
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {

            QueryBuilder<DepartmentDbEntity> qb = daoSession.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.OrgId.eq(orgId),
                            DepartmentDao.Properties.Id.in(ids));
            List<DepartmentDbEntity> departmentDbEntities = qb.build().list();
            if (departmentDbEntities != null && departmentDbEntities.size() > 0) {
                branchVos = new ArrayList<>();
                for (DepartmentDbEntity entity : departmentDbEntities) {
                    BranchVo branchVo = new BranchVo();
                    branchVo.setFromDb(entity);
                    branchVos.add(branchVo);
                }
            }
        }

        return branchVos;
    }

    /**
     * 根据uids查询用户信息
     */
    public List<UserVo> searchUsers(Long orgId, List<Long> uids) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {

            UserDao contactEntityDao = daoSession.getUserDao();
            Query<ContactEntity> qb;
            if (orgId == null) {
                qb = contactEntityDao.queryBuilder().where(UserDao.Properties.Uid.in(uids)).build();
            } else {
                qb = contactEntityDao.queryBuilder().where(UserDao.Properties.OrgId.eq(orgId),
                        UserDao.Properties.Uid.in(uids)).build();
            }
            List<ContactEntity> contactEntities = qb.list();

            if (contactEntities != null && contactEntities.size() > 0) {
                List<UserVo> contacts = new ArrayList<>();
                for (ContactEntity contactEntity : contactEntities) {
                    UserVo userVo = new UserVo();
                    userVo.setFromDb(contactEntity);
                    contacts.add(userVo);
                }
                return contacts;
            }
        }

        return null;
    }

    /**
     * 根据ids和部门id查询用户
     */
    public List<UserVo> searchUsersByIds(Long orgId, Long deptId, List<Long> uids) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {

            UserDao contactEntityDao = daoSession.getUserDao();
            Query<ContactEntity> qb;
            if (orgId == null) {
                qb = contactEntityDao.queryBuilder().where(UserDao.Properties.Id.in(uids)).build();
            } else {
                if (deptId != null && deptId != 0) {
                    qb = contactEntityDao.queryBuilder().where(UserDao.Properties.OrgId.eq(orgId),
                            UserDao.Properties.DepartmentId.eq(deptId),
                            UserDao.Properties.Id.in(uids)).build();
                } else {
                    qb = contactEntityDao.queryBuilder().where(UserDao.Properties.OrgId.eq(orgId),
                            UserDao.Properties.Id.in(uids)).build();
                }
            }
            List<ContactEntity> contactEntities = qb.list();

            if (contactEntities != null && contactEntities.size() > 0) {
                List<UserVo> contacts = new ArrayList<>();
                for (ContactEntity contactEntity : contactEntities) {
                    UserVo userVo = new UserVo();
                    userVo.setFromDb(contactEntity);
                    contacts.add(userVo);
                }
                return contacts;
            }
        }

        return null;
    }

    /**
     * 查询部门信息
     */
    public BranchVo getDepartment(long orgId, long deptId) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<DepartmentDbEntity> qb = daoSession.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.OrgId.eq(orgId),
                            DepartmentDao.Properties.DepartmentId.eq(deptId));
            DepartmentDbEntity departmentDbEntity = qb.build().unique();
            if (departmentDbEntity != null) {
                BranchVo branchVo = new BranchVo();
                branchVo.setFromDb(departmentDbEntity);
                return branchVo;
            }
        }
        return null;
    }

    /**
     * Looks the department up by the table primary key, not by department id.
     */
    public BranchVo getDepartmentById(long id) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<DepartmentDbEntity> qb = daoSession.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.Id.eq(id));
            DepartmentDbEntity departmentDbEntity = qb.build().unique();
            if (departmentDbEntity != null) {
                BranchVo branchVo = new BranchVo();
                branchVo.setFromDb(departmentDbEntity);
                return branchVo;
            }
        }
        return null;
    }

    /**
     * Name substring search across all organizations, ordered by Sequence. Duplicates are dropped
     * with List.contains, so what counts as a duplicate depends on UserVo's equals, and each check
     * scans the list built so far.
     */
    public List<UserVo> searchUserVos(String keyword) {
        List<UserVo> userVos = null;
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<ContactEntity> qb = daoSession.getUserDao().queryBuilder()
                    .where(UserDao.Properties.Name.like("%" + keyword + "%"))
                    .orderAsc(UserDao.Properties.Sequence);
            List<ContactEntity> contactEntityList = qb.build().list();
            if (contactEntityList != null && contactEntityList.size() > 0) {
                userVos = new ArrayList<>();
                for (ContactEntity contactEntity : contactEntityList) {
                    UserVo userVo = new UserVo();
                    userVo.setFromDb(contactEntity);
                    if (!userVos.contains(userVo)) {
                        userVos.add(userVo);
                    }
                }
            }
        }
        return userVos;
    }

    /**
     * Every row of one uid, each as a UserVo. The result is always a list, empty when there is no
     * match or no session.
     */
    public List<UserVo> queryUsersByUid(long uid) {
        List<UserVo> userVoList = new ArrayList<>();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<ContactEntity> qb = daoSession.getUserDao().queryBuilder()
                    .where(UserDao.Properties.Uid.eq(uid));
            List<ContactEntity> contactEntityList = qb.build().list();
            if (contactEntityList != null && contactEntityList.size() > 0) {
                for (ContactEntity contactEntity : contactEntityList) {
                    UserVo userVo = new UserVo();
                    userVo.setFromDb(contactEntity);
                    userVoList.add(userVo);
                }
            }
        }
        return userVoList;
    }

    /**
     * Builds raw SQL with one department-column term per id, each "= ?", joined by or and wrapped
     * in parentheses. orgId is concatenated into the text, while the department ids are bound as
     * string arguments. For deptIds [5, 7] the filter becomes orgId and (dept = ? or dept = ?)
     * with args {"5", "7"}. An empty list returns an empty result without querying. The uids are
     * read as strings.
     */
    public List<String> queryUidsByDeptIds(long orgId, ArrayList<Long> deptIds) {
        List<String> uids = new ArrayList<>();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null && !deptIds.isEmpty()) {
            UserDao dao = daoSession.getUserDao();

            String temp = "select " + UserDao.Properties.Uid.columnName + " from USER where " + UserDao.Properties.OrgId.columnName + " = "
                    + orgId + " and  (";
            String[] arr = new String[deptIds.size()];
            for (int i = 0; i < deptIds.size(); i++) {
                arr[i] = deptIds.get(i) + "";
                temp += UserDao.Properties.DepartmentId.columnName + " = ? ";
                if (i != deptIds.size() - 1) {
                    temp += " or ";
                } else {
                    temp += ")";
                }
            }

            Cursor cursor = dao.getDatabase().rawQuery(temp, arr);
            try {
                while (cursor.moveToNext()) {
                    String uid = cursor.getString(0);
                    uids.add(uid);
                }
            } finally {
                // Closing in finally releases the cursor even if reading a row throws.
                cursor.close();
            }
        }

        return uids;
    }

    /**
     * Users of one organization in any of the given departments. The result is always a list,
     * empty when nothing matches.
     */
    public List<UserVo> queryUsersByDepartId(long orgId, List<Long> departIds) {
        List<UserVo> userVoList = new ArrayList<>();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<ContactEntity> qb = daoSession.getUserDao().queryBuilder()
                    .where(UserDao.Properties.OrgId.eq(orgId),
                            UserDao.Properties.DepartmentId.in(departIds));
            List<ContactEntity> contactEntityList = qb.build().list();
            if (contactEntityList != null && contactEntityList.size() > 0) {
                for (ContactEntity contactEntity : contactEntityList) {
                    UserVo userVo = new UserVo();
                    userVo.setFromDb(contactEntity);
                    userVoList.add(userVo);
                }
            }
        }
        return userVoList;
    }

    /**
     * 根据uid获取对应的邮箱信息。
     * 如果一个用户在某些组织中的邮箱为空，将会返回其他组织的邮箱信息
     *
     * @return 没有对应邮箱信息的uid不在结果中
     */
    public Map<Long, Address> queryUsersEmailByUidList(List<Long> uids) {
        HashMap<Long, Address> emails = new HashMap<>();

        // Runs one queryUsersByUid query per uid, so the cost grows with the list length. The
        // Address takes both email and name from the same row, the first row with a non-blank
        // email.
        for (int i = 0; i < uids.size(); i++) {
            long uid = uids.get(i);
            List<UserVo> userVoList = DbManager.getInstance().getDbContactManager().queryUsersByUid(uid);
            if (userVoList == null || userVoList.size() <= 0)
                continue;
            for (int j = 0; j < userVoList.size(); j++) {
                UserVo userVo = userVoList.get(j);
                String email = userVo.email;
                String name = userVo.name;
                if (TextHelper.isBlankOrNull(email))// 如果邮箱为空，则从此用户的其他的主组织中找
                    continue;
                Address address = new Address(email, name);
                emails.put(uid, address);
                break;
            }
        }
        return emails;
    }

    /**
     * Builds one BranchVo per row of the user in the organization. Each starts with the row's
     * organization name. When the row has a department id and that department exists, the
     * department's id and name replace it. A row with department 0, or with a missing department,
     * keeps the organization name and leaves departmentId unset.
     */
    public List<BranchVo> queryMyDepartments(long orgId, long uid) {
        List<BranchVo> listing = new ArrayList<>();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            UserDao contactEntityDao = daoSession.getUserDao();
            QueryBuilder<ContactEntity> qb = contactEntityDao.queryBuilder()
                    .where(UserDao.Properties.OrgId.eq(orgId),
                            UserDao.Properties.Uid.eq(uid));
            List<ContactEntity> entities = qb.build().list();

            if (entities != null && entities.size() > 0) {
                for (ContactEntity entity : entities) {
                    BranchVo branchVo = new BranchVo();
                    branchVo.orgId = orgId;
                    branchVo.name = entity.getOrgName();
                    if (entity.getDepartmentId() != 0) {
                        QueryBuilder<DepartmentDbEntity> b = daoSession.getDepartmentDao().queryBuilder()
                                .where(DepartmentDao.Properties.OrgId.eq(orgId),
                                DepartmentDao.Properties.DepartmentId.eq(entity.getDepartmentId()));

                        List<DepartmentDbEntity> select = b.build().list();
                        if (select != null && !select.isEmpty()) {
                            // If several departments matched, the values of the last one remain.
                            for (DepartmentDbEntity dataEntity : select) {
                                branchVo.departmentId = dataEntity.getDepartmentId();
                                branchVo.name = dataEntity.getName();
                            }
                        }
                    }

                    listing.add(branchVo);
                }
            }
        }

        return listing;
    }

    /**
     * Returns the non-empty emails from all of the user's rows, in row order, with duplicates
     * kept.
     */
    public List<String> queryOrgEmails(long uid) {
        List<String> orgIds = new ArrayList<>();
        List<UserVo> userVos = queryUsersByUid(uid);
        if (userVos != null && userVos.size() > 0) {
            for (UserVo userVo : userVos) {
                if (!TextUtils.isEmpty(userVo.email)) {
                    orgIds.add(userVo.email);
                }
            }
        }
        return orgIds;
    }

    /**
     * Matches the number against either Mobile or OtherMobile. The result is always a list,
     * possibly empty.
     */
    public List<UserVo> queryUsersByMobile(String mobile) {
        List<UserVo> userVoList = new ArrayList<>();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<ContactEntity> qb = daoSession.getUserDao().queryBuilder()
                    .whereOr(UserDao.Properties.Mobile.eq(mobile),
                            UserDao.Properties.OtherMobile.eq(mobile));
            List<ContactEntity> contactEntityList = qb.build().list();
            if (contactEntityList != null && contactEntityList.size() > 0) {
                for (ContactEntity contactEntity : contactEntityList) {
                    UserVo userVo = new UserVo();
                    userVo.setFromDb(contactEntity);
                    userVoList.add(userVo);
                }
            }
        }
        return userVoList;
    }

    /**
     * Matches Mobile only. Unlike queryUsersByMobile, this returns null rather than an empty list
     * when nothing matches.
     */
    public List<UserVo> queryUsersByMobilePhone(String mobile) {
        List<UserVo> userVoList = null;
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<ContactEntity> qb = daoSession.getUserDao().queryBuilder()
                    .where(UserDao.Properties.Mobile.eq(mobile));
            List<ContactEntity> contactEntityList = qb.build().list();
            if (contactEntityList != null && contactEntityList.size() > 0) {
                userVoList = new ArrayList<>();
                for (ContactEntity contactEntity : contactEntityList) {
                    UserVo userVo = new UserVo();
                    userVo.setFromDb(contactEntity);
                    userVoList.add(userVo);
                }
            }
        }
        return userVoList;
    }

    /**
     * 查询分机号
     */
    public List<UserVo> queryUsersByShortNum(String phoneNo) {
        // Finds colleagues by short number within the current user's virtual group. It takes the
        // first non-empty virtualCode among the current user's rows, then matches rows on both
        // ShortNum and that VirtualCode. Returns an empty list when no uid is known or no row
        // carries a code. A known uid must be numeric for Long.valueOf.
        List<UserVo> userVoList = new ArrayList<>();
        String uid = AccountManager.getInstance().getUid();
        if (!TextUtils.isEmpty(uid)) {


            List<UserVo> users = queryUsersByUid(Long.valueOf(uid));
            String virtualCode = null;
            // If no row has a code, virtualCode ends as the last row's empty value, and the lookup
            // below is skipped.
            for (UserVo user : users) {
                virtualCode = user.virtualCode;
                if (!TextUtils.isEmpty(virtualCode)) {
                    break;
                }
            }

            if (!TextUtils.isEmpty(virtualCode)) {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                QueryBuilder<ContactEntity> qb = daoSession.getUserDao().queryBuilder()
                        .where(UserDao.Properties.ShortNum.eq(phoneNo),
                                UserDao.Properties.VirtualCode.eq(virtualCode));
                List<ContactEntity> contactEntityList = qb.build().list();
                if (contactEntityList != null && contactEntityList.size() > 0) {
                    for (ContactEntity contactEntity : contactEntityList) {
                        UserVo userVo = new UserVo();
                        userVo.setFromDb(contactEntity);
                        userVoList.add(userVo);
                    }
                }
            }
        }
        return userVoList;
    }

    /**
     * 查询业务手机号
     */
    public List<UserVo> queryUsersByWorkPhone(String phoneNo) {
        // Matches the number against either WorkPhone or WorkPhone2. The result is always a list,
        // possibly empty.
        List<UserVo> userVoList = new ArrayList<>();

        if (DbManager.getInstance().getDaoSession() != null) {

            BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
            QueryBuilder<ContactEntity> qb = daoSession.getUserDao().queryBuilder()
                    .whereOr(UserDao.Properties.WorkPhone.eq(phoneNo),
                            UserDao.Properties.WorkPhone2.eq(phoneNo));
            List<ContactEntity> contactEntityList = qb.build().list();
            if (contactEntityList != null && contactEntityList.size() > 0) {
                for (ContactEntity contactEntity : contactEntityList) {
                    UserVo userVo = new UserVo();
                    userVo.setFromDb(contactEntity);
                    userVoList.add(userVo);
                }
            }
        }
        return userVoList;
    }


    /**
     * 手机通讯录中是否存在该号码
     */
    public boolean isPhoneExistInAddressBook(Context context, String phone) {
        // Queries the device contacts provider for entries whose stored number equals phone
        // exactly. Returns true only when one of them has this app's app_name string as its
        // display name. The provider query needs the READ_CONTACTS permission. A null cursor gives
        // false, and an exception while reading the rows gives true.
        String qxbName = context.getResources().getString(R.string.app_name);
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        // The match is on the exact NUMBER text, so a number stored with other formatting, such as
        // spaces or a country prefix, is not found.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{String.valueOf(phone)}, null);
        if (cursor == null) {
            return false;
        }
        try {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String name = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                if (!TextUtils.isEmpty(name) && name.equals(qxbName)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
            return true;
        } finally {
            cursor.close();
        }
        return false;
    }

    /**
     * 根据好友列表来进行同事检测
     */
    public List<String> queryWorkmatesUids(List<String> friends) {
        // Returns, as strings, the uid of every user row whose uid is in the list. A uid with
        // several rows appears several times. Lists longer than MAX_COUNT are split, and the
        // results of each sublist are appended in turn to one list.
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        ArrayList<String> finalResult = new ArrayList<>();
        if (daoSession != null) {
            // 数据库最大查询量
            if (friends.size() > MAX_COUNT) {
                List<List<String>> list = DensityUtil.splitList(friends, MAX_COUNT);
                for (List<String> items : list) {
                    inflateMobiles(daoSession, finalResult, items);
                }
            } else {
                inflateMobiles(daoSession, finalResult, friends);
            }
        }

        return finalResult;
    }

    //查询未激活用户
    public List<UserVo> queryUnActiveUser(long orgId, long[] departmentIds) {
        if (DbManager.getInstance().getDaoSession() != null) {

            BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
            UserDao userDao = daoSession.getUserDao();

            Query<ContactEntity> qb;
            if (departmentIds != null && departmentIds.length > 0) {
                List<Long> longList = new ArrayList<>();
                for (long departmentId : departmentIds) {
                    longList.add(departmentId);
                }
                qb = userDao.queryBuilder()
                        .where(UserDao.Properties.OrgId.eq(orgId),
                                UserDao.Properties.IsLogin.eq(0),
                                UserDao.Properties.DepartmentId.in(longList))
                        .orderAsc(UserDao.Properties.SortKey).build();
            } else {
                qb = userDao.queryBuilder()
                        .where(UserDao.Properties.OrgId.eq(orgId),
                                UserDao.Properties.IsLogin.eq(0))
                        .orderAsc(UserDao.Properties.SortKey).build();
            }

            List<ContactEntity> contactEntityList = qb.list();
            if (contactEntityList != null && contactEntityList.size() > 0) {
                List<UserVo> userVoList = new ArrayList<>();
                for (ContactEntity contactEntity : contactEntityList) {
                    UserVo userVo = new UserVo();
                    userVo.setFromDb(contactEntity);
                    userVoList.add(userVo);
                }
                return userVoList;
            }
        }

        return null;
    }

    /**
     * Counts rows, not people, so a user in two departments of the organization counts twice.
     * Returns 0 without a session.
     */
    public long queryUserCount(long orgId) {
        if (DbManager.getInstance().getDaoSession() != null) {

            BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
            UserDao userDao = daoSession.getUserDao();

            QueryBuilder<ContactEntity> qb = userDao.queryBuilder()
                    .where(UserDao.Properties.OrgId.eq(orgId));
            return qb.buildCount().count();
        }

        return 0;
    }

    /**
     * Appends to finalResult instead of returning a list, so the split caller can gather every
     * sublist's results into one list.
     */
    public void inflateMobiles(BaseDaoSession daoSession, List<String> finalResult, List<String> items) {
        UserDao userDao = daoSession.getUserDao();
        QueryBuilder<ContactEntity> outerqb = userDao.queryBuilder()
                .where(UserDao.Properties.Uid.in(items));
        List<ContactEntity> list = outerqb.build().list();
        for (ContactEntity item : list) {
            finalResult.add(item.getUid() +"");
        }
    }

    /**
     * 根据企业ID和用户ID查询唯一用户
     */
    public List<UserVo> queryUsersByOrgIdAndUid(long orgId, long uid) {
        // Returns one UserVo per row of the user in the organization. departName is set from the
        // department table when that department exists and has a non-empty name. The department is
        // looked up through the manager that DbManager holds.
        List<UserVo> list = new ArrayList<>();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            List<ContactEntity> contactEntityList = daoSession.getUserDao().queryBuilder()
                    .where(UserDao.Properties.OrgId.eq(orgId),
                            UserDao.Properties.Uid.eq(uid))
                    .list();
            if (contactEntityList != null && contactEntityList.size() > 0) {
                for (ContactEntity contactEntity : contactEntityList) {
                    BranchVo branchVo = DbManager.getInstance().getDbContactManager().getDepartment(orgId, contactEntity.getDepartmentId());
                    UserVo userVo = new UserVo();
                    userVo.setFromDb(contactEntity);
                    if (branchVo != null && !TextUtils.isEmpty(branchVo.name))
                        userVo.departName = branchVo.name;
                    list.add(userVo);
                }
            }
        }
        return list;
    }

    /**
     * 根据企业ID和用户ID查询唯一用户
     */
    public UserVo getUserInfo(long orgId, long uid) {
        // Returns only the first row when the user has several in the organization. Returns null
        // when there is none.
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            List<ContactEntity> contactEntityList = daoSession.getUserDao().queryBuilder()
                    .where(UserDao.Properties.OrgId.eq(orgId),
                            UserDao.Properties.Uid.eq(uid))
                    .list();
            if (contactEntityList != null && contactEntityList.size() > 0) {
                UserVo userVo = new UserVo();
                userVo.setFromDb(contactEntityList.get(0));
                return userVo;
            }
        }
        return null;
    }

    /**
     * 查询管理员
     */
    public Observable<List<UserVo>> queryAdmins(final long orgId, final List<AdminInfo> adminInfoList,
                                                final int count, final int role) {
        // Does nothing until subscribed, and then runs on whatever thread the subscriber chooses.
        // Keeps the admins whose roles contain role and caps them at count. Each one is resolved
        // to a local UserVo, or else to one built from the admin's uid, name and mobile. getUid
        // must parse as a long, or parseLong throws inside subscribe.
        return Observable.create(new ObservableOnSubscribe<List<UserVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UserVo>> emitter) throws Exception {
                List<AdminInfo> list = new ArrayList<>();
                for (AdminInfo adminInfo: adminInfoList) {
                    if (!CollectionUtils.isEmpty(adminInfo.getRoles()) &&
                            adminInfo.getRoles().contains(role)) {
                        list.add(adminInfo);
                    }
                }

                // The cap takes the first count matches as a subList view. For example, five
                // matching admins with count 3 emit three users. A negative count makes subList
                // throw.
                List<AdminInfo> temp = list.size() > count ? list.subList(0, count) : list;

                List<UserVo> userVos = new ArrayList<>();
                for (AdminInfo adminInfo : temp) {
                    List<UserVo> localUsers = DbManager.getInstance().getDbContactManager().queryUsersByOrgIdAndUid(orgId, Long.parseLong(adminInfo.getUid()));
                    UserVo userVo = new UserVo();
                    if (localUsers == null || localUsers.size() == 0) {
                        userVo.uid = Long.parseLong(adminInfo.getUid());
                        userVo.name = adminInfo.getUserName();
                        userVo.mobile = adminInfo.getMobile();
                    } else {
                        // When the admin has several local rows, the first is used. It already
                        // carries departName from queryUsersByOrgIdAndUid.
                        userVo = localUsers.get(0);
                    }
                    userVos.add(userVo);
                }

                emitter.onNext(userVos);
                emitter.onComplete();
            }
        });
    }

    /**
     * When subscribed, keeps the admins with role 3 whose department list contains deptId, then
     * resolves them through getUserVoForAdmin. Admins with no roles or no department ids are
     * skipped.
     */
    public Observable<List<UserVo>> queryDeptAdmins(final long orgId, final long deptId, final List<AdminInfo> adminInfoList) {
        return Observable.create(new ObservableOnSubscribe<List<UserVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UserVo>> emitter) throws Exception {
                List<AdminInfo> list = new ArrayList<>();
                for (AdminInfo adminInfo: adminInfoList) {
                    if (CollectionUtils.isEmpty(adminInfo.getRoles())) {
                        continue;
                    }
                    // 3: 部门管理员角色
                    if (adminInfo.getRoles().contains(3) &&
                            (adminInfo.getDeptIds() != null && adminInfo.getDeptIds().size() > 0)) {

                        for (Long depId : adminInfo.getDeptIds()) {
                            // depId is unboxed for the comparison with the primitive deptId, so
                            // the values compare numerically. A null entry in the list would throw
                            // here.
                            if (depId == deptId) {
                                list.add(adminInfo);
                                break;
                            }
                        }
                    }
                }
                emitter.onNext(getUserVoForAdmin(orgId, list));
                emitter.onComplete();
            }
        });
    }

    /**
     * Resolves each admin to the first local row for that uid in the organization. When there is
     * none, it builds a UserVo from the admin's uid, name and mobile. Order follows the input
     * list, and each uid string must parse as a long.
     */
    public List<UserVo> getUserVoForAdmin(long orgId, List<AdminInfo> list) {
        List<UserVo> userVos = new ArrayList<>();
        for (AdminInfo adminInfo : list) {
            List<UserVo> localUsers = DbManager.getInstance().getDbContactManager().queryUsersByOrgIdAndUid(orgId, Long.parseLong(adminInfo.getUid()));
            UserVo userVo = new UserVo();
            if (localUsers == null || localUsers.size() == 0) {
                userVo.uid = Long.parseLong(adminInfo.getUid());
                userVo.name = adminInfo.getUserName();
                userVo.mobile = adminInfo.getMobile();
            } else {
                userVo = localUsers.get(0);
            }
            userVos.add(userVo);
        }

        return userVos;
    }

    /**
     * Double-checked lazy start. The outer test skips the lock once the thread exists, and the
     * inner test stops two callers from both starting one. The handler is built after start
     * because HandlerThread.getLooper waits until the thread has prepared its looper.
     */
    private void checkDBThread() {
        if (dbThread == null) {
            synchronized (this) {
                if (dbThread == null) {
                    dbThread = new HandlerThread("contacts-db-thread");
                    dbThread.start();
                    dbHandler = new Handler(dbThread.getLooper());
                }
            }
        }
    }

    /**
     * Stops the worker's looper and clears both fields. quit drops tasks still queued without
     * running them. The next getDbHandler call starts a fresh thread. Errors from quit are ignored
     * so the fields are always cleared.
     */
    public synchronized void recycle() {
        if (dbThread != null) {
            try {
                dbThread.quit();
            } catch (Throwable e) {
            }
        }
        dbHandler = null;
        dbThread = null;
    }

    /**
     * Makes sure the thread exists and returns its handler, under the same lock that recycle
     * holds.
     */
    private synchronized Handler getDbHandler() {
        checkDBThread();
        return dbHandler;
    }

    /**
     * 查询部门的父部门ids
     */
    public String queryDeptParentIds(long orgId, long deptId) {
        // Returns the stored parent-id text of the department. Returns an empty string rather than
        // null when the department or the session is missing.
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<DepartmentDbEntity> qb =
                    daoSession.getDepartmentDao().queryBuilder()
                            .where(DepartmentDao.Properties.DepartmentId.eq(deptId),
                                    DepartmentDao.Properties.OrgId.eq(orgId));
            DepartmentDbEntity departmentDbEntity = qb.build().unique();
            if (departmentDbEntity != null) {
                return departmentDbEntity.getParentIds();
            }
        }
        return "";
    }

    /**
     * 更新组织名称
     */
    public void updateOrgName(long orgId, String orgName, String shortName) {
        // Sets name and shortName on the matching organization rows, then rewrites the
        // organization name on all its user rows. Both steps run on the caller's thread. The user
        // rows are rewritten even when no organization row matched.
        checkDBThread();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            OrganizationDao organizationDbDao = daoSession.getOrganizationDao();

            QueryBuilder<OrganizationDbEntity> queryBuilder = organizationDbDao.queryBuilder()
                    .where(OrganizationDao.Properties.Id.eq(orgId));
            List<OrganizationDbEntity> organizationDbEntities = queryBuilder.build().list();
            if (!CollectionUtils.isEmpty(organizationDbEntities)) {
                for (OrganizationDbEntity organizationDbEntity : organizationDbEntities) {
                    organizationDbEntity.setName(orgName);
                    organizationDbEntity.setShortName(shortName);
                }
                organizationDbDao.updateInTx(organizationDbEntities);
            }

            updateUserOrgName(orgId, orgName);
        }
    }

    /**
     * 更新用户表的中组织名称
     */
    public void updateUserOrgName(long orgId, String orgName) {
        // SqlUtils.createSqlUpdate builds an UPDATE of USER that sets the OrgName column where the
        // OrgId column equals a bound value. orgId is bound as text. Raw SQL skips the DAO, so
        // user entities already loaded keep the old name.
        checkDBThread();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            UserDao userDao = daoSession.getUserDao();
            String sql = SqlUtils.createSqlUpdate("USER",
                    new String[]{UserDao.Properties.OrgName.columnName},
                    new String[]{UserDao.Properties.OrgId.columnName});
            userDao.getDatabase().execSQL(sql, new String[]{orgName, orgId + ""});
        }
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(long orgId, long uid, ContactEntity contactEntity1) {
        // Does nothing when no user is logged in. Otherwise it finds the stored row by orgId and
        // by the department and uid taken from contactEntity1. Only the first match is changed,
        // and each field that is non-null in contactEntity1 is copied onto it, so null fields keep
        // their stored values. The row is written on the caller's thread.
        String curUid = AccountManager.getInstance().getUid();
        if (TextUtils.isEmpty(curUid)) {
            return;
        }
        checkDBThread();
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            UserDao contactEntityDao = daoSession.getUserDao();

            List<ContactEntity> contactEntityList = daoSession.getUserDao()
                    .queryBuilder()
                    .where(UserDao.Properties.OrgId.eq(orgId),
                            UserDao.Properties.DepartmentId.eq(contactEntity1.getDepartmentId()),
                            UserDao.Properties.Uid.eq(contactEntity1.getUid()))
                    .build().list();

            if (!CollectionUtils.isEmpty(contactEntityList)) {
                ContactEntity contactEntity = contactEntityList.get(0);
                if (contactEntity1.getName() != null) {
                    contactEntity.setName(contactEntity1.getName());
                }
                if (contactEntity1.getMobile() != null) {
                    contactEntity.setMobile(contactEntity1.getMobile());
                }
                if (contactEntity1.getTitle() != null) {
                    contactEntity.setTitle(contactEntity1.getTitle());
                }
                if (contactEntity1.getTitle() != null) {
                    contactEntity.setTitle(contactEntity1.getTitle());
                }
                if (contactEntity1.getEmail() != null) {
                    contactEntity.setEmail(contactEntity1.getEmail());
                }
                if (contactEntity1.getWorkPhone() != null) {
                    contactEntity.setWorkPhone(contactEntity1.getWorkPhone());
                }
                if (contactEntity1.getWorkPhone2() != null) {
                    contactEntity.setWorkPhone2(contactEntity1.getWorkPhone2());
                }
                if (contactEntity1.getHomePhone() != null) {
                    contactEntity.setHomePhone(contactEntity1.getHomePhone());
                }
                if (contactEntity1.getFax() != null) {
                    contactEntity.setFax(contactEntity1.getFax());
                }
                if (contactEntity1.getOtherMobile() != null) {
                    contactEntity.setOtherMobile(contactEntity1.getOtherMobile());
                }
                if (contactEntity1.getRemark() != null) {
                    contactEntity.setRemark(contactEntity1.getRemark());
                }
                if (uid != 0) {
                    contactEntity.setDepartmentId(uid);
                }
                contactEntityDao.updateInTx(contactEntity);
            }
        }
    }

    /**
     * 获取 1:认证,2:非认证,-1:未知
     */
    public int getEnterpriseType(long orgId) {
        // A missing session returns -1, the same as a missing organization. The auth flag picks 1
        // or 2 only when the row exists.
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        int type = -1;
        if (daoSession != null) {
            OrganizationDao organizationDbDao = daoSession.getOrganizationDao();
            QueryBuilder<OrganizationDbEntity> queryBuilder = organizationDbDao.queryBuilder()
                    .where(OrganizationDao.Properties.Id.eq(orgId));
            OrganizationDbEntity organizationDbEntity = queryBuilder.unique();
            if (organizationDbEntity == null) {
                type = -1;
            } else {
                if (organizationDbEntity.getIsAuth()) {
                    type = 1;
                } else {
                    type = 2;
                }
            }
        }
        return type;
    }

    /**
     * The session is read when the Observable is built, not when it is subscribed, so a later
     * change of session is not seen. Without a session, subscribers get an error instead of a
     * count. It counts rows, so a user in two departments counts twice.
     */
    public Observable<Integer> getInactivatedUserCount(long orgId) {
        final BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                if (daoSession != null) {
                    UserDao userDao = daoSession.getUserDao();
                    QueryBuilder<ContactEntity> queryBuilder = userDao
                            .queryBuilder()
                            .where(UserDao.Properties.IsLogin.eq(false),
                                    UserDao.Properties.OrgId.eq(orgId));
                    int countNum = (int) queryBuilder.buildCount().count();
                    emitter.onNext(countNum);
                    emitter.onComplete();
                } else {
                    emitter.onError(new RuntimeException());
                }
            }
        });
    }
}
