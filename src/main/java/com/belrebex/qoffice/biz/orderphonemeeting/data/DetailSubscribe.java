/*
 * Subscribe action for the detail Observable. It captures the DAO session and order id when
 * queryDetail builds it. On each subscription it delegates to
 * OrderPhoneLocalSource.subscribeDetail, which emits the matching entity, if there is one, and
 * then completes.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.data;

import com.belrebex.core.db.generator.DaoSession;

final class DetailSubscribe implements io.reactivex.ObservableOnSubscribe {
    private final DaoSession daoSession;
    private final long orderId;

    private DetailSubscribe(DaoSession daoSession, long orderId) {
        this.daoSession = daoSession;
        this.orderId = orderId;
    }

    public static io.reactivex.ObservableOnSubscribe create(DaoSession daoSession, long orderId) {
        return new DetailSubscribe(daoSession, orderId);
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws Exception {
        OrderPhoneLocalSource.subscribeDetail(this.daoSession, this.orderId, emitter);
    }
}
