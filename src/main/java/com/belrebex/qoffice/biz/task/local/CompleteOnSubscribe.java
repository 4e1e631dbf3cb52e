/*
 * Completes each subscriber immediately with no items. loadComments uses this one shared instance
 * whenever direction is not 0, so nonzero pages end at once.
 */
package com.belrebex.qoffice.biz.task.local;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class CompleteOnSubscribe implements ObservableOnSubscribe {
    private static final CompleteOnSubscribe INSTANCE = new CompleteOnSubscribe();

    private CompleteOnSubscribe() {
    }

    public static ObservableOnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        CommentRepository.emitComplete(emitter);
    }
}
