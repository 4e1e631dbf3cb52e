/*
 * Binds a message id to ConversationDataImpl so that each subscription to the resulting observable
 * calls loadMessageById with that id and the subscriber's emitter; what is emitted, and when, is
 * left to loadMessageById.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class MessageIdSubscribe implements ObservableOnSubscribe {
    private final ConversationDataImpl owner;
    private final long messageId;

    private MessageIdSubscribe(ConversationDataImpl owner, long messageId) {
        this.owner = owner;
        this.messageId = messageId;
    }

    public static ObservableOnSubscribe create(ConversationDataImpl owner, long messageId) {
        return new MessageIdSubscribe(owner, messageId);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        owner.loadMessageById(messageId, emitter);
    }
}
