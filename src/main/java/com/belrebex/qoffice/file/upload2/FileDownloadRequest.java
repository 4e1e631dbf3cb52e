/*
 * Fetches a URL with an uncached GET and hands the raw response bytes to a listener.
 * parseNetworkResponse accepts only status 200; any other status becomes a VolleyError with a
 * localized server-error message and the status in its code field. deliverResponse then forwards
 * success bytes through notifyResult, which a subclass can override to reshape the result.
 */
package com.belrebex.qoffice.file.upload2;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.volley.NetworkResponse;
import com.belrebex.component.volley.Request;
import com.belrebex.component.volley.Response;
import com.belrebex.component.volley.VolleyError;
import com.belrebex.uban.R;

public class FileDownloadRequest extends Request<byte[]> {
    private Response.Listener<byte[]> listener;

    @Override
    protected void deliverResponse(byte[] response) {
        notifyResult(response);
    }

    public FileDownloadRequest(String url,
                             Response.Listener<byte[]> listener,
                             Response.ErrorListener errorListener) {
        super(0 /* GET */, url, errorListener);
        // Responses are neither read from nor stored in the request cache.
        setShouldCache(false);
        this.listener = listener;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        Response<byte[]> ret;
        // Only exactly 200 counts as success; for example 204 or 206 is turned into an error too.
        if (response.statusCode == 200) {
            // A null cache entry means nothing about this response is kept for reuse.
            ret = Response.success(response.data, null);
        }
        else {
            VolleyError error = new VolleyError(BaseApplication.getInstance().getResources()
                    .getString(R.string.server_error));
            error.code = response.statusCode;
            ret = Response.error(error);
        }
        return ret;
    }

    protected void notifyResult(byte[] result) {
        listener.onResponse(result);
    }
}
