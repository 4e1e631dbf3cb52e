/*
 * Adapts ImConversationManager.fetchChatList to an RxJava ObservableOnSubscribe, so each
 * subscription runs the fetch once with that subscriber's emitter.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class FetchSubscribe implements ObservableOnSubscribe {
    private final ImConversationManager source;

    private FetchSubscribe(ImConversationManager source) {
        this.source = source;
    }

    public static ObservableOnSubscribe create(ImConversationManager source) {
        return new FetchSubscribe(source);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        try {
            source.fetchChatList(emitter);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so this cast does nothing at run
        // time and the original Throwable, checked or not, propagates unchanged; the return type
        // only lets the caller write throw.
        throw (T) thrown;
    }
}
