/*
 * Copies the same six fields (uid, name, uniqueId, collectTime, contentType, content) between the
 * view object, the database entity and CollectInfo. A null input gives null. Typed payload objects
 * are never copied; only the content string carries the payload. When reading from a view object,
 * getContent may first serialize a typed payload.
 */
package com.belrebex.qoffice.biz.collection.model.mapper;

import com.belrebex.core.db.entity.CollectionEntity;
import com.belrebex.protocol.collection.CollectInfo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;

public class CollectionMapperImpl extends CollectionMapper {
    @Override
    public CollectionVo db2Vo(CollectionEntity entity) {
        // Typed payload fields stay null in the new view object. Its getters fill them later by
        // parsing the copied content.
        if (entity == null) {
            return null;
        }

        CollectionVo vo = new CollectionVo();
        vo.setUid(entity.getUid());
        vo.setName(entity.getName());
        vo.setUniqueId(entity.getUniqueId());
        vo.setCollectTime(entity.getCollectTime());
        vo.setContentType(entity.getContentType());
        vo.setContent(entity.getContent());
        return vo;
    }

    @Override
    public CollectionEntity vo2Db(CollectionVo vo) {
        if (vo == null) {
            return null;
        }
        CollectionEntity entity = new CollectionEntity();
        entity.setUniqueId(vo.getUniqueId());
        entity.setUid(vo.getUid());
        entity.setName(vo.getName());
        entity.setCollectTime(vo.getCollectTime());
        entity.setContentType(vo.getContentType());
        // getContent may serialize the view object's typed payload and store the result in the
        // view object. A view object built with only a typed object set still saves a non-empty
        // content.
        entity.setContent(vo.getContent());
        return entity;
    }

    @Override
    public CollectionVo ace2Vo(CollectInfo ace) {
        if (ace == null) {
            return null;
        }
        CollectionVo vo = new CollectionVo();
        vo.setUid(ace.getUid());
        vo.setName(ace.getName());
        vo.setUniqueId(ace.getUniqueId());
        vo.setCollectTime(ace.getCollectTime());
        vo.setContentType(ace.getContentType());
        // As in db2Vo, only the content string is copied. Typed payloads are parsed lazily when
        // they are first read.
        vo.setContent(ace.getContent());
        return vo;
    }

    @Override
    public CollectInfo vo2Ace(CollectionVo vo) {
        if (vo == null) {
            return null;
        }
        CollectInfo ace = new CollectInfo();
        ace.setUid(vo.getUid());
        ace.setName(vo.getName());
        ace.setUniqueId(vo.getUniqueId());
        ace.setCollectTime(vo.getCollectTime());
        ace.setContentType(vo.getContentType());
        // Uses the same getContent rule as vo2Db, so the protocol object gets the serialized
        // payload even if only the typed object was set.
        ace.setContent(vo.getContent());
        return ace;
    }
}
