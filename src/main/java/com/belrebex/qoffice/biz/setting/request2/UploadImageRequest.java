/*
 * Posts image bytes as application/octet-stream to the upload path under UrlConfig.h5BaseUrl,
 * using the same org, app and device headers as FeedbackRequest. The response is handed back
 * unchanged as a string.
 */
package com.belrebex.qoffice.biz.setting.request2;

import android.os.Build;

import com.belrebex.component.util.FileUtils;
import com.belrebex.component.volley.AuthFailureError;
import com.belrebex.component.volley.Response;
import com.belrebex.component.volley.BaseRequest;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.UrlConfig;

import java.util.Map;

public class UploadImageRequest extends BaseRequest {

    private String imageData = "";

    private String appVersion = "";

    public UploadImageRequest(String appVersion, String imageData, Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
        // 1 = POST
        super(1, UrlConfig.h5BaseUrl + "sop/app/img/upload.json?type=1", listener, errorListener);

        // Stored as given and read only in getBody.
        this.imageData = imageData;
        this.appVersion = appVersion;
    }

    @Override
    protected Map<String, String> getPostParams() {
        // Returns null because the image bytes make up the entire body and there are no form
        // parameters.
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

        // The bytes are read from FileUtils.readBytes each time the body is requested, not when
        // the request is built.
        return FileUtils.readBytes(imageData);
    }

    @Override
    public String getBodyContentType() {
        return "application/octet-stream";
    }

    protected String parseResponse(String data) {
        // Returns the server text as is, so listeners do their own parsing.
        return data;
    }

    @Override
    protected Object parseJson(String data) {
        return parseResponse(data);
    }

}
