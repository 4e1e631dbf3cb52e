/*
 * Adapts SalaryManager.loadSalaryDetail to RxJava's ObservableOnSubscribe. Each subscription runs
 * a new detail load for the captured id and period and emits into that subscriber's emitter.
 */
package com.belrebex.qoffice.biz.wage.salary;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SalaryDetailSubscriber implements ObservableOnSubscribe {
    private final SalaryManager manager;
    private final long id;
    private final long periodId;

    private SalaryDetailSubscriber(SalaryManager manager, long id, long periodId) {
        this.manager = manager;
        this.id = id;
        this.periodId = periodId;
    }

    /**
     * Takes id before periodId, the reverse of SalaryManager.getSalaryDetail's parameter order.
     */
    public static ObservableOnSubscribe create(SalaryManager manager, long id, long periodId) {
        return new SalaryDetailSubscriber(manager, id, periodId);
    }

    @Override
    public void subscribe(ObservableEmitter p) throws Exception {
        manager.loadSalaryDetail(id, periodId, p);
    }
}
