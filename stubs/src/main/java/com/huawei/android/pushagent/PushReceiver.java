/* Stand-in for the Huawei push SDK's receiver types (not served). A plain stand-in. */
package com.huawei.android.pushagent;

public class PushReceiver {
    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }
}
