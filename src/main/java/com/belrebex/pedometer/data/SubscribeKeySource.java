package com.belrebex.pedometer.data;

import io.reactivex.p;
import io.reactivex.q;

/**
 * Every subscription passes the same captured key and that subscriber's emitter to StepManager.
 */
final class SubscribeKeySource implements q {

    private final String key;

    private SubscribeKeySource(String str) {
        this.key = str;
    }

    public static q create(String str) {
        return new SubscribeKeySource(str);
    }

    @Override
    public void subscribe(p emitter) {
        StepManager.access$4300(this.key, emitter);
    }
}
