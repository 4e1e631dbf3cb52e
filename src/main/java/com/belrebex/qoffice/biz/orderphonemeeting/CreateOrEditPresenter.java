/*
 * Turns view requests into order-phone operations. Create, modify and cancel go to the order-phone
 * source taken from the app component, and the detail lookup goes to the local database. Each
 * subscription is added to disposables so the base presenter can dispose it. Each result arrives
 * at a small observer that hides loading and updates the view.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

public class CreateOrEditPresenter extends OrderPhoneContract.OrderPhonePresenter {
    void createOrderPhone(OrderPhoneVo orderPhoneVo) {
        this.disposables.add(AppContext.getComponent().getOrderPhoneSource().create(orderPhoneVo).compose(RxTransformers.completableTransformer()).subscribeWith(new CreateObserver(this)));
    }

    void editOrderPhoneRequest(OrderPhoneVo orderPhoneVo) {
        this.disposables.add(AppContext.getComponent().getOrderPhoneSource().modify(orderPhoneVo).compose(RxTransformers.completableTransformer()).subscribeWith(new EditObserver(this)));
    }

    @Override
    void saveOrderPhone(OrderPhoneVo orderPhoneVo, boolean isOpening) {
        createOrderPhone(orderPhoneVo);
    }

    @Override
    void editOrderPhone(OrderPhoneVo orderPhoneVo, boolean isOpening) {
        editOrderPhoneRequest(orderPhoneVo);
    }

    @Override
    void cancelOrderPhone(OrderPhoneVo orderPhoneVo) {
        // showLoading runs before subscribing, so the hideLoading that CancelObserver calls on
        // success or failure closes it.
        getView().showLoading();
        this.disposables.add(AppContext.getComponent().getOrderPhoneSource().cancel(orderPhoneVo).compose(RxTransformers.completableTransformer()).subscribeWith(new CancelObserver(this)));
    }

    @Override
    void loadDetail(long orderId) {
        getView().showLoading();
        // queryDetail returns an Observable rather than a Completable, so the observe-main
        // transformer is used here and DetailObserver receives the VO in onNext.
        this.disposables.add(DbManager.getInstance().getOrderPhoneDb().queryDetail(orderId).compose(RxTransformers.observeMainTransformer()).subscribeWith(new DetailObserver(this)));
    }
}
