/*
 * Singleton data source for the work homepage that joins a local cache with HomepageRepository
 * calls. Read methods such as getWorkList and getShortcutsByType concat a local Observable, built
 * from the small subscriber classes, with a server one, so callers get the cached value first and
 * then the server's. The server-side mappers write each result back to preferences, the app-info
 * DAO or WorkUtils storage. Save methods send converted data to the server and cache its reply.
 * The static helpers are the bodies that the subscriber and function classes delegate to.
 */
package com.belrebex.qoffice.biz.work.homepage;

import com.annimon.stream.Optional;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.AppInfoEntity;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.protocol.djh.BannerInfo;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.Homepage;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.work.banner.WorkUtils;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkListData;
import com.belrebex.qoffice.biz.work.model.WorkMapper;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WorkRepository implements HomepageDataSource {

    private static WorkRepository instance = null;

    private WorkRepository() {}

    public static WorkRepository getInstance() {
        if (instance == null) {
            synchronized (WorkRepository.class) {
                if (instance == null) {
                    instance = new WorkRepository();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<Optional<WorkListData>> getWorkList() {
        // concat subscribes to the server fetch only after the local source completes, so the
        // cached Optional, which may be empty, arrives first; an error in the local step ends the
        // stream with no server call.
        return Observable.concat(loadLocalWorkList(), fetchRemoteWorkList());
    }

    public Observable<Optional<WorkListData>> fetchRemoteWorkList() {
        // The request is built when this method is called, not when the Observable is subscribed.
        HRequestVo vo = WorkUtils.createRequest();
        return HomepageRepository.getInstance()
                .getDashboard(vo)
                .map(HomepageMapper.getInstance());
    }

    static Optional toWorkListData(Homepage acePb) throws Exception {
        // Before the value is emitted, every shortcut of the converted list is saved through the
        // app-info DAO; a failure there errors the stream.
        WorkListData data = WorkMapper.INSTANCE.aceToVo(acePb);
        // 把数据存成AppInfoEntity格式。
        List<AppInfoVo> entities = WorkMapper.INSTANCE.shortcutsToAppInfo(data.getAllShortcuts());
        AppContext.getDaoSession().getAppInfoDao().saveAppInfos(entities);
        // Type 2 marks data from the server, while emitLocalWorkList sets 1 on cached data, so
        // getWorkList's two emissions can be told apart.
        data.setType(2);
        return Optional.ofNullable(data);
    }

    private Observable<Optional<WorkListData>> loadLocalWorkList() {
        return Observable.create(LocalWorkDataSubscriber.getInstance());
    }

    static void emitLocalWorkList(ObservableEmitter<Optional<WorkListData>> emitter) throws Exception {
        WorkListData data = WorkUtils.loadWorkListData();
        // With nothing cached, nothing is saved and an empty Optional is emitted, and concat still
        // goes on to the server fetch.
        if (data != null) {
            data.setType(1);
            // 把数据存成AppInfoEntity格式。
            List<AppInfoVo> entities = WorkMapper.INSTANCE.shortcutsToAppInfo(data.getAllShortcuts());
            AppContext.getDaoSession().getAppInfoDao().saveAppInfos(entities);
        }
        emitter.onNext(Optional.ofNullable(data));
        emitter.onComplete();
    }

    @Override
    public Completable saveWorkList(WorkListData data) {
        HRequestVo vo = WorkUtils.createRequest();
        // The server's reply to the save, not the local data, is what VoSaveFunction converts and
        // caches.
        return HomepageRepository.getInstance()
                .saveDashboard(vo, WorkMapper.INSTANCE.voToAce(data))
                .flatMapCompletable(VoSaveFunction.create(vo));
    }

    static CompletableSource cacheWorkList(HRequestVo vo, Homepage acePb) throws Exception {
        WorkListData data = WorkMapper.INSTANCE.aceToVo(acePb);
        // Overwrites this org's cache entry; the key is "work_list_data" plus the org id, so org
        // 42 gives work_list_data42, the same key convertAndCacheOrg writes.
        PrefsStore.getInstance().putObject("work_list_data" + vo.getOrgId(), data);
        return Completable.create(CompleteOnSubscribe.getInstance());
    }

    @Override
    public Observable<Optional<WorkListData>> getLocalWorkList() {
        HRequestVo vo = WorkUtils.createRequest();
        // The org id is read once here, so the reply is cached under the org the request was made
        // for.
        long orgId = vo.getOrgId();
        // Calls resetDashboard on the server and replaces the org's cached list with the reply, so
        // the result is not read from local storage.
        return HomepageRepository.getInstance()
                .resetDashboard(vo)
                .map(OrgWorkDataFunction.create(orgId));
    }

    static Optional convertAndCacheOrg(long orgId, Homepage acePb) throws Exception {
        WorkListData data = WorkMapper.INSTANCE.aceToVo(acePb);
        PrefsStore.getInstance().putObject("work_list_data" + orgId, data);
        return Optional.ofNullable(data);
    }

    @Override
    public Observable<List<WorkData>> getWorkDataList() {
        return HomepageRepository.getInstance()
                .getAllData(WorkUtils.createRequest())
                .map(WorkDataListMapper.getInstance());
    }

    static List toWorkDataList(List acePb) throws Exception {
        List<WorkData> workDataList = WorkMapper.INSTANCE.aceDataToVo(acePb);
        // A null conversion becomes an empty list, since RxJava's map does not accept a null
        // return value.
        return workDataList == null ? new ArrayList<WorkData>() : workDataList;
    }

    @Override
    public Observable<List<Shortcut>> getShortcutsByType(int type) {
        // Same local-then-server order as getWorkList: first the shortcuts WorkUtils saved for
        // this type, then the server's.
        return Observable.concat(loadLocalShortcuts(type), fetchRemoteShortcuts(type));
    }

    private Observable<List<Shortcut>> fetchRemoteShortcuts(int type) {
        HRequestVo vo = WorkUtils.createRequest();
        vo.setType(type);
        return HomepageRepository.getInstance()
                .getShortcutsByType(vo)
                .map(ShortcutListFunction.create(type));
    }

    static List saveShortcutsByType(int type, List list) throws Exception {
        // Type 0 goes to the database: entities are tied to the current org and posted with 1, the
        // value emitAppShortcuts queries with; other types are kept through WorkUtils.
        if (type == 0) {
            List<AppInfoEntity> entities = WorkMapper.INSTANCE.shortcutsToEntities(list, AccountManager.getInstance().getCurrentOrgId());
            DbManager.getInstance().getAppInfoDao().postAppInfos(entities, 1);
            return WorkMapper.INSTANCE.actShortcutToVo(list);
        } else {
            List<Shortcut> shortcuts = WorkMapper.INSTANCE.actShortcutToVo(list);
            // Null becomes an empty list, so an empty list rather than null is both saved and
            // emitted.
            if (shortcuts == null) {
                shortcuts = new ArrayList<>();
            }
            WorkUtils.saveShortcuts(type, shortcuts);
            return shortcuts;
        }
    }

    private Observable<List<Shortcut>> loadLocalShortcuts(int type) {
        return Observable.create(ShortcutsSubscriber.create(type));
    }

    static void emitShortcuts(int type, ObservableEmitter<List<Shortcut>> emitter) throws Exception {
        // Emits whatever WorkUtils returns for the type, then completes so concat subscribes to
        // the server source.
        emitter.onNext(WorkUtils.loadShortcuts(type));
        emitter.onComplete();
    }

    @Override
    public Completable saveShortcuts(List<Shortcut> list) {
        HRequestVo vo = WorkUtils.createRequest();
        // This method writes no local store itself; the cached shortcuts change only when a later
        // server fetch saves them.
        return HomepageRepository.getInstance()
                .saveCommonUtils(vo, WorkMapper.INSTANCE.voShortcutToAce(list));
    }

    public Observable<List<Shortcut>> loadAllShortcuts() {
        // Reads the database copy that saveShortcutsByType writes for type 0 first, then updates
        // it from the server through that same method.
        return Observable.concat(loadCachedShortcuts(), fetchRemoteShortcuts(0));
    }

    private Observable<List<Shortcut>> loadCachedShortcuts() {
        return Observable.create(CachedShortcutsSubscriber.getInstance());
    }

    static void emitAppShortcuts(ObservableEmitter<List<Shortcut>> emitter) throws Exception {
        List<AppInfoEntity> entities = DbManager.getInstance()
                .getAppInfoDao().queryAppInfos(1);
        List<Shortcut> shortcuts;
        // When the query finds nothing, an empty list is emitted in place of a conversion.
        if (CollectionUtils.isEmpty(entities)) {
            shortcuts = new ArrayList<>();
        } else {
            shortcuts = WorkMapper.INSTANCE.appInfoToVo(entities);
        }
        emitter.onNext(shortcuts);
        emitter.onComplete();
    }

    /**
     * 获取指定位置的所有广告。
     *
     * @param bannerPosition 广告位置
     * @return 广告列表
     */
    @Override
    public Observable<List<BannerInfo>> getBannerList(String bannerPosition){
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        String sessionId = AccountManager.getInstance().getUid();
        // The user id from the login info is turned into text, so 1001 is sent as "1001".
        String userId = String.valueOf(AccountManager.getInstance().getRdLoginInfo().getUserId());
        return HomepageRepository.getInstance().getBannerList(orgId, bannerPosition, sessionId, userId);
    }

    /**
     * Fetches the organisation's whole app list again (type 0); it is stored as the base apps that
     * the service tab and the add screens read. A failure keeps what is stored.
     */
    public void refresh() {
        // Runs on the io scheduler and returns nothing; the Disposable is not kept, and the
        // fetched list is used only for the store writes done in saveShortcutsByType for type 0.
        fetchRemoteShortcuts(0).subscribeOn(Schedulers.io()).subscribe(shortcuts -> {
        }, throwable -> {
        });
    }
}
