package com.belrebex.qoffice.biz.im.data.impl;

import io.reactivex.p;
import io.reactivex.q;

/**
 * Each subscription loads the messageId fixed at creation, passing that subscription's emitter to
 * loadMessageById.
 */
final class MessageIdSubscribe implements q {
    private final ConversationDataImpl owner;
    private final long messageId;

    private MessageIdSubscribe(ConversationDataImpl owner, long messageId) {
        this.owner = owner;
        this.messageId = messageId;
    }

    public static q create(ConversationDataImpl owner, long messageId) {
        return new MessageIdSubscribe(owner, messageId);
    }

    @Override
    public void subscribe(p emitter) {
        owner.loadMessageById(messageId, emitter);
    }
}
