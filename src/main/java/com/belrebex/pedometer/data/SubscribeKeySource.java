package com.belrebex.pedometer.data;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Every subscription passes the same captured key and that subscriber's emitter to StepManager.
 */
final class SubscribeKeySource implements ObservableOnSubscribe {

    private final String key;

    private SubscribeKeySource(String str) {
        this.key = str;
    }

    public static ObservableOnSubscribe create(String str) {
        return new SubscribeKeySource(str);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        StepManager.praiseOtherUser2(this.key, emitter);
    }
}
