/*
 * Loads the signed-in user's own card data, the current organization's address and an
 * organization's admins through a ContactManager, and passes each result to the view. Each request
 * is composed with RxTransformers.observeMainTransformer() and added to one CompositeDisposable
 * that the constructor creates. onDestroy disposes that container and clears mView. The callbacks
 * dereference mView, so no request should be started after onDestroy.
 */
package com.belrebex.qoffice.biz.contacts.mycard;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.RxUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.biz.contacts.data.IContactManager;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactManager;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class MyCardPresenter implements MyCardContract.Presenter {

    private MyCardContract.View mView;

    /**
     * Holds every subscription the methods below start. It is created once in the constructor,
     * while the field is still null, and is never renewed.
     */
    private CompositeDisposable mSubscription;

    private IContactManager mContactManager;

    public MyCardPresenter(MyCardContract.View view) {
        mView = view;
        mContactManager = new ContactManager();
        mSubscription = RxUtils.renew(mSubscription);
    }

    @Override
    public void getMyInfo() {
        // The org id is read from AccountManager when the call is made, not when the presenter is
        // built, so switching orgs between calls changes which card is loaded.
        mSubscription.add(mContactManager.getMyInfo(AccountManager.getInstance().getCurrentOrgId())
                .compose(RxTransformers.observeMainTransformer())
                .subscribeWith(new DisposableObserver<UserVo>() {
                    @Override
                    public void onNext(UserVo userVo) {
                        // showInfo runs once for each emitted UserVo, so a source that emits more
                        // than once redraws the card each time.
                        mView.showInfo(userVo);
                    }

                    // A failed load leaves the view showing whatever it already had.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @Override
    public void getAddress() {
        // Same flow as getMyInfo, but it delivers the organization's address string to
        // showAddress.
        mSubscription.add(mContactManager.getOrgAddress(AccountManager.getInstance().getCurrentOrgId())
                .compose(RxTransformers.observeMainTransformer())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String address) {
                        mView.showAddress(address);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Nothing renews mSubscription after this, so the presenter is not meant to be reused once
        // destroyed.
        RxUtils.dispose((Disposable) mSubscription);
        mView = null;
    }

    @Override
    public void contactAdmin(final long orgId, final long deptId) {
        // Sorts the org's admins by role code: 0 into orgAdmins, 3 into deptAdmins, 5 into
        // contactsAdmins. One admin can land in several lists, and each match builds its own UserVo.
        mSubscription.add(mContactManager.getAllAdminInfosByOrgId(orgId)
                .compose(RxTransformers.observeMainTransformer())
                .subscribeWith(new DisposableObserver<List<AdminInfo>>() {
                    @Override
                    public void onNext(List<AdminInfo> adminInfoList) {
                        // The lists are new for each emission. A null or empty admin list still
                        // reaches showDialog as three empty lists.
                        List<UserVo> orgAdmins = new ArrayList<>();
                        List<UserVo> deptAdmins = new ArrayList<>();
                        List<UserVo> contactsAdmins = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(adminInfoList)) {
                            for (AdminInfo adminInfo : adminInfoList) {
                                List<Integer> roles = adminInfo.getRoles();
                                if (CollectionUtils.isEmpty(roles)) {
                                    continue;
                                }
                                if (roles.contains(0)) {
                                    orgAdmins.add(getUserVo(adminInfo, orgId));
                                }
                                // A role-3 admin counts only for the requested department. For
                                // example, deptIds [7, 9] with deptId 9 is added, and with deptId
                                // 4 it is skipped.
                                if (roles.contains(3) && !CollectionUtils.isEmpty(adminInfo.getDeptIds()) && adminInfo.getDeptIds().contains(deptId)) {
                                    deptAdmins.add(getUserVo(adminInfo, orgId));
                                }
                                if (roles.contains(5)) {
                                    contactsAdmins.add(getUserVo(adminInfo, orgId));
                                }
                            }
                        }
                        mView.showDialog(orgAdmins, deptAdmins, contactsAdmins);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Prefers the contact stored locally in the contacts database for (orgId, uid). If none is
     * found, it builds a minimal UserVo holding only uid, mobile and name from the AdminInfo.
     * Long.parseLong throws NumberFormatException for a uid that is not numeric.
     */
    private UserVo getUserVo(AdminInfo adminInfo, long orgId) {
        UserVo vo = DbManager.getInstance().getContactsDb().getUserInfo(orgId, Long.parseLong(adminInfo.getUid()));
        if (vo == null) {
            vo = new UserVo();
            vo.uid = Long.parseLong(adminInfo.getUid());
            vo.mobile = adminInfo.getMobile();
            vo.name = adminInfo.getUserName();
        }
        return vo;
    }
}
