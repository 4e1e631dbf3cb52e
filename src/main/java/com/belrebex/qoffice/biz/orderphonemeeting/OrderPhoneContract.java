/*
 * Contract between the order-phone screen and its presenter. The abstract presenter is bound to an
 * OrderPhoneView through BasePresenter and declares the detail, cancel, save and edit requests.
 * The view declares the success callbacks those requests end in, while loading and error display
 * come from BaseView.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

public interface OrderPhoneContract {

    abstract class OrderPhonePresenter extends BasePresenter<OrderPhoneView> {
        abstract void loadDetail(long orderId);

        abstract void cancelOrderPhone(OrderPhoneVo orderPhoneVo);

        abstract void saveOrderPhone(OrderPhoneVo orderPhoneVo, boolean isOpening);

        abstract void editOrderPhone(OrderPhoneVo orderPhoneVo, boolean isOpening);
    }

    interface OrderPhoneView extends BaseView {
        void OnCreateSuccess();

        void onCancelSuccess();

        void onEditSuccess();

        void onGetDetailSuccess(OrderPhoneVo orderPhoneVo);
    }
}
