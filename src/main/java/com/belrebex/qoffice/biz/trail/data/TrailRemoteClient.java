/*
 * Wraps each trail server call in a cold Observable. A public method builds an
 * ObservableOnSubscribe holding its arguments, and on subscription that object calls back into a
 * package-private method here. That method goes on only when isThereInternetConnection, given the
 * emitter, returns true. It then builds the request, calls WorkingTrackServiceClient and emits on
 * the subscribing thread. Details and listing calls turn a nonzero result into an AceException
 * error, while upload reports every result code as a value.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.component.aace.result.LongResult;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.db.entity.TrailRecordEntity;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.workingTrack.ContrailInfo;
import com.belrebex.protocol.workingTrack.ContrailInfoList;
import com.belrebex.protocol.workingTrack.ContrailParam;
import com.belrebex.protocol.workingTrack.WorkingTrackServiceClient;
import com.belrebex.qoffice.biz.trail.model.RecordUploadWrapper;
import com.belrebex.qoffice.biz.trail.model.TrailMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Server communication layer for trail records: upload, details and listing.
 */
public class TrailRemoteClient extends NetworkChecker {

    /**
     * Shared client, created on the first getInstance call.
     */
    private static TrailRemoteClient instance = null;

    private TrailRemoteClient() {
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check, made under the
     * lock, stops two threads that both saw null from each creating a client.
     */
    public static TrailRemoteClient getInstance() {
        if (instance == null) {
            synchronized (TrailRemoteClient.class) {
                if (instance == null) {
                    instance = new TrailRemoteClient();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing is sent until the returned Observable is subscribed, and every subscription repeats
     * the request.
     */
    public Observable<ContrailInfo> fetchTrack(long recordId) {
        return Observable.create(TrackFetchOnSubscribe.create(this, recordId));
    }

    void fetchTrackInternal(long recordId, ObservableEmitter<ContrailInfo> emitter) throws Exception {
        // trackDetails fills this response object in place; it is emitted only when the result is
        // 0.
        ContrailInfo response = new ContrailInfo();
        if (isThereInternetConnection(emitter)) {
            int result = WorkingTrackServiceClient.get().trackDetails(recordId, response);
            // Result 0 means success. Any other code is wrapped in an AceException and passed to
            // emitter.onError.
            if (result == 0) {
                emitter.onNext(response);
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }

    /**
     * The parameters come in the order orgId, uid, pageSize, startTime;
     * ShareTracksOnSubscribe.create receives them reordered.
     */
    public Observable<ContrailInfoList> findShareTracks(long orgId, String uid, int pageSize, long startTime) {
        return Observable.create(ShareTracksOnSubscribe.create(this, pageSize, orgId, startTime, uid));
    }

    final void loadShareTracks(int pageSize, long orgId, long startTime, String uid, ObservableEmitter<ContrailInfoList> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            ContrailInfoList response = new ContrailInfoList();
            ContrailParam request = new ContrailParam();
            request.setPageSize(pageSize);
            request.setOrgId(orgId);
            // The caller's start time is sent as the request's lastTime. TrailRepository passes
            // its own lastTime argument here.
            request.setLastTime(startTime);
            request.setUid(uid);
            int result = WorkingTrackServiceClient.get().findShareTrackList(request, response);
            if (result == 0) {
                emitter.onNext(response);
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }

    public Observable<RecordUploadWrapper> uploadRecord(TrailRecordEntity entity) {
        return Observable.create(TrackUploadOnSubscribe.create(this, entity));
    }

    /**
     * A failed upload is not an error here. The result code travels in the RecordUploadWrapper and
     * the stream completes either way, so a flatMap over many entities goes on with the rest.
     */
    void uploadRecordInternal(TrailRecordEntity entity, ObservableEmitter<RecordUploadWrapper> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            ContrailInfo contrailInfo = TrailMapper.INSTANCE.dbToAce(entity);
            LongResult longResult = new LongResult();
            int result = WorkingTrackServiceClient.get().trackUpload(contrailInfo, longResult);
            if (result == 0) {
                // The server id is written into the caller's entity, so a later save keeps it. On
                // a nonzero result the record id stays unchanged.
                entity.setRecordId(longResult.getValue());
            }
            emitter.onNext(new RecordUploadWrapper(result, entity));
            emitter.onComplete();
        }
    }

    /**
     * Builds the same request as findShareTracks, but the request goes to findMyTrackList.
     */
    public Observable<ContrailInfoList> findMyTracks(long orgId, String uid, int pageSize, long startTime) {
        return Observable.create(MyTracksOnSubscribe.create(this, pageSize, orgId, startTime, uid));
    }

    final void loadMyTracks(int pageSize, long orgId, long startTime, String uid, ObservableEmitter<ContrailInfoList> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            ContrailInfoList response = new ContrailInfoList();
            ContrailParam request = new ContrailParam();
            request.setPageSize(pageSize);
            request.setOrgId(orgId);
            request.setLastTime(startTime);
            request.setUid(uid);
            int result = WorkingTrackServiceClient.get().findMyTrackList(request, response);
            if (result == 0) {
                emitter.onNext(response);
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }
}
