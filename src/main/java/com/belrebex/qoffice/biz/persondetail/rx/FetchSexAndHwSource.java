package com.belrebex.qoffice.biz.persondetail.rx;

import io.reactivex.p;
import io.reactivex.q;

final class FetchSexAndHwSource implements q {
    /**
     * Stateless, so one shared instance serves every subscription. Each subscribe performs a fresh
     * server fetch.
     */
    private static final FetchSexAndHwSource INSTANCE = new FetchSexAndHwSource();

    private FetchSexAndHwSource() {}

    public static q getInstance() {
        return INSTANCE;
    }

    @Override
    public void subscribe(p emitter) {
        try {
            PersonDetailRepository.fetchSexAndHw(emitter);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // rethrows the original exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
