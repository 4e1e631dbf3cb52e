/*
 * Wraps ImConversationManager.fetchAssistantMessages as an RxJava ObservableOnSubscribe, binding
 * the manager and the boolean flag at creation, so every subscription makes the same call with the
 * same flag and its own emitter.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class FlaggedSubscribe implements ObservableOnSubscribe {
    private final ImConversationManager owner;
    private final boolean enabled;

    private FlaggedSubscribe(ImConversationManager owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    public static ObservableOnSubscribe create(ImConversationManager owner, boolean enabled) {
        return new FlaggedSubscribe(owner, enabled);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        owner.fetchAssistantMessages(enabled, emitter);
    }
}
