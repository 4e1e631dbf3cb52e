/*
 * An RxJava Consumer, built only through create, that casts each emitted Object to
 * RecordUploadWrapper before passing it to TrailRepository.saveUploadedRecord. Any other emitted
 * type makes accept throw ClassCastException.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.qoffice.biz.trail.model.RecordUploadWrapper;

import io.reactivex.functions.Consumer;

// Hands each emitted upload wrapper to the repository.
final class TeamPresenter implements Consumer<Object> {
    private final TrailRepository uploader;

    private TeamPresenter(TrailRepository uploader) {
        this.uploader = uploader;
    }

    public static Consumer<Object> create(TrailRepository uploader) {
        return new TeamPresenter(uploader);
    }

    @Override
    public void accept(Object recordWrapper) throws Exception {
        uploader.saveUploadedRecord((RecordUploadWrapper) recordWrapper);
    }
}
