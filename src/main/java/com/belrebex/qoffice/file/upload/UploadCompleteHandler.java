/*
 * Carries an emitter and the share key holder into Qiniu's upload callback, so emitShareResult can
 * hand the upload off and still finish the Observable later. complete forwards everything to
 * onUploadComplete, which emits the key and completes, or ends the stream with an AceException.
 */
package com.belrebex.qoffice.file.upload;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.belrebex.component.aace.result.StringResult;

import io.reactivex.ObservableEmitter;

import org.json.JSONObject;

final class UploadCompleteHandler implements UpCompletionHandler {

    private final ObservableEmitter emitter;
    private final StringResult shareResult;

    private UploadCompleteHandler(ObservableEmitter emitter, StringResult shareResult) {
        this.emitter = emitter;
        this.shareResult = shareResult;
    }

    public static UpCompletionHandler create(ObservableEmitter emitter, StringResult shareResult) {
        return new UploadCompleteHandler(emitter, shareResult);
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        AttachmentUploader.onUploadComplete(emitter, shareResult, key, info, response);
    }
}
