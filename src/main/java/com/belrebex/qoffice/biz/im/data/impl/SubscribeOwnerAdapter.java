package com.belrebex.qoffice.biz.im.data.impl;

import io.reactivex.d_2;

/**
 * Forwards each subscribe to observeConversations with that subscription's own emitter.
 */
final class SubscribeOwnerAdapter implements d_2 {
    private final ConversationDataImpl owner;

    private SubscribeOwnerAdapter(ConversationDataImpl owner) {
        this.owner = owner;
    }

    public static d_2 create(ConversationDataImpl owner) {
        return new SubscribeOwnerAdapter(owner);
    }

    @Override
    public void subscribe(io.reactivex.b_2 emitter) {
        owner.observeConversations(emitter);
    }
}
