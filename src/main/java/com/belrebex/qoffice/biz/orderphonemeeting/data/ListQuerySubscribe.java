/*
 * Subscribe action for a full list query. It holds a prepared greenDAO QueryBuilder, and on each
 * subscription emitResults runs it, emits the list and completes. As a result, the query runs at
 * subscribe time rather than when queryList builds it.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.data;

final class ListQuerySubscribe implements io.reactivex.ObservableOnSubscribe {
    private final org.greenrobot.greendao.query.QueryBuilder query;

    private ListQuerySubscribe(org.greenrobot.greendao.query.QueryBuilder query) {
        this.query = query;
    }

    public static io.reactivex.ObservableOnSubscribe create(org.greenrobot.greendao.query.QueryBuilder query) {
        return new ListQuerySubscribe(query);
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws Exception {
        OrderPhoneLocalSource.emitResults(this.query, emitter);
    }
}
