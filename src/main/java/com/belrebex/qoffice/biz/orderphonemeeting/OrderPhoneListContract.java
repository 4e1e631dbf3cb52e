/*
 * Declares the view callbacks that the order-phone list presenter drives, and the presenter base
 * type that binds BasePresenter to that view. The list, more-list, delete and join subscribers
 * call these methods after hiding loading.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListItemVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

import java.util.List;

public interface OrderPhoneListContract {

    interface OrderPhoneListView extends BaseView {
        //获取订阅列表成功
        void onGetListSuccess(List<OrderListItemVo> models);

        //获取订阅更多列表成功
        void onGetMoreListSuccess(List<OrderListItemVo> model);

        //删除订阅列表成功
        void onDeleteSuccess(OrderPhoneVo vo);
        
        //加入订阅会议成功
        void onJoinSuccess();
    }

    /**
     * Holds no members; it only fixes the view type for BasePresenter.
     */
    abstract class OrderPhoneListBasePresenter extends BasePresenter<OrderPhoneListView> {


    }
}
