package com.belrebex.qoffice.biz.orderphonemeeting.data;

/**
 * Runs the captured query through emitResults each time subscribe is called. The same query is
 * reused for every call.
 */
final class ListQuerySubscribe implements io.reactivex.q {
    private final org.greenrobot.greendao.d.h query;

    private ListQuerySubscribe(org.greenrobot.greendao.d.h query) {
        this.query = query;
    }

    public static io.reactivex.q create(org.greenrobot.greendao.d.h query) {
        return new ListQuerySubscribe(query);
    }

    @Override
    public void subscribe(io.reactivex.p emitter) throws Exception {
        OrderPhoneLocalSource.emitResults(this.query, emitter);
    }
}
