/*
 * Checks whether a file exists by fetching a URL with an uncached GET and looking at the body. A
 * 200 response passes its raw bytes on; any other status becomes a VolleyError carrying a
 * localized server-error message and the status code. notifyResult then reports existence from the
 * body length alone, so a 200 with an empty body means absent.
 */
package com.belrebex.qoffice.file.upload2;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.volley.NetworkResponse;
import com.belrebex.component.volley.Request;
import com.belrebex.component.volley.Response;
import com.belrebex.component.volley.VolleyError;
import com.belrebex.uban.R;

public class FileExistsRequest extends Request<byte[]> {
    private Response.Listener<Boolean> listener;

    @Override
    protected void deliverResponse(byte[] response) {
        notifyResult(response);
    }

    public FileExistsRequest(String url,
                             Response.Listener<Boolean> listener,
                             Response.ErrorListener errorListener) {
        super(0 /* GET */, url, errorListener);
        setShouldCache(false);
        this.listener = listener;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        Response<byte[]> ret;
        // Any status other than exactly 200, including other 2xx codes, goes to the error
        // listener, not to a false result.
        if (response.statusCode == 200) {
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
        // Example: a 3-byte body gives true, a 0-byte body gives false.
        listener.onResponse(result.length != 0);
    }
}
