/*
 * Drives the order-phone list screen. Each public method shows loading, starts a request from the
 * app's order phone manager and hands the result to a dedicated subscriber, which hides loading
 * and updates the view. Every subscription is added to the inherited disposables container.
 * Results for the main list are turned into grouped display rows by buildListItems.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListItemVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListKindVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

import java.util.ArrayList;
import java.util.List;

public class OrderPhoneListPresenter extends OrderPhoneListContract.OrderPhoneListBasePresenter {

    public void loadList() {
        getView().showLoading();
        // The list stream is observed through observeMainTransformer before ListLoadSubscriber
        // handles it, and that subscriber calls buildListItems on each result.
        disposables.add(AppContext.getInstance().getOrderPhoneManager().getOrderList().compose(RxTransformers.observeMainTransformer())
                .subscribeWith(new ListLoadSubscriber(this)));
    }

    // Each group gets a header (1-3), at most five items (7-9) and a "more" row (4-6) when it has more than five
    List<OrderListItemVo> buildListItems(OrderListKindVo kind) {
        List<OrderListItemVo> items = new ArrayList<>();
        // A null kind gives an empty list. Groups are always added in the order unbegin, over,
        // cancel, and an empty or null group adds no rows at all, not even its header.
        if (kind != null) {
            List<OrderPhoneVo> list = kind.unbegin;
            if (!CollectionUtils.isEmpty(list)) {
                items.add(new OrderListItemVo(1));
                for (int i = 0; i < list.size() && i < 5; i++) {
                    items.add(new OrderListItemVo(list.get(i), 7));
                }
                // Example: eight unbegin orders give header 1, five rows of type 7 and more row 4,
                // for seven rows in total; exactly five orders give no more row.
                if (list.size() > 5) {
                    items.add(new OrderListItemVo(4));

                }
            }
            list = kind.over;
            if (!CollectionUtils.isEmpty(list)) {
                items.add(new OrderListItemVo(2));
                for (int i = 0; i < list.size() && i < 5; i++) {
                    items.add(new OrderListItemVo(list.get(i), 8));
                }

                if (list.size() > 5) {
                    items.add(new OrderListItemVo(5));
                }
            }
            list = kind.cancel;
            if (!CollectionUtils.isEmpty(list)) {
                items.add(new OrderListItemVo(3));
                for (int i = 0; i < list.size() && i < 5; i++) {
                    items.add(new OrderListItemVo(list.get(i), 9));
                }
                if (list.size() > 5) {
                    items.add(new OrderListItemVo(6));
                }
            }
        }

        return items;
    }

    public void loadMore(int listType) {
        getView().showLoading();
        // listType selects the group to fetch and is also given to MoreListSubscriber, which maps
        // it to a row type.
        disposables.add(AppContext.getInstance().getOrderPhoneManager().getMoreOrderList(listType)
                .compose(RxTransformers.observeMainTransformer())
                .subscribeWith(new MoreListSubscriber(this, listType)));
    }

    public void deleteOrderPhone(OrderPhoneVo vo) {
        getView().showLoading();
        // Only the order id goes to the manager; the whole vo is kept in the subscriber so the
        // view learns which order was deleted. This request completes without a value, so it uses
        // completableTransformer.
        disposables.add(AppContext.getInstance().getOrderPhoneManager().deleteOrder(vo.getOrderId())
                .compose(RxTransformers.completableTransformer())
                .subscribeWith(new DeleteOrderSubscriber(this, vo)));
    }
    
    public void joinOrderPhone(OrderPhoneVo vo) {
        getView().showLoading();
        // Unlike delete, the full vo is passed to joinMeeting, and the subscriber keeps no
        // reference to it.
        disposables.add(AppContext.getInstance().getOrderPhoneManager().joinMeeting(vo)
                .compose(RxTransformers.completableTransformer())
                .subscribeWith(new JoinOrderSubscriber(this)));
    }
}
