/*
 * Loads one salary detail for an organization and wage id and routes the result to the view
 * through DetailSubscriber. load shows loading, subscribes to SalarySource's detail stream after
 * RxTransformers.unwrapResponse, and keeps the Disposable. destroy disposes it and clears the
 * view, so load must not be called after destroy.
 */
package com.belrebex.qoffice.biz.wage.wagedetail;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.wage.salary.SalarySource;

import io.reactivex.disposables.Disposable;

public class WageDetailPresenter {
    private long orgId;
    private long wageId;
    /**
     * Package-visible so DetailSubscriber can reach the view; null after destroy.
     */
    WageDetailContract.View view;
    private SalarySource model;
    private Disposable disposable;

    public WageDetailPresenter(long orgId, long wageId, WageDetailContract.View view){
        this.orgId = orgId;
        this.wageId = wageId;
        this.view = view;
        model = AppContext.getAppComponent().getSalarySource();
    }

    public void load(){
        view.showLoading();

        // The source takes wageId before orgId.
        disposable = model.getSalaryDetail(wageId, orgId)
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new DetailSubscriber(this));
    }



    /**
     * 销毁
     */
    public void destroy() {
        RxUtils.dispose(disposable);
        view = null;
    }
}
