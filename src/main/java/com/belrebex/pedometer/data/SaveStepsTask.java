/*
 * Runnable that hands a StepDataList and a DataListener to the static
 * StepManager.dispatchLeaderboard when run. It holds no StepManager instance.
 */
package com.belrebex.pedometer.data;

import com.belrebex.core.util.DataListener;
import com.belrebex.pedometer.protocol.StepDataList;

final class SaveStepsTask implements Runnable {

    private final DataListener callback;
    private final StepDataList list;

    private SaveStepsTask(DataListener callback, StepDataList stepDataList) {
        this.callback = callback;
        this.list = stepDataList;
    }

    public static Runnable create(DataListener callback, StepDataList stepDataList) {
        return new SaveStepsTask(callback, stepDataList);
    }

    @Override
    public void run() {
        StepManager.dispatchLeaderboard(this.callback, this.list);
    }
}
