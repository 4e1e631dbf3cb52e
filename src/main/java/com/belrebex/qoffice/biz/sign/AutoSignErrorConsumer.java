/*
 * Shared, stateless RxJava error handler for the auto-sign location request; it casts each error
 * to Throwable and passes it to AutoSignManager.logError.
 */
package com.belrebex.qoffice.biz.sign;

import io.reactivex.functions.Consumer;

final class AutoSignErrorConsumer implements Consumer {
    private static final AutoSignErrorConsumer instance = new AutoSignErrorConsumer();

    private AutoSignErrorConsumer() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void accept(Object error) {
        AutoSignManager.logError((Throwable) error);
    }
}
