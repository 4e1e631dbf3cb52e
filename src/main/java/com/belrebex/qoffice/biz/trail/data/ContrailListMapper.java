/*
 * Wraps a TrailRepository in an RxJava Function that turns a server list of own tracks into a
 * TrailOriginalRdVo.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.protocol.workingTrack.ContrailInfoList;
import com.belrebex.qoffice.biz.trail.model.TrailOriginalRdVo;

import io.reactivex.functions.Function;

final class ContrailListMapper implements Function<ContrailInfoList, TrailOriginalRdVo> {

    private final TrailRepository repository;

    private ContrailListMapper(TrailRepository repository) {
        this.repository = repository;
    }

    public static Function<ContrailInfoList, TrailOriginalRdVo> create(TrailRepository repository) {
        return new ContrailListMapper(repository);
    }

    @Override
    public TrailOriginalRdVo apply(ContrailInfoList response) throws Exception {
        // This goes through the instance method because the conversion also inserts the received
        // records into the local database.
        return repository.toOriginalVoFromServer(response);
    }
}
