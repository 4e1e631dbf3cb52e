package com.belrebex.pedometer.data;

import io.reactivex.p;
import io.reactivex.q;

/**
 * Holds no state, so one shared instance serves every subscription.
 */
final class SubscribeAllSource implements q {

    private static final SubscribeAllSource instance = new SubscribeAllSource();

    private SubscribeAllSource() {
    }

    public static q getInstance() {
        return instance;
    }

    @Override
    public void subscribe(p emitter) {
        StepManager.access$4200(emitter);
    }
}
