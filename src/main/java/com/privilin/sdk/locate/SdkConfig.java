package com.privilin.sdk.locate;

import android.content.Context;

import java.util.Locale;

/**
 * Process-wide SDK settings taken from the host context. chinese selects the language of the
 * ScanError messages.
 */
public final class SdkConfig {
    public static boolean chinese = false;

    private SdkConfig() {
    }

    public static void init(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        chinese = locale != null && "zh".equals(locale.getLanguage());
    }
}
