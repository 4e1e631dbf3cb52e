/*
 * RxJava consumer bound to one PickAreaActivity. It casts each emitted item to String and passes
 * it to parseAreas; an item that is not a String throws ClassCastException.
 */
package com.belrebex.qoffice.biz.open.ui;

import io.reactivex.functions.Consumer;


final class PickAreaResultConsumer implements Consumer {
    private final PickAreaActivity activity;

    private PickAreaResultConsumer(PickAreaActivity pickAreaActivity) {
        this.activity = pickAreaActivity;
    }

    public static Consumer create(PickAreaActivity pickAreaActivity) {
        return new PickAreaResultConsumer(pickAreaActivity);
    }

    @Override
    public void accept(Object json) throws Exception {
        this.activity.parseAreas((String) json);
    }
}
