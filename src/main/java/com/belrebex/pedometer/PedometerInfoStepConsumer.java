/*
 * RxJava consumer that passes each emitted value to saveValue on a PedometerInfoFragment, along
 * with the position fixed at creation.
 */
package com.belrebex.pedometer;

import io.reactivex.functions.Consumer;

final class PedometerInfoStepConsumer implements Consumer {

    private final PedometerInfoFragment fragment;
    private final int position;

    private PedometerInfoStepConsumer(PedometerInfoFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public static Consumer create(PedometerInfoFragment pedometerInfoFragment, int position) {
        return new PedometerInfoStepConsumer(pedometerInfoFragment, position);
    }

    @Override
    public void accept(Object value) throws Exception {
        // The item must be an Integer, or the cast throws ClassCastException.
        this.fragment.saveValue(this.position, (Integer) value);
    }
}
