/*
 * ObservableOnSubscribe that calls fetchPraiseMeList on the captured StepManager for each
 * subscription, with the int and time fixed at creation plus the emitter.
 */
package com.belrebex.pedometer.data;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SubscribeRangeSource implements ObservableOnSubscribe {

    private final StepManager source;
    private final int position;
    private final long time;

    private SubscribeRangeSource(StepManager stepManager, int i, long time) {
        this.source = stepManager;
        this.position = i;
        this.time = time;
    }

    public static ObservableOnSubscribe create(StepManager stepManager, int i, long time) {
        return new SubscribeRangeSource(stepManager, i, time);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        // The arguments are fixed, so resubscribing, for example on retry, repeats the same
        // request.
        this.source.fetchPraiseMeList(this.position, this.time, emitter);
    }
}
