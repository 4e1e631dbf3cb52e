/*
 * Implements OrderPhoneDataSource on top of OrderPhoneMeetingSource and the local order store.
 * Write operations delegate to the network source, and all but joinMeeting post an
 * OrderPhoneListUpdateEvent on the default EventBus once they complete successfully. A failed
 * operation posts nothing. Read operations concatenate a local query with the matching network
 * load, so subscribers first get the cached value and then the server result.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.data;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.eventbus.OrderPhoneListUpdateEvent;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListKindVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public class OrderPhoneRepository implements OrderPhoneDataSource {

    @Override
    public Completable createOrder(OrderPhoneVo p) {
        // doOnComplete runs only after the source has saved the new order locally, so event
        // subscribers re-reading the store see it.
        return OrderPhoneMeetingSource.getInstance().create(p).doOnComplete(() -> postCreateUpdate());
    }

    static void postCreateUpdate() throws Exception {
        EventBus.getDefault().post(new OrderPhoneListUpdateEvent());
    }

    @Override
    public Completable cancelOrder(OrderPhoneVo p) {

        return OrderPhoneMeetingSource.getInstance().cancel(p).doOnComplete(() -> postCancelUpdate());
    }

    static void postCancelUpdate() throws Exception {
        EventBus.getDefault().post(new OrderPhoneListUpdateEvent());
    }

    @Override
    public Completable deleteOrder(long orderId) {
        return OrderPhoneMeetingSource.getInstance().delete(orderId).doOnComplete(() -> postDeleteUpdate());
    }

    static void postDeleteUpdate() throws Exception {
        EventBus.getDefault().post(new OrderPhoneListUpdateEvent());
    }

    @Override
    public Observable<OrderPhoneVo> getOrderDetail(long orderId) {

       // Local and network streams are built separately and both get the same RxTransformers
       // composition.
       Observable<OrderPhoneVo> o1 = DbManager.getInstance().getOrderPhoneManager().queryDetail(orderId).compose(RxTransformers.observeMainTransformer());
       Observable<OrderPhoneVo> o2 = OrderPhoneMeetingSource.getInstance().getDetail(orderId).compose(RxTransformers.observeMainTransformer());

        // concat subscribes to the network stream only after the local query completes. The cached
        // detail is therefore emitted first, and the network copy follows. If the local query
        // errors, the network fetch never starts.
        return  Observable.concat(o1, o2);
    }

    @Override
    public Completable modifyOrder(OrderPhoneVo p) {
        return OrderPhoneMeetingSource.getInstance().modify(p).doOnComplete(() -> postModifyUpdate());
    }

    static void postModifyUpdate() throws Exception {
        EventBus.getDefault().post(new OrderPhoneListUpdateEvent());
    }

    @Override
    public Completable refuseOrder(OrderPhoneVo p) {
        return OrderPhoneMeetingSource.getInstance().refuse(p).doOnComplete(() -> postRefuseUpdate());
    }

    static void postRefuseUpdate() throws Exception {
        EventBus.getDefault().post(new OrderPhoneListUpdateEvent());
    }

    @Override
    public Completable joinMeeting(OrderPhoneVo p) {
        // The only write that posts no list update, since joining stores nothing locally.
        return OrderPhoneMeetingSource.getInstance().join(p);
    }

    @Override
    public Observable<OrderListKindVo> getOrderList() {

        Observable<OrderListKindVo> o1 = DbManager.getInstance().getOrderPhoneManager().queryKinds().compose(RxTransformers.observeMainTransformer());
        Observable<OrderListKindVo> o2 = OrderPhoneMeetingSource.getInstance().getOrderList().compose(RxTransformers.observeMainTransformer());

        // Subscribers get the cached groups first, then the server's groups; a network error
        // arrives after the cached value has already been delivered.
        return Observable.concat(o1, o2);
    }

    @Override
    public Observable<List<OrderPhoneVo>> getMoreOrderList(int orderStatus) {

        Observable<List<OrderPhoneVo>> o1 = DbManager.getInstance().getOrderPhoneManager().queryList(orderStatus).compose(RxTransformers.observeMainTransformer());
        Observable<List<OrderPhoneVo>> o2 = OrderPhoneMeetingSource.getInstance().getMoreOrderList(orderStatus).compose(RxTransformers.observeMainTransformer());

        // Same cache-then-network order as the other reads, filtered to one status on both sides.
        return Observable.concat(o1, o2);
    }
}
