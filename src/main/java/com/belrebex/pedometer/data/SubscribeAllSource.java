/*
 * Shared, stateless ObservableOnSubscribe. Each subscription calls the static
 * StepManager.fetchUserStepTarget with that subscription's emitter.
 */
package com.belrebex.pedometer.data;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SubscribeAllSource implements ObservableOnSubscribe {

    private static final SubscribeAllSource instance = new SubscribeAllSource();

    private SubscribeAllSource() {
    }

    public static ObservableOnSubscribe getInstance() {
        return instance;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        StepManager.fetchUserStepTarget(emitter);
    }
}
