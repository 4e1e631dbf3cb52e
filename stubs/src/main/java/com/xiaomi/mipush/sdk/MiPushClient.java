/* Stand-in for the Xiaomi push SDK's MiPushClient (not served): a plain stand-in with no push server. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void clearNotification(Context context) {
    }
}
