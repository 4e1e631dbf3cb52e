/*
 * Wraps blocking calls to the organization-admin, admin-apply, SMS and user-storage protocol
 * clients as lazy RxJava Completables and Observables, so each call runs only when the returned
 * source is subscribed. Every source first checks connectivity, then makes one synchronous client
 * call. A return code of 0 means success, and any other code becomes an AceException carrying that
 * code. The apply and recommend calls also read a ConnectResult out-parameter and fail with
 * AdminExistException when it is set. The batch add fans out to the single-admin add.
 */
package com.belrebex.qoffice.biz.contacts.data;

import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.exception.AdminExistException;
import com.belrebex.core.exception.NetworkConnectionException;
import com.belrebex.protocol.clientsms.ClientSmsClient;
import com.belrebex.protocol.orgadmin.AdminCacheInfo;
import com.belrebex.protocol.orgadmin.ClientOrgAdminClient;
import com.belrebex.protocol.orgadminapplycenter.OAApplyUserInfo;
import com.belrebex.protocol.orgadminapplycenter.OrgAdminApplyCenterClient;
import com.belrebex.protocol.userstoragecenter.UserStorageCenterClient;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.UrlConfig;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Singleton reached only through getInstance, since the constructor is private; the connectivity
 * checks come from NetworkChecker.
 */
public class ContactClientWrapper extends NetworkChecker {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ContactClientWrapper instance;

    private ContactClientWrapper() {

    }

    public static ContactClientWrapper getInstance() {
        if (instance == null) {
            instance = new ContactClientWrapper();
        }
        return instance;
    }

    /**
     * Convenience overload that builds an AdminInfo holding exactly one role and delegates to the
     * Observable version. Completable.fromObservable drops the emitted AdminInfo and passes on
     * only completion or the error.
     */
    public Completable addAdmin(long orgId, String uid, String mobile, String userName,
                        int role, boolean isCheckPrivilege) {
        AdminInfo adminInfo = new AdminInfo();
        ArrayList<Integer> roles = new ArrayList<>();
        roles.add(role);
        adminInfo.setRoles(roles);
        adminInfo.setMobile(mobile);
        adminInfo.setUid(uid);
        adminInfo.setUserName(userName);
        Observable<AdminInfo> observable = addAdmin(orgId, adminInfo, isCheckPrivilege);
        return Completable.fromObservable(observable);
    }

    /**
     * Nothing is sent until subscription. On success it emits the same AdminInfo instance it was
     * given and then completes. This version passes the emitter to the connectivity check, and
     * when that check returns false the lambda emits nothing itself.
     */
    public Observable<AdminInfo> addAdmin(final long orgId, final AdminInfo adminInfo, final boolean isCheckPrivilege) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                AdminCacheInfo adminCacheInfo = new AdminCacheInfo();
                // Roles are copied into a new list, so later changes to adminInfo's list do not
                // alter the request object.
                adminCacheInfo.setRoles(new ArrayList<>(adminInfo.getRoles()));
                adminCacheInfo.setMobile(adminInfo.getMobile());
                adminCacheInfo.setUid(adminInfo.getUid());
                adminCacheInfo.setUsername(adminInfo.getUserName());
                // The creator is always the currently logged-in account, not a value from
                // adminInfo.
                adminCacheInfo.setCreateUser(AccountManager.getInstance().getUid());

                int res = ClientOrgAdminClient.get().addOrgAdmin(orgId, adminCacheInfo, isCheckPrivilege);
                // Only code 0 counts as success; any other value, for example 5, becomes new
                // AceException(5).
                if (res == 0) {
                    emitter.onNext(adminInfo);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(res));
                }
            }
        });
    }

    /**
     * Unlike addAdmin, this uses the no-argument connectivity check and reports the offline case
     * itself with NetworkConnectionException.
     */
    public Completable applyAdmin(final long orgId, final String uid, final OAApplyUserInfo info) {
        return Completable.create(emitter -> {
            if (isThereInternetConnection()) {
                // filled in by the call: true when an admin already exists
                ConnectResult isExist = new ConnectResult(false);
                int res = OrgAdminApplyCenterClient.get().apply(orgId, uid, info, isExist);
                if (res == 0) {
                    // A successful call can still end in an error. With res 0 and the flag set to
                    // true, subscribers get AdminExistException instead of completion, so callers
                    // must handle that as a separate case from AceException.
                    if (isExist.getValue()) {
                        emitter.onError(new AdminExistException());
                    } else {
                        emitter.onComplete();
                    }
                } else {
                    emitter.onError(new AceException(res));
                }
            } else {
                emitter.onError(new NetworkConnectionException());
            }
        });
    }

    /**
     * Same outcome rules as applyAdmin: offline gives NetworkConnectionException, a nonzero code
     * gives AceException, and code 0 with the exist flag set gives AdminExistException. The client
     * method name is used as it stands.
     */
    public Completable recommendAdmin(final String operator, final OAApplyUserInfo info,
                              final long orgId, final String appMobile, final OAApplyUserInfo applyUser) {
        return Completable.create(emitter -> {
            if (isThereInternetConnection()) {
                // Starts false and is set by the client call, so a call that fails leaves it
                // unread.
                ConnectResult isExist = new ConnectResult(false);
                int res = OrgAdminApplyCenterClient.get().recommond(operator, info, orgId
                            , appMobile, applyUser, isExist);
                if (res == 0) {
                    if (isExist.getValue()) {
                        emitter.onError(new AdminExistException());
                    } else {
                        emitter.onComplete();
                    }
                } else {
                    emitter.onError(new AceException(res));
                }
            } else {
                emitter.onError(new NetworkConnectionException());
            }
        });
    }

    /**
     * Sends an activation SMS for the organization, tagged with the configured UrlConfig.appCode.
     */
    public Completable sendActiveSmsByOrgId(final long orgId) {
        return Completable.create(emitter -> {
            if (isThereInternetConnection()) {
                int res = ClientSmsClient.get().sendActiveSmsByOrgId(orgId, UrlConfig.appCode);
                if (res == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(res));
                }
            } else {
                emitter.onError(new NetworkConnectionException());
            }
        });
    }

    /**
     * Same as sendActiveSmsByOrgId but for one mobile number; note that the client takes mobile
     * before orgId.
     */
    public Completable sendActiveSmsByMobile(final long orgId, final String mobile) {
        return Completable.create(emitter -> {
            if (isThereInternetConnection()) {
                int res = ClientSmsClient.get().sendActiveSmsByMobile(mobile, orgId, UrlConfig.appCode);
                if (res == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(res));
                }
            } else {
                emitter.onError(new NetworkConnectionException());
            }
        });
    }

    /**
     * Emits exactly one map, which the client fills as an out-parameter and which is sorted by its
     * Long keys, and then completes. A result of 0 with nothing filled still emits an empty map.
     */
    public Observable<TreeMap<Long, ArrayList<AdminCacheInfo>>> getOrgAdminInfo(final ArrayList<Long> orgIds) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection()) {
                TreeMap<Long, ArrayList<AdminCacheInfo>> treeMapOut = new TreeMap<>();
                int result = ClientOrgAdminClient.get().getOrgAdminInfo(orgIds, true, treeMapOut);
                if (result == 0) {
                    emitter.onNext(treeMapOut);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            } else {
                emitter.onError(new NetworkConnectionException());
            }
        });
    }


    /**
     * Department-level version of applyAdmin; deptId is passed to the client after info, and the
     * outcome rules are the same.
     */
    public Completable applyDeptAdmin(final long orgId, final long deptId, final String uid, final OAApplyUserInfo info) {
        return Completable.create(emitter -> {
            if (isThereInternetConnection()) {
                ConnectResult isExist = new ConnectResult(false);
                int res = OrgAdminApplyCenterClient.get().applyDepartHead(orgId, uid, info, deptId, isExist);
                if (res == 0) {
                    if (isExist.getValue()) {
                        emitter.onError(new AdminExistException());
                    } else {
                        emitter.onComplete();
                    }
                } else {
                    emitter.onError(new AceException(res));
                }
            } else {
                emitter.onError(new NetworkConnectionException());
            }
        });
    }

    /**
     * Department-level version of recommendAdmin with the same outcome rules; deptId is passed to
     * the client just before the exist flag.
     */
    public Completable recommendDeptAdmin(final String operator, final OAApplyUserInfo info,
                              final long orgId, final long deptId, final String appMobile, final OAApplyUserInfo applyUser) {
        return Completable.create(emitter -> {
            if (isThereInternetConnection()) {
                ConnectResult isExist = new ConnectResult(false);
                int res = OrgAdminApplyCenterClient.get().recommondDepartHead(operator, info, orgId, appMobile, applyUser, deptId, isExist);
                if (res == 0) {
                    if (isExist.getValue()) {
                        emitter.onError(new AdminExistException());
                    } else {
                        emitter.onComplete();
                    }
                } else {
                    emitter.onError(new AceException(res));
                }
            } else {
                emitter.onError(new NetworkConnectionException());
            }
        });
    }

    /**
     * Removes one role from every uid in the list in a single client call. Like addAdmin, it
     * leaves the offline case to the emitter-taking connectivity check.
     */
    public Completable delAdmin(final long orgId, final ArrayList<String> uids, final int role) {
        return Completable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                int res = ClientOrgAdminClient.get().delOrgAdminRole(orgId, uids, role);
                if (res == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(res));
                }
            }
        });
    }

    /**
     * Copies the list into an array up front, so changes to adminInfoList after this call do not
     * affect the batch. Each element becomes its own addAdmin source, with its own connectivity
     * check and client call at subscription. An empty list completes at once with no network work.
     * The first failing add ends the whole stream with that error, so admins already added stay
     * added and later ones are not reported.
     */
    public Observable<AdminInfo> addAdmins(final long orgId, final List<AdminInfo> adminInfoList, final boolean isCheckPrivilege) {
        AdminInfo[] adminInfos = new AdminInfo[adminInfoList.size()];
        adminInfoList.toArray(adminInfos);
        return Observable.fromArray(adminInfos)
                .flatMap(new Function<AdminInfo, ObservableSource<AdminInfo>>() {
                    @Override
                    public ObservableSource<AdminInfo> apply(final AdminInfo addResult) throws Exception {
                        return addAdmin(orgId, addResult, isCheckPrivilege);
                    }
                });
    }

    /**
     * Asks the user-storage center to check a mobile number against the given organizations. All
     * string arguments go to the client unchanged, and only the result code decides completion or
     * AceException.
     */
    public Completable checkPhone(final ArrayList<Long> orgIds, final String checkAuthId,
                          final String mobile, final String sendName, final String partnerId, final String dealFlag) {
        return Completable.create(emitter -> {
            // Offline handling is left to the emitter-taking check, as in addAdmin and delAdmin.
            if (isThereInternetConnection(emitter)) {
                int res = UserStorageCenterClient.get().checkUserMobile(orgIds, checkAuthId, mobile, sendName, partnerId, dealFlag);
                if (res == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(res));
                }
            }
        });
    }
}
