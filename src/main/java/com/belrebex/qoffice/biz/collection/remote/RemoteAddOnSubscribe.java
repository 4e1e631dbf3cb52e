/*
 * Performs the remote add each time the Completable from addCollection is subscribed to. It hands
 * the captured vo and the emitter to RemoteCollectionDataSource.doAddCollection, which either
 * completes or fails the emitter.
 */
package com.belrebex.qoffice.biz.collection.remote;

import com.belrebex.qoffice.biz.collection.model.CollectionVo;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

final class RemoteAddOnSubscribe implements CompletableOnSubscribe {

    private final RemoteCollectionDataSource dataSource;
    private final CollectionVo vo;

    private RemoteAddOnSubscribe(RemoteCollectionDataSource dataSource, CollectionVo vo) {
        this.dataSource = dataSource;
        this.vo = vo;
    }

    public static CompletableOnSubscribe create(RemoteCollectionDataSource dataSource, CollectionVo vo) {
        return new RemoteAddOnSubscribe(dataSource, vo);
    }

    @Override
    public void subscribe(CompletableEmitter e) throws Exception {
        dataSource.doAddCollection(vo, e);
    }

}
