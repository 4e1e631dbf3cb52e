/*
 * Static helpers wrap the orhanobut Logger, each logging one tagged message at a fixed level. Once
 * initLogLevel has run, the global log level is NONE, so output from every helper here is
 * silenced.
 */
package com.belrebex.core.util;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

/**
 * @description: 日志 logger 初始化配置
 **/
public class AppLogger {
    public static void initLogLevel() {
        Logger.init("Uban").logLevel(LogLevel.NONE);
    }

    public static void logObject(String tag, String value) {
        // The cast selects Logger's Object overload, so the value is printed as an object rather
        // than treated as a format string.
        Logger.t(tag).d((Object) value);
    }

    public static void logMessage(String tag, String value) {
        Logger.t(tag).d(value, new Object[0]);
    }

    public static void logError(String tag, String msg ,Throwable throwable) {
        Logger.t(tag).e(throwable,msg);
    }

    public static void logWarning(String tag, String warning) {
        Logger.t(tag).w(warning);
    }

    public static void logInfo(String tag, String info) {
        Logger.t(tag).i(info);
    }

    public static void logFormat(String tag,String formatString, Object... args) {
        // Logs at warning level, not debug, with args filling in formatString.
        Logger.t(tag).w(formatString, args);
    }

    /** The same as {@link #logMessage}. */
    public static void log(String tag, String value) {
        logMessage(tag, value);
    }
}
