/*
 * Shared Function that turns one page of stored entities into a TrailOriginalRdVo through
 * TrailRepository.toOriginalVo, which also sets the end flag from the number of records.
 * getOriginalFromDb uses it.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.core.db.entity.TrailRecordEntity;
import com.belrebex.qoffice.biz.trail.model.TrailOriginalRdVo;

import java.util.List;

import io.reactivex.functions.Function;

final class OriginalVoMapper implements Function<List<TrailRecordEntity>, TrailOriginalRdVo> {

    private static final OriginalVoMapper instance = new OriginalVoMapper();

    private OriginalVoMapper() {
    }

    public static Function<List<TrailRecordEntity>, TrailOriginalRdVo> getInstance() {
        return instance;
    }

    @Override
    public TrailOriginalRdVo apply(List<TrailRecordEntity> list) throws Exception {
        return TrailRepository.toOriginalVo(list);
    }
}
