/*
 * Runnable that calls uploadIncrement on a StepManager with the int captured at creation, so the
 * upload can be posted or delayed.
 */
package com.belrebex.pedometer.data;

final class RefreshTask implements Runnable {

    private final StepManager source;
    private final int position;

    private RefreshTask(StepManager stepManager, int i) {
        this.source = stepManager;
        this.position = i;
    }

    public static Runnable create(StepManager stepManager, int i) {
        return new RefreshTask(stepManager, i);
    }

    @Override
    public void run() {
        this.source.uploadIncrement(this.position);
    }
}
