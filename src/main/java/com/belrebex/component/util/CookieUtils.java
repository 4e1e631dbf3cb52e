/*
 * Clears or sets cookies in the shared WebView CookieManager, ending each change with flush so it
 * reaches persistent storage.
 */
package com.belrebex.component.util;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.Map;

/**
 * Cookies of the app's web views.
 */
public class CookieUtils {

    public static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Passing null skips the callback that would report whether anything was removed.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * Sets each entry as a "name=value" cookie of the url.
     */
    public static void setCookies(Context context, String url, Map<String, String> cookies) {
        if (url == null || cookies == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            // Each entry becomes its own setCookie call: {a=1, b=2} sets "a=1" and then "b=2" for
            // the url.
            cookieManager.setCookie(url, entry.getKey() + "=" + entry.getValue());
        }
        cookieManager.flush();
    }
}
