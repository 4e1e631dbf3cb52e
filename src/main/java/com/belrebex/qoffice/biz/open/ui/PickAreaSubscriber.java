/*
 * Source for an RxJava Observable. Each subscription calls the bound activity's readAreaJson with
 * the emitter, so that method decides what is emitted and when it completes. The read runs on the
 * scheduler the subscription uses.
 */
package com.belrebex.qoffice.biz.open.ui;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;


final class PickAreaSubscriber implements ObservableOnSubscribe {
    private final PickAreaActivity activity;

    private PickAreaSubscriber(PickAreaActivity pickAreaActivity) {
        this.activity = pickAreaActivity;
    }

    public static ObservableOnSubscribe create(PickAreaActivity pickAreaActivity) {
        return new PickAreaSubscriber(pickAreaActivity);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        this.activity.readAreaJson(emitter);
    }
}
