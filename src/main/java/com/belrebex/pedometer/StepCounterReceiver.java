/*
 * On any broadcast, writes a marker to the pedometer file log and asks StepManager for today's
 * steps, passing a null listener.
 */
package com.belrebex.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.FileLogger;
import com.belrebex.pedometer.data.StepManager;

public class StepCounterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        FileLogger.logPedometer("@@@@StepCounterReceiver");
        StepManager.getInstance().getTodaySteps((DataListener) null);
    }
}
