package com.belrebex.qoffice.file.upload;

import io.reactivex.p;
import io.reactivex.q;

/**
 * Keeps the path and runs AttachmentUploader.emitShareResult on every subscribe, so each
 * subscription repeats the work.
 */
final class ShareSubscriber implements q {

    private final String path;

    private ShareSubscriber(String path) {
        this.path = path;
    }

    public static q create(String path) {
        return new ShareSubscriber(path);
    }

    @Override
    public void subscribe(p emitter) throws Exception {
        AttachmentUploader.emitShareResult(path, emitter);
    }
}
