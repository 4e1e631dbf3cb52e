/*
 * RxJava consumer that reports an error to onShareLinkFailed on the SportFragment it holds. The
 * item is cast to Throwable, so other types fail.
 */
package com.belrebex.pedometer;

import io.reactivex.functions.Consumer;

final class SportErrorConsumer implements Consumer {

    private final SportFragment fragment;

    private SportErrorConsumer(SportFragment sportFragment) {
        this.fragment = sportFragment;
    }

    public static Consumer create(SportFragment sportFragment) {
        return new SportErrorConsumer(sportFragment);
    }

    @Override
    public void accept(Object error) throws Exception {
        this.fragment.onShareLinkFailed((Throwable) error);
    }
}
