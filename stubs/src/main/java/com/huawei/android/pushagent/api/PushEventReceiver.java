/*
 * Stand-in for the Huawei push SDK's event receiver (not served): a plain stand-in. A broadcast with
 * the "token" extra goes to onToken, one with the "msg" bytes to onPushMsg.
 */
package com.huawei.android.pushagent.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;

public class PushEventReceiver extends BroadcastReceiver {
    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        return false;
    }

    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (intent.hasExtra("token")) {
            onToken(context, intent.getStringExtra("token"), extras);
        } else if (intent.hasExtra("msg")) {
            onPushMsg(context, intent.getByteArrayExtra("msg"), extras);
        }
    }
}
