/*
 * Adapts TrailRepository.aceToRecord to an RxJava Function, so a server ContrailInfo can be mapped
 * into a TrailRecord inside a stream. getInstance returns one shared stateless instance.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.protocol.workingTrack.ContrailInfo;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;

import io.reactivex.functions.Function;

final class AceInfoToRecord implements Function<ContrailInfo, TrailRecord> {

    private static final AceInfoToRecord instance = new AceInfoToRecord();

    private AceInfoToRecord() {
    }

    public static Function<ContrailInfo, TrailRecord> getInstance() {
        return instance;
    }

    @Override
    public TrailRecord apply(ContrailInfo info) throws Exception {
        return TrailRepository.aceToRecord(info);
    }
}
