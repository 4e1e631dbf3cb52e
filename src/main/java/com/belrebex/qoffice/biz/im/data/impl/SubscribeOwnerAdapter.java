/*
 * Adapts ConversationDataImpl.observeConversations to an RxJava CompletableOnSubscribe; each
 * subscription hands its emitter to the owner, which decides when the Completable completes or
 * fails.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import io.reactivex.CompletableOnSubscribe;

final class SubscribeOwnerAdapter implements CompletableOnSubscribe {
    private final ConversationDataImpl owner;

    private SubscribeOwnerAdapter(ConversationDataImpl owner) {
        this.owner = owner;
    }

    public static CompletableOnSubscribe create(ConversationDataImpl owner) {
        return new SubscribeOwnerAdapter(owner);
    }

    @Override
    public void subscribe(io.reactivex.CompletableEmitter emitter) {
        owner.observeConversations(emitter);
    }
}
