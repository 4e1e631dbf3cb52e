package com.belrebex.core.util;

import com.e.a.d;
import com.e.a.e;

/**
 * @description: 日志 logger 初始化配置
 **/
public class AppLogger {
    public static void initLogLevel() {
        e.a("Uban").a(d.NONE);
    }

    /**
     * The cast to Object selects the single-argument overload rather than the String-with-varargs
     * one that logMessage calls with an empty array.
     */
    public static void logObject(String tag, String value) {
        e.b(tag).a((Object) value);
    }

    public static void logMessage(String tag, String value) {
        e.b(tag).a(value, new Object[0]);
    }

    public static void logError(String tag, String msg ,Throwable throwable) {
        e.b(tag).a(throwable,msg);
    }

    public static void logWarning(String tag, String warning) {
        e.b(tag).c(warning);
    }

    public static void logInfo(String tag, String info) {
        e.b(tag).b(info);
    }

    public static void logFormat(String tag,String formatString, Object... args) {
        e.b(tag).c(formatString, args);
    }

    /** The same as {@link #logMessage}. */
    public static void log(String tag, String value) {
        logMessage(tag, value);
    }
}
