/*
 * A stateless Function that turns a list of database entities into view objects by delegating to
 * LocalCollectionDataSource.convertToVo. loadAll applies it with map after the query emits.
 */
package com.belrebex.qoffice.biz.collection.local;

import com.belrebex.core.db.entity.CollectionEntity;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;

import io.reactivex.functions.Function;

import java.util.List;

final class EntityListMapper implements Function<List<CollectionEntity>, List<CollectionVo>> {

    /**
     * A single shared instance is enough because the mapper holds no state.
     */
    private static final EntityListMapper INSTANCE = new EntityListMapper();

    private EntityListMapper() {}

    public static Function<List<CollectionEntity>, List<CollectionVo>> getInstance() {
        return INSTANCE;
    }

    @Override
    public List<CollectionVo> apply(List<CollectionEntity> list) throws Exception {
        return LocalCollectionDataSource.convertToVo(list);
    }

}
