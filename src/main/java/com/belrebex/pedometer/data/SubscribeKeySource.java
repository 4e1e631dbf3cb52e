/*
 * ObservableOnSubscribe that calls the static StepManager.sendPraise once per subscription, with
 * the key captured at creation and the subscriber's emitter.
 */
package com.belrebex.pedometer.data;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SubscribeKeySource implements ObservableOnSubscribe {

    private final String key;

    private SubscribeKeySource(String key) {
        this.key = key;
    }

    public static ObservableOnSubscribe create(String key) {
        return new SubscribeKeySource(key);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        StepManager.sendPraise(this.key, emitter);
    }
}
