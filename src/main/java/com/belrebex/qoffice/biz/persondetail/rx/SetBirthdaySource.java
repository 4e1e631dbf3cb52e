/*
 * Captures the birthday of one setBirthday call and, on each subscription, passes it with the
 * emitter to PersonDetailRepository.setBirthdayOnServer, so resubscribing sends the same value
 * again.
 */
package com.belrebex.qoffice.biz.persondetail.rx;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SetBirthdaySource implements ObservableOnSubscribe {
    private final long value;

    private SetBirthdaySource(long value) {
        this.value = value;
    }

    public static ObservableOnSubscribe create(long value) {
        return new SetBirthdaySource(value);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        try {
            PersonDetailRepository.setBirthdayOnServer(value, emitter);
        } catch (Throwable t) {
            // rethrow throws t unchanged and never returns; RxJava's create operator passes the
            // throwable to onError.
            throw rethrow(t);
        }
    }

    // rethrows the original exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
