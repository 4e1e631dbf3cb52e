/*
 * Runs the local collection query each time the Observable from loadAll is subscribed to. It
 * passes its emitter, with the DAO session captured when loadAll was called, to
 * LocalCollectionDataSource.queryEntities.
 */
package com.belrebex.qoffice.biz.collection.local;

import com.belrebex.core.db.entity.CollectionEntity;
import com.belrebex.core.db.generator.BaseDaoSession;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

final class LocalQueryOnSubscribe implements ObservableOnSubscribe<List<CollectionEntity>> {

    /**
     * Fixed at creation, so a resubscription reuses this session rather than fetching a new one.
     */
    private final BaseDaoSession dao;

    private LocalQueryOnSubscribe(BaseDaoSession dao) {
        this.dao = dao;
    }

    public static ObservableOnSubscribe<List<CollectionEntity>> create(BaseDaoSession dao) {
        return new LocalQueryOnSubscribe(dao);
    }

    @Override
    public void subscribe(ObservableEmitter<List<CollectionEntity>> e) throws Exception {
        LocalCollectionDataSource.queryEntities(dao, e);
    }

}
