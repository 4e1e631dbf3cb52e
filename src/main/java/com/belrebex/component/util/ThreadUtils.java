package com.belrebex.component.util;

import android.os.Handler;
import android.os.Looper;

import com.belrebex.component.thread.executor.BackgroundExecutor;

/**
 * Moves work between the main thread and the background pool.
 */
public class ThreadUtils {
    /**
     * Handler on the main looper; callers use it to remove callbacks they posted.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void runOnMain(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /**
     * Always posts to the main thread, so the runnable runs after the current message.
     */
    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, int delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Runs the runnable on the background pool.
     */
    public static void execute(Runnable runnable) {
        BackgroundExecutor.execute(runnable);
    }
}
