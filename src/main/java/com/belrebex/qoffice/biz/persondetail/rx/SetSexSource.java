/*
 * Captures the sex value of one setSex call and, on each subscription, passes it with the emitter
 * to PersonDetailRepository.setSexOnServer, so resubscribing sends it again.
 */
package com.belrebex.qoffice.biz.persondetail.rx;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SetSexSource implements ObservableOnSubscribe {
    private final int value;

    private SetSexSource(int value) {
        this.value = value;
    }

    public static ObservableOnSubscribe create(int value) {
        return new SetSexSource(value);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        try {
            PersonDetailRepository.setSexOnServer(value, emitter);
        } catch (Throwable t) {
            // rethrow throws t unchanged and never returns; RxJava's create operator reports it
            // through onError.
            throw rethrow(t);
        }
    }

    // rethrows the original exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
