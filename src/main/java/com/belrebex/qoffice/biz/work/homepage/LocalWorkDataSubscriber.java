/*
 * Observable source for the cached work list: each subscription calls
 * WorkRepository.emitLocalWorkList, which emits one Optional and completes, so getWorkList's
 * concat can move on to the server.
 */
package com.belrebex.qoffice.biz.work.homepage;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class LocalWorkDataSubscriber implements ObservableOnSubscribe {

    private static final LocalWorkDataSubscriber INSTANCE = new LocalWorkDataSubscriber();

    private LocalWorkDataSubscriber() {
    }

    public static ObservableOnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void subscribe(ObservableEmitter o) throws Exception {
        WorkRepository.emitLocalWorkList(o);
    }
}
