/*
 * RxJava consumer that forwards an error item to showSaveError on the PedometerInfoFragment it was
 * built with.
 */
package com.belrebex.pedometer;

import io.reactivex.functions.Consumer;

final class PedometerInfoErrorConsumer implements Consumer {

    private final PedometerInfoFragment fragment;

    private PedometerInfoErrorConsumer(PedometerInfoFragment pedometerInfoFragment) {
        this.fragment = pedometerInfoFragment;
    }

    public static Consumer create(PedometerInfoFragment pedometerInfoFragment) {
        return new PedometerInfoErrorConsumer(pedometerInfoFragment);
    }

    @Override
    public void accept(Object error) throws Exception {
        // The item is cast to Throwable, so an item of any other type fails with
        // ClassCastException.
        this.fragment.showSaveError((Throwable) error);
    }
}
