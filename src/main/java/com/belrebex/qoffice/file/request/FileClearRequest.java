/*
 * POSTs to the file service's sfs/clear path with the user's uid, login timestamp and signed token
 * in the query string; it sends no body or extra headers, and a success yields null.
 */
package com.belrebex.qoffice.file.request;

import com.belrebex.component.volley.Response;
import com.belrebex.component.volley.BaseRequest;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.UrlConfig;

import java.util.Map;

/**
 * Asks the file system service to drop the user's uploaded files; signed like the uploads.
 */
public class FileClearRequest extends BaseRequest<Void> {

    public FileClearRequest(Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // The uid, timestamp and token are read from AccountManager once, when the request is
        // built, not when it is sent.
        super(1 /* POST */, UrlConfig.fileSystemUrl + "sfs/clear?uid=" + AccountManager.getInstance().getUid()
                + "&ts=" + AccountManager.getInstance().getLoginTimestamp()
                + "&token=" + AccountManager.getInstance().getSignedToken(), listener, errorListener);
    }

    @Override
    protected Void parseJson(String json) {
        return null;
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {
    }

    @Override
    protected Map<String, String> getPostParams() {
        return null;
    }
}
