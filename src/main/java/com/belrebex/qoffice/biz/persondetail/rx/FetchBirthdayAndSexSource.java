/*
 * Stateless subscribe step for getBirthdayAndSex2: one shared instance serves every subscription
 * and hands each emitter to PersonDetailRepository.fetchBirthdayAndSex.
 */
package com.belrebex.qoffice.biz.persondetail.rx;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class FetchBirthdayAndSexSource implements ObservableOnSubscribe {
    private static final FetchBirthdayAndSexSource INSTANCE = new FetchBirthdayAndSexSource();

    private FetchBirthdayAndSexSource() {}

    public static ObservableOnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        try {
            PersonDetailRepository.fetchBirthdayAndSex(emitter);
        } catch (Throwable t) {
            // rethrow never returns and throws t unchanged; the outer throw only lets the compiler
            // treat the catch as exiting. RxJava's create operator then delivers the throwable to
            // onError.
            throw rethrow(t);
        }
    }

    // rethrows the original exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
