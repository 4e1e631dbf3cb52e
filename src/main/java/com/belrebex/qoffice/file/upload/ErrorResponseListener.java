package com.belrebex.qoffice.file.upload;

import com.belrebex.component.volley.VolleyError;
import com.belrebex.component.volley.Response;
import com.belrebex.core.util.DataCallback2;

/**
 * Adapts a DataCallback2 to an error listener, forwarding the error code and the ErrorCodeUtil
 * message through AttachmentUploader.notifyError.
 */
final class ErrorResponseListener implements Response.ErrorListener {

    private final DataCallback2 callback;

    private ErrorResponseListener(DataCallback2 callback) {
        this.callback = callback;
    }

    public static Response.ErrorListener create(DataCallback2 callback) {
        return new ErrorResponseListener(callback);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        AttachmentUploader.notifyError(callback, volleyError);
    }
}
