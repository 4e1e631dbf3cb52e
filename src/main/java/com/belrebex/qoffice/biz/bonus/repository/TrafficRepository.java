/*
 * Implements BonusRepository on top of TrafficClient. Each public method only builds an Observable
 * from a subscription class; the client call happens on subscription, through the matching static
 * subscribe method, and again on each new subscription. Those methods make one TrafficClient call
 * each and treat code 0 as success: they emit one DataResult and complete, and any other code
 * becomes onError with an AceException carrying that code.
 */
package com.belrebex.qoffice.biz.bonus.repository;

import com.belrebex.component.aace.result.LongResult;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.DataResult;
import com.belrebex.protocol.traffic.GiveDetail;
import com.belrebex.protocol.traffic.TrafficClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;

public class TrafficRepository implements BonusRepository {

    @Override
    public Observable<DataResult<Long>> sendTraffic(final String message, final int amount, final long token, final ArrayList<String> mobiles) {
        return Observable.create(SendTrafficSubscription.create(message, amount, token, mobiles));
    }

    static void subscribeSendTraffic(String message, int amount, long token, ArrayList mobiles, final ObservableEmitter<DataResult<Long>> emitter) throws Exception {
        // Out parameter that sendTraffic writes the value into; the success path emits it, and
        // SendBonusPresenter reads it as the gift id.
        LongResult result = new LongResult();
        int code = TrafficClient.get().sendTraffic(message, amount, token, mobiles, result);
        if (code == 0) {
            DataResult<Long> dr = new DataResult<Long>(result.getValue());
            emitter.onNext(dr);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
            emitter.onComplete();
        }

    }

    @Override
    public Observable<DataResult<GiveDetail>> getGiveDetail(long token) {
        return Observable.create(GiveDetailSubscription.create(token));
    }

    static void subscribeGetGiveDetail(long token, final ObservableEmitter<DataResult<GiveDetail>> emitter) throws Exception {
        GiveDetail result = new GiveDetail();
        // checkTrafficExpired fills the GiveDetail passed in, and that object is emitted on
        // success.
        int code = TrafficClient.get().checkTrafficExpired(token, result);
        if (code == 0) {
            DataResult<GiveDetail> dr = new DataResult<GiveDetail>(result);
            emitter.onNext(dr);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
            emitter.onComplete();
        }

    }

    @Override
    public Observable<DataResult<Boolean>> giveTraffic(long token, int amount) {
        return Observable.create(GiveTrafficSubscription.create(token, amount));
    }

    static void subscribeGiveTraffic(long trafficId, int amount, final ObservableEmitter<DataResult<Boolean>> emitter) throws Exception {
        // giveTraffic returns only a code, so success emits a fixed true.
        int code = TrafficClient.get().giveTraffic(trafficId, amount);
        if (code == 0) {
            DataResult<Boolean> dr = new DataResult<Boolean>(true);
            emitter.onNext(dr);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
            emitter.onComplete();
        }

    }
}
