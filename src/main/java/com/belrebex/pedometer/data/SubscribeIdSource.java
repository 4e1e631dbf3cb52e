/*
 * ObservableOnSubscribe that calls pushUserStepTarget on the captured StepManager for each
 * subscriber, with the int fixed at creation and that subscriber's emitter. An exception thrown
 * there reaches the subscriber as an error.
 */
package com.belrebex.pedometer.data;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SubscribeIdSource implements ObservableOnSubscribe {

    private final StepManager source;
    private final int position;

    private SubscribeIdSource(StepManager stepManager, int i) {
        this.source = stepManager;
        this.position = i;
    }

    public static ObservableOnSubscribe create(StepManager stepManager, int i) {
        return new SubscribeIdSource(stepManager, i);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        this.source.pushUserStepTarget(this.position, emitter);
    }
}
