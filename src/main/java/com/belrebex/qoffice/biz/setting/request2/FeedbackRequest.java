/*
 * Posts the given text as a JSON body to sop/app/cs/request.json under UrlConfig.h5BaseUrl, with
 * the org token, app version, org type, OS release and device model as headers. The response is
 * handed back as the raw string.
 */
package com.belrebex.qoffice.biz.setting.request2;

import android.os.Build;

import com.belrebex.component.volley.AuthFailureError;
import com.belrebex.component.volley.Response;
import com.belrebex.component.volley.BaseRequest;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.UrlConfig;

import java.util.Map;

public class FeedbackRequest extends BaseRequest {

    private String body;

    private String appVersion = "";

    public FeedbackRequest(String appVersion, String body, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        // 1 = POST
        super(1, UrlConfig.h5BaseUrl + "sop/app/cs/request.json", listener, errorListener);
        this.body = body;
        this.appVersion = appVersion;
    }

    @Override
    protected Map<String, String> getPostParams() {
        // Returns null because getBody supplies the whole payload rather than form parameters.
        return null;
    }

    @Override
    protected void setHeaderParams(Map params) {
        params.put("token", AccountManager.getInstance().getCurrentOrgJson());
        params.put("appVersion", appVersion);
        params.put("orgType", UrlConfig.orgType + "");
        params.put("os", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {

        // getBytes with no charset uses the platform default, which is UTF-8 on Android.
        return body.getBytes();
    }

    @Override
    public String getBodyContentType() {
        return "application/json";

    }

    /**
     * Passes the response through unchanged, so listeners receive the server text exactly as sent.
     */
    protected String parseResponse(String data) {
        return data;
    }

    @Override
    protected Object parseJson(String data) {
        return parseResponse(data);
    }

}
