/*
 * RxJava Consumer used as the success callback of a praise request: it keeps the praised uid and
 * the clicked praise view captured at click time, and passes them with the emitted String to
 * RankAdapter.markPraised.
 */
package com.belrebex.pedometer.rank.adapter;

import android.view.View;

import io.reactivex.functions.Consumer;

/**
 * @Lambda
 */
final class PraiseMarkConsumer implements Consumer {
    private final RankAdapter adapter;
    private final String uid;
    private final View view;

    private PraiseMarkConsumer(RankAdapter adapter, String uid, View view) {
        this.adapter = adapter;
        this.uid = uid;
        this.view = view;
    }

    public static Consumer create(RankAdapter adapter, String uid, View view) {
        return new PraiseMarkConsumer(adapter, uid, view);
    }

    @Override
    public void accept(Object o) {
        try {
            // The emitted value is cast to String, so a value of another type fails here with
            // ClassCastException, which is rethrown as is.
            adapter.markPraised(uid, view, (String) o);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked cast lets a checked exception from markPraised leave accept, which
        // declares none.
        throw (T) throwable;
    }
}
