/*
 * Adapts SalaryManager.loadSalaryList to RxJava's ObservableOnSubscribe, so each subscription runs
 * a fresh list load that reports into that subscriber's emitter.
 */
package com.belrebex.qoffice.biz.wage.salary;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SalaryListSubscriber implements ObservableOnSubscribe {
    private final SalaryManager manager;

    private SalaryListSubscriber(SalaryManager manager) {
        this.manager = manager;
    }

    public static ObservableOnSubscribe create(SalaryManager manager) {
        return new SalaryListSubscriber(manager);
    }

    @Override
    public void subscribe(ObservableEmitter p) throws Exception {
        manager.loadSalaryList(p);
    }
}
