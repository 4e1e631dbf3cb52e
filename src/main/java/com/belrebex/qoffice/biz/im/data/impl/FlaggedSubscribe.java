package com.belrebex.qoffice.biz.im.data.impl;

import io.reactivex.p;
import io.reactivex.q;

/**
 * Every subscription passes the enabled flag fixed at creation, plus its own emitter, to
 * fetchAssistantMessages.
 */
final class FlaggedSubscribe implements q {
    private final ImConversationManager owner;
    private final boolean enabled;

    private FlaggedSubscribe(ImConversationManager owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    public static q create(ImConversationManager owner, boolean enabled) {
        return new FlaggedSubscribe(owner, enabled);
    }

    @Override
    public void subscribe(p emitter) {
        owner.fetchAssistantMessages(enabled, emitter);
    }
}
