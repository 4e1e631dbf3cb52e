/*
 * Loads, adds and removes meeting-room admins for an organization through the admin service, and
 * reports each result to a RoomManagerViewCallback. Every operation calls showLoading first and
 * calls hideLoading on both success and error. Errors go through
 * ErrorHandler.handleMeetingRoomError, and only the message is passed to view.showError. Loaded
 * admins are reordered before they reach the view, and additions are collected from the service's
 * stream and reported only once it completes.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

public class AdminPresenter {

    RoomManagerView.RoomManagerViewCallback view;
    private CompositeDisposable disposables;

    public AdminPresenter(RoomManagerView.RoomManagerViewCallback view) {
        this.disposables = RxUtils.ensureDisposables(disposables);
        this.view = view;
    }

    /**
     * Orders the result as follows: the current user first (if they hold role 0, 5 or 9), then
     * other role 0 or role 5 admins in server order, then other role 9 admins. Admins with no
     * roles, or with none of these roles, are dropped. Example: A(role 9), B(role 5), C(role 0,
     * current user), D(role 9) gives sAdminInfos [C, B] and oAdminInfos [A, D], so the view
     * receives [C, B, A, D].
     */
    public void loadAdmins(long orgId) {

        view.showLoading();

        AppContext.getServiceFactory().getAdminService().getAllAdminInfosByOrgId(orgId)
                .compose(RxTransformers.observeMainTransformer())
                .subscribeWith(new DisposableObserver<List<AdminInfo>>() {
                    @Override
                    public void onNext(List<AdminInfo> adminInfos) {

                        view.hideLoading();

                        List<AdminInfo> oAdminInfos = new ArrayList<>();
                        List<AdminInfo> sAdminInfos = new ArrayList<>();

                        // Roles 0/5 and the current user come first, other role-9 admins follow
                        if (!CollectionUtils.isEmpty(adminInfos)) {
                            for (AdminInfo adminInfo : adminInfos) {
                                if (!CollectionUtils.isEmpty(adminInfo.getRoles())) {
                                    // Roles 0 and 5 are checked before 9, so an admin holding both
                                    // 5 and 9 is placed in the first group.
                                    if (adminInfo.getRoles().contains(0) || adminInfo.getRoles().contains(5)) {
                                        if (adminInfo.getUid().equals(AccountManager.getInstance().getUid())) {
                                            sAdminInfos.add(0, adminInfo);
                                        } else {
                                            sAdminInfos.add(adminInfo);
                                        }
                                    } else if (adminInfo.getRoles().contains(9)) {
                                        if (adminInfo.getUid().equals(AccountManager.getInstance().getUid())) {
                                            sAdminInfos.add(0, adminInfo);
                                        } else {
                                            oAdminInfos.add(adminInfo);
                                        }
                                    }
                                }
                            }
                        }

                        // The role 9 group is appended only after the whole loop, so it always
                        // follows the first group whatever the server order.
                        sAdminInfos.addAll(oAdminInfos);
                        view.onGetAdminList(sAdminInfos);
                    }

                    @Override
                    public void onError(Throwable e) {

                        view.hideLoading();

                        ErrorHandler.handleMeetingRoomError(e, (code, msg) -> view.showError(msg));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * On success, the view gets back the same uids list that was sent, so it can remove those
     * entries locally. The type value is passed to the service unchanged.
     */
    public void delAdmins(long orgId, ArrayList<String> uids, int type) {

        view.showLoading();

        AppContext.getServiceFactory().getAdminService().delAdmin(orgId, uids, type)
                .compose(RxTransformers.completableTransformer())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable e) {

                        view.hideLoading();

                        ErrorHandler.handleMeetingRoomError(e, (code, msg) -> view.showError(msg));
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();

                        view.showMsg(BaseApplication.getInstance().getResources().getString(R.string.meeting_room_del_admin_success_toast));
                        view.onDelAdmin(uids);
                    }
                });
    }

    /**
     * Every user becomes an AdminInfo with a single role, roleType. An empty or null list hides
     * the loading indicator and returns without calling the service.
     */
    public void addAdmins(long orgId, int roleType, List<UserVo> adminVos) {

        view.showLoading();

        if (CollectionUtils.isEmpty(adminVos)) {
            view.hideLoading();
            return;
        }

        // This is filled from the AdminInfo objects the service emits, not from the request list.
        // It reaches the view only in onComplete, so on error the already-collected entries are
        // not reported.
        ArrayList<AdminInfo> addAdmins = new ArrayList<>();
        List<AdminInfo> adminInfos = new ArrayList<>();
        for (UserVo vo : adminVos) {
            AdminInfo adminInfo = vo.setAdminInfo();
            List<Integer> roles = new ArrayList<>();
            roles.add(roleType);
            adminInfo.setRoles(roles);
            adminInfos.add(adminInfo);
        }

        // The request sends adminInfos, built above. The flag true is passed through to the
        // service as it stands.
        AppContext.getServiceFactory().getAdminService().addAdmins(orgId, adminInfos, true)
                .compose(RxTransformers.observeMainTransformer())
                .subscribe(new Observer<AdminInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(AdminInfo adminInfo) {
                        addAdmin(adminInfo);
                    }

                    public void addAdmin(AdminInfo adminInfo) {
                        addAdmins.add(adminInfo);
                    }

                    @Override
                    public void onError(Throwable e) {

                        view.hideLoading();

                        ErrorHandler.handleMeetingRoomError(e, (code, msg) -> view.showError(msg));
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();

                        view.showMsg(BaseApplication.getInstance().getResources().getString(R.string.meeting_room_add_admin_success_toast));
                        view.onAddAdmin(addAdmins);
                    }
                });
    }
}
