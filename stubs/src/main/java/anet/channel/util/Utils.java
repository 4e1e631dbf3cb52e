/*
 * Stand-in for the network SDK that comes inside the Umeng push SDK (not served): it keeps the
 * application context, set when the push agent starts (see com.umeng.message.PushAgent).
 */
package anet.channel.util;

import android.content.Context;

public class Utils {
    public static Context context;
}
