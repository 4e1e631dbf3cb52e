/*
 * Wraps TrafficRepository.subscribeSendTraffic as an ObservableOnSubscribe that keeps the message,
 * amount, id and mobile list, so each subscription sends again with the same values. A throwable
 * from the call leaves subscribe unchanged, checked ones included, and Observable.create reports
 * it through onError.
 */
package com.belrebex.qoffice.biz.bonus.repository;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

final class SendTrafficSubscription implements ObservableOnSubscribe {

    private final String message;
    private final int amount;
    private final long trafficId;
    /**
     * Raw type; TrafficRepository.sendTraffic fills it with strings.
     */
    private final ArrayList mobiles;

    private SendTrafficSubscription(String message, int amount, long trafficId, ArrayList mobiles) {
        this.message = message;
        this.amount = amount;
        this.trafficId = trafficId;
        this.mobiles = mobiles;
    }

    public static ObservableOnSubscribe create(String message, int amount, long trafficId, ArrayList mobiles) {
        return new SendTrafficSubscription(message, amount, trafficId, mobiles);
    }

    @Override
    public void subscribe(final ObservableEmitter emitter) {
            try{
                TrafficRepository.subscribeSendTraffic(this.message,this.amount,this.trafficId,this.mobiles,emitter);
            }
            catch (Throwable e){
                throw rethrow(e);
            }
    }

    // Rethrows the throwable unchanged, checked exceptions included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the throwable leaves as it is without wrapping.
        throw (T) thrown;
    }
}
