package com.belrebex.qoffice.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrebex.core.eventbus.EventNetworkChanged;

import de.greenrobot.event.EventBus;

/**
 * Registered by YoubanService for CONNECTIVITY_ACTION: each change of the network connection is
 * posted as EventNetworkChanged, which the message tab and the call screen follow.
 */
public class NetWorkReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new EventNetworkChanged());
    }
}
