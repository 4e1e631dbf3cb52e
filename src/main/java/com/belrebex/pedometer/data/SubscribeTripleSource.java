/*
 * ObservableOnSubscribe that calls fetchShareStepUrl on a StepManager with three ints fixed at
 * creation and the subscriber's emitter.
 */
package com.belrebex.pedometer.data;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SubscribeTripleSource implements ObservableOnSubscribe {

    private final StepManager source;
    private final int start;
    private final int end;
    private final int step;

    private SubscribeTripleSource(StepManager stepManager, int start, int end, int step) {
        this.source = stepManager;
        this.start = start;
        this.end = end;
        this.step = step;
    }

    public static ObservableOnSubscribe create(StepManager stepManager, int start, int end, int step) {
        return new SubscribeTripleSource(stepManager, start, end, step);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        // The ints are passed in stored order: start, end, step. Each subscription makes a new
        // call, so resubscribing repeats the request with the same values.
        this.source.fetchShareStepUrl(this.start, this.end, this.step, emitter);
    }
}
