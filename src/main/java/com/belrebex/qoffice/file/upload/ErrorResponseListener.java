package com.belrebex.qoffice.file.upload;

import com.belrebex.component.volley.VolleyError;
import com.belrebex.component.volley.Response;
import com.belrebex.core.util.DataListener;

/**
 * Adapts a DataListener to an error listener, forwarding the error code and the ErrorCodeUtil
 * message through AttachmentUploader.notifyError.
 */
final class ErrorResponseListener implements Response.ErrorListener {

    private final DataListener callback;

    private ErrorResponseListener(DataListener callback) {
        this.callback = callback;
    }

    public static Response.ErrorListener create(DataListener callback) {
        return new ErrorResponseListener(callback);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        AttachmentUploader.notifyError(callback, volleyError);
    }
}
