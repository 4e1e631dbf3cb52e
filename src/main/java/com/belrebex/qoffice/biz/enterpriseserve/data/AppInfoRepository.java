/*
 * Stores each org's app lists in the local greenDAO table, where a row's type column separates the
 * groups: type 1 is read as base apps, 2 as company apps and 3 as hot apps. Writes are posted to
 * the Handler given at construction, so they run one after another on its thread. Reads run on the
 * calling thread and can see data that a queued write has not yet replaced. Each read and write is
 * scoped to AccountManager's current org, and each database access is skipped when DbManager has
 * no session.
 */
package com.belrebex.qoffice.biz.enterpriseserve.data;

import android.os.Handler;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.AppInfoEntity;
import com.belrebex.core.db.generator.AppInfoEntityDao;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.eventbus.EventAppCenterLoad;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.mapper.EnterpriseServiceMapper;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.work.homepage.WorkRepository;

import de.greenrobot.event.EventBus;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AppInfoRepository {
    private Handler handler;

    public AppInfoRepository(Handler handler) {
        this.handler = handler;
    }

    public void saveServerInfo(final EntServerInfoVO vo) {
        // The org id is read inside the runnable, so the rows go to whichever org is current when
        // the handler runs it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                DbManager dbManager = DbManager.getInstance();
                BaseDaoSession daoSession = dbManager.getDaoSession();
                long orgId = AccountManager.getInstance().getCurrentOrgId();
                if (daoSession != null) {
                    // remove the org's type 2 and type 3 entries before inserting the new ones
                    QueryBuilder<AppInfoEntity> queryBuilder = daoSession.getAppInfoEntityDao().queryBuilder();
                    // Deleting both groups before the insert makes the insert a full replacement,
                    // so an app dropped from the server list leaves no stale row behind.
                    queryBuilder.where(queryBuilder.or(
                            AppInfoEntityDao.Properties.Type.eq(2),
                            AppInfoEntityDao.Properties.Type.eq(3)
                    ), AppInfoEntityDao.Properties.OrgId.eq(orgId)).buildDelete().executeDeleteWithoutDetachingEntities();
                    List<AppInfoEntity> infos = EnterpriseServiceMapper.INSTANCE.entServerInfoToEnter(vo, orgId);
                    daoSession.getAppInfoEntityDao().insertOrReplaceInTx(infos);
                }
            }
        });
    }

    public void postAppInfos(final List<AppInfoEntity> infos, final int type) {
        handler.post(() -> saveAppInfos(type, infos));
    }

    /**
     * Runs on the caller's thread; postAppInfos is the queued form. Rows of this type for the
     * current org are deleted before the insert, and then EventAppCenterLoad is posted so that
     * listeners reload. Nothing is posted when there is no session.
     */
    static void saveAppInfos(int type, List infos) {
        DbManager dbManager = DbManager.getInstance();
        BaseDaoSession daoSession = dbManager.getDaoSession();
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        if (daoSession != null) {
            daoSession.getAppInfoEntityDao().queryBuilder().where(
                    AppInfoEntityDao.Properties.Type.eq(type)
            ).where(AppInfoEntityDao.Properties.OrgId.eq(orgId)).buildDelete().executeDeleteWithoutDetachingEntities();
            daoSession.getAppInfoEntityDao().insertOrReplaceInTx(infos);
            EventBus.getDefault().post(new EventAppCenterLoad());
        }
    }

    /**
     * Returns an empty list, not null, when there is no session.
     */
    public List<AppInfoEntity> queryAppInfos(int type) {
        List<AppInfoEntity> result = new ArrayList<>();
        DbManager dbManager = DbManager.getInstance();
        BaseDaoSession daoSession = dbManager.getDaoSession();
        if (daoSession != null) {
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            result = daoSession.getAppInfoEntityDao().queryBuilder().where(AppInfoEntityDao.Properties.OrgId.eq(orgId),
                    AppInfoEntityDao.Properties.Type.eq(type)).build().list();
        }
        return result;
    }

    /*公司通*/
    public EntServerInfoVO loadServerInfo() {
        EntServerInfoVO vo = new EntServerInfoVO();
        // Type 2 rows fill ctServerInfo and type 3 rows fill hotServerInfo; baseServerInfo is left
        // unset here.
        List<AppInfoVo> ctAppInfos = EnterpriseServiceMapper.INSTANCE.entityToVos(queryAppInfos(2));
        vo.ctServerInfo = ctAppInfos;

        List<AppInfoVo> hotAppInfos = EnterpriseServiceMapper.INSTANCE.entityToVos(queryAppInfos(3));
        vo.hotServerInfo = hotAppInfos;
        return vo;
    }

    public EntServerInfoVO loadBaseServerInfo() {
        EntServerInfoVO vo = new EntServerInfoVO();
        List<AppInfoVo> baseAppInfos = EnterpriseServiceMapper.INSTANCE.entityToVos(queryAppInfos(1));
        vo.baseServerInfo = baseAppInfos;
        return vo;
    }

    /*find App Info*/
    public AppInfoVo findAppInfo(long orgId, String code) {
        DbManager dbManager = DbManager.getInstance();
        BaseDaoSession daoSession = dbManager.getDaoSession();
        if (daoSession != null) {
            // When several rows share the org and code, sorting by Sort in descending order makes
            // the row with the highest Sort win. Returns null when nothing matches or there is no
            // session.
            List<AppInfoEntity> appInfoEntities = daoSession.getAppInfoEntityDao().queryBuilder().where(
                    AppInfoEntityDao.Properties.OrgId.eq(orgId),
                    AppInfoEntityDao.Properties.Code.eq(code)
            ).orderDesc(
                    AppInfoEntityDao.Properties.Sort
            ).build().list();
            if (appInfoEntities != null && appInfoEntities.size() > 0) {
                return EnterpriseServiceMapper.INSTANCE.entityToVo(appInfoEntities.get(0));
            }
        }

        return null;
    }

    /**
     * Loads the organisation's apps again from the server: the whole list (the base apps) and the
     * hot and company apps of the service list. Each result replaces what is stored for the
     * current org; a failure keeps it.
     */
    public void refresh() {
        WorkRepository.getInstance().refresh();
        // Runs the remote fetch on an io thread, and the save happens in the doOnNext of
        // fetchRemoteServerInfo. Both consumers are empty, so a failed request is dropped without
        // notice.
        new ServerInfoObservables().fetchRemoteServerInfo().subscribeOn(Schedulers.io()).subscribe(vo -> {
        }, throwable -> {
        });
    }

    /**
     * The current org's app with this id, or null.
     */
    public AppInfoVo getAppInfo(String appId) {
        // The app id is matched against the stored code column.
        return findAppInfo(AccountManager.getInstance().getCurrentOrgId(), appId);
    }

    /**
     * Keeps the work tab's shortcuts as apps of the current org, so that they can be opened by
     * their id: a stored row of the same app and type is replaced, one row a shortcut.
     */
    public void saveAppInfos(final List<AppInfoVo> infos) {
        // The org id is taken at call time, unlike in the other writers, so switching org before
        // the handler runs does not send these rows to the new org.
        final long orgId = AccountManager.getInstance().getCurrentOrgId();
        handler.post(() -> {
            BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
            if (daoSession == null || infos == null) {
                return;
            }
            AppInfoEntityDao dao = daoSession.getAppInfoEntityDao();
            for (AppInfoVo vo : infos) {
                // Deleting by org, code and type before each insert keeps one row per app and
                // type, even when the same shortcut appears twice in the list.
                dao.queryBuilder().where(AppInfoEntityDao.Properties.OrgId.eq(orgId),
                        AppInfoEntityDao.Properties.Code.eq(vo.getAppId()),
                        AppInfoEntityDao.Properties.Type.eq(vo.getType()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                dao.insert(EnterpriseServiceMapper.INSTANCE.voToEntity(vo, orgId));
            }
        });
    }

}
