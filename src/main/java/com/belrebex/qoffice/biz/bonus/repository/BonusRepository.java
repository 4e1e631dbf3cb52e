package com.belrebex.qoffice.biz.bonus.repository;

import com.belrebex.core.util.DataResult;
import com.belrebex.protocol.traffic.GiveDetail;

import java.util.ArrayList;

import io.reactivex.Observable;

/**
 * Traffic gifts: sending one to mobiles, reading a gift, and taking it.
 */
public interface BonusRepository {

    /** Sends amount (MB a person) to the mobiles; the result is the gift's id. */
    Observable<DataResult<Long>> sendTraffic(String message, int amount, long token, ArrayList<String> mobiles);

    Observable<DataResult<GiveDetail>> getGiveDetail(long giveDetailId);

    /** Takes the gift, to be activated now (1), next month (2) or the month after (3). */
    Observable<DataResult<Boolean>> giveTraffic(long giveDetailId, int activateType);
}
