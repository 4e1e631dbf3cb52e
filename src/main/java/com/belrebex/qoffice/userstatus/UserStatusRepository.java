/*
 * Lazily created singleton that loads each of the user's organisations' member statuses from
 * UserStatusClient. fetchStatuses returns a cold Observable. On each subscription,
 * UserStatusSubscriber calls loadStatuses, which builds a map from organisation id to a map from
 * uid to UserStatusVO. It emits that map once and completes, or fails as a whole if any
 * organisation query fails. UserStatusCacheImpl consumes this stream to fill its cache.
 */
package com.belrebex.qoffice.userstatus;

import com.belrebex.component.aace.result.LongResult;
import com.belrebex.core.NetworkChecker;
import com.belrebex.protocol.userstatus.USInfo;
import com.belrebex.protocol.userstatus.UserStatusClient;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.userstatus.model.UserStatusMapper;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserStatusRepository extends NetworkChecker {
    private static UserStatusRepository instance;

    private UserStatusRepository() {
    }

    /**
     * Lazy creation without synchronisation. Callers are expected to reach it from one thread at a
     * time.
     */
    public static UserStatusRepository getInstance() {
        if (instance == null)
            instance = new UserStatusRepository();

        return instance;
    }

    /**
     * Nothing is loaded until subscription, and every subscription repeats the full set of server
     * calls.
     */
    public Observable<Map<Long, Map<String, UserStatusVO>>> fetchStatuses() {
        return Observable.create(UserStatusSubscriber.create(this));
    }

    final void loadStatuses(ObservableEmitter<Map<Long, Map<String, UserStatusVO>>> emitter) throws Exception {
        // Only when this returns true are any statuses loaded or emitted. Any signal for the
        // no-connection case comes from isThereInternetConnection itself.
        if (isThereInternetConnection(emitter)) {
            List<Long> orgIds = AccountManager.getInstance().getOrgIds();
            Map<Long, Map<String, UserStatusVO>> statuses = new HashMap<>();

            for (Long orgId : orgIds) {
                // 检查组织下员工状态变更
                ArrayList<USInfo> usInfoList = new ArrayList<>();
                LongResult lastStatusVer = new LongResult();

                // The query passes version 0L, so each call asks for the organisation's full
                // status list. A return of 0 means success.
                if (UserStatusClient.get().checkOrgUserStatus(orgId, 0l, usInfoList, lastStatusVer) == 0) {
                    Map<String, UserStatusVO> orgStatuses = new HashMap<>();

                    for (USInfo info : usInfoList) {
                        UserStatusVO statusVO = UserStatusMapper.INSTANCE.boToVo(info);
                        // Entries are keyed by uid, so a uid listed twice keeps the last entry.
                        orgStatuses.put(info.getUid(), statusVO);
                    }

                    statuses.put(orgId, orgStatuses);
                } else {
                    // One failing organisation stops the loop. Statuses gathered for earlier
                    // organisations are dropped and no map is emitted. For example, with orgs 7
                    // and 9, a failure on 9 yields only this error.
                    emitter.onError(new Exception("checkOrgUserStatus failed for org " + orgId));
                    return;
                }
            }

            // An empty organisation list still emits an empty map before completing.
            emitter.onNext(statuses);
            emitter.onComplete();
        }
    }
}
