/*
 * Declares conversions of a collected item between three forms: the database entity, the view
 * object, and the protocol CollectInfo. Callers reach them through the shared INSTANCE.
 */
package com.belrebex.qoffice.biz.collection.model.mapper;

import com.belrebex.core.db.entity.CollectionEntity;
import com.belrebex.protocol.collection.CollectInfo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;

import org.mapstruct.factory.Mappers;

public abstract class CollectionMapper {
    /**
     * Mappers.getMapper finds the implementation class named after this one with an Impl suffix,
     * here CollectionMapperImpl, and creates it once when the class loads.
     */
    public static CollectionMapper INSTANCE = Mappers.getMapper(CollectionMapper.class);

    public abstract CollectionVo db2Vo(CollectionEntity entity);

    public abstract CollectionEntity vo2Db(CollectionVo vo);

    public abstract CollectionVo ace2Vo(CollectInfo ace);

    public abstract CollectInfo vo2Ace(CollectionVo vo);
}
