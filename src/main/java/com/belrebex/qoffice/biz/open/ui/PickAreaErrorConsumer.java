/*
 * Shared RxJava consumer that casts each emitted error to Throwable and hands it to
 * PickAreaActivity.ignoreError. A single instance serves every caller.
 */
package com.belrebex.qoffice.biz.open.ui;

import io.reactivex.functions.Consumer;


final class PickAreaErrorConsumer implements Consumer {
    private static final PickAreaErrorConsumer INSTANCE = new PickAreaErrorConsumer();

    private PickAreaErrorConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object error) throws Exception {
        PickAreaActivity.ignoreError((Throwable) error);
    }
}
