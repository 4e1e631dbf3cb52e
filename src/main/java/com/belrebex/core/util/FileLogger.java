/*
 * Mirrors tagged messages to logcat and appends them to a per-day file under /sdcard/appLog, but
 * only when the log_switch preference is on. The static block names the file and creates the
 * directory at class load. Writes are queued on one lazily started background HandlerThread, so
 * they run in call order without blocking the caller.
 */
package com.belrebex.core.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {
	private static Boolean fileLogEnabled = true;
	private static char level = 'v';
	private static String logDir = "/sdcard/appLog";
	private static int    keepDays = 7;
	private static String logFileName = "Log.txt";
	private static String loginLogFileName = "login.txt";
	/**
	 * Read once when the class loads; a later change to the preference has no effect unless this
	 * field is reassigned.
	 */
	public static Boolean logEnabled = PrefsStore.getInstance().getBooleanOrDefault("log_switch", false);
	static {
		logFileName = "com.belrebex.base" + "_" + logFileName;
		loginLogFileName = "com.belrebex.base" + "_" + loginLogFileName;
		File f = new File(logDir);
		if(!f.exists()) {
			f.mkdirs();
		}
	}
	/**
	 * SimpleDateFormat isn't thread-safe, and these two are used only inside runnables on the
	 * single log thread.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static HandlerThread handlerThread;
	private static Handler handler;

	/**
	 * Synchronized so that two first calls from different threads start only one thread and one
	 * handler.
	 */
	private static synchronized void ensureHandlerThread(){
		if (null == handlerThread) {
			handlerThread = new HandlerThread("log-thread");
			handlerThread.start();
			handler = new Handler(handlerThread.getLooper());
		}
	}
	
	public static void logPedometer(Object value){
		FileLogger.log("PEDOMETER", value.toString(), 'd');
	}
	
	public static void logDebug(String tag, String value){
		FileLogger.log(tag, value, 'd');
	}
	
	private static void log(String tag, String value,char type){	
		if (!logEnabled) {
			return;
		}
		// With the default level 'v', each type reaches its own logcat call. An 'i' message passes
		// only under level 'd' or 'v', and anything unmatched is logged as verbose. The file write
		// below happens whichever branch ran.
		if (type == 'e' && ((level == 'e') || (level == 'v'))) {
            Log.e(tag, value);
        }else if (type == 'w' && ((level == 'w') || (level == 'v'))) {
        	Log.w(tag, value);
        }else if (type == 'd' && ((level == 'd') || (level == 'v'))) {
        	Log.d(tag, value);
        }else if (type == 'i' && ((level == 'd') || (level == 'v'))) {
        	Log.i(tag, value);
        }else {
        	Log.v(tag, value);
        }
		if (FileLogger.fileLogEnabled && logEnabled) {
			String fileName = logFileName;
		    FileLogger.writeLogLine(fileName, String.valueOf(type), tag, value);
		}
	}

	public static void logNoOp(String tag, String value) {

	}

	private static void writeLogLine(final String logFileName, final String logLevel, final String tag, final String msg){
		FileLogger.ensureHandlerThread();
		handler.post(new Runnable(){
			@Override
			public void run() {
				Date today = new Date();
				// One file per day: the date is prefixed to the name, giving
				// "yyyy-MM-ddcom.belrebex.base_Log.txt".
				String fileName = dateFormat.format(today);
				String log = timeFormat.format(today) + "    " + logLevel + "    " + tag + "    " + msg;
				File file = new File(logDir, fileName+logFileName);
				try {
					// Opens the file in append mode and closes it after each line, so each message
					// is flushed to disk before the next one is handled.
					FileWriter w = new FileWriter(file, true);
					BufferedWriter bw = new BufferedWriter(w);
					try {
						bw.write(log);
						bw.newLine();
					} finally {
						try {
							bw.close();
						} finally {
							w.close();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} 				
			}
		});
	}
}
