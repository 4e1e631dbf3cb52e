/*
 * Shared stateless ObservableOnSubscribe: every subscription calls the static
 * ImConversationManager.fetchUnreadGroupMessages with its own emitter, so one instance serves all
 * subscribers.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SingletonSubscribe implements ObservableOnSubscribe {
    private static final SingletonSubscribe instance = new SingletonSubscribe();

    private SingletonSubscribe() {
    }

    public static ObservableOnSubscribe getInstance() {
        return instance;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        ImConversationManager.fetchUnreadGroupMessages(emitter);
    }
}
