/*
 * Starts an activity by explicit component name inside the package held in the static packageName
 * field, passing the caller's data as the query part of a native URI.
 */
package com.belrebex.router;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class NativeRouter {
    /**
     * Must be set before navigate is called, because the ComponentName is built from it.
     */
    public static String packageName;
    private static NativeRouter instance;

    public static NativeRouter getInstance(Context context) {
        if (null == instance) {
            synchronized (NativeRouter.class) {
                if (null == instance) {
                    instance = new NativeRouter();
                }
            }
        }
        return instance;
    }

    private NativeRouter() {

    }

    public void navigate(Context context, String className, String data) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName(packageName, className);
        intent.setData(Uri.parse("native://rounter?" + data));
        intent.setComponent(comp);
        context.startActivity(intent);
    }
}
