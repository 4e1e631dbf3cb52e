/*
 * Stateless subscribe step for getSexAndHW: one shared instance serves every subscription and
 * hands each emitter to PersonDetailRepository.fetchSexAndHw.
 */
package com.belrebex.qoffice.biz.persondetail.rx;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class FetchSexAndHwSource implements ObservableOnSubscribe {
    private static final FetchSexAndHwSource INSTANCE = new FetchSexAndHwSource();

    private FetchSexAndHwSource() {}

    public static ObservableOnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        try {
            PersonDetailRepository.fetchSexAndHw(emitter);
        } catch (Throwable t) {
            // rethrow throws t unchanged and never returns, so the outer throw only satisfies the
            // compiler; RxJava's create operator reports the throwable through onError.
            throw rethrow(t);
        }
    }

    // rethrows the original exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
