/*
 * A Fresco cache-key factory, shared as a singleton, blanks the token and ts query values in image
 * URIs. The same image fetched with changing values of these parameters then maps to one cache
 * key.
 */
package com.belrebex.core.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

public class TokenStrippingCacheKeyFactory  extends DefaultCacheKeyFactory {
    private static TokenStrippingCacheKeyFactory instance = null;
    protected TokenStrippingCacheKeyFactory() {
        super();
    }
    public static synchronized TokenStrippingCacheKeyFactory getInstance() {
        if (instance == null)
            instance = new TokenStrippingCacheKeyFactory();
        return instance;
    }
    @Override
    public Uri getCacheKeySourceUri(Uri sourceUri) {
        String originalUrl = sourceUri.toString();

        String token = sourceUri.getQueryParameter("token");
        String ts = sourceUri.getQueryParameter("ts");
        if (!TextUtils.isEmpty(token)) {
            // replace removes every occurrence of the value anywhere in the URL, but the parameter
            // names stay. Example: "h/a.png?token=abc&ts=123" becomes "h/a.png?token=&ts=".
            originalUrl = originalUrl.replace(token, "");
        }
        if (!TextUtils.isEmpty(ts)) {
            originalUrl = originalUrl.replace(ts, "");
        }
        return Uri.parse(originalUrl);
    }
}
