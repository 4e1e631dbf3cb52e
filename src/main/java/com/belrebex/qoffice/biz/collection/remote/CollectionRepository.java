package com.belrebex.qoffice.biz.collection.remote;

import com.belrebex.qoffice.biz.collection.model.CollectionListVo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * The user's collection on the server, kept in step with the local copy. Nothing runs until
 * subscription.
 */
public interface CollectionRepository {

    /**
     * The page of items collected before the given time (0 for the newest page).
     */
    Observable<CollectionListVo> fetch(long page);

    Completable add(CollectionVo vo);

    Completable delete(String uniqueId);
}
