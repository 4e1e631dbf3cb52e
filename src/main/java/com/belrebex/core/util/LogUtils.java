package com.belrebex.core.util;

import android.util.Log;

/**
 * Log lines with a tag and a topic.
 */
public class LogUtils {

    public static void logFormat(String tag, String topic, Object message) {
        Log.d(tag, topic + ": " + message);
    }

    public static void logError(String tag, String topic, Exception e) {
        Log.e(tag, topic, e);
    }
}
