/*
 * Shared stateless Consumer that fetch attaches with doOnNext. It stores every fetched page in the
 * local database through CollectionRepositoryImpl.saveToLocal.
 */
package com.belrebex.qoffice.biz.collection.remote;

import com.belrebex.qoffice.biz.collection.model.CollectionListVo;

import io.reactivex.functions.Consumer;

final class SaveToLocalConsumer implements Consumer<CollectionListVo> {

    private static final SaveToLocalConsumer instance = new SaveToLocalConsumer();

    private SaveToLocalConsumer() {
    }

    public static Consumer<CollectionListVo> getInstance() {
        return instance;
    }

    @Override
    public void accept(CollectionListVo vo) throws Exception {
        CollectionRepositoryImpl.saveToLocal(vo);
    }
}
