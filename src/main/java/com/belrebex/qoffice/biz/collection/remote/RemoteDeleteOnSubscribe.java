/*
 * Performs the remote delete each time the Completable from deleteCollection is subscribed to. It
 * passes the captured uid and the emitter to RemoteCollectionDataSource.doDeleteCollection, which
 * completes or fails it.
 */
package com.belrebex.qoffice.biz.collection.remote;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class RemoteDeleteOnSubscribe implements CompletableOnSubscribe {

    private final RemoteCollectionDataSource dataSource;
    private final String uid;

    private RemoteDeleteOnSubscribe(RemoteCollectionDataSource dataSource, String uid) {
        this.dataSource = dataSource;
        this.uid = uid;
    }

    public static CompletableOnSubscribe create(RemoteCollectionDataSource dataSource, String uid) {
        return new RemoteDeleteOnSubscribe(dataSource, uid);
    }

    @Override
    public void subscribe(CompletableEmitter e) throws Exception {
        dataSource.doDeleteCollection(uid, e);
    }

}
