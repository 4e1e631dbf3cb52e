/*
 * Stateless singleton Consumer used by fetchFromServer's doOnError, forwarding each error to the
 * empty ignoreRefreshError.
 */
package com.belrebex.qoffice.userstatus.cache;

import io.reactivex.functions.Consumer;

final class RefreshErrorConsumer implements Consumer {
    private static final RefreshErrorConsumer instance = new RefreshErrorConsumer();

    private RefreshErrorConsumer() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void accept(Object error) throws Exception {
        // As a doOnError action it does not swallow the error, which still reaches the downstream
        // subscriber.
        UserStatusCacheImpl.ignoreRefreshError((Throwable) error);
    }
}
