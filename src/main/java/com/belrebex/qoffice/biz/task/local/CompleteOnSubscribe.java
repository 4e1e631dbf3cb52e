package com.belrebex.qoffice.biz.task.local;

import io.reactivex.p;
import io.reactivex.q;

/**
 * Stateless shared source used when direction is not 0; it emits no comments.
 */
final class CompleteOnSubscribe implements q {
    private static final CompleteOnSubscribe INSTANCE = new CompleteOnSubscribe();

    private CompleteOnSubscribe() {
    }

    public static q getInstance() {
        return INSTANCE;
    }

    @Override
    public void subscribe(p emitter) throws Exception {
        // Only finishes the stream; no value is sent.
        CommentRepository.emitComplete(emitter);
    }
}
