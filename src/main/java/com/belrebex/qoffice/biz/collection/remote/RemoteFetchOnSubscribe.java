/*
 * Performs one remote page fetch each time the Observable from fetchCollections is subscribed to.
 * It passes the captured page value and the emitter to RemoteCollectionDataSource.fetchPage, which
 * emits the page or an error.
 */
package com.belrebex.qoffice.biz.collection.remote;

import com.belrebex.qoffice.biz.collection.model.CollectionListVo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class RemoteFetchOnSubscribe implements ObservableOnSubscribe<CollectionListVo> {

    private final RemoteCollectionDataSource dataSource;
    private final long page;

    private RemoteFetchOnSubscribe(RemoteCollectionDataSource dataSource, long page) {
        this.dataSource = dataSource;
        this.page = page;
    }

    public static ObservableOnSubscribe<CollectionListVo> create(RemoteCollectionDataSource dataSource, long page) {
        return new RemoteFetchOnSubscribe(dataSource, page);
    }

    @Override
    public void subscribe(ObservableEmitter<CollectionListVo> e) throws Exception {
        dataSource.fetchPage(page, e);
    }

}
