/*
 * Declares the order phone meeting operations that OrderPhoneRepository implements. State changes
 * return a Completable that signals only success or failure. Reads return an Observable of one
 * order, of the grouped order lists, or of the orders with one status.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.data;

import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListKindVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public interface OrderPhoneDataSource {

    Completable createOrder(OrderPhoneVo p);

    Completable cancelOrder(OrderPhoneVo p);

    Completable deleteOrder(long orderId);

    Observable<OrderPhoneVo> getOrderDetail(long orderId);

    Completable modifyOrder(OrderPhoneVo p);

    Completable refuseOrder(OrderPhoneVo p);

    Completable joinMeeting(OrderPhoneVo p);

    Observable<OrderListKindVo> getOrderList();

    Observable<List<OrderPhoneVo>> getMoreOrderList(int orderStatus);
}
