package com.belrebex.qoffice.biz.collection.model;

import java.util.List;

/**
 * One page of the collection from the server; isEnd tells that no older items follow.
 */
public class CollectionListVo {
    public final List<CollectionVo> list;
    public final boolean isEnd;

    public CollectionListVo(List<CollectionVo> list, boolean isEnd) {
        this.list = list;
        this.isEnd = isEnd;
    }
}
