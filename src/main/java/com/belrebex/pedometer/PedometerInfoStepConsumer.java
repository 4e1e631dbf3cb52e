package com.belrebex.pedometer;

import io.reactivex.functions.Consumer;

/**
 * Pairs a fragment with a list position, so each later Integer emission reaches the fragment with
 * that position.
 */
final class PedometerInfoStepConsumer implements Consumer {

    private final PedometerInfoFragment fragment;
    private final int position;

    private PedometerInfoStepConsumer(PedometerInfoFragment fragment, int i) {
        this.fragment = fragment;
        this.position = i;
    }

    public static Consumer create(PedometerInfoFragment pedometerInfoFragment, int i) {
        return new PedometerInfoStepConsumer(pedometerInfoFragment, i);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A non-Integer emission throws ClassCastException here.
        this.fragment.saveValue(this.position, (Integer) obj);
    }
}
