package com.belrebex.qoffice.biz.orderphonemeeting.data;

/**
 * Runs the captured query through emitKindResults each time subscribe is called. The query itself
 * is built only once, at creation.
 */
final class KindQuerySubscribe implements io.reactivex.q {
    private final org.greenrobot.greendao.d.h query;

    private KindQuerySubscribe(org.greenrobot.greendao.d.h query) {
        this.query = query;
    }

    public static io.reactivex.q create(org.greenrobot.greendao.d.h query) {
        return new KindQuerySubscribe(query);
    }

    @Override
    public void subscribe(io.reactivex.p emitter) throws Exception {
        OrderPhoneLocalSource.emitKindResults(this.query, emitter);
    }
}
