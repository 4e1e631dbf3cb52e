package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.collection.model.CollectionVo;

/**
 * An item was added to the collection.
 */
public class EventAddCollection {
    public CollectionVo collectionVo;

    public EventAddCollection(CollectionVo collectionVo) {
        this.collectionVo = collectionVo;
    }
}
