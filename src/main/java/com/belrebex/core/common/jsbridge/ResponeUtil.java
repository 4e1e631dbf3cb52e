/*
 * Builds javascript: URLs that deliver results to page callbacks. callbackJs escapes the text into
 * a quoted argument and hands the URL to an IRespone, while the other two schedule loadUrl on the
 * UI thread to call window.JSBridge.onSuccess with a code 200 object.
 */
package com.belrebex.core.common.jsbridge;

import android.text.TextUtils;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.component.util.ThreadUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class ResponeUtil {

    public static void callbackJs(IRespone calljs, String callbackId, String responeStr)
    {
        // Nothing is sent when the responder is null or either string is empty.
        if(calljs != null && !TextUtils.isEmpty(responeStr)&&!TextUtils.isEmpty(callbackId))
        {
            // the response is placed inside a single-quoted JS string literal
            responeStr = responeStr.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r")
                    .replace("\t", "\\t").replace("\n", "\\n");
            // Backslashes are escaped first so the escapes added after are not doubled; e.g.
            // callback cb with text it's gives javascript:cb('it\'s'). callbackId goes in
            // unescaped as the function expression.
            String url = String.format("javascript:%s('%s')",callbackId, responeStr);
            calljs.handle(url);
        }
    }

    public static void callJsNew(final WebView webView, final String callbackId, final Object responeStr)
    {
        if(responeStr != null && !TextUtils.isEmpty(callbackId) && webView != null)
        {
            ThreadUtils.runOnUiThread (new Runnable() {
                @Override
                public void run() {
                    String tempStr = responeStr.toString();
                    String url = "";
                    // The result string is inserted as raw JavaScript, so it must already be a
                    // valid literal such as JSON; an empty string sends the object without data.
                    if(TextUtils.isEmpty(tempStr)){
                        url = String.format("javascript:window.JSBridge.onSuccess('%s',{\"code\":200})",callbackId);
                    }else{
                        url = String.format("javascript:window.JSBridge.onSuccess('%s',{\"code\":200,\"data\":%s})",callbackId, tempStr);
                    }
                    webView.loadUrl(url);
                }
            });
        }
    }


    public static void callParentJs(final WebView webView, final String callbackId, final Object responeStr)
    {
        if(responeStr != null && !TextUtils.isEmpty(callbackId) && webView != null)
        {
            ThreadUtils.runOnUiThread (new Runnable() {
                @Override
                public void run() {
                    String tempStr = responeStr.toString();
                    String url = "";
                    if(TextUtils.isEmpty(tempStr)){
                        url = String.format("javascript:window.JSBridge.onSuccess('%s',{\"code\":200})",callbackId);
                    }else{
                        // Unlike callJsNew, the text goes through JsonUtil as the value of data in
                        // a map rather than being spliced in raw.
                        Map map = new HashMap();
                        map.put("code", 200);
                        map.put("data", tempStr);
                        String data = JsonUtil.toJson(map);
                        url = "javascript:window.JSBridge.onSuccess('"+callbackId+"',"+data+")";
                    }
                    webView.loadUrl(url);
                }
            });
        }
    }
}
