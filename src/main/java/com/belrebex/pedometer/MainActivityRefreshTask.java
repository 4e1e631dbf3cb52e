/*
 * Runnable that calls uploadSteps on the PedometerMainActivity given to create, the only way to
 * build one since the constructor is private.
 */
package com.belrebex.pedometer;

final class MainActivityRefreshTask implements Runnable {

    private final PedometerMainActivity activity;

    private MainActivityRefreshTask(PedometerMainActivity pedometerMainActivity) {
        this.activity = pedometerMainActivity;
    }

    public static Runnable create(PedometerMainActivity pedometerMainActivity) {
        return new MainActivityRefreshTask(pedometerMainActivity);
    }

    @Override
    public void run() {
        this.activity.uploadSteps();
    }
}
