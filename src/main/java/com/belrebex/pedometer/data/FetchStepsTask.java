/*
 * Runnable that calls fetchLeaderboardByOrg on the captured StepManager with the captured time and
 * DataListener.
 */
package com.belrebex.pedometer.data;

import com.belrebex.core.util.DataListener;

final class FetchStepsTask implements Runnable {

    private final StepManager source;
    private final long time;
    private final DataListener callback;

    private FetchStepsTask(StepManager stepManager, long time, DataListener callback) {
        this.source = stepManager;
        this.time = time;
        this.callback = callback;
    }

    public static Runnable create(StepManager stepManager, long time, DataListener callback) {
        return new FetchStepsTask(stepManager, time, callback);
    }

    @Override
    public void run() {
        // The time is passed as it was captured, and the task does not touch the callback itself.
        this.source.fetchLeaderboardByOrg(this.time, this.callback);
    }
}
