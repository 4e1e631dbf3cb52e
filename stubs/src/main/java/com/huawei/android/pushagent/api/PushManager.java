/* Stand-in for the Huawei push SDK's PushManager (not served): a plain stand-in with no push server. */
package com.huawei.android.pushagent.api;

import android.content.Context;

public class PushManager {
    public static void requestToken(Context context) {
    }
}
