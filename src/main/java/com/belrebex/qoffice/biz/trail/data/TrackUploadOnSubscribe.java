/*
 * Defers uploading one TrailRecordEntity until subscription. The entity is kept by reference and
 * handed to TrailRemoteClient.uploadRecordInternal. On success that method writes the server
 * record id into this same object and emits it inside a RecordUploadWrapper.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.core.db.entity.TrailRecordEntity;
import com.belrebex.qoffice.biz.trail.model.RecordUploadWrapper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class TrackUploadOnSubscribe implements ObservableOnSubscribe<RecordUploadWrapper> {

    private final TrailRemoteClient client;

    private final TrailRecordEntity entity;

    private TrackUploadOnSubscribe(TrailRemoteClient client, TrailRecordEntity entity) {
        this.client = client;
        this.entity = entity;
    }

    public static ObservableOnSubscribe<RecordUploadWrapper> create(TrailRemoteClient client, TrailRecordEntity entity) {
        return new TrackUploadOnSubscribe(client, entity);
    }

    @Override
    public void subscribe(ObservableEmitter<RecordUploadWrapper> emitter) throws Exception {
        client.uploadRecordInternal(entity, emitter);
    }
}
