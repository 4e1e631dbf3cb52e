/*
 * Loads the salary list and an organization's admins for one view and turns the results into view
 * calls. Each load shows loading, then receives its result on the main thread; on a value or an
 * error it hides loading and forwards the outcome. An empty admin list sends the view to the
 * apply-admin screen, and a non-empty one to the contact-admin screen. detach disposes both
 * subscriptions and nulls the view, so any late callback is dropped.
 */
package com.belrebex.qoffice.biz.wage.wagelist;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.RxUtils;
import com.belrebex.protocol.wage.SalaryListCo;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.wage.salary.SalarySource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WageListPresenter {

    private WageListContract.WageListView view;

    private SalarySource dataRepository;

    private Disposable disposable;

    private Disposable adminDisposable;

    public WageListPresenter(WageListContract.WageListView view) {
        this.view = view;
        // The salary source comes from the app-wide AppContext, not from the caller.
        dataRepository = AppContext.getInstance().getSalarySource();
    }

    public void loadWageList() {
        // Unlike the callbacks, this call does not check view, so loadWageList must only run
        // before detach.
        view.showLoading();
        // The request runs on the io scheduler and the result is delivered on the main thread.
        // loadOrgAdmins keeps its own field, so neither call replaces the other.
        disposable = dataRepository.getSalaryList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<SalaryListCo>>() {
            @Override
            public void onNext(ArrayList<SalaryListCo> salaryList) {
                // Each emitted list goes to deliverWageList; onComplete does nothing, so loading
                // is hidden when a value or an error arrives.
                deliverWageList(salaryList);
            }

            @Override
            public void onError(Throwable t) {
                if (view != null) {
                    // On failure the error is shown first and loading is hidden afterwards.
                    view.showError((Exception) t);
                    view.hideLoading();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void deliverWageList(ArrayList<SalaryListCo> salaryList) {
        // The null check drops a value that arrives after detach.
        if (this.view != null) {
            view.hideLoading();
            view.showList(salaryList);
        }
    }

    public void loadOrgAdmins(final long orgId) {
        view.showLoading();
        // orgId is final so that deliverOrgAdmins can pass it to whichever admin screen opens.
        adminDisposable = AppContext.getInstance().getOrgService().getOrgAdminsByOrgId(orgId, 10).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<List<UserVo>>() {

                    @Override
                    public void onNext(List<UserVo> t) {
                        deliverOrgAdmins(orgId, t);
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (view != null) {
                            view.showError((Exception) t);
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void deliverOrgAdmins(long orgId, List<UserVo> users) {
        if (view != null) {
            view.hideLoading();
            // An organization with zero admins goes to apply-admin; one or more admins go to
            // contact-admin along with the full list.
            if (CollectionUtils.isEmpty(users)) {
                view.goApplyAdminActivity(orgId);
            } else {
                view.goContactAdminActivity(orgId, users);
            }
        }
    }

    public void detach() {
        // Disposing stops both subscriptions from delivering further results, and nulling view
        // afterwards makes any callback already underway skip the view.
        RxUtils.dispose(disposable);
        RxUtils.dispose(adminDisposable);
        view = null;
    }
}
