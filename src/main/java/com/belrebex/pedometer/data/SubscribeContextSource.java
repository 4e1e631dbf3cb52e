/*
 * CompletableOnSubscribe that calls decideDetectorType on the captured StepManager for each
 * subscription, passing the captured Context and the emitter. The Completable finishes only when
 * that method signals the emitter or throws.
 */
package com.belrebex.pedometer.data;

import android.content.Context;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class SubscribeContextSource implements CompletableOnSubscribe {

    private final StepManager source;
    private final Context context;

    private SubscribeContextSource(StepManager stepManager, Context context) {
        this.source = stepManager;
        this.context = context;
    }

    public static CompletableOnSubscribe create(StepManager stepManager, Context context) {
        return new SubscribeContextSource(stepManager, context);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        this.source.decideDetectorType(this.context, emitter);
    }
}
