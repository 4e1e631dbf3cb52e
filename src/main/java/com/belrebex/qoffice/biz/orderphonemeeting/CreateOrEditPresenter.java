package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

/**
 * Cancel and detail show the loading indicator before starting, while create and edit start none
 * here. Every observer hides it on both completion and failure.
 */
public class CreateOrEditPresenter extends OrderPhoneContract.OrderPhonePresenter {
    void createOrderPhone(OrderPhoneVo orderPhoneVo) {
        this.disposables.a(AppContext.getComponent().getOrderPhoneSource().create(orderPhoneVo).a(RxTransformers.completableTransformer()).c(new CreateObserver(this)));
    }

    void editOrderPhoneRequest(OrderPhoneVo orderPhoneVo) {
        this.disposables.a(AppContext.getComponent().getOrderPhoneSource().modify(orderPhoneVo).a(RxTransformers.completableTransformer()).c(new EditObserver(this)));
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
        getView().showLoading();
        this.disposables.a(AppContext.getComponent().getOrderPhoneSource().cancel(orderPhoneVo).a(RxTransformers.completableTransformer()).c(new CancelObserver(this)));
    }

    @Override
    void loadDetail(long orderId) {
        // Detail is read from the local database by id, not from getOrderPhoneSource, so it
        // reflects only what was last saved locally.
        getView().showLoading();
        this.disposables.a(DbManager.getInstance().getOrderPhoneDb().queryDetail(orderId).a(RxTransformers.observeMainTransformer()).c(new DetailObserver(this)));
    }
}
