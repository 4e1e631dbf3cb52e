/*
 * Holds the arguments of one own-tracks page request and runs that request on subscription.
 * Observable.create calls subscribe, which hands the arguments and the emitter to
 * TrailRemoteClient.loadMyTracks. The network call therefore happens once per subscriber and not
 * when the object is built.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.protocol.workingTrack.ContrailInfoList;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class MyTracksOnSubscribe implements ObservableOnSubscribe<ContrailInfoList> {

    private final TrailRemoteClient client;

    private final int pageSize;

    private final long orgId;

    private final long lastTime;

    private final String uid;

    private MyTracksOnSubscribe(TrailRemoteClient client, int pageSize, long orgId, long lastTime, String uid) {
        this.client = client;
        this.pageSize = pageSize;
        this.orgId = orgId;
        this.lastTime = lastTime;
        this.uid = uid;
    }

    public static ObservableOnSubscribe<ContrailInfoList> create(TrailRemoteClient client, int pageSize, long orgId, long lastTime, String uid) {
        return new MyTracksOnSubscribe(client, pageSize, orgId, lastTime, uid);
    }

    @Override
    public void subscribe(ObservableEmitter<ContrailInfoList> emitter) throws Exception {
        // The order here is pageSize, orgId, lastTime, uid, which differs from the argument order
        // of findMyTracks.
        client.loadMyTracks(pageSize, orgId, lastTime, uid, emitter);
    }
}
