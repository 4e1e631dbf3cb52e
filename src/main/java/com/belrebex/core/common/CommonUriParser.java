/*
 * Turns a ccoa URI into an ActivityInterceptor action, or null when it is not one it recognises.
 * parse checks the scheme and host, then parseAction picks the action by host. A launch host whose
 * path starts with /main yields a MainAction. An outershare host reads a JSON data query parameter
 * into a ForwardAction.
 */
package com.belrebex.core.common;

import android.net.Uri;
import android.text.TextUtils;

import com.belrebex.core.common.action.ForwardAction;
import com.belrebex.core.common.action.MainAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析uri
 */
public class CommonUriParser {

    public static ActivityInterceptor parse(Uri uri, ActionContext actionContext) {
        String schema = uri.getScheme();
        // The scheme must be exactly ccoa; any other scheme, or none, gives null.
        if (TextUtils.isEmpty(schema) || !"ccoa".equals(schema)) {
            return null;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return parseAction(uri, host, uri.getEncodedPath(), actionContext);
    }

    public static ActivityInterceptor parseAction(Uri uri, String host, String path, ActionContext actionContext) {
        if (!TextUtils.isEmpty(host)) {
            if (host.equals("launch")) {
                // This is a prefix match, so a path such as /main/home also gives a MainAction.
                if (path.startsWith("/main")) {
                    return new MainAction("", actionContext);
                }
            } else if (host.equals("outershare")) {
                // A missing or empty data parameter falls through to the null return.
                String shareStr = uri.getQueryParameter("data");
                if (!TextUtils.isEmpty(shareStr)) {
                    try {
                        JSONObject jObj = new JSONObject(shareStr);
                        // optString gives an empty string for missing keys, so absent fields do
                        // not fail parsing; the desc field is passed on as appname.
                        String title = jObj.optString("title");
                        String appname = jObj.optString("desc");
                        String targetUrl = jObj.optString("link");
                        String imaUrl = jObj.optString("pic");
                        String fromUrl = jObj.optString("from");
                        String iconUrl = jObj.optString("icon");
                        return new ForwardAction(title, actionContext, appname, imaUrl, targetUrl, fromUrl, iconUrl);
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, and the method returns null.
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }
}
