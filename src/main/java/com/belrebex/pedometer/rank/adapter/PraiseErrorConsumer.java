/*
 * RxJava Consumer used as the error callback of the praise request in RankAdapter.onClick: it
 * casts the received object to Throwable and hands it to the adapter's onPraiseError.
 */
package com.belrebex.pedometer.rank.adapter;

import io.reactivex.functions.Consumer;

/**
 * @Lambda
 */
final class PraiseErrorConsumer implements Consumer {
    private final RankAdapter adapter;

    private PraiseErrorConsumer(RankAdapter adapter) {
        this.adapter = adapter;
    }

    public static Consumer create(RankAdapter adapter) {
        return new PraiseErrorConsumer(adapter);
    }

    @Override
    public void accept(Object o) {
        try {
            adapter.onPraiseError((Throwable) o);
        } catch (Throwable throwable) {
            // onPraiseError declares Exception, so whatever it throws is rethrown unchanged
            // through sneakyThrow rather than wrapped in another exception.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
