/*
 * Stateless singleton error Consumer passed to refresh's subscribe. Its error goes to
 * ignoreLoadError, which does nothing.
 */
package com.belrebex.qoffice.userstatus.cache;

import io.reactivex.functions.Consumer;

final class LoadErrorConsumer implements Consumer {
    private static final LoadErrorConsumer instance = new LoadErrorConsumer();

    private LoadErrorConsumer() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void accept(Object error) throws Exception {
        // Having an error consumer at all keeps a failed refresh from reaching RxJava's global
        // error handler.
        UserStatusCacheImpl.ignoreLoadError((Throwable) error);
    }
}
