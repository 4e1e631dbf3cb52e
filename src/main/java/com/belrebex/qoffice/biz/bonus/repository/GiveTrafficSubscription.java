/*
 * Wraps TrafficRepository.subscribeGiveTraffic as an ObservableOnSubscribe holding the id and
 * amount, so each subscription makes the call again with them. Any throwable from the call is
 * rethrown as is, and Observable.create turns it into onError.
 */
package com.belrebex.qoffice.biz.bonus.repository;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class GiveTrafficSubscription implements ObservableOnSubscribe{

    private final long trafficId;
    private final int amount;

    private GiveTrafficSubscription(long trafficId, int amount) {
        this.trafficId = trafficId;
        this.amount = amount;
    }

    public static ObservableOnSubscribe create(long trafficId, int amount) {
        return new GiveTrafficSubscription(trafficId, amount);
    }
    @Override
    public void subscribe(ObservableEmitter emitter) {
        try{
            TrafficRepository.subscribeGiveTraffic(this.trafficId,this.amount,emitter);
        }
        catch (Throwable e){
            throw rethrow(e);
        }

    }

    // Rethrows the throwable unchanged, checked exceptions included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves as it is, without wrapping,
        // and the caller needs no throws clause.
        throw (T) thrown;
    }
}
