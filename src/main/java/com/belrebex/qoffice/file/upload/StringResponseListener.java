package com.belrebex.qoffice.file.upload;

import com.belrebex.component.volley.Response;
import com.belrebex.core.util.DataCallback2;

/**
 * Adapts a DataCallback2 to a string response listener. Empty responses become errors in
 * AttachmentUploader.notifyResult.
 */
final class StringResponseListener implements Response.Listener<String> {

    private final DataCallback2 callback;

    private StringResponseListener(DataCallback2 callback) {
        this.callback = callback;
    }

    public static Response.Listener<String> create(DataCallback2 callback) {
        return new StringResponseListener(callback);
    }

    @Override
    public void onResponse(String body) {
        AttachmentUploader.notifyResult(callback, body);
    }
}
