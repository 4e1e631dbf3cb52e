/*
 * Subscribe action for one kind query. It holds a prepared greenDAO QueryBuilder, and on each
 * subscription emitKindResults runs it, emits the list and completes. As a result, the query runs
 * at subscribe time rather than when the Observable is built.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.data;

final class KindQuerySubscribe implements io.reactivex.ObservableOnSubscribe {
    private final org.greenrobot.greendao.query.QueryBuilder query;

    private KindQuerySubscribe(org.greenrobot.greendao.query.QueryBuilder query) {
        this.query = query;
    }

    public static io.reactivex.ObservableOnSubscribe create(org.greenrobot.greendao.query.QueryBuilder query) {
        return new KindQuerySubscribe(query);
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws Exception {
        OrderPhoneLocalSource.emitKindResults(this.query, emitter);
    }
}
