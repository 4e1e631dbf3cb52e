/*
 * Receives the full list of one order group for the "more" screen and converts each OrderPhoneVo
 * into a display row whose item type depends on the group requested. Loading is hidden first, then
 * the rows reach onGetMoreListSuccess. Errors go through ErrorHandler to handleError, which shows
 * the message.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListItemVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

class MoreListSubscriber extends DisposableObserver<List<OrderPhoneVo>> {

        final OrderPhoneListPresenter presenter;

        /**
         * The group selector passed to loadMore; it picks the row type below.
         */
        final int listType;

        MoreListSubscriber(OrderPhoneListPresenter presenter, int listType) {
            this.presenter = presenter;
            this.listType = listType;
        }

        @Override
        public void onNext(List<OrderPhoneVo> vos) {
            onMoreListLoaded(vos);
        }

        public void onMoreListLoaded(List<OrderPhoneVo> vos) {
            presenter.getView().hideLoading();
            // An empty or null input still yields an empty list, so the view is always called with
            // a non-null list.
            List<OrderListItemVo> items = new ArrayList<>();
            if (!CollectionUtils.isEmpty(vos)) {
                for (OrderPhoneVo vo : vos) {
                    // Types 0 and 1 both map to row type 7, 2 maps to 8 and 3 maps to 9, the same
                    // item types buildListItems uses for its three groups. For example, listType 2
                    // with three orders gives three rows of type 8. Any other listType adds no
                    // rows, so the view gets an empty list.
                    if (listType == 0 || listType == 1) {
                        items.add(new OrderListItemVo(vo, 7));
                    } else if (listType == 2) {
                        items.add(new OrderListItemVo(vo, 8));
                    } else if (listType == 3) {
                        items.add(new OrderListItemVo(vo, 9));
                    }
                }
            }

            presenter.getView().onGetMoreListSuccess(items);
        }

        @Override
        public void onError(Throwable e) {
            ErrorHandler.handleError(e, MoreListErrorConsumer.create(this));
        }

        final void handleError(Integer errorCode, String errorMessage) {
            presenter.getView().hideLoading();
            presenter.getView().showError(errorMessage);
        }

        @Override
        public void onComplete() {
        }
    }
