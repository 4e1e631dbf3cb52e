/*
 * Runnable that defers a leaderboard fetch. It captures a StepManager, a LeaderboardParam and a
 * DataListener, then calls fetchLeaderboard with them on whatever thread or executor runs the
 * task.
 */
package com.belrebex.pedometer.data;

import com.belrebex.core.util.DataListener;
import com.belrebex.pedometer.protocol.LeaderboardParam;

final class FetchLeaderboardTask implements Runnable {

    private final StepManager source;
    private final LeaderboardParam param;
    private final DataListener callback;

    private FetchLeaderboardTask(StepManager stepManager, LeaderboardParam leaderboardParam, DataListener callback) {
        this.source = stepManager;
        this.param = leaderboardParam;
        this.callback = callback;
    }

    public static Runnable create(StepManager stepManager, LeaderboardParam leaderboardParam, DataListener callback) {
        return new FetchLeaderboardTask(stepManager, leaderboardParam, callback);
    }

    @Override
    public void run() {
        this.source.fetchLeaderboard(this.param, this.callback);
    }
}
