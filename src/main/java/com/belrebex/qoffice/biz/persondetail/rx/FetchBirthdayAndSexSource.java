package com.belrebex.qoffice.biz.persondetail.rx;

import io.reactivex.p;
import io.reactivex.q;

final class FetchBirthdayAndSexSource implements q {
    /**
     * A single shared instance is enough because the source holds no state; each subscription
     * fetches anew.
     */
    private static final FetchBirthdayAndSexSource INSTANCE = new FetchBirthdayAndSexSource();

    private FetchBirthdayAndSexSource() {}

    public static q getInstance() {
        return INSTANCE;
    }

    @Override
    public void subscribe(p emitter) {
        try {
            PersonDetailRepository.fetchBirthdayAndSex(emitter);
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
