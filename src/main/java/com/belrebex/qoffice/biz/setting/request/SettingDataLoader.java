/*
 * Queues requests that carry an image and text content on the app-wide request queue: uploadImage
 * builds an UploadImageRequest and sendFeedback a FeedbackRequest. Both pass a successful string
 * response to the caller's DataListener, and pass a failure as its error code and message.
 */
package com.belrebex.qoffice.biz.setting.request;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.volley.Response;
import com.belrebex.component.volley.VolleyError;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.setting.request2.FeedbackRequest;
import com.belrebex.qoffice.biz.setting.request2.UploadImageRequest;

public class SettingDataLoader {

    /**
     * The callback may be null, in which case both success and failure are dropped.
     */
    public void uploadImage(String image,String content,  final DataListener<String> callback) {
        AppContext.getInstance().addToRequestQueue(new UploadImageRequest(image,content, new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                deliverResult(data);
            }
            public void deliverResult(String data) {
                // deliverResult is a plain method on the anonymous listener and is reached only
                // from onResponse.
                if (callback != null) {
                    callback.onDataReceived(data);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // A null error is dropped, so the caller gets neither onDataReceived nor
                    // onException for it.
                    if (error != null)
                        callback.onException(error.code, error.getMessage());
                }
            }
        }));
    }

    /**
     * Same delivery as uploadImage, but it queues a FeedbackRequest instead of an
     * UploadImageRequest.
     */
    public void sendFeedback(String image,String content,  final DataListener<String> callback) {
        AppContext.getInstance().addToRequestQueue(new FeedbackRequest(image,content, new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                deliverResult(data);
            }
            public void deliverResult(String data) {
                if (callback != null) {
                    callback.onDataReceived(data);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    if (error != null)
                        callback.onException(error.code, error.getMessage());
                }
            }
        }));
    }
}
