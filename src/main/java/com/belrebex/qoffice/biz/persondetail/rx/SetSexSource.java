package com.belrebex.qoffice.biz.persondetail.rx;

import io.reactivex.p;
import io.reactivex.q;

final class SetSexSource implements q {
    private final int value;

    private SetSexSource(int value) {
        this.value = value;
    }

    public static q create(int value) {
        return new SetSexSource(value);
    }

    @Override
    public void subscribe(p emitter) {
        try {
            PersonDetailRepository.setSexOnServer(value, emitter);
        } catch (Throwable t) {
            // T is inferred as RuntimeException here, so checked exceptions pass through without
            // wrapping. The method never returns normally; its return type only lets the caller
            // write throw.
            throw rethrow(t);
        }
    }

    // rethrows the original exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
