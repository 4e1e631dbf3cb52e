/*
 * Keeps a local database copy of the user's organisations, departments and colleagues in step with
 * the contacts server, and answers lookups over that copy. doSync drives a pull: checkNew fetches
 * the server's per-org versions, delUnExistOrg drops orgs no longer listed, getUpdateOrgIds picks
 * the orgs whose version moved, and one ContactWorker thread per picked id loads org info and
 * departments and asks the server to push changed departments. doSync waits on a shared latch and
 * success list, then commits versions for the ids that succeeded. Version maps live in
 * ContactHelper under keys such as "latestorgvermap" and "orgactivevermap". Frequent departments
 * sit in an in-memory list mirrored to prefs and the server. Admin data comes from a cached map,
 * then the network, through RxJava.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.gson.reflect.TypeToken;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.ComponentManager;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.thread.task.TaskCallback;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.core.contactindex.ContactIndexManager;
import com.belrebex.core.contactindex.ContactIndexCache;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.ContactEntity;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventFreqDepart;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorCodeUtil;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.protocol.clientsms.ClientSmsClient;
import com.belrebex.protocol.clientsms.GetSmsLeftCallback;
import com.belrebex.protocol.clientsms.GetInstallSmsContentCallback;
import com.belrebex.protocol.clientsms.SendInstallSmsCallback;
import com.belrebex.protocol.contacts.CheckUserFrequentOrgDepartmentCallback;
import com.belrebex.protocol.contacts.ContactsClient;
import com.belrebex.protocol.contacts.DepartmentVo;
import com.belrebex.protocol.contacts.OrgConfVo;
import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.protocol.contacts.SetUserFrequentOrgDepartmentCallback;
import com.belrebex.protocol.contacts.User;
import com.belrebex.protocol.contacts.UserOrgDepartment;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.ModifyNameCallback;
import com.belrebex.protocol.imlogin.UserHasLoginCallback;
import com.belrebex.protocol.imlogin.UserLoginStatus;
import com.belrebex.protocol.orgadmin.AdminCacheInfo;
import com.belrebex.protocol.orgadminapplycenter.OAApplyUserInfo;
import com.belrebex.protocol.redpackage.GetActivatedUserCallback;
import com.belrebex.protocol.redpackage.RedPacketClient;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.data.ContactClientWrapper;
import com.belrebex.qoffice.biz.contacts.data.IContactManager;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.Friend;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.PhoneCallUtils;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.uban.UrlConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Per-instance sync state lives in the fields below (timer, throttle time, user-state flag and the
 * two department lists). doSync and endTask are synchronized on this instance, so a pull and its
 * end-of-task handling never overlap.
 */
public class ContactManager implements IContactManager {

    /**
     * Prefs key for the version number of the frequent-department list last received;
     * async_checkUserFrequentOrgDepartment compares against it to decide whether the list must be
     * rebuilt.
     */
    public static final String FREQUDEPARTMENT_VERSION = "frequDepartment_version";
    /**
     * Cap per organisation used by isUpToMaxSize: three favourites in one org already count as
     * full.
     */
    public static final int MAX_FREQUENTMENT_SIZE = 3;
    public static final int MAX_COUNT = 10;
    /**
     * Used in seconds as the latch timeout in doSync and, multiplied by 1000, as the 60,000 ms
     * delay of the follow-up timer task.
     */
    private static final int WAIT_TIME = 60;//一个等待时间

    //常用部门
    private List<BranchVo> frequDepartList = new ArrayList<>();
    /**
     * Filled only by addMyDepartment and read by checkIsMyDepartment; recycle does not clear it.
     */
    private List<BranchVo> myDepartmentList = new ArrayList<>();

    /**
     * Wall-clock millis of the last pull in which at least one org succeeded; 0 means none since
     * start or since recycle. overLimit reads it to throttle forced syncs.
     */
    private long lastCheckTime;

    /**
     * Timer for the one-shot check scheduled after a pull; a new pull cancels the previous one,
     * and recycle cancels it too.
     */
    private Timer timer;
    private TimerTask task;

    /**
     * 是否需要同步用户状态
     */
    private boolean needSyncUserState = true;

    /**
     * Non-forced calls without network return silently; forced ones show a toast first. A forced
     * call within 60 s of the last successful pull is refused with a "too fast" toast, while
     * non-forced calls are never throttled. Otherwise doSync runs on the background executor in
     * group "contacts_group" with id "syncContacts", and the given callback receives the task's
     * outcome.
     */
    @Override
    public void syncContacts(final boolean force, TaskCallback callback) {
        if (!DensityUtil.isNetworkAvailable()) {
            if(force) {
                ThreadUtils.runOnUiThread(() -> ToastUtils.show(YbApplication.getInstance(),
                        YbApplication.getInstance().getString(com.belrebex.uban.R.string.no_network)));
            }
            return;
        }
        if(force && !overLimit()) {
            ThreadUtils.runOnUiThread(() -> ToastUtils.show(YbApplication.getInstance(),
                    YbApplication.getInstance().getString(com.belrebex.base.R.string.contacts_sync_fast)));
            return;
        }
        BackgroundExecutor.submit(() -> {
            doSync(force);
            return null;
        }, callback).group("contacts_group").id("syncContacts").start();
    }

    /**
     * Reads the settings object stored under "contactsSetting"; with nothing stored it returns
     * false. updateNotify sets the flag after a successful push request and endTask clears it.
     */
    @Override
    public boolean hasNew() {
        ContactsSettingVO setting = (ContactsSettingVO) PrefsStore.getInstance().getObject("contactsSetting",
                ContactsSettingVO.class);
        if (setting == null) {
            return false;
        }
        return setting.isHasNew();
    }

    /**
     * The steps run in a fixed order: checkNew throws on any server error, so nothing below runs
     * then; orgs are pruned before versions are compared; and the version map is saved under
     * "latestorgvermap" before workers start because they read and may rewrite it.
     */
    @Override
    public synchronized void doSync(boolean force) throws Exception {
        AppLogger.logWarning("sync_contacts", "start sync contacts");
        // Out parameter filled by checkNew: org id to the server's current contacts version for
        // that org.
        TreeMap<Long, Long> newVerMap = new TreeMap<Long, Long>();
        //检测是否需要更新
        checkNew(force, newVerMap);
        AppLogger.logWarning("sync_contacts", "checkNew end");
        //删除已经没有的企业
        delUnExistOrg(newVerMap);
        // An empty map means the user belongs to no organisation: the UI still gets a success
        // event (with an empty structure), the cached org list is dropped, the first-sync flag is
        // set so later syncs are not treated as first, and groups are still synced.
        if(newVerMap.isEmpty()) {
            //都没有组织了
            notifyOrgLoadedSuccess();
            OrgHelper.getInstance().clear();
            PrefsStore.getInstance().putBooleanNow("firstasyncsuccess", true);
            ServiceManager.getInstance().getGroupManager().sync(-1, true, null);
            return;
        }

        // The org ids go into AccountManager before storeOrgAdminInfoFormNet, because
        // getOrgAdminInfoFromNet reads the id list from there.
        ArrayList<Long> orgIdList = new ArrayList<>(newVerMap.keySet());
        AccountManager.getInstance().setOrgIds(orgIdList);
        ServiceManager.getInstance().getContactManager().storeOrgAdminInfoFormNet();

        ServiceManager.getInstance().getPortalManager().refresh();
        ServiceManager.getInstance().getGroupManager().sync(-1, true, null);
        ServiceManager.getInstance().getOrgConfigManager().refresh();
        // Example: stored {1→5, 2→7}, server {1→5, 2→8, 3→0} gives {2}; see getUpdateOrgIds for
        // the rules.
        Set<Long> needUpdateIds = getUpdateOrgIds(newVerMap);

        //是否所有部门已拉取完毕
        boolean isUpdateEnd = DbManager.getInstance().getContactsDb().hasUpdateEnd();

        // Nothing changed on the server side. Hidden-phone users are synced only once all
        // departments are in; active-user states are refreshed; and any departments still pending
        // are requested again through doUnFinishTask.
        if (needUpdateIds.isEmpty()) {
            if (isUpdateEnd) {
                AccountManager.getInstance().syncHiddenPhoneUsers();
            }
            handleOrgActiveUser();
            if (!isUpdateEnd) {
                doUnFinishTask();
            }
            return;
        }
        // Ids returned by needUpdateDeptIds are merged into the same set, so each of them also
        // gets its own ContactWorker below, which treats it as an org id.
        if (!isUpdateEnd) {
            Set<Long> needDeptIds = DbManager.getInstance().getContactsDb().needUpdateDeptIds();
            needUpdateIds.addAll(needDeptIds);
        }
        //是否需要现在更新-》根据现在用户的网络
        if (!needNowUpdate(force)) {
            handleOrgActiveUser();
            return;
        }

        // Stored before the workers start because updateNotify reads each org's version from this
        // key and, on a 705 reply, writes the server's version back into it.
        ContactHelper.INSTANCE.setVerMap("latestorgvermap", newVerMap);

        //现在更新，多线程
        CountDownLatch latch = new CountDownLatch(needUpdateIds.size());
        // Workers add to this list from their own threads, hence a concurrent list.
        CopyOnWriteArrayList<Long> successIds = new CopyOnWriteArrayList<>();
        for (Long orgId : needUpdateIds) {
            ContactWorker worker = new ContactWorker(latch, successIds, orgId);
            worker.start();
        }

        // Returns once every worker has counted down or after 60 s. Workers still running after
        // the timeout keep going, but the decisions below use only the ids that had succeeded by
        // then.
        latch.await(WAIT_TIME, TimeUnit.SECONDS);
        // With no success the stored org version map is left as it was, so the next sync sees the
        // same orgs as changed and retries them.
        if (successIds.size() == 0) {
            notifyOrgLoadedFail();
        } else {
            // Drops failed orgs from the map so only succeeded orgs get their new version
            // committed; a failed org keeps its old stored version and is picked again next time.
            removeUnSuccessOrg(newVerMap, needUpdateIds, successIds);

            // Reads back "latestorgvermap" rather than using newVerMap directly, since workers may
            // have replaced an org's version there after a 705 reply.
            ContactHelper.INSTANCE.updateOrgVerMap(ContactHelper.INSTANCE.getVerMap("latestorgvermap"));
            OrgHelper.getInstance().updateOrgList();

            ContactIndexManager.INSTANCE.getSearchIndexer().update();

            //发消息
            EventBus.getDefault().post(new EventConversationChange(""));

            // One-shot check WAIT_TIME seconds after a pull. If departments are still pending it
            // stops the index task, resets the indexing flags and reports failure. In either case it
            // then cancels its timer.
            if (timer != null) {
                // Only one follow-up check is kept pending; a pull that starts while an older
                // check waits cancels it.
                timer.cancel();
            }
            // Held in a final local so the task cancels the timer it was scheduled on, even if the
            // timer field has been replaced by a later pull.
            final Timer currentTimer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    //查看是否还是没拉完
                    boolean isEnd = DbManager.getInstance().getContactsDb().hasUpdateEnd();
                    if (!isEnd) {
                        AppLogger.logWarning("sync_contacts", "start timertask");
                        try {
                            //没拉完
                            ContactIndexManager.INSTANCE.getContactIndexer().getIndexTask().cancel();
                            ContactIndexManager.INSTANCE.getContactIndexer();
                            ContactIndexCache.indexing = false;
                            PrefsStore.getInstance().putBooleanNow("indextFinishFlag", true);
                            notifyOrgLoadedFail();
                        } catch (Exception e) {
                            AppLogger.logError("sync_contacts", "timertask exception", e);
                        }
                    }
                    currentTimer.cancel();
                }
            };
            timer = currentTimer;
            timer.schedule(task, WAIT_TIME * 1000);

            // Set only on this branch, so the forced-sync throttle counts from the last pull in
            // which at least one org succeeded.
            setLastCheckTime(System.currentTimeMillis());
            AppLogger.logWarning("sync_contacts", "end pull contacts");
        }
    }

    /**
     * For each org with pending departments, the push request is resent with the org's stored
     * version and the pending department ids. A 705 reply is retried once with the version the
     * server wrote into newVersionOutResult; other return codes are not acted on. The cast assumes
     * the map values are ArrayLists.
     */
    private void doUnFinishTask() {
        Map<Long, List<Long>> latest = DbManager.getInstance().getContactsDb().needUpdateDeptsMap();
        for (Map.Entry<Long, List<Long>> entry : latest.entrySet()) {
            LongResult newVersionOutResult = new LongResult();
            int ret = ContactsClient.get().needOrgDepartments(entry.getKey(), ContactHelper.INSTANCE.getOrgVerMap()
                    .get(entry.getKey()), (ArrayList<Long>) entry.getValue(), newVersionOutResult);
            if (ret == 705) {
                //705 时用服务端返回的版本号重试
                ContactsClient.get().needOrgDepartments(entry.getKey(), newVersionOutResult.getValue(), (ArrayList<Long>)
                        entry.getValue(), newVersionOutResult);
            }
        }
    }

    /**
     * Example: needUpdateIds {1, 2, 3} and successIds [1, 3] remove org 2 from newVerMap, and the
     * trimmed map replaces "latestorgvermap". When every id succeeded nothing is written here.
     */
    private void removeUnSuccessOrg(TreeMap<Long, Long> newVerMap, Set<Long> needUpdateIds, CopyOnWriteArrayList
            successIds) {
        if (successIds.size() != needUpdateIds.size()) {
            List<Long> delOrgs = new ArrayList<>();
            for (Long id : needUpdateIds) {
                if (!successIds.contains(id)) {
                    delOrgs.add(id);
                }
            }

            for (Long delOrg : delOrgs) {
                newVerMap.remove(delOrg);
            }
            ContactHelper.INSTANCE.setVerMap("latestorgvermap", newVerMap);
        }
    }

    /**
     * A department counts as changed when the database has no version for it or its stored version
     * differs. Example: database {10→3, 11→5}, network [10 v3, 11 v6, 12 v1] gives [11, 12].
     */
    private ArrayList<DepartmentVo> getChangedDepts(final Map<Long, Long> deptMap, ArrayList<DepartmentVo>
            deptVoList) {
        ArrayList<DepartmentVo> changedDepts = new ArrayList<>();
        Long ver;
        for (DepartmentVo deptVo : deptVoList) {
            ver = deptMap.get(deptVo.getId());
            if (ver == null || ver != deptVo.getVersion()) {
                changedDepts.add(deptVo);
            }
        }
        return changedDepts;
    }

    /**
     * Deletes departments stored for the org that the network list no longer contains. Example:
     * database {10, 11}, network [10] deletes 11. An empty database map returns at once; an empty
     * network list with stored departments deletes all of them.
     */
    private void delUnExistDept(Long orgId, final Map<Long, Long> deptMap, ArrayList<DepartmentVo> deptVoList) {
        if (deptMap.isEmpty()) {
            return;
        }
        final Set<Long> deptSet = deptMap.keySet();
        Set<Long> orgSet = new HashSet<>();
        for (DepartmentVo deptVo : deptVoList) {
            orgSet.add(deptVo.getId());
        }

        List<Long> delDeptIds = new ArrayList<>();
        for (Long id : deptSet) {
            if (!orgSet.contains(id)) {
                delDeptIds.add(id);
            }
        }

        if (!delDeptIds.isEmpty()) {
            DbManager.getInstance().getContactsDb().delDepartments(orgId, delDeptIds);
        }
    }

    /**
     * Department id to stored version for one org, read before anything is written in this pass.
     */
    private Map<Long, Long> getAllDeptFromDB(long orgId) {
        return DbManager.getInstance().getContactsDb().getDeptVersionMap(orgId);
    }

    /**
     * True only for return code 0; on success deptVoList holds the org's departments and
     * newVersionOutResult the version the server sent with them.
     */
    private boolean getAllDeptFromNet(long orgId, ArrayList<DepartmentVo> deptVoList, LongResult newVersionOutResult) {
        String phone = AccountManager.getInstance().getPhone();
        int ret = ContactsClient.get().getDepts(phone, orgId, deptVoList, newVersionOutResult);
        return ret == 0;
    }

    /**
     * Compares the org's user version from the org info with the stored one. On first sight or on
     * a change it stores the new version straight away and returns true, so a second call with the
     * same version returns false. checkNew clears this map on a forced sync, which makes every org
     * take the full-update path.
     */
    private boolean isUpdateAll(long orgId, long version) {
        boolean isUpdateAll = false;
        TreeMap<Long, Long> orgUserVerMap = ContactHelper.INSTANCE.getUserVerMap();
        if (orgUserVerMap.get(orgId) == null || orgUserVerMap.get(orgId) != version) {
            orgUserVerMap.put(orgId, version);
            ContactHelper.INSTANCE.setUserVerMap(orgUserVerMap);
            isUpdateAll = true;
        }
        return isUpdateAll;
    }

    /**
     * Returns null on any non-zero code; on success the org row is written to the database before
     * returning.
     */
    private OrgVo updateOrgInfo(long orgId) {
        OrgVo orgVo = new OrgVo();
        int ret = ContactsClient.get().getOrgInfo(orgId, orgVo);
        if (ret != 0) {
            orgVo = null;
        } else {
            insertOrg(orgVo);
        }
        return orgVo;
    }

    /**
     * Forced syncs and syncs before the first successful one always update now. After that,
     * updates run only with auto-update on, and with wifi-only also on they need a wifi
     * connection. A missing settings object falls back to a fresh ContactsSettingVO's defaults.
     */
    private boolean needNowUpdate(boolean force) {
        boolean isNow = false;
        ContactsSettingVO setting = (ContactsSettingVO) PrefsStore.getInstance().getObject("contactsSetting",
                ContactsSettingVO.class);
        if (setting == null) {
            setting = new ContactsSettingVO();
        }
        if (force) {
            isNow = true;
        } else {
            //如果是第一次同步，直接拉
            boolean firstSucess = PrefsStore.getInstance().getBoolean("firstasyncsuccess");
            if (!firstSucess) {
                isNow = true;
            } else if (setting.isAutoUpdate()) {
                if (setting.isOnlyWifiUpdate()) {
                    if (DensityUtil.isWifi()) {
                        isNow = true;
                    }
                } else {
                    isNow = true;
                }
            }
        }
        return isNow;
    }

    /**
     * An org is skipped when its new version is 0 or equals the stored one; an org missing from
     * the stored map always counts as changed, because equals(null) is false.
     */
    private Set<Long> getUpdateOrgIds(TreeMap<Long, Long> newVerMap) {
        Set<Long> needUpdateOrgIds = new HashSet<>();
        TreeMap<Long, Long> latestOrgVerMap = ContactHelper.INSTANCE.getOrgVerMap();
        Set<Map.Entry<Long, Long>> entrys = newVerMap.entrySet();
        for (Map.Entry<Long, Long> entry : entrys) {
            Long newVer = entry.getValue();
            if (newVer == 0 || newVer.equals(latestOrgVerMap.get(entry.getKey()))) {
                continue;
            }
            needUpdateOrgIds.add(entry.getKey());
        }
        return needUpdateOrgIds;
    }

    /**
     * A forced sync first replaces the stored org version map with an empty one and clears the
     * user version map, so getUpdateOrgIds sees every org with a non-zero version as changed and
     * isUpdateAll returns true for each.
     */
    private void checkNew(boolean force, TreeMap<Long, Long> newVerMap) throws Exception {
        String phone = AccountManager.getInstance().getPhone();
        TreeMap<Long, Integer> changedFlags = new TreeMap<>();

        TreeMap<Long, Long> userVersions = new TreeMap<>();

        TreeMap<Long, Long> latestOrgVerMap;
        if (force) {
            latestOrgVerMap = new TreeMap<>();
            ContactHelper.INSTANCE.updateOrgVerMap(latestOrgVerMap);
            ContactHelper.INSTANCE.setUserVerMap(null);
        } else {
            latestOrgVerMap = ContactHelper.INSTANCE.getOrgVerMap();
        }

        TreeMap<Long, OrgConfVo> orgConfMap = new TreeMap<>();

        // Out parameters: changedFlags, newVerMap (org versions), userVersions (active-user
        // versions per org) and orgConfMap (per-org configuration).
        int ret = ContactsClient.get().checkNew(phone, latestOrgVerMap, UrlConfig.appCode, changedFlags, newVerMap,
                userVersions, orgConfMap);

        // Code 100 goes through ErrorCodeUtil with the tag "(1)" and posts no failure event; any
        // other non-zero code posts one. Both cases throw, which ends doSync before any org is
        // deleted.
        if (ret != 0) {
            if (ret == 100) {
                ErrorCodeUtil.mapRetCode(ret, "(1)");
            } else {
                notifyOrgLoadedFail();
            }
            AppLogger.logWarning("sync_contacts", "checkNew retCode=" + ret);
            throw new Exception("checkNew retCode=" + ret);
        }

        //缓存组织配置
        if (null != orgConfMap && orgConfMap.size() > 0) {
            AccountManager.getInstance().setOrgConfMap(orgConfMap);
            //同步有安全设置的组织密码
            for (Map.Entry<Long, OrgConfVo> conf : orgConfMap.entrySet()) {
                if (conf.getValue().getMsgEncryptOpen()) {
                    ServiceManager.getInstance().getSecurityManager().sycOrgKey(conf.getKey());
                }
            }
        }

        // Decides whether handleOrgActiveUser must run. Only orgs present in newVerMap count; the
        // first version mismatch sets the flag and stops, and a match clears it. Example: stored
        // {1→4}, server {1→4, 2→9}, both orgs listed: org 1 clears it, org 2 has no stored version
        // and sets it. With no entry examined, the previous value stays.
        TreeMap<Long, Long> latestUserVerMap = ContactHelper.INSTANCE.getVerMap("orgactivevermap");
        for (Map.Entry<Long, Long> entry : userVersions.entrySet()) {
            Long orgId = entry.getKey();
            Long ver = newVerMap.get(orgId);
            if (ver == null) {
                continue;
            }
            Long newVer = entry.getValue();
            Long latestVer = latestUserVerMap.get(orgId);
            if (latestVer == null || !latestVer.equals(newVer)) {
                needSyncUserState = true;
                break;
            }
            needSyncUserState = false;
        }
    }

    /**
     * The previous org set comes from the stored version map, or from the database's org ids when
     * that map is empty, as it is right after a forced reset. Orgs missing from newVerMap are
     * deleted from the database, the manager from ServiceManager is recycled and the contact index
     * is reset. Both version maps are pruned, and the saved current org removed if it was deleted,
     * only when the user version map has entries.
     */
    private void delUnExistOrg(TreeMap<Long, Long> newVerMap) throws Exception {
        List<Long> delOrgs = new ArrayList<>();
        long current = AccountManager.getInstance().getCurrentOrgId();
        TreeMap<Long, Long> latestOrgVerMap = ContactHelper.INSTANCE.getOrgVerMap();
        Set<Long> nowOrgSet = newVerMap.keySet();
        Set<Long> lastOrgSet = latestOrgVerMap.keySet();

        if (lastOrgSet == null || lastOrgSet.size() == 0) {
            lastOrgSet = DbManager.getInstance().getContactsDb().queryOrgIds();
        }

        for (Long lastOrgId : lastOrgSet) {
            if (!nowOrgSet.contains(lastOrgId)) {
                delOrgs.add(lastOrgId);
            }
        }

        if (delOrgs.size() > 0) {
            DbManager.getInstance().getContactsDb().delOrgs(new ArrayList<Long>(delOrgs));
            ServiceManager.getInstance().getContactManager().recycle();
            TreeMap<Long, Long> userVersionMap = ContactHelper.INSTANCE.getUserVerMap();
            if (userVersionMap != null && userVersionMap.size() > 0) {
                for (Long delOrgId : delOrgs) {
                    userVersionMap.remove(delOrgId);
                    latestOrgVerMap.remove(delOrgId);
                    if (current == delOrgId) {
                        PrefsStore.getInstance().removeNow("current_orgid");
                    }
                }
                ContactHelper.INSTANCE.setUserVerMap(userVersionMap);
                ContactHelper.INSTANCE.updateOrgVerMap(latestOrgVerMap);
            }
            ContactIndexManager.INSTANCE.getContactIndexer().reset();
        }
    }

    @Override
    public List<OrganizationVo> getMyOrg() {
        return OrgHelper.getInstance().getOrgList();
    }

    /**
     * The list from OrgHelper is passed through CoreHelper.copyList; null when OrgHelper holds
     * none.
     */
    @Override
    public List<OrgAndBranchVO> getOrgStruct() {
        List<OrgAndBranchVO> list = OrgHelper.getInstance().getStructList();
        if (null != list) {
            return CoreHelper.copyList(list);
        }
        return null;
    }

    /**
     * Writes the new name with its pinyin form, rebuilds the cached org list, then posts the org
     * structure so screens showing it refresh.
     */
    @Override
    public void updataOrgName(long orgId, String newName) {
        String pingyin = NameUtils.toPinyin(newName);
        DbManager.getInstance().getContactsDb().updateOrgName(orgId, newName, pingyin);
        OrgHelper.getInstance().updateOrgList();

        EventOrgLoaded event = new EventOrgLoaded();
        event.orgList = getOrgStruct();
        EventBus.getDefault().post(event);
    }

    /**
     * Reads the in-memory list only; while it is still empty (not yet loaded by getFreqDepartList)
     * the answer is false.
     */
    @Override
    public boolean isFreDepart(long orgId, long branchId) {
        boolean flag = false;
        for (BranchVo branchVo : frequDepartList) {
            if (branchVo.orgId == orgId && branchVo.departmentId == branchId) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * contains relies on BranchVo equality, so adding a department already present does nothing
     * and the callback is never called. Otherwise the list is saved to prefs, the org's full
     * favourite set is sent to the server, and EventFreqDepart is posted.
     */
    @Override
    public void addFreDepart(BranchVo branchVo, DataListener<Long> callback) {
        if (!frequDepartList.contains(branchVo)) {
            frequDepartList.add(branchVo);
            PrefsStore.getInstance().putObject("myfreqdepart", frequDepartList);
            setFrequentDepartment(branchVo, callback);
            EventBus.getDefault().post(new EventFreqDepart());
        }
    }

    /**
     * With an empty list nothing happens and the callback is never called. Otherwise the
     * department is removed, prefs updated, and the remaining favourites of that org (possibly
     * none) are sent to the server; the event is posted only when freDepartFlag is true.
     */
    @Override
    public void removeFreDepart(BranchVo branchVo, boolean freDepartFlag, DataListener<Long> callback) {
        if (frequDepartList.size() > 0) {
            frequDepartList.remove(branchVo);
            PrefsStore.getInstance().putObject("myfreqdepart", frequDepartList);
            setFrequentDepartment(branchVo, callback);
            if (freDepartFlag) {
                EventBus.getDefault().post(new EventFreqDepart());
            }
        }
    }

    @Override
    public void addMyDepartment(List<BranchVo> branchVoList) {
        // Appends without removing duplicates.
        myDepartmentList.addAll(branchVoList);
    }


    /**
     * The locally stored version is read here, but 0 is sent to the server. When the returned
     * version differs from the local one, it is saved and the in-memory list rebuilt from the
     * returned departments via the database. EventFreqDepart is posted after any successful reply,
     * and a non-null callback gets the new version on the main handler; failures go through
     * ErrorCodeUtil.isSuccess.
     */
    @Override
    public void async_checkUserFrequentOrgDepartment(final DataListener<Long> callback) {

        final long version = PrefsStore.getInstance().getLongOrDefault(FREQUDEPARTMENT_VERSION, 0);

        ContactsClient.get().async_checkUserFrequentOrgDepartment(0, new CheckUserFrequentOrgDepartmentCallback() {

                    @Override
                    protected void process(int ret, final ArrayList<UserOrgDepartment> departmentList, final long
                            newVersion) {
                        if (!ErrorCodeUtil.isSuccess(ret, callback)) {
                            return;
                        }

                        if (version != newVersion) {
                            PrefsStore.getInstance().putLongNow(FREQUDEPARTMENT_VERSION, newVersion);
                            if (departmentList != null) {
                                queryFreqOrgItems(departmentList);
                            }
                        }

                        EventBus.getDefault().post(new EventFreqDepart());

                        ComponentManager.getInstance().getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onDataReceived(newVersion);
                                }
                            }
                        });
                    }
                }

        );
    }

    /**
     * Sends one org's favourite departments with version 0 and hands the server's new version to a
     * non-null callback on the main handler. The version is not written to prefs here.
     */
    @Override
    public void async_setUserFrequentOrgDepartment(final UserOrgDepartment orgDepartment, final DataListener<Long>
            callback) {
        ContactsClient.get().async_setUserFrequentOrgDepartment(orgDepartment, 0, new
                SetUserFrequentOrgDepartmentCallback() {

                    @Override
                    protected void process(int ret, final long newVersion, boolean res) {
                        if (!ErrorCodeUtil.isSuccess(ret, callback)) {
                            return;
                        }

                        ComponentManager.getInstance().getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onDataReceived(newVersion);
                                }
                            }
                        });
                    }

                }

        );
    }

    /**
     * Department id 0 is always reported as the user's own, whatever the list holds.
     */
    @Override
    public boolean checkIsMyDepartment(long orgId, long departmentId) {
        boolean flag = false;
        for (BranchVo branchVo : myDepartmentList) {
            if (branchVo.orgId == orgId && branchVo.departmentId == departmentId) {
                flag = true;
                break;
            }
        }
        if (departmentId == 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * Counts favourites of the given org only. Example: two entries for org 5 give false, a third
     * gives true.
     */
    @Override
    public boolean isUpToMaxSize(long orgId, long branchId) {
        boolean flag = false;
        int size = 0;
        for (BranchVo branchVo : frequDepartList) {
            if (branchVo.orgId == orgId) {
                size++;
            }
        }
        if (size >= MAX_FREQUENTMENT_SIZE) {
            flag = true;
        }
        return flag;
    }

    /**
     * Collects every branch from the given structures and drops local favourites that are no
     * longer among them. Because getFreqDepartList returns the field itself when non-empty, the
     * in-memory list is pruned as well; prefs are rewritten only when the list was non-empty, and
     * the server is not told.
     */
    @Override
    public void updateFreDepart(List<OrgAndBranchVO> myOrgStructs) {
        List<BranchVo> list = new ArrayList<>();

        for (OrgAndBranchVO orgAndBranchVO : myOrgStructs) {
            List<BranchVo> branchVos = orgAndBranchVO.branchVos;
            for (BranchVo branchVo : branchVos) {
                list.add(branchVo);
            }
        }

        List<BranchVo> localList = getFreqDepartList();

        if (localList.size() != 0) {
            Iterator<BranchVo> iterator = localList.iterator();
            while (iterator.hasNext()) {
                if (!list.contains(iterator.next())) {
                    // 没有  删除
                    iterator.remove();
                }
            }
            //更新本地数据
            PrefsStore.getInstance().putObject("myfreqdepart", localList);
        }
    }

    /**
     * Loads the list from prefs only while the in-memory list is empty, using a TypeToken so Gson
     * restores the generic element type. The live field is returned, so callers that modify it
     * change this manager's state.
     */
    @Override
    public List getFreqDepartList() {

        if (frequDepartList.size() <= 0) {
            //从缓存里拿
            List<BranchVo> branchVoList = (List<BranchVo>) PrefsStore.getInstance().getObject("myfreqdepart",
                    new TypeToken<List<BranchVo>>() {
                    }.getType());
            if (branchVoList != null && branchVoList.size() > 0) {
                frequDepartList = branchVoList;
            }
        }
        return frequDepartList;
    }

    /**
     * Depth-first over the department tree: the department's users go into des and, when there are
     * any, into userMap under that branch; then the same is done for each child branch.
     * Departments without users get no map entry, and recursion depth follows the nesting depth.
     */
    @Override
    public void querySingleBranchUser(Map<BranchVo, List<UserVo>> userMap, List<UserVo> des, long orgId,
                                      BranchVo branchVo) {
        List<UserVo> userVoList = DbManager.getInstance().getContactsDb().queryUser(orgId, branchVo.departmentId);
        List<UserVo> newUserVoList;
        if (userVoList != null && userVoList.size() > 0) {
            newUserVoList = new ArrayList<>();
            for (UserVo userVo : userVoList) {
                des.add(userVo);
                newUserVoList.add(userVo);
            }
            userMap.put(branchVo, newUserVoList);
        }

        List<BranchVo> branchList = DbManager.getInstance().getContactsDb().queryBranchVos(orgId, branchVo.departmentId);
        if (branchList != null && branchList.size() > 0) {
            for (BranchVo temp : branchList) {
                querySingleBranchUser(userMap, des, orgId, temp);
            }
        }
    }

    /**
     * With queryChild, each requested department is given a list starting with its own id. Every
     * other department of the org whose parentIds names a requested id is added to that id's list,
     * then one user query runs per requested department. Example: requested [10, 20], department
     * 31 with parentIds "1,10,30" joins 10's list. If the org has no departments, userMap gets no
     * entries. Without queryChild, each department's users are gathered recursively.
     */
    @Override
    public void queryAllBranchUser(Map<Long, List<UserVo>> userMap, boolean queryChild, long orgId, List<Long>
            departmentIds) {
        if (queryChild) {
            Map<Long, List<Long>> needQueryDepId = new LinkedHashMap<>(); //需查询的部门id
            for (Long departId : departmentIds) {
                List<Long> departIds = new ArrayList<>();
                departIds.add(departId);
                needQueryDepId.put(departId, departIds);
            }
            List<BranchVo> branchVoList = DbManager.getInstance().getContactsDb().queryDepartments(orgId);
            if (branchVoList != null && branchVoList.size() > 0) {
                for (BranchVo branchVo : branchVoList) {
                    // Requested departments are skipped here, so a requested sub-department is not
                    // also merged into a requested ancestor.
                    if (!departmentIds.contains(branchVo.departmentId) && !TextUtils.isEmpty(branchVo.parentIds)) {
                        String[] parentDepIdStr = branchVo.parentIds.split(",");
                        if (parentDepIdStr != null && parentDepIdStr.length > 0) {
                            for (String tempDepId : parentDepIdStr) {
                                long parentDepId = 0;
                                try {
                                    parentDepId = Long.valueOf(tempDepId);
                                } catch (Exception ignored) {
                                    // 无法解析的部门id按0处理
                                }
                                if (parentDepId != 0 && departmentIds.contains(parentDepId)) {
                                    List<Long> tempDepIds = needQueryDepId.get(parentDepId);
                                    // Never null: parentDepId is one of departmentIds, and every
                                    // requested id was given a list above.
                                    tempDepIds.add(branchVo.departmentId);
                                    // A department joins only the first requested ancestor in
                                    // parentIds order, so its users are not listed under two
                                    // requested ids.
                                    break;
                                }
                            }
                        }
                    }
                }

                for (Map.Entry<Long, List<Long>> entry : needQueryDepId.entrySet()) {
                    long dpId = entry.getKey();
                    List<Long> temDepIds = entry.getValue();
                    List<UserVo> userVoList = DbManager.getInstance().getContactsDb().queryUsersByDepartId(orgId, temDepIds); //查询该部门下的员工
                    if (userVoList == null) {
                        userVoList = new ArrayList<>();
                    }
                    userMap.put(dpId, userVoList);
                }
            }
        } else {
            for (Long departId : departmentIds) {
                ArrayList<UserVo> userVoList = new ArrayList<>();
                querySingleBranchUser(userVoList, orgId, departId);

                userMap.put(departId, userVoList);
            }
        }
    }

    /**
     * Same recursion as the map-filling overload, collecting users only.
     */
    private void querySingleBranchUser(List<UserVo> des, long orgId, long deptId) {
        List<UserVo> userVoList = DbManager.getInstance().getContactsDb().queryUser(orgId, deptId);
        if (userVoList != null && userVoList.size() > 0) {
            for (UserVo userVo : userVoList) {
                des.add(userVo);
            }
        }

        List<BranchVo> branchList = DbManager.getInstance().getContactsDb().queryBranchVos(orgId, deptId);
        if (branchList != null && branchList.size() > 0) {
            for (BranchVo temp : branchList) {
                querySingleBranchUser(des, orgId, temp.departmentId);
            }
        }
    }

    @Override
    public void queryBranch(final long orgId, final long departmentId, final DataListener<List<BranchVo>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<BranchVo> branchVos = DbManager.getInstance().getContactsDb().queryBranchVos(orgId, departmentId);
                if (callback != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(branchVos);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void queryOrgItems(final long orgId, final List<Long> departmentIds, final DataListener<EventQueryOrgItems> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<BranchVo> branchVoList = DbManager.getInstance().getContactsDb().searchBranchs(orgId, departmentIds);

                final EventQueryOrgItems event = new EventQueryOrgItems();
                event.branchVoList = branchVoList;

                if (callback != null) {
                    ComponentManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(event);
                        }
                    });
                }

                EventBus.getDefault().post(event);


            }
        });
    }

    @Override
    public void queryOrgItems(final long orgId, final long departmentId, final DataListener<EventQueryOrgItems>
            callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<UserVo> userVoList = DbManager.getInstance().getContactsDb().queryUser(orgId, departmentId);
                List<BranchVo> branchVoList = DbManager.getInstance().getContactsDb().queryBranchVos(orgId, departmentId);
                EventQueryOrgItems event = new EventQueryOrgItems();
                event.orgId = orgId;
                event.departmentId = departmentId;
                event.branchVoList = branchVoList;
                if (userVoList != null && userVoList.size() > 0) {
                    sortUser(userVoList);
                } else if (branchVoList == null || branchVoList.size() == 0) {
                    try {
                        ArrayList<User> usersOut = new ArrayList<>();
                        ConnectResult errorOut = new ConnectResult();
                        int ret = ContactsClient.get().getUsersSegment(AccountManager.getInstance().getPhone(), orgId,
                                0, 2000, departmentId, usersOut, errorOut);
                        if (ret == 0) {
                            OrganizationVo orgVo = DbManager.getInstance().getContactsDb().getOrgById(orgId);
                            ArrayList<ContactEntity> entityList = new ArrayList<>();
                            userVoList = new ArrayList<>();
                            for (User temp : usersOut) {
                                OrgVo orgV = new OrgVo();
                                orgV.setId(orgId);
                                orgV.setName(orgVo.name);
                                UserVo userVo = new UserVo();
                                userVo.setFromNet(orgV, temp);
                                entityList.add(userVo.getFromDb());
                                userVoList.add(userVo);
                            }
                            DbManager.getInstance().getContactsDb().batchAddUser(entityList);
                            sortUser(userVoList);
                        }
                    } catch (Exception e) {
                        AppLogger.logError("sync_contacts", "queryOrgItems error", e);
                    }
                }
                event.userVoList = userVoList;
                if (callback != null) {
                    ComponentManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(event);
                        }
                    });
                }

                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public void queryFreqOrgItems(List<UserOrgDepartment> freDepartmentList) {
        frequDepartList.clear();
        for (int i = 0; i < freDepartmentList.size(); i++) {
            List<BranchVo> branchVoList = DbManager.getInstance().getContactsDb().searchBranchs(freDepartmentList.get(i).getOrgId(),
                    freDepartmentList.get(i).getDepartments());
            if (branchVoList != null) {
                frequDepartList.addAll(branchVoList);
            }

        }
        //更新本地数据
        PrefsStore.getInstance().putObject("myfreqdepart", frequDepartList);
    }

    /**
     * Sort setting 1 uses UserVo's natural ordering; any other value keeps the database order.
     */
    private void sortUser(List<UserVo> users) {
        ContactsSettingVO setting = (ContactsSettingVO) PrefsStore.getInstance().getObject("contactsSetting",
                ContactsSettingVO.class);
        if (setting == null) {
            setting = new ContactsSettingVO();
        }

        if (setting.getSort() == 1) {
            Collections.sort(users);
        }
    }

    /**
     * Runs on a background thread: collects matches by uid, then groups them by org through the
     * list overload, which posts to the main handler.
     */
    @Override
    public void getPersonDetail(long uid, final DataListener<Map<String, List<UserVo>>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<UserVo> userVos = new ArrayList<UserVo>();
                getPersonDetail(userVos, uid);
                getPersonDetail(userVos, callback);
            }
        });
    }

    /**
     * Merges org contacts and local contacts with the same uid. Returns true only when matches
     * exist but all come from the local contacts database, i.e. the person is not in any of the
     * user's orgs.
     */
    @Override
    public boolean getPersonDetail(List<UserVo> detailUserVo, long uid) {
        List<UserVo> userVoList = DbManager.getInstance().getContactsDb().queryUsersByUid(uid);
        List<UserVo> allUserVos = union(userVoList, DbManager.getInstance().getLocalContactsDb().queryUsersByUid(uid));
        boolean addFriend = false;
        if (!CollectionUtils.isEmpty(allUserVos)) {
            if (CollectionUtils.isEmpty(userVoList)) {
                addFriend = true;
            }

            if (detailUserVo != null) {
                detailUserVo.addAll(allUserVos);
            } else {
                List<UserVo> userVo = new ArrayList<UserVo>();
                userVo.addAll(allUserVos);
            }
        }
        return addFriend;
    }

    /**
     * Appends to src and returns it: an entry of dest is added when src has no user with that uid,
     * or when the src user kept for that uid has a different orgId. Example: src [u1/org1], dest
     * [u1/org1, u1/org2, u2/org1] adds u1/org2 and u2/org1. With src empty, dest itself is
     * returned.
     */
    public static List union(List<UserVo> src, List<UserVo> dest) {
        if (CollectionUtils.isEmpty(dest)) {
            return src;
        }
        if (CollectionUtils.isEmpty(src)) {
            src = dest;
        } else {
            boolean needAdded;
            Map<Long, UserVo> umap = new HashMap<>();
            for (UserVo user : src) {
                umap.put(user.getUid(), user);
            }
            for (UserVo user : dest) {
                UserVo du = umap.get(user.getUid());
                if (du != null) {
                    needAdded = false;
                    if (user.orgId != du.orgId) {
                        needAdded = true;
                    }
                    if (needAdded) {
                        src.add(user);
                    }
                } else {
                    src.add(user);
                }
            }
        }
        return src;
    }

    @Override
    public void getPersonDetail(String mobile, final DataListener<Map<String, List<UserVo>>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<UserVo> userVos = new ArrayList<UserVo>();
                getPersonDetail(userVos, mobile);
                getPersonDetail(userVos, callback);
            }
        });
    }

    @Override
    public boolean getPersonDetail(List<UserVo> userVos, String mobile) {
        List<UserVo> myUserVos = null;
        List<UserVo> localUserVos = null;
        boolean addFriend = false;
        if (mobile.length() == 11) {
            //手机
            myUserVos = DbManager.getInstance().getContactsDb().queryUsersByMobile(mobile);
            localUserVos = DbManager.getInstance().getLocalContactsDb().queryUsersByMobile(mobile);
        } else if (mobile.length() == 6 || mobile.length() == 5) {
            //短号
            myUserVos = DbManager.getInstance().getContactsDb().queryUsersByShortNum(mobile);
            localUserVos = DbManager.getInstance().getLocalContactsDb().queryUsersByShortNum(mobile);
        } else if (mobile.length() == 8) {
            //座机
            myUserVos = DbManager.getInstance().getContactsDb().queryUsersByWorkPhone(mobile);
            localUserVos = DbManager.getInstance().getLocalContactsDb().queryUsersByWorkPhone(mobile);
        }

        localUserVos = union(myUserVos, localUserVos);

        if (!CollectionUtils.isEmpty(localUserVos)) { //查找结果

            if (userVos != null) {
                userVos.addAll(localUserVos);
            } else {
                userVos = new ArrayList<UserVo>();
                userVos.addAll(localUserVos);
            }
            addFriend = CollectionUtils.isEmpty(myUserVos);
        }
        return addFriend;
    }

    @Override
    public Observable<List<UserVo>> getPersonDetail(String uid, String from) {
        return Observable.create(emitter -> {
            List<UserVo> userVos = null;
            try {
                if (!PhoneCallUtils.isEmptyOrZero(uid)) {
                    userVos = DbManager.getInstance().getContactsDb().queryUsersByUid(Long.valueOf(uid));
                } else {
                    if (!TextUtils.isEmpty(from)) {
                        userVos = getUserVosByNumber(from, null);
                    }
                }
            } catch (Exception e) {
                // 出错时下面发送空列表
            } finally {
                if(null == userVos) {
                    emitter.onNext(new ArrayList<>());
                } else {
                    emitter.onNext(userVos);
                }
                emitter.onComplete();
            }
        });
    }

    @Override
    public void getPersonDetail(final List<UserVo> userVoList, final DataListener<Map<String, List<UserVo>>>
            callback) {
        final List<String> orgList = new ArrayList<String>();
        final List<UserVo> tmpUserVo = new ArrayList<UserVo>();
        final Map<String, List<UserVo>> userVoMap = new LinkedHashMap<String, List<UserVo>>();

        if (userVoList != null && userVoList.size() > 0) {
            for (UserVo userVo : userVoList) {
                if (!orgList.contains(userVo.orgName)) {
                    orgList.add(userVo.orgName);
                }
                BranchVo branchVo = DbManager.getInstance().getContactsDb().getDepartment(userVo.orgId, userVo.departmentId);
                if (branchVo == null) {
                    //去查找本地库
                    branchVo = DbManager.getInstance().getLocalContactsDb().getDepartment(userVo.orgId, userVo.departmentId);
                    if (branchVo == null || TextUtils.isEmpty(branchVo.name)) {
                        userVo.sequence = 0;
                        tmpUserVo.add(userVo);
                        continue;
                    }
                }
                userVo.departName = branchVo.name;
                String parentIds = branchVo.parentIds;
                StringBuilder sb = new StringBuilder("");
                if (!TextUtils.isEmpty(parentIds)) {
                    List<String> parentIdList = Splitter.on(",").splitToList(parentIds);
                    // Walks parentIds from last to first, appending each resolvable ancestor's
                    // name and a dash. Example: parentIds "1,5,9" whose departments are named A, B
                    // and C build "C-B-A-", trimmed to "C-B-A", which replaces the branch name.
                    for (int i = parentIdList.size() - 1; i >= 0; i--) {
                        if (!TextUtils.isEmpty(parentIdList.get(i)) && TextUtils.isDigitsOnly(parentIdList.get(i))) {
                            // 是数字，也可以再去查
                            BranchVo p;
                            if ((p = DbManager.getInstance().getContactsDb().getDepartment(userVo.orgId, Long.valueOf(parentIdList.get(i)))) ==
                                    null) {
                                p = DbManager.getInstance().getLocalContactsDb().getDepartment(userVo.orgId, Long.valueOf(parentIdList.get(i)));
                            }

                            if (p != null && !TextUtils.isEmpty(p.name)) {
                                sb.append(p.name).append("-");
                            }

                        }
                    }
                    // Example: a single ancestor named "A" builds "A-", whose length 2 fails this
                    // test, so departName keeps the branch's own name.
                    if (sb.length() > 2) {
                        userVo.departName = sb.toString().substring(0, sb.toString().length() - 1);
                    }
                }

                userVo.sequence = branchVo.sequence;
                tmpUserVo.add(userVo);
            }

            for (String orgName : orgList) {
                List<UserVo> sameOrgList = new ArrayList<UserVo>();
                for (UserVo userVo : tmpUserVo) {
                    if (orgName.equals(userVo.orgName)) {
                        sameOrgList.add(userVo);
                    }
                }
                // 排序
                Collections.sort(sameOrgList, new Comparator<UserVo>() {

                    @Override
                    public int compare(UserVo lhs, UserVo rhs) {
                        return lhs.sequence - rhs.sequence;
                    }
                });

                userVoMap.put(orgName, sameOrgList);
            }
        }

        ComponentManager.getInstance().getHandler().post(new Runnable() {

            @Override
            public void run() {
                callback.onDataReceived(userVoMap);
            }
        });

    }

    @Override
    public synchronized void endTask() {
        OrgHelper.getInstance().updateOrgList();
        List<OrganizationVo> orgList = getMyOrg();
        if (orgList.size() > 0) {
            handleOrgActiveUser();
            notifyOrgLoadedSuccess();
            //更新同步更新时间
            ContactsSettingVO setting = (ContactsSettingVO) PrefsStore.getInstance().getObject("contactsSetting",
                    ContactsSettingVO.class);
            if (setting != null) {
                setting.setLastUpdateTime(System.currentTimeMillis());
                setting.setHasNew(false);
                PrefsStore.getInstance().putObject("contactsSetting", setting);
            }

            if (!PrefsStore.getInstance().getBooleanOrDefault("firstasyncsuccess", false)) {
                ServiceManager.getInstance().getFrequentContactsManager().syncFrequentContacts(true);
                PrefsStore.getInstance().putBooleanNow("firstasyncsuccess", true);
            }
        }
    }

    /**
     * Posts the current org structure, then checks frequent departments with no callback, so only
     * the EventFreqDepart it posts signals the outcome.
     */
    private void notifyOrgLoadedSuccess() {
        //发消息
        EventOrgLoaded event = new EventOrgLoaded();
        event.orgList = getOrgStruct();
        EventBus.getDefault().post(event);
        //常用部门
        ServiceManager.getInstance().getContactManager().async_checkUserFrequentOrgDepartment(null);
    }

    /**
     * Carries no org list, only the failed state.
     */
    private void notifyOrgLoadedFail() {
        EventOrgLoaded event = new EventOrgLoaded();
        event.isSuccess = false;
        EventBus.getDefault().post(event);
    }

    private void insertOrg(OrgVo orgVo) {
        OrganizationVo orgV = new OrganizationVo();
        orgV.setFromNet(orgVo);
        DbManager.getInstance().getContactsDb().addOrg(orgV);
    }

    /**
     * One thread per id picked in doSync, sharing the latch and success list with it. The id
     * enters successIds only when the push request succeeded or nothing needed requesting; every
     * other exit leaves it out, and the latch is counted down exactly once in run.
     */
    class ContactWorker extends Thread {
        private CountDownLatch latch;
        private long orgId;
        private CopyOnWriteArrayList<Long> successIds;

        public ContactWorker(CountDownLatch latch, CopyOnWriteArrayList<Long> successIds, long orgId) {
            this.latch = latch;
            this.successIds = successIds;
            this.orgId = orgId;
        }

        @Override
        public void run() {
            try {
                doWork();
            } catch (Exception e) {
                AppLogger.logError("sync_contacts", "ContactWorker exception=" + e.getMessage(), e);
            } finally {
                latch.countDown();
            }
        }

        /**
         * Loads org info, then departments from the network, reading stored department versions
         * before any write so changes are measured against the previous state. A full update
         * rewrites every department with version -1 and requests the whole org. A partial update
         * stores all departments with their versions, overwrites changed ones with -1 and requests
         * only those.
         */
        private void doWork() throws Exception {
            AppLogger.logWarning("sync_contacts", "ContactWorker start orgId=" + orgId);
            OrgVo orgVo = updateOrgInfo(orgId);
            if (orgVo == null) {
                AppLogger.logWarning("sync_contacts", "getOrgInfo error");
                return;
            }

            LongResult newVersionOutResult = new LongResult();
            ArrayList<DepartmentVo> deptVoList = new ArrayList<>();
            if (!getAllDeptFromNet(orgId, deptVoList, newVersionOutResult)) {
                AppLogger.logWarning("sync_contacts", "getAllDeptFromNet error");
                return;
            }
            Map<Long, Long> deptVersionMap = getAllDeptFromDB(orgId);
            delUnExistDept(orgId, deptVersionMap, deptVoList);

            ArrayList<DepartmentVo> changedDepts;
            //是否全量更新
            boolean isUpdateAll = isUpdateAll(orgId, orgVo.getUserVersion());

            if (isUpdateAll) {
                insertDepartments(orgVo, deptVoList);
                updateNotify(null);
            } else {
                changedDepts = getChangedDepts(deptVersionMap, deptVoList);
                insertAllDepartments(orgVo, deptVoList);
                if (!changedDepts.isEmpty()) {
                    insertDepartments(orgVo, changedDepts);
                }
                partUpdateNotify(newVersionOutResult, changedDepts);
            }
            AppLogger.logWarning("sync_contacts", "ContactWorker end orgId=" + orgId);
        }

        /**
         * A null list requests every department of the org. On 705 the server's version replaces
         * this org's entry in "latestorgvermap" and doWork runs again; isUpdateAll now returns
         * false because the first pass stored the user version, and since the first pass wrote -1
         * versions, the rerun finds those departments changed and requests them. Success records
         * the org and sets hasNew.
         */
        private void updateNotify(ArrayList<Long> changeDepts) throws Exception {
            AppLogger.logWarning("sync_contacts", "updateNotify start orgId=" + orgId);
            LongResult newVersionOutResult = new LongResult();
            int ret = ContactsClient.get().needOrgDepartments(orgId, ContactHelper.INSTANCE.getVerMap("latestorgvermap")
                    .get(orgId), changeDepts, newVersionOutResult);

            if (ret != 0) {
                AppLogger.logWarning("sync_contacts", "updateNotify error retCode=" + ret);
                if (ret == 705) {
                    //705 时记下服务端返回的版本号
                    TreeMap<Long, Long> verMap = ContactHelper.INSTANCE.getVerMap("latestorgvermap");
                    verMap.put(orgId, newVersionOutResult.getValue());
                    ContactHelper.INSTANCE.setVerMap("latestorgvermap", verMap);
                    //重做
                    doWork();
                }
                return;
            } else {
                successIds.add(orgId);
                ContactsSettingVO setting = (ContactsSettingVO) PrefsStore.getInstance().getObject("contactsSetting",
                        ContactsSettingVO.class);
                if (setting == null) {
                    setting = new ContactsSettingVO();
                }
                setting.setHasNew(true);
                PrefsStore.getInstance().putObject("contactsSetting", setting);
            }
        }

        /**
         * Department 0 is handled separately: a version of -1 deletes its users locally, and a
         * version different from the stored direct version adds 0 to the request. Example: stored
         * 4, new 5, changed [12] request [0, 12]. With nothing to request the org counts as
         * succeeded without a server call.
         */
        private void partUpdateNotify(LongResult newVersionOutResult, ArrayList<DepartmentVo> changedDepts) throws
                Exception {
            ArrayList<Long> changeDepts = new ArrayList<>();
            Long directVer = ContactHelper.INSTANCE.getDirectVerMap().get(orgId);
            if (newVersionOutResult.getValue() == -1) {
                DbManager.getInstance().getContactsDb().delUsersByDepartment(orgId, 0L);
            } else if (directVer == null || directVer != newVersionOutResult.getValue()) {
                changeDepts.add(0L);
            }

            for (DepartmentVo deptVo : changedDepts) {
                changeDepts.add(deptVo.getId());
            }

            if (!changeDepts.isEmpty()) { // 有需要拉取的部门
                updateNotify(changeDepts);
            } else {
                successIds.add(orgId);
            }
        }
    }

    /**
     * Version -1 makes getChangedDepts see these departments as changed until a later write stores
     * their real version.
     */
    private void insertDepartments(OrgVo orgVo, List<DepartmentVo> deptVoList) {
        if (deptVoList != null && deptVoList.size() > 0) {
            List<BranchVo> entityList = new ArrayList<>();
            for (DepartmentVo deptVo : deptVoList) {
                BranchVo branch = new BranchVo();
                branch.setFromNet(orgVo, deptVo);
                branch.version = -1;
                entityList.add(branch);
            }
            DbManager.getInstance().getContactsDb().refreshDepartment(entityList);
        }
    }

    /**
     * Keeps the network versions, so unchanged departments compare equal on the next pull.
     */
    private void insertAllDepartments(OrgVo orgVo, List<DepartmentVo> deptVoList) {
        if (deptVoList != null && deptVoList.size() > 0) {
            List<BranchVo> entityList = new ArrayList<>();
            for (DepartmentVo deptVo : deptVoList) {
                BranchVo branch = new BranchVo();
                branch.setFromNet(orgVo, deptVo);
                entityList.add(branch);
            }
            DbManager.getInstance().getContactsDb().refreshDepartment(entityList);
        }
    }

    @Override
    public void hasLongin(long id, final DataListener<Boolean> callback) {
        IMLoginClient.get().async_userHasLogin(Lists.newArrayList(String.valueOf(id)), new UserHasLoginCallback() {

                    @Override
                    protected void process(int retCode, ArrayList<UserLoginStatus> statuses) {
                        if (retCode == 0) {
                            ComponentManager.getInstance().getHandler().post(new Runnable() {

                                @Override
                                public void run() {
                                    if (callback != null && (statuses != null && statuses.size() > 0)) {
                                        boolean hasLogin = statuses.get(0).getHasLogin();
                                        if (hasLogin) {
                                            DbManager.getInstance().getContactsDb().refreshUser(id, true);
                                        }
                                        callback.onDataReceived(hasLogin);
                                    }
                                }
                            });
                        }
                    }

                }

        );
    }

    @Override
    public void getSmsLeft(final DataListener<android.util.Pair<Integer, Integer>> callback) {
        ClientSmsClient.get().async_getSmsLeft(AccountManager.getInstance().getPhone(), new GetSmsLeftCallback() {
            @Override
            protected void process(final int retCode, final int total, final int left) {
                ComponentManager.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (retCode == 0) {
                            callback.onDataReceived(new android.util.Pair<>(total, left));
                        } else {
                            callback.onException(retCode, "");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void sendInstallSms(final long orgId, final String message, String receiver, final DataListener<Void>
            callback) {
        ClientSmsClient.get().async_sendInstallSms(orgId, AccountManager.getInstance().getPhone(), Lists
                        .newArrayList(receiver), message, new SendInstallSmsCallback() {

                    @Override
                    protected void process(final int retCode) {
                        ComponentManager.getInstance().getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                if (retCode == 0) {
                                    if (callback != null) {
                                        callback.onDataReceived(null);
                                    }
                                } else {
                                    String errorMsg = BaseApplication.getInstance().getString(com.belrebex.base.R.string
                                            .send_sms_fail);
                                    if (550 == retCode) {
                                        errorMsg = BaseApplication.getInstance().getString(com.belrebex.base.R.string
                                                .send_sms_no_enough_fail);
                                    }

                                    if (callback != null) {
                                        callback.onException(retCode, errorMsg);
                                    }
                                }
                            }
                        });
                    }
                }

        );
    }

    @Override
    public void getInstallSms(String orgId, final DataListener<String> callback) {
        ClientSmsClient.get().async_getInstallSmsContent(UrlConfig.appCode, orgId, new
                GetInstallSmsContentCallback() {

                    @Override
                    protected void process(int retCode, final String smsContent) {

                        if (!ErrorCodeUtil.isSuccess(retCode, callback)) {
                            return;
                        }

                        ComponentManager.getInstance().getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                callback.onDataReceived(smsContent);
                            }
                        });
                    }
                }

        );
    }


    @Override
    public void recycle() {
        OrgHelper.getInstance().clear();
        lastCheckTime = 0;
        if (timer != null) {
            timer.cancel();
        }
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    /**
     * Example: a pull 30 s ago gives false, so syncContacts refuses a forced sync; 61 s later it
     * gives true.
     */
    public boolean overLimit() {
        return lastCheckTime == 0 || (System.currentTimeMillis() - lastCheckTime) > 1000 * 60;
    }

    // 设置常用部门
    private void setFrequentDepartment(BranchVo branchVo, DataListener<Long> callback) {
        UserOrgDepartment orgDepartment;
        List<Long> departmentList = new ArrayList<>();
        if (branchVo != null) {
            orgDepartment = new UserOrgDepartment();
            orgDepartment.setOrgId(branchVo.orgId);
            for (BranchVo userOrgDepar : frequDepartList) {
                if (userOrgDepar.orgId == branchVo.orgId) {
                    departmentList.add(userOrgDepar.departmentId);
                }
            }
            orgDepartment.setDepartments((ArrayList<Long>) departmentList);

            async_setUserFrequentOrgDepartment(orgDepartment, callback);
        }
    }

    @Override
    public void getUnactivatedUser(List<UserVo> userVos, DataListener<List<UserVo>> callback) {
        ArrayList<String> list = new ArrayList<>();
        for (UserVo userVo : userVos) {
            list.add(String.valueOf(userVo.uid));
        }
        RedPacketClient.get().async_getActivatedUser(list, new GetActivatedUserCallback() {
            @Override
            protected void process(int retCode, ArrayList<String> uids) {
                if (!ErrorCodeUtil.isSuccess(retCode, callback)) {
                    return;
                }
                List<UserVo> list = new ArrayList<>();

                if (uids.size() > 0) {
                    List<Long> activeUids = new ArrayList<>();
                    for (UserVo vo : userVos) {
                        boolean flag = false;
                        for (String s : uids) {
                            if (Long.parseLong(s) == vo.uid) {
                                flag = true;
                            }
                        }

                        if (flag) {
                            activeUids.add(vo.uid);
                        } else {
                            list.add(vo);
                        }
                    }

                    if (activeUids.size() > 0) {
                        DbManager.getInstance().getContactsDb().refreshUser(activeUids, true);
                    }
                } else {
                    list.addAll(userVos);
                }

                if(callback != null) {
                    ComponentManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(list);
                        }
                    });
                }
            }
        });
    }

    /**
     * 先查找本地联系人，再查找本地好友
     */
    @Override
    public List<UserVo> getContactsAndFriend(List<Long> uids) {
        List<UserVo> localUserVos = DbManager.getInstance().getContactsDb().getUserListByUids(uids);
        Map<Long, UserVo> userVoMap = new HashMap<Long, UserVo>();
        if (localUserVos != null && localUserVos.size() > 0) {
            for (UserVo userVo : localUserVos) {
                userVoMap.put(userVo.uid, userVo);
            }
        }

        // Uids not found in the contacts database are looked up as friends and appended after the
        // database results, so output order need not follow the input; uids found in neither are
        // left out.
        for (long fuid : uids) {
            UserVo userVo = userVoMap.get(fuid);
            if (userVo == null) {
                //去查找本地好友
                Friend friend = ServiceManager.getInstance().getContactsManager().getFriendInfo(String.valueOf(fuid));
                if (friend != null) {
                    userVo = new UserVo();
                    userVo.setFromFriend(friend);
                    //说明是从好友数据库中查到的好友
                    if (localUserVos == null) {
                        localUserVos = new ArrayList<UserVo>();
                    }
                    localUserVos.add(userVo);
                }
            }
        }
        return localUserVos;
    }

    @Override
    public void getUnActiveUser(final long orgId, final long[] deptIds, final DataListener<List<UserVo>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<UserVo> userVos = DbManager.getInstance().getContactsDb().queryUnActiveUser(orgId, deptIds);
                if (callback != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(userVos);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs only when checkNew found a version mismatch. For each org in AccountManager it sends
     * the stored active-user version (0 when none), marks the returned uids active and keeps the
     * version written into newVersionOutResult whatever the call returned. The map is saved once,
     * after the loop.
     */
    private void handleOrgActiveUser() {
        if (!needSyncUserState) {
            return;
        }
        List<Long> orgIds = AccountManager.getInstance().getOrgIds();
        if (orgIds == null || orgIds.isEmpty()) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        ids.addAll(orgIds);
        TreeMap<Long, Long> latestUserVerMap = ContactHelper.INSTANCE.getVerMap("orgactivevermap");
        Long realVer;
        for (Long orgId : ids) {
            Long ver = latestUserVerMap.get(orgId);
            if (ver == null) {
                ver = 0L;
            }
            realVer = ver;

            ArrayList<String> userIds = new ArrayList<>();
            LongResult newVersionOutResult = new LongResult();
            ContactsClient.get().getOrgActiveUser(orgId, realVer, userIds, newVersionOutResult);
            latestUserVerMap.put(orgId, newVersionOutResult.getValue());
            DbManager.getInstance().getContactsDb().updateUsersActive(userIds);
        }

        ContactHelper.INSTANCE.setVerMap("orgactivevermap", latestUserVerMap);
    }

    @Override
    public List<UserVo> queryMailUsersByUids(List<String> toUids) {
        List<UserVo> userVos;
        if (toUids == null || toUids.isEmpty()) {
            userVos = Collections.EMPTY_LIST;
        } else {
            List<Long> uids = new ArrayList<>();
            for (String str : toUids) {
                uids.add(Long.valueOf(str));
            }

            userVos = DbManager.getInstance().getContactsDb().getUserListByUids(uids);
            if (userVos == null || userVos.isEmpty()) {
                userVos = Collections.EMPTY_LIST;
            } else {
                List<UserVo> tList = new ArrayList<>();
                for (UserVo userVo : userVos) {
                    if (!TextUtils.isEmpty(userVo.email)) {
                        tList.add(userVo);
                    }
                }

                userVos = tList;
            }
        }
        return userVos;
    }

    @Override
    public long queryUserCount(long orgId) {
        return DbManager.getInstance().getContactsDb().queryUserCount(orgId);
    }

    /**
     * Called from doSync once org ids are set and after admin changes, so the cached admin map
     * follows the server.
     */
    @Override
    public void storeOrgAdminInfoFormNet() {
        // 结果和错误都不处理，拉取时已写入缓存
        getOrgAdminInfoFromNet().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(map -> {
                }, throwable -> {
                });
    }

    @Override
    public List<BranchVo> queryMyDepartments(long orgId, long uid) {
        return DbManager.getInstance().getContactsDb().queryMyDepartments(orgId, uid);
    }

    @Override
    public boolean isMyDepartment(long orgId, long departId, long uid) {
        List<BranchVo> departments = DbManager.getInstance().getContactsDb().queryMyDepartments(orgId, uid);
        if (!CollectionUtils.isEmpty(departments)) {
            for (BranchVo branchVo : departments) {
                if (branchVo.departmentId == departId) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The function returns an empty list when the current uid has no admin entry.
     */
    @Override
    public Observable<List<Integer>> getMyOrgRole(long orgId) {
        final String uid = AccountManager.getInstance().getUid();
        return getAllAdminInfosByOrgId(orgId).map(new Function<List<AdminInfo>, List<Integer>>() {
            @Override
            public List<Integer> apply(List<AdminInfo> adminInfoList) {
                if(null != adminInfoList && !adminInfoList.isEmpty()) {
                    for(AdminInfo adminInfo : adminInfoList) {
                        if(adminInfo.getUid().equals(uid)) {
                            return adminInfo.getRoles();
                        }
                    }
                }
                return new ArrayList<Integer>();
            }
        });
    }

    @Override
    public Observable<List<Long>> getMyDepart(long orgId) {
        final String uid = AccountManager.getInstance().getUid();
        final ArrayList<Long> myDeptIds = new ArrayList<>();
        return getAllAdminInfosByOrgId(orgId).map(new Function<List<AdminInfo>, List<Long>>() {
            @Override
            public List<Long> apply(List<AdminInfo> adminInfoList) {
                if(null != adminInfoList && !adminInfoList.isEmpty()) {
                    for(AdminInfo adminInfo : adminInfoList) {
                        if(adminInfo.getUid().equals(uid)) {
                            List<Long> deptIds = adminInfo.getDeptIds();
                            if(null != deptIds) {
                                return deptIds;
                            }
                            break;
                        }
                    }
                }
                return myDeptIds;
            }
        });
    }

    /**
     * Admin maps are keyed by the org id as a string, matching getOrgAdminInfoFromNet. When
     * neither the cache nor the network has the org, an empty list is emitted.
     */
    @Override
    public Observable<List<AdminInfo>> getAllAdminInfosByOrgId(long orgId) {
        // 先本地缓存后网络，取第一个非空结果
        return Observable.concat(getOrgAdminInfoFromFile(), getOrgAdminInfoFromNet())
                .filter((Map<String, List<AdminInfo>> adminMap) -> null != adminMap && null != adminMap.get(String.valueOf(orgId)))
                .take(1L)
                .<List<AdminInfo>>map((Map<String, List<AdminInfo>> adminMap) -> new ArrayList<AdminInfo>(adminMap.get(String.valueOf(orgId))))
                .defaultIfEmpty(new ArrayList<AdminInfo>());
    }

    @Override
    public Observable<List<UserVo>> getAllOrgAdminsByOrgId(long orgId, int limit) {
        return getAllAdminInfosByOrgId(orgId).map(new Function<List<AdminInfo>, List<UserVo>>() {
            @Override
            public List<UserVo> apply(List<AdminInfo> adminInfoList) {
                adminInfoList = adminInfoList.size() > limit ? adminInfoList.subList(0, limit) : adminInfoList;
                List<UserVo> orgSuperAdminUsers = DbManager.getInstance().getContactsDb().getUserVoForAdmin(orgId, adminInfoList);
                return orgSuperAdminUsers;
            }
        });
    }

    @Override
    public Observable<List<UserVo>> getOrgAdminsByOrgId(long orgId, int limit) {
        return getAllAdminInfosByOrgId(orgId).flatMap(new Function<List<AdminInfo>, Observable<List<UserVo>>>() {
            @Override
            public Observable<List<UserVo>> apply(List<AdminInfo> adminInfoList) {
                return DbManager.getInstance().getContactsDb().queryAdmins(orgId, adminInfoList, limit, 0);
            }
        });
    }

    @Override
    public Completable recommendAdmin(String toUid, long orgId, String reason) {
        String myUid = AccountManager.getInstance().getUid();
        OAApplyUserInfo myInfo = buildOAApplyUserInfo(myUid, orgId);
        OAApplyUserInfo toInfo = buildOAApplyUserInfo(toUid, orgId);
        return ContactClientWrapper.getInstance().recommendAdmin(toUid, toInfo,orgId, reason, myInfo);
    }

    /**
     * Always emits exactly one map, empty when nothing is cached, so the concat in
     * getAllAdminInfosByOrgId moves on to the network after it.
     */
    public Observable<Map<String, List<AdminInfo>>> getOrgAdminInfoFromFile() {
        return Observable.create(emitter -> {
            Map<String, List<AdminInfo>> map = AccountManager.getInstance().getOrgAdminMap();
            if (map != null && map.size() > 0) {
                emitter.onNext(map);
            } else {
                emitter.onNext(new HashMap<String, List<AdminInfo>>());
            }
            emitter.onComplete();
        });
    }

    @Override
    public Completable addOrgAdmin(long orgId, String uid, String mobile, String userName, int role, final boolean isCheckPhone) {
        return ContactClientWrapper.getInstance().addAdmin(orgId, uid, mobile, userName, role, isCheckPhone).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                storeOrgAdminInfoFormNet();
            }
        });
    }

    @Override
    public Observable<List<UserVo>> getDeptAdminsByDeptId(long orgId, long deptId, int limit) {
        return getAllAdminInfosByOrgId(orgId).flatMap(new Function<List<AdminInfo>, ObservableSource<List<UserVo>>>() {
            @Override
            public Observable<List<UserVo>> apply(List<AdminInfo> adminInfoList) {
                adminInfoList = adminInfoList.size() > limit ? adminInfoList.subList(0, limit) : adminInfoList;
                return DbManager.getInstance().getContactsDb().queryDeptAdmins(orgId, deptId, adminInfoList);
            }
        });
    }

    @Override
    public Observable<List<UserVo>> getDeptAdminsByDeptIds(long orgId, List<Long> deptIds, int limit) {
        return getAllAdminInfosByOrgId(orgId).map(new Function<List<AdminInfo>, List<UserVo>>() {
            @Override
            public List<UserVo> apply(List<AdminInfo> adminInfoList) {
                List<AdminInfo> deptAdmins = new ArrayList<>();
                List<AdminInfo> orgSuperAdminInfos = new ArrayList<>(adminInfoList);
                if(!CollectionUtils.isEmpty(deptIds)) {
                    for(Long id : deptIds) {
                        for(AdminInfo info : adminInfoList) {
                            if(!CollectionUtils.isEmpty(info.getRoles()) && info.getRoles().contains(3)
                                    && info.getDeptIds() != null && info.getDeptIds().size() > 0 && info.getDeptIds().contains(id)) {
                                deptAdmins.add(info);
                            }
                        }
                    }
                }

                List<UserVo> result;
                if(CollectionUtils.isEmpty(adminInfoList)) {
                    result = new ArrayList<>();
                }else {
                    orgSuperAdminInfos.removeAll(deptAdmins);
                    for(AdminInfo info : adminInfoList) {
                        if(!CollectionUtils.isEmpty(info.getRoles()) && info.getRoles().contains(0)) {
                            deptAdmins.add(info);
                        }
                    }
                    deptAdmins = deptAdmins.size() > limit ? deptAdmins.subList(0, limit) : deptAdmins;
                    result = DbManager.getInstance().getContactsDb().getUserVoForAdmin(orgId, deptAdmins);
                }
                return result;
            }
        });
    }

    @Override
    public Completable recommendDeptAdmin(String toUid, long orgId, long deptAdminDeptId, final String reason) {
        String myUid = AccountManager.getInstance().getUid();
        OAApplyUserInfo myInfo = buildOAApplyUserInfo(myUid, orgId);
        OAApplyUserInfo toInfo = buildOAApplyUserInfo(toUid, orgId);
        return ContactClientWrapper.getInstance().recommendDeptAdmin(toUid, toInfo,orgId, deptAdminDeptId, reason, myInfo);
    }

    @Override
    public Completable applyDeptAdmin(long orgId, long applyDeptId, String reason) {
        String myUid = AccountManager.getInstance().getUid();
        OAApplyUserInfo myInfo = buildOAApplyUserInfo(myUid, orgId);
        return ContactClientWrapper.getInstance().applyDeptAdmin(orgId, applyDeptId, reason, myInfo);
    }

    @Override
    public Observable<List<Contacts>> getPhoneContacts(ContactsLoader.LoaderType loaderType) {
        return Observable.create(emitter -> {
            try {
                List<Contacts> contacts;
                if(loaderType == ContactsLoader.LoaderType.EMAIL) {
                    contacts = ContactsLoader.buildEmailBooks(BaseApplication.getInstance(), false);
                }else {
                    contacts = ContactsLoader.buildAddressBooks(BaseApplication.getInstance(), false);
                }
                List<Contacts> response = RxTransformers.nullToEmptyList(contacts);
                emitter.onNext(response);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * uid must parse as a long; the first user found for that org fills mobile, name and job
     * title, otherwise the record stays empty.
     */
    private OAApplyUserInfo buildOAApplyUserInfo(String uid, long orgId) {
        List<UserVo> users = DbManager.getInstance().getContactsDb().queryUsersByOrgIdAndUid(orgId, Long.valueOf(uid));
        OAApplyUserInfo info = new OAApplyUserInfo();
        if(null != users && !users.isEmpty()) {
            UserVo userVo = users.get(0);
            info.setMobile(userVo.mobile);
            info.setName(userVo.name);
            info.setJob(userVo.title);
        }
        return info;
    }

    /**
     * Converts the server's map into one keyed by org id as a string, turning each AdminCacheInfo
     * into an AdminInfo; orgs with a null or empty list map to an empty list. Each emitted map
     * overwrites the cached one through doOnNext. The cast assumes AccountManager holds an
     * ArrayList.
     */
    public Observable<Map<String, List<AdminInfo>>> getOrgAdminInfoFromNet() {
        final ArrayList<Long> orgIds = (ArrayList<Long>) AccountManager.getInstance().getOrgIds();
        return ContactClientWrapper.getInstance().getOrgAdminInfo(orgIds)
            .map(new Function<Map<Long, ArrayList<AdminCacheInfo>>, Map<String, List<AdminInfo>>>() {
            @Override
            public Map<String, List<AdminInfo>> apply(Map<Long, ArrayList<AdminCacheInfo>> map) {
                Map<String, List<AdminInfo>> map1 = new HashMap<>();
                Set<Map.Entry<Long, ArrayList<AdminCacheInfo>>> entriesSet = map.entrySet();
                for(Map.Entry<Long, ArrayList<AdminCacheInfo>> entry : entriesSet) {
                    long orgId = entry.getKey();
                    ArrayList<AdminCacheInfo> adminCacheInfos = entry.getValue();
                    List<AdminInfo> adminInfos = new ArrayList<>();
                    if(null != adminCacheInfos && !adminCacheInfos.isEmpty()) {
                        for(AdminCacheInfo cacheInfo : adminCacheInfos) {
                            AdminInfo adminInfo = new AdminInfo();
                            adminInfo.setDeptIds(cacheInfo.getDeptIds());
                            adminInfo.setMobile(cacheInfo.getMobile());
                            adminInfo.setUid(cacheInfo.getUid());
                            adminInfo.setRoles(cacheInfo.getRoles());
                            adminInfo.setUserName(cacheInfo.getUsername());
                            adminInfos.add(adminInfo);
                        }
                    }
                    map1.put(String.valueOf(orgId), adminInfos);
                }
                return map1;
            }
        }).doOnNext(map -> {
            AccountManager.getInstance().setOrgAdminMap(map);
        });
    }

    @Override
    public void modifyName(String userName, final DataListener<Void> callback) {
        String phone = AccountManager.getInstance().getPhone();
        IMLoginClient.get().async_modifyName(phone, userName, new ModifyNameCallback() {
            @Override
            protected void process(int i) {
                if(!ErrorCodeUtil.checkRetCode(i, callback)) {
                    return;
                }

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AccountManager.getInstance().setUserName(userName);
                        callback.onDataReceived(null);
                    }
                });
            }
        });
    }

    @Override
    public Observable<Boolean> modifyEmail(long myuid, String email) {
        return Observable.create(emitter -> {
            if(ContactsClient.get().modifyUserEmail(myuid, email) == 0) {
                //本地更新一下
                DbManager.getInstance().getContactsDb().updateOrgEmail(myuid, email);
                emitter.onNext(true);
            }else {
                emitter.onNext(false);
            }
            emitter.onComplete();
        });
    }

    @Override
    public Observable<UserVo> getMyInfo(final long orgId) {
        return Observable.create(emitter -> {
            long uid = Long.valueOf(AccountManager.getInstance().getUid()).longValue();
            UserVo userVo = DbManager.getInstance().getContactsDb().getUserInfo(orgId, uid);
            emitter.onNext(userVo);
            emitter.onComplete();
        });
    }

    @Override
    public boolean atDeptAdminScope(Long orgId, Long departId, List<Long> deptIds) {
        boolean at = false;
        if(!CollectionUtils.isEmpty(deptIds)) {
            List<Long> parentIdList = getParentIdList(orgId, departId);
            for(Long id : deptIds) {
                if(parentIdList.contains(id)) {
                    at = true;
                    break;
                }
            }
        }else {
            at = true;
        }
        return at;
    }

    /**
     * Splits the stored comma-separated parent ids, skipping empty pieces; no stored string gives
     * an empty list.
     */
    private List<Long> getParentIdList(Long orgId, Long deptId) {
        List<Long> list = new ArrayList<>();
        String parentIdStr = DbManager.getInstance().getContactsDb().queryDeptParentIds(orgId, deptId);
        if(!TextUtils.isEmpty(parentIdStr)) {
            String[] split = parentIdStr.split(",");
            if(null != split && split.length > 0) {
                for(String s : split) {
                    if(!TextUtils.isEmpty(s)) {
                        list.add(Long.valueOf(Long.valueOf(s).longValue()));
                    }
                }
            }
        }

        return list;
    }

    @Override
    public Observable<String> getOrgAddress(long orgId) {
        return Observable.create(emitter2 -> {
            OrganizationVo orgVo = DbManager.getInstance().getContactsDb().getOrgById(orgId);
            String address = orgVo.address;
            emitter2.onNext(address);
            emitter2.onComplete();
        });
    }

    @Override
    public Observable<UserVo> getUserInfoForCard(String number) {
        return Observable.create(emitter2 -> {
            UserVo userVo = new UserVo();
            List<UserVo> userVos = getUserVosByNumber(number, null);
            if(CollectionUtils.isNotEmpty(userVos)) {
                int min = Integer.MAX_VALUE;
                int seq = Integer.MAX_VALUE;
                long unApplyOrgId = AccountManager.getInstance().getCurrentOrgId();
                long orgId = 0;
                List<UserVo> realList = new ArrayList<>();

                //先按我们的组织过滤掉
                UserVo vo = userVos.get(0);
                orgId = vo.orgId;
                for (UserVo uv : userVos) {
                    if (unApplyOrgId == uv.orgId) {
                        //优先展示我们的组织
                        vo = uv;
                        orgId = unApplyOrgId;
                        break;
                    }
                }

                //过滤到我们组织下的所有人
                for (UserVo uv : userVos) {
                    if (orgId == uv.orgId) {
                        realList.add(uv);
                    }
                }

                for(UserVo uv : realList) {
                    BranchVo branchVo = DbManager.getInstance().getContactsDb().getDepartment(uv.orgId, uv.departmentId);
                    if(null != branchVo) {
                        uv.departName = branchVo.name;
                        String parentIds = branchVo.parentIds;
                        if(!TextUtils.isEmpty(parentIds)) {
                            List<String> pList = Splitter.on(",").splitToList(parentIds);
                            int pSize = pList.size();
                            if(min > pSize) {
                                //层级更浅的优先
                                min = pSize;
                                seq = branchVo.sequence;
                                vo = uv;
                            }else if(min == pSize) {
                                //同层级时部门排序靠前的优先
                                if(seq > branchVo.sequence) {
                                    seq = branchVo.sequence;
                                    vo = uv;
                                }
                            }
                        }
                    }
                }
                //选出最佳用户
                userVo = vo;
            }

            emitter2.onNext(userVo);
            emitter2.onComplete();
        });
    }

    @Override
    public Observable<List<UserVo>> getAdminByRole(long orgId, int useType, boolean needAll, int pageSize) {
        return getAllAdminInfosByOrgId(orgId)
                .map(new Function<List<AdminInfo>, List<UserVo>>() {
                    @Override
                    public List<UserVo> apply(List<AdminInfo> adminInfoList) {
                        List<UserVo> result;
                        if(CollectionUtils.isEmpty(adminInfoList)) {
                            result = new ArrayList<>();
                        }else {
                            List<AdminInfo> orgAdminInfoList = new ArrayList<>();
                            List<AdminInfo> finalAdminInfoList = new ArrayList<>();
                            List<AdminInfo> superAdminInfoList = new ArrayList<>();
                            for(AdminInfo info : adminInfoList) {
                                if(!CollectionUtils.isEmpty(info.getRoles())) {
                                    if(info.getRoles().contains(useType)) {
                                        finalAdminInfoList.add(info);
                                    }else if(info.getRoles().contains(0)) {
                                        orgAdminInfoList.add(info);
                                    }else if(info.getRoles().contains(5)) {
                                        superAdminInfoList.add(info);
                                    }
                                }
                            }

                            if(pageSize != -1) {
                                if(finalAdminInfoList.size() > pageSize) {
                                    finalAdminInfoList = finalAdminInfoList.subList(0, pageSize);
                                }else {
                                    if(!needAll) {
                                        finalAdminInfoList.addAll(orgAdminInfoList);
                                    }
                                    finalAdminInfoList.addAll(superAdminInfoList);
                                    if(finalAdminInfoList.size() > pageSize) {
                                        finalAdminInfoList = finalAdminInfoList.subList(0, pageSize);
                                    }
                                }
                            } else {
                                if(!needAll) {
                                    finalAdminInfoList.addAll(orgAdminInfoList);
                                }
                                finalAdminInfoList.addAll(superAdminInfoList);
                            }
                            result  = DbManager.getInstance().getContactsDb().getUserVoForAdmin(orgId, finalAdminInfoList);
                        }
                        return result;
                    }
                });
    }

    @Override
    public Completable delAdmin(final long orgId, ArrayList<String> uids, int role) {
        return ContactClientWrapper.getInstance().delAdmin(orgId, uids, role)
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        AppLogger.logObject("pppppp", "call " + Thread.currentThread().getName());
                        storeOrgAdminInfoFormNet();
                    }
                });
    }

    @Override
    public Observable<AdminInfo> addAdmins(long orgId, List<AdminInfo> postList, boolean happyPromote) {
        return ContactClientWrapper.getInstance().addAdmins(orgId, postList, happyPromote)
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        AppLogger.logObject("pppppp", "call " + Thread.currentThread().getName());
                        storeOrgAdminInfoFormNet();
                    }
                });
    }

    @Override
    public Completable checkPhone(ArrayList<Long> orgIds, final String uid, String mobile, String phone) {
        AccountManager am = AccountManager.getInstance();
        String myPhone = am.getPhone();
        String myName = am.getUserName();
        am.getUid();
        return ContactClientWrapper.getInstance().checkPhone(orgIds, myPhone, myName, uid, mobile, phone)
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        PrefsStore.getInstance().putLongNow("CHECK_PHONE_" + uid, System.currentTimeMillis());
                    }
                });
    }

    @Override
    public int getEnterpriseType(long orgId) {
        return DbManager.getInstance().getContactsDb().getEnterpriseType(orgId);
    }

    /**
     * Same length rules as getPersonDetail, against org contacts only; any other length returns
     * the passed-in list unchanged, which callers here pass as null.
     */
    private List<UserVo> getUserVosByNumber(String uid, List<UserVo> userVos) {
        if (uid.length() == 11) {
            //手机
            userVos = DbManager.getInstance().getContactsDb().queryUsersByMobile(uid);
        } else if (uid.length() == 6 || uid.length() == 5) {
            //短号
            userVos = DbManager.getInstance().getContactsDb().queryUsersByShortNum(uid);
        } else if (uid.length() == 8) {
            //座机
            userVos = DbManager.getInstance().getContactsDb().queryUsersByWorkPhone(uid);
        }
        return userVos;
    }

    @Override
    public Completable sync() {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                syncContacts(false, null);
            }
        });
    }

    @Override
    public void getPersonIdByUid(final String uid, final DataListener<String> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                UserVo user = DbManager.getInstance().getContactsDb().getUserByUid(Long.parseLong(uid));
                final String name = user == null || user.name == null ? "" : user.name;
                ComponentManager.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(name);
                    }
                });
            }
        });
    }
}
