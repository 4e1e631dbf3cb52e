/*
 * Shows short toasts using the application context when there is one, rather than the caller's
 * context. A call made on the main looper shows the toast at once. From any other thread, the
 * toast is made and shown inside a runnable posted through the ThreadUtils main handler. The
 * resource overloads first resolve the string and then apply the same checks.
 */
package com.belrebex.component.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts from any thread. Empty text shows nothing; a call off the main thread is posted to
 * it.
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToast(Context context, int resId) {
        // With a null context getString could not run, so nothing is shown.
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context outlives the calling screen, so a posted toast can still show
        // after that screen closes.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        } else {
            // Toast.makeText needs a looper thread, so the toast is also created inside the posted
            // runnable, not on the calling thread.
            ThreadUtils.post(() -> Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showText(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showResource(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showRes(Context context, int resId) {
        showToast(context, resId);
    }
}
