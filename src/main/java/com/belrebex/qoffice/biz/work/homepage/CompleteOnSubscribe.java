/*
 * Completable source that completes as soon as it is subscribed and does no work;
 * WorkRepository.cacheWorkList returns it, so saveWorkList completes once the saved homepage is
 * cached.
 */
package com.belrebex.qoffice.biz.work.homepage;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class CompleteOnSubscribe implements CompletableOnSubscribe {

    private static final CompleteOnSubscribe INSTANCE = new CompleteOnSubscribe();

    private CompleteOnSubscribe() {
    }

    public static CompletableOnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        emitter.onComplete();
    }
}
