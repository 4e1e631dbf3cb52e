package com.belrebex.qoffice.biz.open.ui;

import io.reactivex.p;
import io.reactivex.q;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Passes each subscription's emitter straight to the activity's readAreaJson. It keeps a strong
 * reference to the activity.
 */
final class PickAreaSubscriber implements q {
    private final PickAreaActivity activity;

    private PickAreaSubscriber(PickAreaActivity pickAreaActivity) {
        this.activity = pickAreaActivity;
    }

    public static q create(PickAreaActivity pickAreaActivity) {
        return new PickAreaSubscriber(pickAreaActivity);
    }

    @Override // io.reactivex.q
    @LambdaForm$Hidden
    public void subscribe(p emitter) {
        this.activity.readAreaJson(emitter);
    }
}
