/*
 * Wraps TrafficRepository.subscribeGetGiveDetail as an ObservableOnSubscribe, so every
 * subscription repeats the lookup for the stored id. Whatever the call throws, checked exceptions
 * included, leaves subscribe unchanged, and Observable.create then delivers it as onError.
 */
package com.belrebex.qoffice.biz.bonus.repository;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class GiveDetailSubscription implements ObservableOnSubscribe{

    private final long trafficId;

    private GiveDetailSubscription(long trafficId) {
        this.trafficId = trafficId;
    }

    public static ObservableOnSubscribe create(long trafficId) {
        return new GiveDetailSubscription(trafficId);
    }
    @Override
    public void subscribe(ObservableEmitter emitter) {
        try{
            TrafficRepository.subscribeGetGiveDetail(this.trafficId,emitter);
        }
        catch (Throwable e){
            throw rethrow(e);
        }

    }

    // Rethrows the throwable unchanged, checked exceptions included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so no throws clause is needed, yet
        // the original object is thrown.
        throw (T) thrown;
    }
}
