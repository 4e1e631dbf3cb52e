/*
 * Runs a callback at most once per key. The true flag is recorded in PrefsStore only after the
 * callback returns, so a callback that throws runs again next time.
 */
package com.belrebex.core.util;

import android.content.Context;

public class FirstRunGuard {
    public interface RunCallback {
        void onRun();
    }

    Context context;

    private static PrefsStore prefs;

    public FirstRunGuard(Context context) {
        prefs = PrefsStore.getInstance();
        this.context = context;
    }

    public void runOnce(String key, FirstRunGuard.RunCallback callback) {
        if (!prefs.getBooleanOrDefault(key, false)) {
            if (callback != null) {
                callback.onRun();
            }
            prefs.putBooleanNow(key, true);
        }
    }
}
