package com.belrebex.qoffice.file.upload;

import com.belrebex.component.volley.Response;
import com.belrebex.core.util.DataListener;

/**
 * Adapts a DataListener to a string response listener. Empty responses become errors in
 * AttachmentUploader.notifyResult.
 */
final class StringResponseListener implements Response.Listener<String> {

    private final DataListener callback;

    private StringResponseListener(DataListener callback) {
        this.callback = callback;
    }

    public static Response.Listener<String> create(DataListener callback) {
        return new StringResponseListener(callback);
    }

    @Override
    public void onResponse(String body) {
        AttachmentUploader.notifyResult(callback, body);
    }
}
