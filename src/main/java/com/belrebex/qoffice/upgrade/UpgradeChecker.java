/*
 * Produces at most one VersionUpgradeInfo per subscription and then completes. checkUpgrade wraps
 * fetchUpgrade in an Observable that delivers on the main thread. On each subscription
 * fetchUpgrade reads the record stored in PrefsStore under "versionupgradeinfo". When no record is
 * stored, forceCheck is set, or overLimit() returns true, it asks the server through IMLoginClient
 * and passes any answer through toVersionInfo, which saves it back under the same key. Otherwise
 * it replays the stored record. Nothing runs until a subscriber attaches.
 */
package com.belrebex.qoffice.upgrade;

import android.text.TextUtils;

import com.belrebex.core.NetworkChecker;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.UpdateStruct;
import com.belrebex.qoffice.upgrade.model.VersionUpgradeInfo;
import com.belrebex.uban.UrlConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * 检查新版本
 */
public class UpgradeChecker extends NetworkChecker {
    /**
     * Each subscription starts a new fetchUpgrade run, so callers that subscribe twice make two
     * checks.
     */
    public Observable<VersionUpgradeInfo> checkUpgrade(boolean forceCheck) {
        return Observable.create(UpgradeCheckSubscriber.create(this, forceCheck))
                .compose(RxTransformers.observeMainTransformer());
    }

    final void fetchUpgrade(boolean forceCheck, ObservableEmitter<VersionUpgradeInfo> emitter) throws Exception {
        // 需要先从本地加载是否需要升级
        VersionUpgradeInfo info = (VersionUpgradeInfo) PrefsStore.getInstance().getObject("versionupgradeinfo", VersionUpgradeInfo.class);

        // overLimit() currently returns true for any stored record, so this branch is taken
        // whenever a record exists as well as when none does.
        if (info == null || forceCheck || info.overLimit()) {
            if (isThereInternetConnection()) {
                // 检查网络是否连接

                UpdateStruct updateStruct = new UpdateStruct();
                // 请求服务端是否允许升级
                int result = IMLoginClient.get().newUpdateCheck("3.3.3", 0, UrlConfig.buildCode, updateStruct, 10000, false);
                // An item is emitted only when the call returns 0, the status is non-zero and an
                // app URL is present. No connection or any other answer completes the stream with
                // no item.
                if (result == 0 && updateStruct.getStatus() != 0 && !TextUtils.isEmpty(updateStruct.getAppUrl())) {

                    // Emitting goes through toVersionInfo, so the stored record is replaced before
                    // the subscriber sees the new info.
                    emitter.onNext(toVersionInfo(updateStruct));
                }
            }
        } else {
            // 有明显更新直接给
            if (info != null && info.hasNewVersion() && info.getStatus() == 3)
                emitter.onNext(info);
        }

        // Every path that does not throw ends here, so subscribers get completion whether or not
        // an item was emitted. An exception thrown above reaches them as onError through
        // Observable.create.
        emitter.onComplete();
    }

    /**
     * Copies the server fields into a new VersionUpgradeInfo, stamps the current time as the last
     * check, and saves it under the key that fetchUpgrade and UpgradeUtil read.
     */
    private VersionUpgradeInfo toVersionInfo(UpdateStruct updateStruct) {
        VersionUpgradeInfo info = new VersionUpgradeInfo();

        info.setUrl(updateStruct.getAppUrl());
        info.setDescription(updateStruct.getDescript());
        info.setStatus(updateStruct.getStatus());
        info.setLastCheckTime(System.currentTimeMillis());

        info.setVersion(updateStruct.getUpdateToVersion());
        info.setAppSize(updateStruct.getAppSize());

        PrefsStore.getInstance().putObject("versionupgradeinfo", info);

        return info;
    }
}
