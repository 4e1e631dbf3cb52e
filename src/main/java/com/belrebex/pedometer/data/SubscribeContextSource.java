package com.belrebex.pedometer.data;

import android.content.Context;

import io.reactivex.b_2;
import io.reactivex.d_2;

/**
 * Every subscription hands that subscriber's emitter, with the captured context, to the manager,
 * so the work repeats per subscriber.
 */
final class SubscribeContextSource implements d_2 {

    private final StepManager source;
    private final Context context;

    private SubscribeContextSource(StepManager stepManager, Context context) {
        this.source = stepManager;
        this.context = context;
    }

    public static d_2 create(StepManager stepManager, Context context) {
        return new SubscribeContextSource(stepManager, context);
    }

    @Override
    public void subscribe(b_2 emitter) {
        StepManager.access$4000(this.source, this.context, emitter);
    }
}
