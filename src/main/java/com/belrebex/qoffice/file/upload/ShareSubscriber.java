/*
 * Links fetchFileUrl to emitShareResult: it keeps the file path and, on each subscription, runs
 * the hash, share and upload sequence against that subscriber's emitter.
 */
package com.belrebex.qoffice.file.upload;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class ShareSubscriber implements ObservableOnSubscribe {

    private final String path;

    private ShareSubscriber(String path) {
        this.path = path;
    }

    public static ObservableOnSubscribe create(String path) {
        return new ShareSubscriber(path);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        AttachmentUploader.emitShareResult(path, emitter);
    }
}
