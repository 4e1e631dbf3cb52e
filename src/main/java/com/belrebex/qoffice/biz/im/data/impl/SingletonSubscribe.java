package com.belrebex.qoffice.biz.im.data.impl;

import io.reactivex.p;
import io.reactivex.q;

/**
 * Holds no state, so one instance serves all subscriptions. Each calls the static
 * fetchUnreadGroupMessages.
 */
final class SingletonSubscribe implements q {
    private static final SingletonSubscribe instance = new SingletonSubscribe();

    private SingletonSubscribe() {
    }

    public static q getInstance() {
        return instance;
    }

    @Override
    public void subscribe(p emitter) {
        ImConversationManager.fetchUnreadGroupMessages(emitter);
    }
}
