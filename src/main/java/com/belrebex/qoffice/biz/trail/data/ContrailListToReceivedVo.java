/*
 * Stateless RxJava Function, shared through getInstance, that turns a server track list into a
 * TrailReceivedRecordVo by delegating to TrailRepository.aceListToReceivedVo. getReceivedRecords
 * applies it after findShareTracks.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.protocol.workingTrack.ContrailInfoList;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecordVo;

import io.reactivex.functions.Function;

final class ContrailListToReceivedVo implements Function<ContrailInfoList, TrailReceivedRecordVo> {

    private static final ContrailListToReceivedVo instance = new ContrailListToReceivedVo();

    private ContrailListToReceivedVo() {
    }

    public static Function<ContrailInfoList, TrailReceivedRecordVo> getInstance() {
        return instance;
    }

    @Override
    public TrailReceivedRecordVo apply(ContrailInfoList response) throws Exception {
        return TrailRepository.aceListToReceivedVo(response);
    }
}
