/*
 * Adapts the jsapi signature check into an RxJava observable source. Each subscription hands its
 * emitter to JsapiAuthManager.checkSignature, which later emits whether the check passed and then
 * completes, or emits an error.
 */
package com.belrebex.core.common;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class AuthSignatureSource implements ObservableOnSubscribe<Boolean> {
    private final JsapiAuthManager authManager;

    private final String json;

    private final String url;

    private AuthSignatureSource(JsapiAuthManager authManager, String json, String url) {
        this.authManager = authManager;
        this.json = json;
        this.url = url;
    }

    public static ObservableOnSubscribe<Boolean> create(JsapiAuthManager authManager, String json, String url) {
        return new AuthSignatureSource(authManager, json, url);
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> subscriber) throws Exception {
        // Nothing is emitted here; completion or error happens inside checkSignature, possibly
        // after this method returns.
        authManager.checkSignature(json, url, subscriber);
    }
}
