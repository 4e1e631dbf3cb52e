/*
 * Defers fetching one track's details until subscription. subscribe forwards the record id and the
 * emitter to TrailRemoteClient.fetchTrackInternal, which emits the ContrailInfo on result 0 and an
 * AceException otherwise.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.protocol.workingTrack.ContrailInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class TrackFetchOnSubscribe implements ObservableOnSubscribe<ContrailInfo> {

    private final TrailRemoteClient client;

    private final long recordId;

    private TrackFetchOnSubscribe(TrailRemoteClient client, long recordId) {
        this.client = client;
        this.recordId = recordId;
    }

    public static ObservableOnSubscribe<ContrailInfo> create(TrailRemoteClient client, long recordId) {
        return new TrackFetchOnSubscribe(client, recordId);
    }

    @Override
    public void subscribe(ObservableEmitter<ContrailInfo> emitter) throws Exception {
        client.fetchTrackInternal(recordId, emitter);
    }
}
